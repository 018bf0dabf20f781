package com.fenvetix.lphone.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.com.melrevik.util.algorithm.DES;

/**
 * Key helpers for loading test keys into the module: the key file, hex parsing, triple DES with a
 * 16-byte key and the MAC over the module's random number.
 */
public class KeyUtil {

	/**
	 * The keys in the test key file are encrypted under the all-zero test key.
	 */
	private static final byte[] FILE_KEY = new byte[16];

	/**
	 * The non-empty lines of the key file, trimmed: the terminal ID in hex, the terminal text,
	 * then one encrypted key in hex per key index.
	 */
	public static String[] fileToData(InputStream in) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.trim().length() > 0) {
					lines.add(line.trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines.toArray(new String[0]);
	}

	public static byte[] strToByteArray(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	/**
	 * Decrypts a key taken from the key file.
	 */
	public static byte[] desDecrypt(byte[] data) {
		return DES.Ddes3(FILE_KEY, data);
	}

	public static byte[] desEncrypt(byte[] key, byte[] data) {
		return DES.Edes3(key, data);
	}

	/**
	 * The random number padded with zero bytes to 8 and encrypted under key.
	 */
	public static byte[] getMac(byte[] random, byte[] key) {
		byte[] block = new byte[8];
		System.arraycopy(random, 0, block, 0, Math.min(8, random.length));
		return desEncrypt(key, block);
	}
}
