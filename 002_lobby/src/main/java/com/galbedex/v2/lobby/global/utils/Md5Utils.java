/*
 * Computes MD5 hex digests; the tests use it to sign changeUserAsset requests.
 */
package com.galbedex.v2.lobby.global.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of input.
	 */
	public static String hash(String input) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// %02x keeps the leading zero, so each byte gives two characters, for example 0x0a
			// gives "0a", and the result is always 32 characters long.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
