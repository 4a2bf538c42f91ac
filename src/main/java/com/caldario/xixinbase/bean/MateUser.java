package com.caldario.xixinbase.bean;

/**
 * The study mates of a user: count and the closest value.
 */
public class MateUser extends BaseBean
{
    /**
     * Read-only here; filled by Gson.
     */
    private int amount;

    private int maxValue;

    public int getAmount()
    {
        return amount;
    }

    public int getMaxValue()
    {
        return maxValue;
    }
}
