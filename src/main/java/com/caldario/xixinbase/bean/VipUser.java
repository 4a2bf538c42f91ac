package com.caldario.xixinbase.bean;

public class VipUser extends BaseBean
{
}
