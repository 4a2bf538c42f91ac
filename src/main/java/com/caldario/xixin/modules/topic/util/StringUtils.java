/*
 * Static text helpers: they treat null, blank and the literal "null" as empty when filling a
 * TextView, read a trailing number from a URL, and format a millisecond duration as mm:ss or
 * hh:mm:ss.
 */
package com.caldario.xixin.modules.topic.util;

import android.widget.TextView;

public class StringUtils {
    public StringUtils() {
    }

    /**
     * Compares after trimming, so "  null " also counts as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || "".equalsIgnoreCase(s.trim()) || "null".equalsIgnoreCase(s.trim());
    }

    public static void filterNull(TextView textView, String content) {
        if (!isEmpty(content)) {
            textView.setText(content.toString().trim());
        } else {
            textView.setText("");
        }
    }

    /**
     * The prefix is always shown, e.g. a prefix with null content leaves just the prefix.
     */
    public static void addStrFilterNull(TextView textView, String addStr, String content) {
        if (!isEmpty(content)) {
            textView.setText(addStr + content.toString().trim());
        } else {
            textView.setText("" + addStr);
        }
    }

    /**
     * Parses everything after one character past the last match, e.g. "a_b_120" with "_" gives
     * 120; a missing match gives index -1, so the whole string is parsed, and non-digits throw
     * NumberFormatException.
     */
    public static int getValue(String photoUrl, String photoSize) {
        int index = photoUrl.lastIndexOf(photoSize);
        String value = photoUrl.substring(index + 1);
        return Integer.valueOf(value);
    }

    /**
     * Partial seconds round up: 1–999 ms gives "00:01", 61500 gives 62 s, "01:02", and 3723000
     * gives "01:02:03"; a negative value leaves every part at zero, giving "00:00".
     */
    public static String dateFormat(long al) {

        int theTime = 0;// 秒
        int theTime1 = 0;// 分
        int theTime2 = 0;// 小时
        StringBuilder stringBuilder = new StringBuilder();

        String time = "";
        if (al == 0) {
            time = "00:00";
        } else if (al > 0 && al < 1000) {
            time = "00:01";
        } else {
            if (al >= 1000) {
                theTime = (int) (al / 1000);
                if (al%1000 != 0)
                    theTime++;
                if (theTime >= 60) {
                    theTime1 = theTime / 60;
                    theTime = theTime % 60;
                    if (theTime1 >= 60) {
                        theTime2 = theTime1 / 60;
                        theTime1 = theTime1 % 60;
                    }
                }
            }
            // The hour field and its colon are added only when there is at least one hour.
            if (theTime2 > 0) {
                stringBuilder.append(getStr(theTime2));
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.append(":");
            }
            stringBuilder.append(getStr(theTime1));
            stringBuilder.append(":");
            stringBuilder.append(getStr(theTime));

            time = stringBuilder.toString();
        }
        return time;
    }

    /**
     * Pads to two digits; zero or negative gives "00", and 100 or more is printed in full.
     */
    private static String getStr(int num) {
        String result = "";
        if (num <= 0) {
            result = "00";
        } else if (num > 0 && num < 10) {
            result = "0" + num;
        } else if (num >= 10) {
            result = "" + num;
        }
        return result;
    }
}
