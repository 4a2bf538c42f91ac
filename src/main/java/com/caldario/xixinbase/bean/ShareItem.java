package com.caldario.xixinbase.bean;

/**
 * One target in the share dialog: its icon and name.
 */
public class ShareItem extends BaseBean
{
    /**
     * Resource ids of the icon and of the name text.
     */
    private int drawableId;

    private int textId;

    public int getDrawableId()
    {
        return drawableId;
    }

    public int getTextId()
    {
        return textId;
    }
}
