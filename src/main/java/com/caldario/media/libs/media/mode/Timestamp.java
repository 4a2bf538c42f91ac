/*
 * Timestamp node holding one int. format writes 7 bytes: the TN_TIMESTAMP tag, payload length 4,
 * then the value; transform reads the int back into this same object. Drawing, touch handling,
 * merging and release do nothing, and clone returns null.
 */
package com.caldario.media.libs.media.mode;

import android.graphics.Canvas;

import java.nio.ByteBuffer;

public class Timestamp extends TrackBase {

    private int timestamp;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public byte[] format() {
        buffer = ByteBuffer.allocate(7);
        buffer.put(NodeType.TN_TIMESTAMP);
        buffer.putShort((short) 4);
        buffer.putInt(timestamp);
        buffer.flip();
        return buffer.array();
    }

    @Override
    public Timestamp transform(ByteBuffer buffer) {
        timestamp = buffer.getInt();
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
        return null;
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
