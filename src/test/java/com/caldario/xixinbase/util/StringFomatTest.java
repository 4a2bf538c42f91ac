package com.caldario.xixinbase.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class StringFomatTest
{
    /** Count-downs show seconds as HH:mm:ss, or mm:ss with the hours folded into the minutes. */
    @Test
    public void showTimeFormatsCountDown()
    {
        // 3665 s = 1 h 1 min 5 s.
        assertEquals("01:01:05", StringFomat.showTime(3665, true));
        // Without hours, 1 h 1 min is shown as 61 minutes.
        assertEquals("61:05", StringFomat.showTime(3665, false));
    }

    /** A small class running from the 1st to the 7th has a 7-day cycle. */
    @Test
    public void cycleCountsBothDays()
    {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 1, 9, 0, 0);
        long start = c.getTimeInMillis();
        c.set(2024, Calendar.MARCH, 7, 18, 0, 0);
        // Both end days count: 7 - 1 + 1 = 7.
        assertEquals(7, StringFomat.getcycleDateString(start, c.getTimeInMillis()));
    }
}
