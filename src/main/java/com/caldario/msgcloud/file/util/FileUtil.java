package com.caldario.msgcloud.file.util;

import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.StringUtils;

public class FileUtil {
	public static void copyFile(String from, String to) throws Exception {
		FileUtils.copyFile(from, to);
	}

	/**
	 * Name of a download's temporary file, from its key.
	 */
	public static String md5(String s) {
		// Same lowercase 32-character hex as StringUtils.md5, so equal keys map to one temporary
		// file.
		return StringUtils.md5(s);
	}
}
