/*
 * Serializable record of an int amount, a name, a description and a long timestamp; every field
 * has a setter except daojuName, which stays null unless filled by reflection or deserialization.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import java.io.Serializable;

public class DaojuGetRecorder implements Serializable {
    private static final long serialVersionUID = 1L;
    private int daojuAmount;
    private String daojuName;
    private String desc;
    private long timestamp;

    public int getDaojuAmount() {
        return daojuAmount;
    }

    public void setDaojuAmount(int daojuAmount) {
        this.daojuAmount = daojuAmount;
    }

    public String getDaojuName() {
        return daojuName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
