package com.caldario.xixinbase.bean;

public class UserDream extends BaseBean
{
}
