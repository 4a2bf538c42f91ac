/*
 * Serializable record of a next level: its int number, a name, a description and an int day count.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class DisscussTaskLevel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int nextLevel;
    private String nextLevelDesc;
    /**
     * nextLevelDesc, nextLevelMaxDay and nextLevelName have getters only, so they keep null or 0
     * unless written by deserialization or other direct field access.
     */
    private int nextLevelMaxDay;
    private String nextLevelName;

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getNextLevelDesc() {
        return nextLevelDesc;
    }

    public int getNextLevelMaxDay() {
        return nextLevelMaxDay;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }
}
