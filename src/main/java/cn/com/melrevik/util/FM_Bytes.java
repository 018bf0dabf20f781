package cn.com.melrevik.util;

import java.util.Arrays;

/**
 * Byte helpers of the cube driver: hex conversion, joining and the 90 00 status check of reader
 * replies.
 */
public class FM_Bytes {

	/**
	 * Upper-case hex, two digits per byte; null gives "".
	 */
	public static String bytesToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (byte b : data) {
				sb.append(String.format("%02X", b & 0xFF));
			}
		}
		return sb.toString();
	}

	/**
	 * Two hex digits per byte, either case; null or an odd length gives null.
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	public static byte[] copyOf(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	public static byte[] join(byte[] first, byte[] second) {
		byte[] out = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, out, first.length, second.length);
		return out;
	}

	/**
	 * Whether a reply ends in the success status 90 00.
	 */
	public static boolean isEnd9000(byte[] data) {
		return data != null && data.length >= 2 && data[data.length - 2] == (byte) 0x90 && data[data.length - 1] == 0x00;
	}

	/**
	 * The low byteNum bytes of value, most significant first when bigEndian.
	 */
	public static byte[] intToBytes(int value, int byteNum, boolean bigEndian) {
		byte[] b = new byte[byteNum];
		for (int i = 0; i < byteNum; i++) {
			b[bigEndian ? byteNum - 1 - i : i] = (byte) (value >> (8 * i));
		}
		return b;
	}
}
