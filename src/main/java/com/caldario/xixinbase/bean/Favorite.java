package com.caldario.xixinbase.bean;

public class Favorite extends BaseBean
{
}
