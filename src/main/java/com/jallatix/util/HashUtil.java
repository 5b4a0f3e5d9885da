/*
 * Hashes strings to lower-case hex MD5 for file names and keys, optionally salted with a key.
 */
package com.jallatix.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stable, file-name-safe hashes of strings: the lower-case hex MD5, 32 characters.
 */
public final class HashUtil {
	public static String hash(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
			// %032x restores leading zeros that BigInteger drops, so the result is always 32
			// characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/** The hash of value salted with key, so one value gives different names under different keys. */
	public static String hash(String value, String key) {
		// The key is simply prefixed: hash("a", "b") equals hash("ba").
		return hash(key + value);
	}
}
