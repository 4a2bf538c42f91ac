/*
 * Holds a list of CardTimes under an integer type.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;
import java.util.List;

public class TimeGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * cardTimes has no setter, and getCardTimes returns the stored list itself, which is null
     * until filled directly.
     */
    private List<CardTimes> cardTimes;
    private int type;

    public List<CardTimes> getCardTimes() {
        return cardTimes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
