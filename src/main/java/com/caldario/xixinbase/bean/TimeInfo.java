/*
 * Holds one entry of a time wheel: a numeric id, the text shown for it, and a timeType and
 * timeValue pair that describe it in numbers. Each of these is filled through a setter.
 */
package com.caldario.xixinbase.bean;

/**
 * An entry of a time wheel, with the text shown for it.
 */
public class TimeInfo extends BaseBean
{
    private int id;

    private String timeStr;

    private int timeType;

    private int timeValue;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTimeStr()
    {
        return timeStr;
    }

    public void setTimeStr(String timeStr)
    {
        this.timeStr = timeStr;
    }

    public void setTimeType(int timeType)
    {
        this.timeType = timeType;
    }

    public void setTimeValue(int timeValue)
    {
        this.timeValue = timeValue;
    }
}
