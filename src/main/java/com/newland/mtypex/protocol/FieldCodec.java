package com.newland.mtypex.protocol;

/** Turns the value of an annotated field into its bytes and back. */
public interface FieldCodec {
    byte[] encode(Object value);

    Object decode(byte[] data);
}
