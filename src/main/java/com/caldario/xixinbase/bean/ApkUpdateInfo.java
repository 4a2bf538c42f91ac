package com.caldario.xixinbase.bean;

public class ApkUpdateInfo extends BaseBean
{
}
