package com.caldario.xixinbase.bean;

/**
 * The teacher setting of a study mate: fee (feeType 1 candy, 2 money, in cents) and duty.
 */
public class St extends BaseBean
{
    /**
     * For feeType 2 this is a sum in cents (150 means 1.50); for feeType 1 it is a count of candy.
     */
    private int fee;

    private int feeType;

    private String duty;

    public int getFee()
    {
        return fee;
    }

    public int getFeeType()
    {
        return feeType;
    }

    public String getDuty()
    {
        return duty;
    }

    public void setFee(int fee)
    {
        this.fee = fee;
    }

    public void setFeeType(int feeType)
    {
        this.feeType = feeType;
    }

    public void setDuty(String duty)
    {
        this.duty = duty;
    }
}
