// Stand-in for the secure keyboard's native library (JNI wrapper SAKbdJniLib of the SA iSecurity
// plug-in), which cannot be had. It keeps what is typed on SAKbdActivity for one field (found by
// the field's name) and gives it out only encrypted: RSA/PKCS#1 with the public key set through
// publicKeyModulus/publicKeyDER, or by default the cashier's keyboard key (FenvetixNative), in
// Base64.
package com.sa.isecurity.plugin;

import android.util.Base64;

import com.fenvetix.library.jni.FenvetixNative;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class SAKbdJniLib {

    private static final Map<String, SAKbdJniLib> byName = new HashMap<String, SAKbdJniLib>();
    private static int nextHandle = 1;

    public final int kbd_handle;
    private final String name;
    private final StringBuilder plaintext = new StringBuilder();
    private PublicKey publicKey;
    private short maxLength = 20, minLength;
    private boolean kbdRandom;
    private String accepts = "";
    private String hashRandom = "";
    private String lastError = "";
    private byte[] challengeCode = new byte[0];

    public SAKbdJniLib(String name) {
        synchronized (byName) {
            this.kbd_handle = nextHandle++;
            this.name = name;
            byName.put(name, this);
        }
    }

    /** The keyboard of the field with this name, for SAKbdActivity. */
    static SAKbdJniLib byName(String name) {
        synchronized (byName) {
            return byName.get(name);
        }
    }

    /** A key typed on the keyboard; refused past maxLength or outside accepts. */
    synchronized boolean append(char c) {
        if (plaintext.length() >= maxLength || (accepts.length() > 0 && accepts.indexOf(c) < 0)) {
            lastError = "refused";
            return false;
        }
        plaintext.append(c);
        return true;
    }

    boolean kbdRandom() {
        return kbdRandom;
    }

    synchronized void deleteLast() {
        if (plaintext.length() > 0) {
            plaintext.setLength(plaintext.length() - 1);
        }
    }

    public int getNativeHandle() {
        return kbd_handle;
    }

    public void destroy() {
        synchronized (byName) {
            if (byName.get(name) == this) {
                byName.remove(name);
            }
        }
        clearPlaintext();
    }

    public synchronized void clearPlaintext() {
        plaintext.setLength(0);
    }

    public synchronized short getPlaitextLen() {
        return (short) plaintext.length();
    }

    public void setKbdType(short kbdType) {
    }

    public void setKbdStyle(short kbdStyle) {
    }

    public void setKbdMode(short kbdMode) {
    }

    public void setMode(short mode) {
    }

    public void setAccepts(String accepts) {
        this.accepts = accepts == null ? "" : accepts;
    }

    public void setMaxLength(short maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(short minLength) {
        this.minLength = minLength;
    }

    public void setKbdRandom(boolean kbdRandom) {
        this.kbdRandom = kbdRandom;
    }

    public void setContentType(int contentType) {
    }

    public boolean publicKeyModulus(String modulusHex) {
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(modulusHex, 16), BigInteger.valueOf(65537)));
            return true;
        } catch (Exception e) {
            lastError = e.toString();
            return false;
        }
    }

    public boolean publicKeyDER(String derBase64) {
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(derBase64, Base64.NO_WRAP)));
            return true;
        } catch (Exception e) {
            lastError = e.toString();
            return false;
        }
    }

    /** Key blobs are not supported by this stand-in. */
    public boolean publicKeyBlob(String blob) {
        lastError = "blob keys not supported";
        return false;
    }

    public boolean publicKeyAppModulus(String modulusHex) {
        return publicKeyModulus(modulusHex);
    }

    public boolean publicKeyAppDER(String derBase64) {
        return publicKeyDER(derBase64);
    }

    public boolean publicKeyAppBlob(String blob) {
        return publicKeyBlob(blob);
    }

    /** The typed text, RSA-encrypted, in Base64; savedKey is not used. */
    public synchronized String getCiphertext(String savedKey) {
        return Base64.encodeToString(encrypt(plaintext.toString().getBytes()), Base64.NO_WRAP);
    }

    public String getPinCiphertext(String savedKey) {
        return getCiphertext(savedKey);
    }

    /** The typed text followed by the challenge code, RSA-encrypted. */
    public synchronized byte[] getEncryptedPinCode() {
        byte[] text = plaintext.toString().getBytes();
        byte[] data = new byte[text.length + challengeCode.length];
        System.arraycopy(text, 0, data, 0, text.length);
        System.arraycopy(challengeCode, 0, data, text.length, challengeCode.length);
        return encrypt(data);
    }

    private byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey != null ? publicKey : FenvetixNative.keyboardPublicKey());
            return cipher.doFinal(data);
        } catch (Exception e) {
            lastError = e.toString();
            return new byte[0];
        }
    }

    /** 0 when the length is within minLength..maxLength, -1 otherwise. */
    public synchronized short verify() {
        return (short) (plaintext.length() >= minLength && plaintext.length() <= maxLength ? 0 : -1);
    }

    public long getVersion() {
        return 1;
    }

    /** How many of digits, lower case, upper case and other characters the text mixes, as '0'..'4'. */
    public synchronized char getComplexDegree() {
        String s = plaintext.toString();
        int classes = (s.matches(".*\\d.*") ? 1 : 0) + (s.matches(".*[a-z].*") ? 1 : 0)
                + (s.matches(".*[A-Z].*") ? 1 : 0) + (s.matches(".*[^0-9a-zA-Z].*") ? 1 : 0);
        return (char) ('0' + classes);
    }

    public String lastError() {
        return lastError;
    }

    public void setChallengeCode(byte[] challengeCode) {
        this.challengeCode = challengeCode == null ? new byte[0] : challengeCode;
    }

    public void setCalcFactor(String calcFactor) {
        this.hashRandom = calcFactor;
    }

    public void setAlgorithmCode(String algorithm) {
    }

    public void setHashRandom(String hashRandom) {
        this.hashRandom = hashRandom;
    }

    public void setDictionaryFilter(String dictionaryFile) {
    }

    /** SHA-256 of the random and the text, in hex, for comparing two entries without showing them. */
    public synchronized String getMeasureValue() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((hashRandom + plaintext).getBytes());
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
