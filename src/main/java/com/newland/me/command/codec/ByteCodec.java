package com.newland.me.command.codec;

import com.newland.mtypex.protocol.FieldCodec;

/** One byte. */
public class ByteCodec implements FieldCodec {
    public byte[] encode(Object value) {
        return new byte[] {(Byte) value};
    }

    public Object decode(byte[] data) {
        return data[0];
    }
}
