package com.fenvetix.lormeza5.util;

import java.util.Arrays;

/**
 * Hex and byte-array helpers for the frame parser, the decoders and the PCM log.
 */
public class StringUtil {

	/**
	 * Upper-case hex, two digits per byte, no separators.
	 */
	public static String byte2HexStr(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Whether the len bytes of buffer from pos equal the first len bytes of comp; false when
	 * buffer ends before pos + len.
	 */
	public static boolean isEqualsByte(byte[] buffer, int pos, byte[] comp, int len) {
		if (buffer.length < pos + len) {
			return false;
		}
		return Arrays.equals(Arrays.copyOfRange(buffer, pos, pos + len), Arrays.copyOf(comp, len));
	}

	/**
	 * 16-bit samples as little-endian bytes, the PCM file layout.
	 */
	public static byte[] shortArrayToByteArray(short[] samples) {
		byte[] out = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) {
			out[2 * i] = (byte) samples[i];
			out[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		return out;
	}
}
