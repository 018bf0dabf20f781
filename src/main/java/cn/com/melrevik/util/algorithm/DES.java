package cn.com.melrevik.util.algorithm;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (ECB, no padding) with a double-length 16-byte key K1 K2, used as K1 K2 K1.
 */
public class DES {

	/**
	 * Decrypts data, a multiple of 8 bytes.
	 */
	public static byte[] Ddes3(byte[] key, byte[] data) {
		return run(Cipher.DECRYPT_MODE, key, data);
	}

	/**
	 * Encrypts data, a multiple of 8 bytes.
	 */
	public static byte[] Edes3(byte[] key, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, key, data);
	}

	private static byte[] run(int mode, byte[] key, byte[] data) {
		byte[] k = new byte[24];
		System.arraycopy(key, 0, k, 0, 16);
		System.arraycopy(key, 0, k, 16, 8);
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(k, "DESede"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
