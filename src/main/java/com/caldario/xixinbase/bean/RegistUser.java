package com.caldario.xixinbase.bean;

public class RegistUser extends BaseBean
{
}
