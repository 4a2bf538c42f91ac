package com.caldario.xixinbase.bean;

public class Fans extends BaseBean
{
}
