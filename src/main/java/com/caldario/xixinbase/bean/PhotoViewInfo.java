package com.caldario.xixinbase.bean;

public class PhotoViewInfo extends BaseBean
{
}
