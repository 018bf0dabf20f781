package com.dralero.mpos.util;

/**
 * Hex strings: upper case, two digits a byte, no separators.
 */
public class StringUtil {

    /**
     * null gives "", so a missing field logs or passes on as an empty string.
     */
    public static String byte2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
        }
        return hex.toString();
    }

    public static byte[] hexStr2Bytes(String hex) {
        return HexUtil.toBCD(hex);
    }

    public static byte[] hexStringToByte(String hex) {
        return HexUtil.toBCD(hex);
    }

    public static String str2HexStr(String text) {
        return byte2HexStr(text.getBytes());
    }

    public static int byteToInt(byte[] bytes) {
        return ByteUtil.byteToInt(bytes);
    }
}
