/*
 * Serializable holder of gold, name, status and type, all settable; status and type are plain
 * ints, so any value is stored as given and their meaning rests with the code that reads them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class GoldTask implements Serializable {
    private static final long serialVersionUID = 1L;
    private int gold;
    private String name;
    private int status;
    private int type;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
