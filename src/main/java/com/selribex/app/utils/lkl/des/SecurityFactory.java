package com.selribex.app.utils.lkl.des;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加签 / 加密算法工厂: "RSA" signs with a Base64 PKCS#8 private key (SHA1withRSA), "AES" encrypts with
 * the key's UTF-8 bytes (AES/ECB/PKCS5Padding); both answer Base64 text.
 */
public class SecurityFactory {

    public interface Operator {
        String sign(String data, String key) throws Exception;

        String encrypt(String key, String data) throws Exception;
    }

    public static Operator getOperator(String algorithm) {
        return "RSA".equals(algorithm) ? RSA : AES;
    }

    private static final Operator RSA = new Operator() {
        @Override
        public String sign(String data, String key) throws Exception {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        }

        @Override
        public String encrypt(String key, String data) {
            throw new UnsupportedOperationException("RSA signs only");
        }
    };

    private static final Operator AES = new Operator() {
        @Override
        public String sign(String data, String key) {
            throw new UnsupportedOperationException("AES encrypts only");
        }

        @Override
        public String encrypt(String key, String data) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
    };
}
