/*
 * Serializable holder of gold, timing and count values; every field except todayMaxTimes has a
 * setter.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardDownTim implements Serializable {
    private static final long serialVersionUID = 1L;
    private int gold;
    /**
     * An int, so at most 2,147,483,647; tlLeftMills beside it is a String, so numeric use needs
     * Integer or Long parsing, which throws NumberFormatException on non-numeric text.
     */
    private int leftMills;
    private int leftTimes;
    private String tl;
    private String tlLeftMills;
    private int todayLeftTimes;
    /**
     * No setter, so it stays 0 unless deserialization fills it; todayLeftTimes is set
     * independently, and nothing here keeps it at or below this value.
     */
    private int todayMaxTimes;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getLeftMills() {
        return leftMills;
    }

    public void setLeftMills(int leftMills) {
        this.leftMills = leftMills;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getTlLeftMills() {
        return tlLeftMills;
    }

    public void setTlLeftMills(String tlLeftMills) {
        this.tlLeftMills = tlLeftMills;
    }

    public int getTodayLeftTimes() {
        return todayLeftTimes;
    }

    public void setTodayLeftTimes(int todayLeftTimes) {
        this.todayLeftTimes = todayLeftTimes;
    }

    public int getTodayMaxTimes() {
        return todayMaxTimes;
    }
}
