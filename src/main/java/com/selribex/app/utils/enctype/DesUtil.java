package com.selribex.app.utils.enctype;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密: the body of the card-reader back end's calls (terminalSign, posPay) is the JSON
 * encrypted with the key shared with that back end, in Base64.
 */
public class DesUtil {
    /** 与后台约定的 DES 密钥 (8 bytes) */
    public static final String KEY = "KLCFDES8";

    public static String encryptDES(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pads hex data with "F" to whole 8-byte blocks (16 hex digits), the way the reader takes it.
     */
    public static String addTextTo16(String text) {
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() % 16 != 0) {
            padded.append('F');
        }
        return padded.toString();
    }
}
