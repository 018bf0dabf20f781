package com.newland.me.command.codec;

import com.newland.mtypex.protocol.FieldCodec;

/** Bytes as they are. */
public class ByteArrayCodec implements FieldCodec {
    public byte[] encode(Object value) {
        return (byte[]) value;
    }

    public Object decode(byte[] data) {
        return data;
    }
}
