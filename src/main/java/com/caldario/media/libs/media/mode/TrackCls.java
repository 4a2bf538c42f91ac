/*
 * Clear-screen node that serializes to 3 bytes, the TN_CLSSCREEN tag and payload length 0, with no
 * payload. transform consumes nothing and returns this, clone returns a fresh instance, and
 * drawing and touch handling are no-ops.
 */
package com.caldario.media.libs.media.mode;

import android.graphics.Canvas;

import java.nio.ByteBuffer;

public class TrackCls extends TrackBase {

    @Override
    public byte[] format() {
        buffer = ByteBuffer.allocate(3);
        buffer.put(NodeType.TN_CLSSCREEN);
        buffer.putShort((short) 0);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Reads no bytes, so the buffer position stays where it was.
     */
    @Override
    public TrackCls transform(ByteBuffer buffer) {
        return this;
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

    @Override
    public TrackBase clone() {
        return new TrackCls();
    }

    @Override
    public boolean hasProcessAdd() {
        return false;
    }

    @Override
    public boolean merge(TrackBase node) {
        return false;
    }

}
