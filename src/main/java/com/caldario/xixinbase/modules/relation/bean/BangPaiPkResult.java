package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

/**
 * Seven read-only ints on top of BaseBean: old and new pairs for bang value and position, plus
 * bossLost, exp and grabbed.
 */
public class BangPaiPkResult extends BaseBean {

    private int bossLost;
    private int exp;
    private int grabbed;
    /**
     * Paired with oldBangValue; a change is newBangValue minus oldBangValue, which callers
     * compute, since this class does not.
     */
    private int newBangValue;
    /**
     * Paired with oldPosition, and likewise left to callers to compare.
     */
    private int newPosition;
    private int oldBangValue;
    private int oldPosition;

    public int getBossLost() {
        return bossLost;
    }

    public int getExp() {
        return exp;
    }

    public int getGrabbed() {
        return grabbed;
    }

    public int getNewBangValue() {
        return newBangValue;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public int getOldBangValue() {
        return oldBangValue;
    }

    public int getOldPosition() {
        return oldPosition;
    }
}
