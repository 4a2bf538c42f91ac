package com.caldario.xixinbase.bean;

public class School extends BaseBean
{
}
