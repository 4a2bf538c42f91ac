/*
 * Serializable data holder combining five Card slots with level, exp and other int and String
 * values. card1 to card5, expMax, timesLeft, timesMax and unlock have no setters, so they keep
 * their defaults, null or 0, unless deserialization or reflection fills them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class PetStudent implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Five separate fields rather than a list, so code walking the slots must call getCard1
     * through getCard5 in turn and check each for null.
     */
    private Card card1;
    private Card card2;
    private Card card3;
    private Card card4;
    private Card card5;
    private String dialog;
    /**
     * exp is settable but expMax is not, and setExp stores any int, so nothing here keeps exp
     * within 0 to expMax.
     */
    private int exp;
    private int expMax;
    private String id;
    private int level;
    private int meat;
    private String petId;
    private int status;
    private int timesLeft;
    /**
     * A String, as in BigDevil, while timesLeft is an int; comparing them needs a parse, which
     * throws on non-numeric text.
     */
    private String timesMax;
    private int unlock;
    private int water;
    private int wsTimes;

    public Card getCard1() {
        return card1;
    }

    public Card getCard2() {
        return card2;
    }

    public Card getCard3() {
        return card3;
    }

    public Card getCard4() {
        return card4;
    }

    public Card getCard5() {
        return card5;
    }

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getExpMax() {
        return expMax;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMeat() {
        return meat;
    }

    public void setMeat(int meat) {
        this.meat = meat;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTimesLeft() {
        return timesLeft;
    }

    public String getTimesMax() {
        return timesMax;
    }

    public int getUnlock() {
        return unlock;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public int getWsTimes() {
        return wsTimes;
    }

    public void setWsTimes(int wsTimes) {
        this.wsTimes = wsTimes;
    }
}
