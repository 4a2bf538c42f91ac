package com.caldario.xixinbase.bean;

public class StudySubject extends BaseBean
{
}
