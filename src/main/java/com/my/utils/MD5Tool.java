/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hex.
 */
package com.my.utils;

import java.security.MessageDigest;

/**
 * MD5工具
 */
public class MD5Tool {

	/**
	 * 字符串转为32位小写MD5; null for null input
	 */
	public static String stringToMD5(String string) {
		if (string == null) {
			return null;
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Masking with 0xff makes the byte unsigned, so -1 prints as "ff" and each of the
				// 16 bytes gives exactly two digits, 32 in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing algorithm or encoding, is printed and yields null.
			return null;
		}
	}
}
