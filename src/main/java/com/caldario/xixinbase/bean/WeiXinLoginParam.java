package com.caldario.xixinbase.bean;

/**
 * Carries no fields of its own, only what BaseBean gives it.
 */
public class WeiXinLoginParam extends BaseBean
{
}
