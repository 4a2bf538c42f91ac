package com.caldario.xixinbase.bean;

public class FindStudyMate extends BaseBean
{
}
