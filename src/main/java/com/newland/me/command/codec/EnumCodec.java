package com.newland.me.command.codec;

import com.newland.mtypex.protocol.FieldCodec;

import java.util.Arrays;

/** An enum constant as the bytes given for it, in declaration order; without them, its ordinal in one byte. */
public class EnumCodec implements FieldCodec {
    private final Enum<?>[] constants;
    private final byte[][] codes;

    public EnumCodec(Class<? extends Enum<?>> type, byte[][] codes) {
        this.constants = type.getEnumConstants();
        this.codes = codes;
    }

    public byte[] encode(Object value) {
        int ordinal = ((Enum<?>) value).ordinal();
        if (codes == null) {
            return new byte[] {(byte) ordinal};
        }
        if (ordinal >= codes.length) {
            throw new IllegalArgumentException("no code for " + value);
        }
        return codes[ordinal];
    }

    public Object decode(byte[] data) {
        for (int i = 0; i < constants.length; i++) {
            if (codes == null ? (data[0] & 0xFF) == i : i < codes.length && Arrays.equals(codes[i], data)) {
                return constants[i];
            }
        }
        throw new IllegalArgumentException("unknown code " + Arrays.toString(data));
    }
}
