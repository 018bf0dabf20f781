// Stand-in for the cashier's native library (JNI wrapper com.fenvetix.library.jni.FenvetixNative),
// which cannot be had. It holds the secure keyboard's RSA key pair (made once per process; the
// stand-in keyboard SAKbdJniLib encrypts what is typed with its public half) and makes PIN blocks:
// the work key (PIK) is DES-decrypted with the master key (TPK), then the block
// "0" + length + PIN + "F" padding (16 hex digits) is DES-encrypted with the PIK, in upper-case hex.
package com.fenvetix.library.jni;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FenvetixNative {

    private static KeyPair keyboardKeys;

    private static synchronized KeyPair keyboardKeys() {
        if (keyboardKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keyboardKeys = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyboardKeys;
    }

    /** The public half of the keyboard key, for the stand-in keyboard. */
    public static PublicKey keyboardPublicKey() {
        return keyboardKeys().getPublic();
    }

    /** The keyboard's private key, PKCS#8 in Base64. */
    public static String getKeyBoardPrivateKey() {
        return Base64.encodeToString(keyboardKeys().getPrivate().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * @param masterKey TPK, 16 hex digits
     * @param workKey PIK encrypted under the TPK, 16 hex digits
     * @return the encrypted PIN block in hex, or null without keys
     */
    public static String encryptPwd(String masterKey, String workKey, String pwd, boolean developer) {
        if (masterKey == null || workKey == null) {
            return null;
        }
        try {
            byte[] pik = des(Cipher.DECRYPT_MODE, hex(masterKey), hex(workKey));
            StringBuilder block = new StringBuilder("0").append(Integer.toHexString(pwd.length())).append(pwd);
            while (block.length() < 16) {
                block.append('F');
            }
            byte[] out = des(Cipher.ENCRYPT_MODE, pik, hex(block.toString()));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "DES"));
        return cipher.doFinal(data);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
