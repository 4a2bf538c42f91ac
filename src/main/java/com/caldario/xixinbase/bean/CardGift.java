package com.caldario.xixinbase.bean;

/**
 * The card game state of a user: gift taken, card value and count.
 */
public class CardGift extends BaseBean
{
    /**
     * A number from the server, not a boolean. value and amount have no setters and are filled
     * only by Gson.
     */
    private int hasGift;

    private int value;

    private int amount;

    public int getHasGift()
    {
        return hasGift;
    }

    public void setHasGift(int hasGift)
    {
        this.hasGift = hasGift;
    }

    public int getValue()
    {
        return value;
    }

    public int getAmount()
    {
        return amount;
    }
}
