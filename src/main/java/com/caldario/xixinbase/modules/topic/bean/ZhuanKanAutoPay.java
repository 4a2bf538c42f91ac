/*
 * Auto-pay settings as serializable data: a fee, a fee type and an int switch, each with a plain
 * getter and setter.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class ZhuanKanAutoPay implements Serializable {
    private static final long serialVersionUID = 1L;
    private int fee;
    private int feeType;
    /**
     * An int, not a boolean, so any value is stored as given; it defaults to 0.
     */
    private int isAuto;

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }
}
