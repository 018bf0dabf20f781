/*
 * Computes MD5 digests of byte arrays, strings and files and renders them as 32 lower-case hex
 * characters. The string and file forms both pass the raw 16-byte digest to byte2HexString. The
 * file form reads in 2048-byte chunks, returns null on any failure and closes the stream it
 * opened.
 */
package com.fenvetix.cashier.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
	
	/**
	 * MD5 摘要工具
	 */

	public static final char hexDigits[] = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' 
	};

	public static final byte[] md5(byte[] data) {
		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException("System doesn't support MD5 algorithm.");
		}

		digest.update(data);

		return digest.digest();
	}
	
	/**
	 * 对一个字符串进行散列
	 */
	public static String md5(String str) {
		// Bytes come from the platform default charset, so the hash of non-ASCII text depends on
		// that charset.
		return byte2HexString(md5(str.getBytes()));
	}
	
	/**
	 * 对一个文件进行散列，失败时返回 null
	 */
	public static String md5(File file) {
		FileInputStream fis = null;
		String md5 = "";
		
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            // Only the bytes read in each pass are fed in, so a short final chunk adds no leftover
            // buffer data.
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            md5 = byte2HexString(md.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
        	if (fis != null) {
        		try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return md5;
	}
	
	/**
	 * 将字节形式的md5信息转换成十六进制字符串
	 */
	private static String byte2HexString(byte[] b) {
		// Java存储的二进制数据是有符号的，二进制数中的最高位叫符号位，0为正，1为负。
		int heighByte, lowByte;
		char[] hex = new char[32];

		// Reads 16 bytes, the MD5 digest length, and writes two characters per byte.
		for (int i = 0, j = 0; i < 16; i++) {
			// The shift and mask keep only the high four bits even for negative bytes: (byte) 0xA7
			// gives 0xA, then 0x7, so "a7".
			heighByte = (b[i] >>> 4) & 0x0F;
			lowByte = (b[i]) & 0x0F;
			
			hex[j++] = hexDigits[heighByte];	// 高4位
			hex[j++] = hexDigits[lowByte];		// 低4位
		}
		
		return new String(hex);
	}
}
