package com.caldario.xixinbase.bean;

public class HotComment extends BaseBean
{
}
