/*
 * Placeholder node with no bytes: format and transform return null, clone returns this same
 * instance, and needAdd and canMerge report false, unlike the base defaults.
 */
package com.caldario.media.libs.media.mode;

import android.graphics.Canvas;

import java.nio.ByteBuffer;

public class TrackNone extends TrackBase {

    @Override
    public byte[] format() {
        return null;
    }

    @Override
    public TrackNone transform(ByteBuffer buffer) {
        return null;
    }

    @Override
    public void draw(Canvas mCanvas) {
    }

    @Override
    public void moveTo(float x, float y) {
    }

    @Override
    public boolean touchDown(float x, float y) {
        return false;
    }

    @Override
    public boolean touchUp(float x, float y) {
        return false;
    }

    @Override
    public void release() {

    }

    /**
     * Returns the same instance, since there is no state to copy.
     */
    @Override
    public TrackBase clone() {
        return this;
    }

    @Override
    public boolean hasProcessAdd() {
        return false;
    }

    @Override
    public boolean needAdd() {
        return false;
    }

    @Override
    public boolean canMerge() {
        return false;
    }
}
