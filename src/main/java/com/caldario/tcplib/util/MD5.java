/*
 * Streams a file through MessageDigest in 8 KB chunks, closes it even when reading fails, and
 * formats the digest as hex.
 */
package com.caldario.tcplib.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
	/**
	 * MD5 of a file's content as 32 lower-case hex digits.
	 */
	public static String encodeFile2HexStr(String path) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(path);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			// Masking turns each byte into 0 to 255, so -1 prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
