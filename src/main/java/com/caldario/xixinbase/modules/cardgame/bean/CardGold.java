/*
 * Serializable holder of a String id with int gold and prize amounts, all settable; the setters
 * store any int, negatives included, without checks, and id stays null until set.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardGold implements Serializable {
    private static final long serialVersionUID = 1L;
    private int gold;
    private String id;
    private int prize;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }
}
