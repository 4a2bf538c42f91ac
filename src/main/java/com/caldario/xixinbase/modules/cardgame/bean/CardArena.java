/*
 * Serializable pair of a long leftMills and an int pos, both given at construction and changeable
 * later; declaring this constructor removes the default one, so new CardArena() does not compile.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardArena implements Serializable {
    private static final long serialVersionUID = 1L;
    private long leftMills;
    private int pos;

    public CardArena(long leftMills, int pos) {
        this.leftMills = leftMills;
        this.pos = pos;
    }

    public long getLeftMills() {
        return leftMills;
    }

    public void setLeftMills(long leftMills) {
        this.leftMills = leftMills;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
