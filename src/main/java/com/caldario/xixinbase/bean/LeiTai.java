package com.caldario.xixinbase.bean;

/**
 * The arena state of a user: place and gold.
 */
public class LeiTai extends BaseBean
{
    /**
     * There are no setters; values come only from Gson.
     */
    private int pos;

    private int jb;

    public int getPos()
    {
        return pos;
    }

    public int getJb()
    {
        return jb;
    }
}
