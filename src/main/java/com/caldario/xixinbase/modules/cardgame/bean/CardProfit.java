/*
 * Serializable holder of gold, leftMills and prize, all int and all settable; leftMills here
 * cannot exceed 2,147,483,647, unlike the long field of the same name in BigDevil.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardProfit implements Serializable {
    private static final long serialVersionUID = 1L;
    private int gold;
    private int leftMills;
    private int prize;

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

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }
}
