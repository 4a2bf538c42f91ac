package com.caldario.xixinbase.bean;

public class ShareItem extends BaseBean
{
}
