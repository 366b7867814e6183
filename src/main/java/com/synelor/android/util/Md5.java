package com.synelor.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5 {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * MD5 of the UTF-8 bytes of origin as 32 lowercase hex digits, e.g. "" gives
	 * "d41d8cd98f00b204e9800998ecf8427e".
	 */
	public static String MD5Encode(String origin) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(origin.getBytes("UTF-8"));
			char[] hex = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must provide UTF-8.
			throw new IllegalStateException(e);
		}
	}
}
