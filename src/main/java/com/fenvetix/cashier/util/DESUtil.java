/*
 * Encrypts and decrypts with DES in ECB mode with PKCS5 padding, taking the key as a hex string.
 * Encryption returns the cipher text as upper-case hex. Decryption turns hex text into bytes with
 * the same helper used for keys and builds the plain text with the platform charset. Any cipher
 * failure is rethrown as a RuntimeException that carries only the original message.
 */
package com.fenvetix.cashier.util;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
    /**
     * 加密算法
     */
    private static final String ALGORITHM_DES = "DES";

    /**
     * 工作模式与填充模式：ECB/PKCS5Padding
     */
    private static final String TRANSFORMATION_DES_ECB_PKCS5 = "DES/ECB/PKCS5Padding";

    /**
     * DES加密
     */
    public static String encryptDES(String data, String key) {
        return encryptDES(data.getBytes(), key);
    }

    /**
     * 加密字节数据，密钥为十六进制字符串
     */
    public static String encryptDES(byte[] src, String ks) {
        try {
            // Each pair of hex characters becomes one byte, so a 16-character hex key gives the 8
            // bytes DES takes.
            SecretKeySpec key = new SecretKeySpec(toByteArray(ks),
                    ALGORITHM_DES);
            // 加密对象
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_DES_ECB_PKCS5);
            // 初始化（加密）
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // 加密，得到加密结果
            byte[] dst = cipher.doFinal(src);
            // toByteArray lowercases its input, so this upper-case output decodes back through
            // decryptDES.
            return bytesToHexString(dst).toUpperCase();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * DES解密，密文为十六进制字符串
     */
    public static String decryptDES(String data, String key) {
        return decryptDES(toByteArray(data), key);
    }

    /**
     * 解密字节数据，密钥为十六进制字符串
     */
    public static String decryptDES(byte[] src, String ks) {
        try {
            SecretKeySpec key = new SecretKeySpec(toByteArray(ks),
                    ALGORITHM_DES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_DES_ECB_PKCS5);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // 解密，得到解密结果
            byte[] dst = cipher.doFinal(src);
            return new String(dst);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 十六进制字符串转成字节数组
     */
    private static byte[] toByteArray(String hexString) {
        // Null or empty input gives null rather than an empty array.
        if (TextUtils.isEmpty(hexString))
            return null;
        hexString = hexString.toLowerCase();

        int uLen = hexString.length();
        // Two hex characters per byte, e.g. "0aff" gives {0x0a, (byte) 0xff}.
        byte[] ret = new byte[uLen >> 1];
        for (int i = 0, j = 0; i < hexString.length();) {
            if (j > hexString.length() - 1)
                break;
            // The high digit is shifted left four bits and ORed with the low digit: "a3" gives 10
            // << 4 | 3 = 0xa3.
            ret[i] = (byte) (((byte) (Character.digit(hexString.charAt(j), 16) & 0xff) << 4 | (byte) (Character
                    .digit(hexString.charAt(j + 1), 16) & 0xff)));
            j = j + 2;
            i++;
        }
        return ret;
    }

    /**
     * 字节数组转为十六进制字符串
     */
    private static String bytesToHexString(byte[] bytes) {
        String result = "";
        String hex = "";
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, e.g. -1 gives "ff"; a single
                // digit gets a leading 0 so every byte takes two characters.
                hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() < 2) {
                    result += 0;
                }
                result += hex;
            }

            return result;
        }
        // Null or empty input returns null, not an empty string.
        return null;
    }
}
