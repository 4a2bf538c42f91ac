package com.caldario.xixinbase.bean;

public class SchoolInfo extends BaseBean
{
}
