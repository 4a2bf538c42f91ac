package com.caldario.xixinbase.bean;

/**
 * A bought VIP: its amount and when it ends.
 */
public class VipUser extends BaseBean
{
    private int amount;

    /**
     * The time the VIP ends, stored as a long.
     */
    private long endTmp;

    public int getAmount()
    {
        return amount;
    }

    public long getEndTmp()
    {
        return endTmp;
    }
}
