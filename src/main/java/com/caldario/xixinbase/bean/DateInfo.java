package com.caldario.xixinbase.bean;

public class DateInfo extends BaseBean
{
}
