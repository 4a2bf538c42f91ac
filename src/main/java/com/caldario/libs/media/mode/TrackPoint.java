/*
 * A single point that draws a filled dot with the shared TrackMouse paint on touch-up and has no
 * text form.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TrackPoint extends TrackBase{

	private static final long serialVersionUID = 1L;
	/**
	 * These fields hold the position of this point.
	 */
	private float x, y; 
	
	public TrackPoint(float x, float y) {
		// The shared paint is switched to FILL for the dot; touchUp restores STROKE and the stroke
		// width for the tracks that follow.
		TrackMouse.mPaint.setStyle(Paint.Style.FILL);
		this.x = x;
		this.y = y;
	}

	@Override
	public void touchUp(Canvas mCanvas) {
		mCanvas.drawPoint(x, y, TrackMouse.mPaint);
		TrackMouse.mPaint.setStyle(Paint.Style.STROKE);
		TrackMouse.mPaint.setStrokeWidth(TrackBase.width);
	}

	@Override
	public void draw(Canvas mCanvas) {
	}

	@Override
	public String format(boolean isLock) {
		return null;
	}

}
