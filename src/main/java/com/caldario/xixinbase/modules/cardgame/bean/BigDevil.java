/*
 * Serializable data holder; bloodMax, timesLeft and timesMax have no setters, so they keep their
 * defaults (0 or null) unless deserialization or reflection fills them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class BigDevil implements Serializable {
    private static final long serialVersionUID = 1L;
    private int bloodLeft;
    private int bloodMax;
    private long leftMills;
    private int timesLeft;
    /**
     * Text, unlike timesLeft, so comparing the two needs a parse first.
     */
    private String timesMax;

    public int getBloodLeft() {
        return bloodLeft;
    }

    public void setBloodLeft(int bloodLeft) {
        this.bloodLeft = bloodLeft;
    }

    public int getBloodMax() {
        return bloodMax;
    }

    public long getLeftMills() {
        return leftMills;
    }

    public void setLeftMills(long leftMills) {
        this.leftMills = leftMills;
    }

    public int getTimesLeft() {
        return timesLeft;
    }

    public String getTimesMax() {
        return timesMax;
    }
}
