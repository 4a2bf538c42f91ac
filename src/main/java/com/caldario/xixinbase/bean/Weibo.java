package com.caldario.xixinbase.bean;

/**
 * The follow counts of a user and their place in the fans ranking.
 */
public class Weibo extends BaseBean
{
    private int fans;

    private int follows;

    /**
     * The user's place in the fans ranking.
     */
    private int position;

    public int getFans()
    {
        return fans;
    }

    public int getFollows()
    {
        return follows;
    }

    public int getPosition()
    {
        return position;
    }
}
