/*
 * Serializable record of an amount string, a description and a long timestamp, each with a getter
 * and setter; nothing here parses or checks the values.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class MoneyRecorders implements Serializable {
    private static final long serialVersionUID = 1L;
    private String amount;
    private String description;
    private long timestamp;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
