/*
 * Adds two more integer action codes, 101 and 102, to the user action codes.
 */
package com.caldario.xixinbase.util.KHBVideo;

public interface KHBUserActionStandard extends KHBUserAction {


    public final static int ON_CLICK_START_THUMB = 101;
    public final static int ON_CLICK_BLANK = 102;

}
