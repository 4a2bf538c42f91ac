/*
 * Mutable holder for a double amount and a boolean paypwd flag; both stay at their defaults, 0.0
 * and false, until a setter runs.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.bean;

/**
 * 虚拟币余额以及支付密码信息
 */
public class VirtualBalance {

    private double amount;
    private boolean paypwd;
    
    public double getAmount() {
        return amount;
    }
    public void setAmount(double amount) {
        this.amount = amount;
    }
    public boolean isPaypwd() {
        return paypwd;
    }
    public void setPaypwd(boolean paypwd) {
        this.paypwd = paypwd;
    }
}
