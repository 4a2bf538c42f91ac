/*
 * Serializable holder of gold, mills and prize; gold is a String while prize is an int, so
 * arithmetic on gold needs a parse, and mills has no setter.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardSy implements Serializable {
    private static final long serialVersionUID = 1L;
    private String gold;
    private int mills;
    private int prize;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getMills() {
        return mills;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }
}
