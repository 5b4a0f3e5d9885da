package com.jallatix.base.hash;

import com.jallatix.base.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public final class FileHashes {
	/** Lower-case hex MD5 of the file's bytes, 32 characters. */
	public static String md5(String path) throws IOException {
		try {
			DigestInputStream in = new DigestInputStream(new FileInputStream(path), MessageDigest.getInstance("MD5"));
			drain(in);
			return String.format("%032x", new BigInteger(1, in.getMessageDigest().digest()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** CRC-32 of the file's bytes, as an int. */
	public static int checksum(String path) throws IOException {
		CheckedInputStream in = new CheckedInputStream(new FileInputStream(path), new CRC32());
		drain(in);
		return (int) in.getChecksum().getValue();
	}

	private static void drain(InputStream in) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			while (in.read(buffer) != -1) {
			}
		} finally {
			IoUtils.closeQuietly(in);
		}
	}
}
