/*
 * Serializable record of a tool with a name and two int amounts, money and prize. The two amounts
 * are separate fields, and no relation between them is enforced here.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import java.io.Serializable;

public class VirtualTool implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * int, so a missing value reads as 0.
     */
    private int money;
    private String name;
    private int prize;

    public int getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }
}
