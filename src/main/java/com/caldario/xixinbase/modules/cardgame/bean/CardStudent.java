/*
 * Serializable data holder; every field but hasNew and need has a setter, so those two stay 0
 * unless deserialization or reflection fills them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardStudent implements Serializable {
    private static final long serialVersionUID = 1L;
    private int hasNew;
    private String id;
    private int level;
    /**
     * need and value are independent ints: no code here compares them or changes level when one
     * reaches the other.
     */
    private int need;
    private int pos;
    private int spAmount;
    /**
     * A long, unlike the other numeric fields, so values above 2,147,483,647 fit here but would
     * overflow an int field.
     */
    private long timestamp;
    private int value;

    public int getHasNew() {
        return hasNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNeed() {
        return need;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getSpAmount() {
        return spAmount;
    }

    public void setSpAmount(int spAmount) {
        this.spAmount = spAmount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
