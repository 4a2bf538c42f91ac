/*
 * Serializable record of amount, description, reward, timestamp and an int type; reward is the
 * only field without a setter, and type defaults to 0 when never set.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class DaojuRechargeRecorder implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text, so whatever number format the source uses passes through unchanged.
     */
    private String amount;
    private String desc;
    private String reward;
    private long timestamp;
    private int type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReward() {
        return reward;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
