package com.caldario.xixinbase.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns times (milliseconds since 1970) into the texts the screens show.
 */
public class StringFomat
{
    private static final long MINUTE = 60 * 1000L;

    private static final long HOUR = 60 * MINUTE;

    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time)
    {
        // A new formatter every call, since SimpleDateFormat is not thread-safe. The default time
        // zone is used.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Days since 1970 of the local date of the time. */
    private static long dayNumber(long time)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Zone and DST offsets are added before dividing, so days split at local midnight. At
        // UTC+8, 16:00 UTC already counts as the next day.
        return (time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DAY;
    }

    private static boolean sameYear(long a, long b)
    {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    /**
     * Today: "HH:mm"; yesterday: "昨天 HH:mm"; this year: "MM-dd HH:mm"; before: "yyyy-MM-dd HH:mm".
     */
    public static String getYearDate(long time, Context context)
    {
        long now = System.currentTimeMillis();
        // Counts calendar days, not 24-hour spans: 23:50 yesterday and 00:10 today differ by 1.
        // Future times go to the date forms.
        long days = dayNumber(now) - dayNumber(time);
        if (days == 0)
        {
            return format("HH:mm", time);
        }
        if (days == 1)
        {
            return "昨天 " + format("HH:mm", time);
        }
        if (sameYear(now, time))
        {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Today: "HH:mm"; yesterday: "昨天"; this year: "MM-dd"; before: "yyyy-MM-dd".
     */
    public static String getYearDateString(long time, Context context)
    {
        long now = System.currentTimeMillis();
        long days = dayNumber(now) - dayNumber(time);
        if (days == 0)
        {
            return format("HH:mm", time);
        }
        if (days == 1)
        {
            return "昨天";
        }
        if (sameYear(now, time))
        {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * How long ago: "刚刚" (under a minute), "n分钟前", "n小时前", then as getYearDateString.
     */
    public static String formatDynamicDate(long time)
    {
        // A time in the future gives a negative diff and so "刚刚". For example, 150000 ms gives
        // "2分钟前".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE)
        {
            return "刚刚";
        }
        if (diff < HOUR)
        {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY)
        {
            return diff / HOUR + "小时前";
        }
        // 24 hours or more old goes on to the date form.
        return getYearDateString(time, null);
    }

    /** "yyyy年MM月dd日". */
    public static String formatAlbumDate(long time)
    {
        return format("yyyy年MM月dd日", time);
    }

    /** "yyyy年MM月dd日". */
    public static String formatYearDate(long time)
    {
        return format("yyyy年MM月dd日", time);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(long time)
    {
        return format("yyyy-MM-dd", time);
    }

    /** "yyyy-MM-dd HH:mm", the time of a list record. */
    public static String formatDate1(long time)
    {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd". */
    public static String formatDateOnlyData(long time)
    {
        return format("yyyy-MM-dd", time);
    }

    /** "MM-dd HH:mm". */
    public static String formatDateString(long time)
    {
        return format("MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatYearDateString(long time)
    {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatYearDateAll(long time)
    {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "MM.dd". */
    public static String formatMM_dian_ddString(long time)
    {
        return format("MM.dd", time);
    }

    /** "HH:mm". */
    public static String formatTime(long time)
    {
        return format("HH:mm", time);
    }

    /**
     * A span of milliseconds as whole days, or hours, or minutes left: "n天", "n小时", "n分钟".
     */
    public static String formatToDay(long millis)
    {
        // Truncated, e.g. 90000000 ms (25 h) gives "1天". A negative span gives "0分钟".
        if (millis >= DAY)
        {
            return millis / DAY + "天";
        }
        if (millis >= HOUR)
        {
            return millis / HOUR + "小时";
        }
        return Math.max(0, millis / MINUTE) + "分钟";
    }

    /**
     * Days of the cycle from the date of start to the date of end, both counted.
     */
    public static int getcycleDateString(long start, long end)
    {
        // Start and end on the same local date give 1. An end before the start gives 0 or less.
        return (int) (dayNumber(end) - dayNumber(start)) + 1;
    }

    /**
     * A count of seconds as "HH:mm:ss" (withHour) or "mm:ss".
     */
    public static String showTime(long seconds, boolean withHour)
    {
        // A negative count shows as zero.
        if (seconds < 0)
        {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (withHour)
        {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        // Without hours, minutes run past 59: 3725 s gives "62:05", while withHour gives
        // "01:02:05".
        return String.format(Locale.US, "%02d:%02d", h * 60 + m, s);
    }
}
