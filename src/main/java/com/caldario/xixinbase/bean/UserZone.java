package com.caldario.xixinbase.bean;

/**
 * The zone of a user.
 */
public class UserZone extends BaseBean
{
}
