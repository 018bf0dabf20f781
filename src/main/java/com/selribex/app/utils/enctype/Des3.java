package com.selribex.app.utils.enctype;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 解密 of hex data with a double-length hex key (K1K2, used as K1K2K1), no padding: how the
 * terminal keys and track data come from the back end.
 */
public class Des3 {

    public static String decode3DES(String hexData, String hexKey) throws Exception {
        byte[] key = hex(hexKey);
        byte[] key24 = new byte[24];
        System.arraycopy(key, 0, key24, 0, 16);
        System.arraycopy(key, 0, key24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        byte[] plain = cipher.doFinal(hex(hexData));
        StringBuilder out = new StringBuilder();
        for (byte b : plain) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
