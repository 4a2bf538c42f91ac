/*
 * Serializable holder of cardId, gold, got, id, level, name, pic, type and a String amount; every
 * field except pic has a setter.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class PieceMall implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A String although gold and level are ints, so arithmetic on it needs a parse, which throws
     * NumberFormatException on non-numeric text.
     */
    private String amount;
    /**
     * cardId and id are separate Strings; setting one does not change the other.
     */
    private String cardId;
    private int gold;
    /**
     * An int, not a boolean, so checks must compare it with a value rather than test it directly.
     */
    private int got;
    private String id;
    private int level;
    private String name;
    private String pic;
    private int type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
