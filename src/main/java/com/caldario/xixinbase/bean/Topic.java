package com.caldario.xixinbase.bean;

public class Topic extends BaseBean
{
}
