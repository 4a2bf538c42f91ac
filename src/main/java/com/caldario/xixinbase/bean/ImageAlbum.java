package com.caldario.xixinbase.bean;

public class ImageAlbum extends BaseBean
{
}
