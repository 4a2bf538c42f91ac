package com.caldario.xixinbase.bean;

public class RightResult extends BaseBean
{
}
