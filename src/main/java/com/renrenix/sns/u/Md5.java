/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters.
 */
package com.renrenix.sns.u;

import java.security.MessageDigest;

/**
 * MD5加密，返回小写十六进制
 */
public class Md5 {

	public static String Encipher(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// Masking with 0xff keeps a negative byte from being formatted as a sign-extended
				// value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
