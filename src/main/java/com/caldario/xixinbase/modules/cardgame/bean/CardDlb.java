/*
 * Holds two Card references, bronzeCard and goldCard; with no setters, both stay null unless
 * deserialization or reflection fills them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class CardDlb implements Serializable {
    private static final long serialVersionUID = 1L;
    private Card bronzeCard;
    private Card goldCard;

    public Card getBronzeCard() {
        return bronzeCard;
    }

    public Card getGoldCard() {
        return goldCard;
    }
}
