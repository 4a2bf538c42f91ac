package com.caldario.xixinbase.bean;

public class StudymateSchool extends BaseBean
{
}
