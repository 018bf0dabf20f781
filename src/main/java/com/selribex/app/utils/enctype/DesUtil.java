package com.selribex.app.utils.enctype;

import android.util.Base64;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
     * The trade amount in yuan ("100.5") as the fen digits the reader takes for tag 9F02 ("10050");
     * the reader's controller pads them to 12 digits.
     */
    public static String addTextTo16(String text) {
        return new BigDecimal(text).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
