/*
 * Serializable holder of a Card list with cardAmount and cardMax; cardMax is a String while
 * cardAmount is an int, and only cards has a setter.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class MainCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int cardAmount;
    private String cardMax;
    private List<Card> cards;

    public int getCardAmount() {
        return cardAmount;
    }

    public String getCardMax() {
        return cardMax;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
