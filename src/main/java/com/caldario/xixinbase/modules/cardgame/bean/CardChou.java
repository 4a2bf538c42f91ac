/*
 * Serializable wrapper around one Card list; getCards returns that list itself, and null until
 * setCards or deserialization supplies one.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class CardChou implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Card> cards;

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
