/*
 * Holds the picture of one advertisement behind a single getter.
 */
package com.caldario.xixinbase.bean;

/**
 * An advertisement picture.
 */
public class Advertisement extends BaseBean
{
    private String adPhoto;

    public String getAdPhoto()
    {
        return adPhoto;
    }
}
