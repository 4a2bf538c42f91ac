package com.caldario.xixinbase.bean;

import android.graphics.Rect;

/**
 * A picture to show large, with the place on screen it opens from.
 */
public class PhotoViewInfo extends BaseBean
{
    private String id;

    private String url;

    /**
     * Transient, so it is neither serialized nor read by Gson. After a bean crosses an Intent this
     * is null.
     */
    private transient Rect rect;

    public void setId(String id)
    {
        this.id = id;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public Rect getRect()
    {
        return rect;
    }

    public void setRect(Rect rect)
    {
        this.rect = rect;
    }
}
