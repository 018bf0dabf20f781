package com.newland.me.command.codec;

import com.newland.mtypex.protocol.FieldCodec;

/** An int in two bytes, high byte first. */
public class TwoByteIntCodec implements FieldCodec {
    public byte[] encode(Object value) {
        int v = (Integer) value;
        return new byte[] {(byte) (v >> 8), (byte) v};
    }

    public Object decode(byte[] data) {
        return (data[0] & 0xFF) << 8 | data[1] & 0xFF;
    }
}
