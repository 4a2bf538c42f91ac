package com.caldario.xixinbase.bean;

/**
 * The album of a user.
 */
public class Album extends BaseBean
{
}
