package com.caldario.xixinbase.bean;

/**
 * A changed head picture.
 */
public class UpdateHead extends BaseBean
{
}
