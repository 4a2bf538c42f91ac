/*
 * Eraser stroke that builds the same smoothed path as the pen but commits it to cacheCanvas with a
 * second paint in CLEAR mode, which turns the covered pixels transparent. The clear stroke is
 * twice the width, while mPaint becomes a 1-unit black outline for the eraser circle on the
 * display canvas. Color setters are ignored, and the width starts at index 3, which is 10.
 */
package com.caldario.media.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class TrackEaser extends MouseMove {
    private Paint easerPaint;

    public TrackEaser() {
        init();
    }

    public TrackEaser(Canvas mCanvas) {
        super(mCanvas);
        init();
    }

    private void init() {
        setPenType(PEN_TYPE_EASER);
        mPaint.setColor(Color.BLACK);
        // Created before setWidthIndex runs, because the overridden setWidthIndex also sizes this
        // paint.
        easerPaint = new Paint();
        setWidthIndex(WIDTH_3);
        easerPaint.setAntiAlias(true);
        easerPaint.setDither(true);
        easerPaint.setStyle(Paint.Style.STROKE);
        easerPaint.setStrokeJoin(Paint.Join.ROUND);
        easerPaint.setStrokeCap(Paint.Cap.ROUND);

        easerPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode zeroes the destination pixels under the stroke whatever the paint color is.
        easerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Sets the stroke to twice the width, and the width setters keep it at twice the width.
        easerPaint.setStrokeWidth(getWidth() * 2 * SCALE);
    }

    /**
     * Example: width 10 with SCALE 1 gives a clear stroke of 20 and an outline of 1.
     */
    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        easerPaint.setStrokeWidth(width * 2 * SCALE);
        mPaint.setStrokeWidth(1 * SCALE);
    }

    @Override
    public void setWidthIndex(int widthIndex) {
        super.setWidthIndex(widthIndex);
        mPaint.setStrokeWidth(1 * SCALE);
        easerPaint.setStrokeWidth(getWidth() * 2 * SCALE);
    }

    @Override
    public void setColor(int color) {
    }

    @Override
    public void setColorIndex(int colorIndex) {
    }

    /**
     * Starts a fresh path at the scaled point and marks the pen down; returns false.
     */
    @Override
    public boolean touchDown(float x, float y) {
        mPath.reset();
        mPath.moveTo(x * SCALE, y * SCALE);
        mX = x;
        mY = y;
        setMouseX((short) (mX + 0.5F));
        setMouseY((short) (mY + 0.5F));
        action = ACTION_DOWN;
        setDown(true);
        return false;
    }

    /**
     * Ignores its arguments and ends at the last stored point. It commits the path to cacheCanvas,
     * which must already be set, then empties the path.
     */
    @Override
    public boolean touchUp(float x, float y) {
        mPath.moveTo(mX * SCALE, mY * SCALE);
        cacheCanvas.drawPath(mPath, easerPaint);
        mPath.reset();
        action = ACTION_UP;
        setMouseX((short) (mX + 0.5F));
        setMouseY((short) (mY + 0.5F));
        setDown(false);
        return false;
    }

    /**
     * Adds a quadratic segment with the previous point as control and the midpoint as end, so
     * moving from (10,10) to (20,30) with SCALE 1 curves to (15,20). Once the track is released
     * the path is skipped, but the point still updates.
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
        action = ACTION_MOVE;
    }

    /**
     * While a recorded stroke is open, outlines the eraser on the given canvas with a radius equal
     * to the width, which is half the clear stroke. The open path is then applied to cacheCanvas
     * with the clear paint on every call, so erasing shows before touchUp.
     */
    @Override
    public void draw(Canvas mCanvas) {
        if (action != ACTION_UP && isRecord()) {
            mCanvas.drawCircle(mX * SCALE, mY * SCALE, getWidth() * SCALE, mPaint);
        }
        cacheCanvas.drawPath(mPath, easerPaint);
    }

    @Override
    public boolean isInstance(TrackBase node) {
        return node instanceof TrackEaser;
    }

    @Override
    public boolean hasProcessAdd() {
        return false;
    }
}
