/*
 * Serializable holder of a single int pos, settable and 0 by default.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class DevilPrizeGet implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
