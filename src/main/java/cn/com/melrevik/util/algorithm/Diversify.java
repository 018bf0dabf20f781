package cn.com.melrevik.util.algorithm;

/**
 * Derives a double-length card key from a master key and a diversification factor: the left half
 * is the factor encrypted under the key, the right half the inverted factor encrypted.
 */
public class Diversify {

	/**
	 * Runs levels rounds, each taking the next 8 bytes of factor (the last 8 bytes again when it
	 * runs short).
	 */
	public static byte[] doubleLength(byte[] key, byte[] factor, int levels) {
		for (int level = 0; level < levels; level++) {
			byte[] f = new byte[8];
			System.arraycopy(factor, Math.min(8 * level, factor.length - 8), f, 0, 8);
			byte[] inverted = new byte[8];
			for (int i = 0; i < 8; i++) {
				inverted[i] = (byte) ~f[i];
			}
			byte[] next = new byte[16];
			System.arraycopy(DES.Edes3(key, f), 0, next, 0, 8);
			System.arraycopy(DES.Edes3(key, inverted), 0, next, 8, 8);
			key = next;
		}
		return key;
	}
}
