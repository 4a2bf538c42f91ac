package com.caldario.xixinbase.bean;

public class ShareInfo extends BaseBean
{
}
