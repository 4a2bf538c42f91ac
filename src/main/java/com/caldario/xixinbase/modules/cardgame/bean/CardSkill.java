/*
 * Serializable holder of a name and four int values; only name has a setter, so bj, fy, xy and zl
 * stay 0 unless deserialization or reflection fills them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardSkill implements Serializable {
    private static final long serialVersionUID = 1L;
    private int bj;
    private int fy;
    private String name;
    private int xy;
    private int zl;

    public int getBj() {
        return bj;
    }

    public int getFy() {
        return fy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getXy() {
        return xy;
    }

    public int getZl() {
        return zl;
    }
}
