/*
 * Holds one day as separate year, month and day numbers, plus the text a date wheel shows for it.
 * Each field has a plain getter and setter, and nothing here keeps that text in step with the
 * numbers.
 */
package com.caldario.xixinbase.bean;

/**
 * A day in a date wheel, with the text shown for it.
 */
public class DateInfo extends BaseBean
{
    private int year;

    private int month;

    private int day;

    private String timeStr;

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public String getTimeStr()
    {
        return timeStr;
    }

    public void setTimeStr(String timeStr)
    {
        this.timeStr = timeStr;
    }
}
