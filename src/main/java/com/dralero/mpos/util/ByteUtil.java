package com.dralero.mpos.util;

import java.util.Arrays;

/**
 * Byte array helpers. Numbers are stored low byte first, as in the frame's length field.
 */
public class ByteUtil {

    /**
     * The bytes as one unsigned number, low byte first: {0x05, 0x01} gives 0x0105.
     */
    public static int byteToInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = value << 8 | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] intTo2Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * The eight bits of b, lowest bit first, each as 0 or 1.
     */
    public static byte[] byteToIntBit(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> i) & 1);
        }
        return bits;
    }

    /**
     * length bytes of src from start.
     */
    public static byte[] cut(byte[] src, int start, int length) {
        return Arrays.copyOfRange(src, start, start + length);
    }

    /**
     * A random code is accepted unless all its bytes are the same, such as the all-zero start.
     */
    public static boolean isRandom(byte[] code) {
        for (byte b : code) {
            if (b != code[0]) {
                return true;
            }
        }
        return false;
    }
}
