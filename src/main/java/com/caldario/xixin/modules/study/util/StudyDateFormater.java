/*
 * Formats epoch-millisecond times as text. The public static formatters are shared instances that
 * callers use directly, while the two methods build a fresh SimpleDateFormat in the default locale
 * on each call.
 */
package com.caldario.xixin.modules.study.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StudyDateFormater {
    /**
     * Has no explicit locale, so the full month name follows the device's default locale.
     */
    public static DateFormat format = new SimpleDateFormat("MMMM d, yyyy");
    public static SimpleDateFormat dateFormaterItem = new SimpleDateFormat(
            "yyyy.MM.dd hh:mm", Locale.ENGLISH);

    public static SimpleDateFormat rewardDate = new SimpleDateFormat(
            "yy.MM.dd", Locale.ENGLISH);

    public static String formatTime(long dateLong) {
        String string = null;
        try {
            Date date = new Date(dateLong);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd a HH:mm");
            string = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public static String formatDataTime(long dateLong) {
        // Stays null if formatting throws, so both methods can return null and callers should
        // check the result.
        String string = null;
        try {
            Date date = new Date(dateLong);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            string = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }
}
