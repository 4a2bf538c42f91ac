package com.caldario.xixinbase.bean;

public class Advertisement extends BaseBean
{
}
