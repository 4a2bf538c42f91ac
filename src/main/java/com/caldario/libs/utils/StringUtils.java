/*
 * String helpers: a blank check, lowercase hex MD5, a mobile number check and a test for CJK and
 * related punctuation characters.
 */
package com.caldario.libs.utils;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String s) {
		// Strings of only whitespace count as empty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 32位小写MD5，用作缓存文件名
	 */
	public static String md5(String s) {
		try {
			byte[] bytes = s.getBytes("UTF-8");
			// Hashes every byte of the UTF-8 encoding; checked exceptions are rethrown unchecked.
			return md5(bytes, bytes.length);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 前len个字节的32位小写MD5
	 */
	public static String md5(byte[] data, int len) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data, 0, len);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Each of the 16 digest bytes becomes two hex digits, 32 in all; the mask stops
				// negative bytes from sign-extending.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 11位、以1开头的手机号
	 */
	public static boolean isMobileNumber(String s) {
		// Trims first, so surrounding spaces still match; the pattern needs exactly 11 digits
		// starting with 1.
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	/**
	 * CJK统一汉字及标点
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// General punctuation and full-width forms also count, so an em dash or a full-width Latin
		// letter returns true.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}

	public static boolean isContainsChinese(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (isChinese(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
