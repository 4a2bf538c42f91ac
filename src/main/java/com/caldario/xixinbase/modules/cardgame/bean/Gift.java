/*
 * Serializable holder of amount, icon, level, prize and type, all settable. type is a plain int
 * rather than an enum, so any int is accepted and readers must recognise the values themselves;
 * the amount and prize setters accept negatives too.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class Gift implements Serializable {
    private static final long serialVersionUID = 1L;
    private int amount;
    private String icon;
    private int level;
    private int prize;
    private int type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
