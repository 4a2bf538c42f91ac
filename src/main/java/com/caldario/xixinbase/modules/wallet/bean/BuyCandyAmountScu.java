/*
 * Two ints with getters and no setters, so only reflection-based mapping or deserialization fills
 * them; both default to 0.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class BuyCandyAmountScu implements Serializable {
    private static final long serialVersionUID = 1L;
    private int leftMoney;
    private int leftPrize;

    public int getLeftMoney() {
        return leftMoney;
    }

    public int getLeftPrize() {
        return leftPrize;
    }
}
