/*
 * Hashes text with the platform MessageDigest and writes the digest out as hex itself.
 */
package com.galravex.frame.tools.system;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text. com.galravex.jnkcxt.tools.MD5Tools is the same helper under the app's package.
 */
public class MD5Tools {

	/**
	 * The MD5 of the UTF-8 bytes of str as 32 lower-case hex digits.
	 */
	public static String getMd5(String str) {
		try {
			// str must not be null; a null throws NullPointerException at getBytes.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// High nibble first. Masking with 0xf drops the sign bits that >> keeps for
				// negative bytes, so byte -1 gives "ff".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these catches only turn
			// checked exceptions into unchecked ones.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
