package com.caldario.xixinbase.bean;

public class St extends BaseBean
{
}
