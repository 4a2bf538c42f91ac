/*
 * Serializable holder of a name, a description and a Card list, all settable; setCards stores the
 * caller's list reference, so later changes the caller makes to that list show up here too.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class CardRelation implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Card> cards;
    private String desc;
    private String name;

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
