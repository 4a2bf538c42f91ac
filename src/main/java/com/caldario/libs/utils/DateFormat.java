package com.caldario.libs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A new SimpleDateFormat on each call, because instances are not thread-safe. Times use the
 * default locale and time zone.
 */
public class DateFormat {
	/** yyyy-MM-dd HH:mm:ss */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	/** yyyyMMddHHmmss, used as a file name */
	public static String formatDate1(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(time));
	}

	/** MM-dd HH:mm, the last refresh time of a list */
	public static String getDateString(long time) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}
}
