/*
 * Each call builds the permutation from the key and starts a fresh keystream, so applying it twice
 * with one key restores the data.
 */
package com.caldario.tcplib.util;

/**
 * RC4 stream cipher; the same call encrypts and decrypts.
 */
public class RC4 {
	public static byte[] RC4Base(byte[] data, String key) {
		// Key bytes come from the platform default charset.
		byte[] k = key.getBytes();
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
