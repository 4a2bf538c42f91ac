package com.caldario.xixinbase.bean;

public class TimeInfo extends BaseBean
{
}
