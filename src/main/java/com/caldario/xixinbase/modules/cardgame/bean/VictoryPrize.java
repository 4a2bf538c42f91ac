/*
 * Serializable record of one card-game victory prize: an amount, a level, a name and a picture.
 * Amount, level and name have getters and setters, while the picture is only read here.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class VictoryPrize implements Serializable {
    private static final long serialVersionUID = 1L;
    private int amount;
    private int level;
    private String name;
    private String pic;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }
}
