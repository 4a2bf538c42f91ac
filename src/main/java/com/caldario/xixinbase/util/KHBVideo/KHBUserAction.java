package com.caldario.xixinbase.util.KHBVideo;

/**
 * Told what the user does with a video player (type: one of the action codes).
 */
public interface KHBUserAction
{
    /**
     * Called once per user action; objects may be empty.
     */
    void onEvent(int type, String url, int screen, Object... objects);
}
