package com.caldario.xixinbase.bean;

public class Grade extends BaseBean
{
}
