/*
 * Holds shared date formatters for wallet screens and a helper that turns epoch milliseconds into
 * a month-day, full weekday and 24-hour time string.
 */
package com.caldario.xixin.modules.wallet.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 钱包日期转换工具类
 * 
 */
public class WalletDateFormater {

	public static DateFormat format = new SimpleDateFormat("MMMM d, yyyy");
	public static SimpleDateFormat dateFormaterItem = new SimpleDateFormat(
			"yyyy.MM.dd hh:mm", Locale.ENGLISH);

	public static SimpleDateFormat rewardDate = new SimpleDateFormat(
			"yy.MM.dd", Locale.ENGLISH);

	public static String formatTime(long dateLong) {
		Date date;
		String dateStr = null;
		try {
			date = new Date(dateLong);
			// A new formatter is built on each call with the default locale; any exception leaves
			// dateStr null, and null is then returned.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
			dateStr = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

}
