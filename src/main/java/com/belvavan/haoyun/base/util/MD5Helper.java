/*
 * Hashes a string with MD5 for the request signature and renders it as lower-case hex text.
 */
package com.belvavan.haoyun.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {
	/** Lower-case hex MD5 (32 characters) of the UTF-8 bytes of str. */
	public static String getMD5Str(String str) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// The Java platform must provide MD5, so this only turns a checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// The 0xff mask and the width of 2 keep each byte at two digits: 0x0a gives "0a", not
			// "a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
