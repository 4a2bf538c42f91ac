package com.caldario.xixinbase.bean;

public class LoginAccount extends BaseBean
{
}
