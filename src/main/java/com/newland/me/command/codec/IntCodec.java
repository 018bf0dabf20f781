package com.newland.me.command.codec;

import com.newland.mtypex.protocol.FieldCodec;

/** An int in one unsigned byte. */
public class IntCodec implements FieldCodec {
    public byte[] encode(Object value) {
        int v = (Integer) value;
        if (v < 0 || v > 0xFF) {
            throw new IllegalArgumentException("not a one-byte value: " + v);
        }
        return new byte[] {(byte) v};
    }

    public Object decode(byte[] data) {
        return data[0] & 0xFF;
    }
}
