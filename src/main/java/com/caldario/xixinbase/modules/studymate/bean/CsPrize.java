/*
 * A serializable record that pairs a mate id with two integer ids, sfId and tdId, and a timestamp.
 * It has only plain getters and setters, so any meaning of the values comes from the code that
 * fills it.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import java.io.Serializable;

/**
 * 查看赠送的道具
 */
public class CsPrize implements Serializable{

    /**
     * Kept as a String, unlike the int ids beside it.
     */
    private String mateId;
    private int sfId;
    private int tdId;
    private long timestamp;

    public String getMateId() {
        return mateId;
    }

    public void setMateId(String mateId) {
        this.mateId = mateId;
    }

    public int getSfId() {
        return sfId;
    }

    public void setSfId(int sfId) {
        this.sfId = sfId;
    }

    public int getTdId() {
        return tdId;
    }

    public void setTdId(int tdId) {
        this.tdId = tdId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
