/*
 * Declares one constant holding the app's custom JPUSH_MESSAGE permission name.
 */
package com.caldario.kehoubang;

public final class Manifest
{

  public static final class permission
  {

    public static final String JPUSH_MESSAGE = "com.caldario.kehoubang.permission.JPUSH_MESSAGE";
  }

}
