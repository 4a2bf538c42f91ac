/*
 * Implements the audio playback listener with empty bodies for the error, progress, buffering,
 * read, start and stop callbacks.
 */
package com.caldario.xixinbase.modules.friendcircle.util;

import com.caldario.libs.audio.play.OnPlayListener;

/**
 * Subclasses override only the callbacks they care about; any callback left alone silently ignores
 * its event.
 */
public class SimplePlayListener implements OnPlayListener {
    @Override
    public void onError(int errorCode, Object object) {

    }

    @Override
    public void onPlaying(int playTime, int totalLength) {

    }

    @Override
    public void onBuffer(Object object, long playedTime, long startTime) {

    }

    @Override
    public void onReadPlayer(int playTime, Object object) {

    }

    @Override
    public void onPlayStart(Object object) {

    }

    @Override
    public void stop(Object object) {

    }
}
