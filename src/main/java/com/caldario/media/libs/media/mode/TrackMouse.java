/*
 * Pen stroke: touchDown starts mPath at the scaled point, moveTo adds quadratic segments ending at
 * midpoints, and touchUp commits the path to cacheCanvas while holding that canvas's lock, then
 * empties it. Until then, MouseMove.draw shows the open path. The canvas constructors default to a
 * black pen of width 2 with pen type 1.
 */
package com.caldario.media.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Color;

import com.caldario.libs.utils.CWLog;

public class TrackMouse extends MouseMove {

    /**
     * Leaves pen type, color, width and canvas unset; transform and clone assign the fields
     * afterwards, though not the canvas.
     */
    public TrackMouse() {

    }

    public TrackMouse(Canvas mCanvas) {
        this(mCanvas, Color.BLACK, 2, 0, 0);
    }

    public TrackMouse(Canvas mCanvas, float x, float y) {
        this(mCanvas, Color.BLACK, 2, x, y);
    }

    public TrackMouse(Canvas mCanvas, int color, int width, float x, float y) {
        super(mCanvas, color, width, x, y);
        setPenType(PEN_TYPE_PATH);
        // No transfer mode, so strokes paint normally over existing pixels.
        mPaint.setXfermode(null);
    }

    @Override
    public boolean touchDown(float x, float y) {
        CWLog.d("debug", "touchDown");
        mPath.reset();
        mPath.moveTo(x * SCALE, y * SCALE);
        mX = x;
        mY = y;
        setMouseX((short) (mX + 0.5F));
        setMouseY((short) (mY + 0.5F));
        action = TrackBase.ACTION_DOWN;
        setDown(true);
        return false;
    }

    @Override
    public boolean touchUp(float x, float y) {
        mPath.moveTo(mX * SCALE, mY * SCALE);
        action = TrackBase.ACTION_UP;
        // Locks on the canvas so that drawing and resetting don't interleave with other code
        // synchronized on the same canvas; cacheCanvas must be non-null here.
        synchronized (cacheCanvas) {
            cacheCanvas.drawPath(mPath, mPaint);
            mPath.reset();
        }
        setMouseX((short) (mX + 0.5F));
        setMouseY((short) (mY + 0.5F));
        setDown(false);
        return false;
    }

    /**
     * Example: moving from (4,4) to (8,12) with SCALE 2 gives a segment with control point (8,8)
     * that ends at (12,16).
     */
    @Override
    public void moveTo(float x, float y) {
        if (mPath != null) {
            mPath.quadTo(mX * SCALE, mY * SCALE, (mX + x) * SCALE / 2, (mY + y) * SCALE / 2);
        }
        mX = x;
        mY = y;
        setMouseX((short) (mX + 0.5F));
        setMouseY((short) (mY + 0.5F));
        action = TrackBase.ACTION_MOVE;
    }

    @Override
    public boolean hasProcessAdd() {
        return false;
    }

    @Override
    public boolean isInstance(TrackBase node) {
        return node instanceof TrackMouse;
    }
}
