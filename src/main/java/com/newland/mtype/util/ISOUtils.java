package com.newland.mtype.util;

public class ISOUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String hexString(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    // value as digits BCD digits, two a byte; an odd count is padded with a 0 nibble on the left or right
    public static byte[] intToBCD(int value, int digits, boolean padLeft) {
        String s = String.valueOf(value);
        while (s.length() < digits) {
            s = "0" + s;
        }
        if (s.length() % 2 != 0) {
            s = padLeft ? "0" + s : s + "0";
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) ((s.charAt(2 * i) - '0') << 4 | (s.charAt(2 * i + 1) - '0'));
        }
        return out;
    }

    public static int bcdToInt(byte[] data, int offset, int digits, boolean padLeft) {
        int value = 0;
        int start = padLeft && digits % 2 != 0 ? 1 : 0;
        for (int i = start; i < start + digits; i++) {
            int b = data[offset + i / 2];
            value = value * 10 + (i % 2 == 0 ? (b >> 4) & 0x0F : b & 0x0F);
        }
        return value;
    }
}
