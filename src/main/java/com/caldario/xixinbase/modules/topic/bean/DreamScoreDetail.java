/*
 * One scored entry made of a description, an int score and a long timestamp.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class DreamScoreDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String desc;
    /**
     * score has no setter, so it stays 0 unless written directly, and getScore returns whatever
     * int was stored, including a negative one.
     */
    private int score;
    private long timestamp;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
