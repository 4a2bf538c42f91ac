/*
 * Draws a new ARGB_8888 copy of a bitmap through a clamped BitmapShader inside a rounded
 * rectangle, so pixels outside the corners stay transparent, and hands the copy to the
 * ImageViewAware.
 */
package com.caldario.libs.imageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;

/**
 * Shows the bitmap with its corners rounded by the given radius (pixels of the bitmap).
 */
public class RoundedBitmapDisplayer {
	private final float cornerRadius;

	public RoundedBitmapDisplayer(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void display(Bitmap bitmap, ImageViewAware imageAware) {
		imageAware.setImageBitmap(roundCorners(bitmap, cornerRadius));
	}

	/**
	 * The shader paints the source at its own coordinates and the rectangle matches the source
	 * size, so the copy has the same size and the radius is in bitmap pixels; the source bitmap is
	 * not drawn on.
	 */
	private static Bitmap roundCorners(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius,
				paint);
		return output;
	}
}
