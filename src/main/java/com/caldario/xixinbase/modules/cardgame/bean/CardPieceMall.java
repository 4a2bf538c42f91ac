/*
 * Serializable holder of a fee, a list of PieceMall items and a long leftMills, all settable;
 * getItems returns the stored list itself, so edits through it reach this object, and it is null
 * until set.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class CardPieceMall implements Serializable {
    private static final long serialVersionUID = 1L;
    private int fee;
    private List<PieceMall> items;
    private long leftMills;

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public List<PieceMall> getItems() {
        return items;
    }

    public void setItems(List<PieceMall> items) {
        this.items = items;
    }

    public long getLeftMills() {
        return leftMills;
    }

    public void setLeftMills(long leftMills) {
        this.leftMills = leftMills;
    }
}
