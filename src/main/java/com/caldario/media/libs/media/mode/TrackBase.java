/*
 * Base for every track node. It holds playback settings as statics shared by all tracks, a cached
 * thread pool created on the first getEngine call, the current stroke action and a record flag.
 * Nearly all hooks are defaults that return fixed answers, so a subclass overrides only what it
 * uses; format comes from ITrack, and the touch, clone and release methods are abstract.
 */
package com.caldario.media.libs.media.mode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TrackBase implements ITrack {
    /**
     * Stroke state set by the subclasses' touch handlers; NONE means no stroke has started, or a
     * lone pen-up has reset it.
     */
    public static final int ACTION_NONE = -1;
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_MOVE = 1;
    public static final int ACTION_UP = 2;

    public static final int TRACK_ACTION_NORMAL = -1;
    public static final int TRACK_ACTION_MOUSE = 0;
    public static final int TRACK_ACTION_PHOTO = 1;
    public static final int TRACK_ACTION_CLS = 2;
    public static final int TRACK_ACTION_EASER = 3;
    public static final int TRACK_ACTION_TIME_STAMP = 4;

    /**
     * Mutable statics shared by all tracks; SCALE multiplies coordinates and stroke widths when
     * drawing.
     */
    public static int FRAME = 50;
    public static int TIME_STAMP = 5;
    public static float SCALE = 1.0f;

    protected ByteBuffer buffer;

    protected int action = ACTION_NONE;

    private boolean isRecord = true;

    protected static ExecutorService engine;
    public static boolean isPlaying = false;
    /**
     * 0x01000002, the same value as TrackHeader.VERSION_2 (16777218).
     */
    public static int version = 0x01000002;

    /**
     * Creates the pool only when none exists yet; engine stays null until a subclass calls this.
     */
    protected void getEngine() {
        if (engine == null) {
            engine = Executors.newCachedThreadPool();
        }
    }

    public abstract void draw(Canvas mCanvas);

    public void setColor(int color) {

    }

    public int getColor() {
        return 0x00000000;
    }

    public void setWidth(int width) {

    }

    public int getWidth() {
        return 0;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public TrackBase setRecord(boolean isRecord) {
        this.isRecord = isRecord;
        return this;
    }

    public void draw(Bitmap backBitmap) {
    }

    @Override
    public TrackBase transform(ByteBuffer buffer) {
        return null;
    }

    public abstract void moveTo(float x, float y);

    public abstract boolean touchDown(float x, float y);

    public abstract boolean touchUp(float x, float y);

    public abstract void release();

    public abstract TrackBase clone();

    public abstract boolean hasProcessAdd();

    /**
     * By default a node absorbs nothing; MouseMove overrides this to apply points to a live
     * stroke.
     */
    public boolean merge(TrackBase node) {
        return false;
    }

    public boolean hasProcessed() {
        return true;
    }

    public void markProcess() {

    }

    public int getAction() {
        return action;
    }

    public boolean isSingleClick() {
        return false;
    }

    public boolean fixPosition() {
        return false;
    }

    public void process(String path) {
    }

    /**
     * MouseMove returns false here after a pen-up arrives with no stroke open.
     */
    public boolean needDraw() {
        return true;
    }

    public void setCanvas(Canvas canvas) {
    }

    public boolean needAdd() {
        return true;
    }

    public boolean hasContent() {
        return true;
    }

    public boolean canMerge() {
        return true;
    }

    public boolean easerInterrupted() {
        return false;
    }

    public boolean drawSurfaceCanvas() {
        return false;
    }

    public void flush(Canvas mCanvas) {
    }

}
