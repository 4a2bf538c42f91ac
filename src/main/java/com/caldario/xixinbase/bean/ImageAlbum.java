package com.caldario.xixinbase.bean;

/**
 * A picture album.
 */
public class ImageAlbum extends BaseBean
{
}
