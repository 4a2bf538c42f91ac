package com.caldario.xixinbase.bean;

public class UpdateHead extends BaseBean
{
}
