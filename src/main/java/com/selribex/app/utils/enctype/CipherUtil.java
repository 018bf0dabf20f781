package com.selribex.app.utils.enctype;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码 (UTF-8 text)
 */
public class CipherUtil {

    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeBase64String(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
