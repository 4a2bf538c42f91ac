/*
 * Eraser stroke built on TrackMouse. Each drawing call switches the shared static mPaint to CLEAR
 * mode so the stroke removes pixels, then resets it. While a stroke is active, it also draws a
 * circle marker on a second canvas at the last point.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class TrackEaser extends TrackMouse {
	/**
	 * These are static, so the marker position, the saved width and the end flag are shared by all
	 * eraser instances.
	 */
	private static float eX, eY;
	private static float cachePathWidth;
	private static final long serialVersionUID = 1L;
	public static Paint eraserPaint;

	private static boolean isEaserEnd;

	public TrackEaser() {
		super();
		if (eraserPaint == null) {
			eraserPaint = new Paint();
			eraserPaint.setAntiAlias(true);
			eraserPaint.setColor(Color.BLACK);
			eraserPaint.setStyle(Paint.Style.STROKE);// 设置填充方式为描边
			eraserPaint.setStrokeWidth(2);// 设置笔刷宽度为2
			eraserPaint.setFilterBitmap(true);
		}
		// The paint is shared with TrackMouse, so CLEAR is applied only while this track draws
		// (the player calls draw(Canvas)) and the Xfermode is reset to null afterwards.
	}

	private static final PorterDuffXfermode CLEAR_MODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

	/**
	 * Saves the shared stroke width and swaps in EASER_WIDTH * SCALE for this stroke; touchUp
	 * restores it, so the two calls must be paired.
	 */
	public void touchDown(Canvas g, float pX, float pY) {
		isEaserEnd = false;
		cachePathWidth = width;
		width = EASER_WIDTH * SCALE;
		mPaint.setXfermode(CLEAR_MODE);
		super.touchDown(g, pX, pY);
		mPaint.setXfermode(null);
	}

	public void touchUp(Canvas g) {
		mPaint.setXfermode(CLEAR_MODE);
		super.touchUp(g);
		mPaint.setXfermode(null);
		isEaserEnd = true;
		width = cachePathWidth;
	}

	@Override
	public void move(float pX, float pY) {
		super.move(pX, pY);
		eX = pX;
		eY = pY;
	}

	public void moveTo(float pX, float pY) {
		this.move(pX, pY);
	}

	@Override
	public void draw(Canvas g) {
		mPaint.setXfermode(CLEAR_MODE);
		super.draw(g);
		mPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas g, Canvas eCanvas) {
		draw(g);
		if (!isEaserEnd) {
			eCanvas.drawCircle(eX, eY, EASER_WIDTH, eraserPaint);
		}
	}

	@Override
	public String format(boolean touchDown) {
		// Forces the pan style to PAN_EASER, so the encoded tuple decodes back to a TrackEaser.
		panStyle = MouseMode.PAN_EASER;
		return super.format(touchDown);
	}

}
