/*
 * Serializable holder of a Card list with int isActive and max; isActive has no setter, and
 * nothing here keeps the list size within max.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class CardTeams implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Card> cards;
    private int isActive;
    private int max;

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
