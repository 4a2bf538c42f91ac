package com.caldario.xixinbase.bean;

public class SchoolDetail extends BaseBean
{
}
