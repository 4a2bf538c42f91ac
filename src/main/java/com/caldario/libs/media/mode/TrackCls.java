/*
 * Clear-screen track: it draws and encodes nothing, and only supplies a new bitmap filled with one
 * color.
 */
package com.caldario.libs.media.mode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class TrackCls extends TrackBase{

	private static final long serialVersionUID = 1L;

	/**
	 * Each call allocates a new ARGB_8888 bitmap of the given size; nothing is cached.
	 */
	public  Bitmap clear(int pWidth, int pHeight , int pColor) {
		Bitmap mBuffer = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mBuffer);
		mCanvas.drawColor(pColor);
		return mBuffer;

	}

	@Override
	public void draw(Canvas g) {

	}

	@Override
	public String format(boolean touchDown) {
		return "";
	}
}
