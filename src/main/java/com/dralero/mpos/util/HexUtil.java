package com.dralero.mpos.util;

/**
 * Conversions between text, hex digits and bytes.
 */
public class HexUtil {

    /**
     * Hex digits to bytes, two digits a byte: "0A1B" gives {0x0A, 0x1B}. An odd count is read
     * with a leading 0.
     */
    public static byte[] toBCD(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The text's own bytes, as the reader shows or stores them.
     */
    public static byte[] toByte(String text) {
        return text.getBytes();
    }

    public static String bytetoString(byte[] bytes) {
        return new String(bytes);
    }

    public static String toString(byte[] bytes) {
        return StringUtil.byte2HexStr(bytes);
    }
}
