package com.fenvetix.cashier.util;

import java.security.MessageDigest;

public class Sha256Util {

    /**
     * SHA-256，十六进制小写
     */
    public static String getSHA256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
