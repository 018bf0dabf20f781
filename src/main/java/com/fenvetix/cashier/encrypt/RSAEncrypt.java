package com.fenvetix.cashier.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密(RSA/ECB/PKCS1Padding，密文为Base64)：密码等用服务器公钥加密后上送，
 * 安全键盘的密文用键盘私钥解密。
 */
public class RSAEncrypt {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 服务器公钥(X.509, Base64)，按序号取用；私钥在服务器(替身为stubs中的CashierServer)
     */
    private static final String[] SERVER_PUBLIC_KEYS = {
            "",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXQ1GQBVSGoq94mXbSgOae9HZC91TKfq7CuvVTBlL4hBf+O5nBNRHSY0ikQs0YiGN9EnLnzZ9RBS3ExJj3zHtHbr6bx50MBH1f7/ivX2YorH2rg+dbnny4KBJP9sty/x527iRe5mnZILaszL78hUUn+Xs1AS55rUM91eOBSXdjxwIDAQAB"
    };

    private PublicKey publicKey;
    private PrivateKey privateKey;

    public static RSAEncrypt getInstance(int index) {
        RSAEncrypt rsa = new RSAEncrypt();
        try {
            rsa.publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(SERVER_PUBLIC_KEYS[index], Base64.NO_WRAP)));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return rsa;
    }

    public void loadPrivateKey(String privateKeyBase64) throws Exception {
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64, Base64.NO_WRAP)));
    }

    public String encryptData(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @param cipherBase64 Base64的密文
     * @return 明文，无法解密时为空串
     */
    public String decrypt(byte[] cipherBase64) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.decode(cipherBase64, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
