package com.caldario.xixinbase.bean;

/**
 * The special columns of a user: written and subscribed.
 */
public class Zk extends BaseBean
{
    /**
     * Number of columns written; book counts the ones subscribed.
     */
    private int amount;

    private int book;

    public int getAmount()
    {
        return amount;
    }

    public int getBook()
    {
        return book;
    }
}
