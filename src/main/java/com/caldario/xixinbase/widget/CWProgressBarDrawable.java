/*
 * A drawable that paints a loading ring: a faint full circle, a bright arc running clockwise from
 * the top in proportion to the level, and the percentage in the centre. setLevel leads to
 * onLevelChange, which invalidates so that draw reads the new level. Radius, stroke and text size
 * are scaled by the density once, in the constructor.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 图片加载进度（Fresco 的 progressBarImage）：按 level（0~10000）在中间画一段圆弧和百分比，加载完成后不再显示。
 */
public class CWProgressBarDrawable extends Drawable
{
	private static final int MAX_LEVEL = 10000;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mRadius;

	public CWProgressBarDrawable(Context context)
	{
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 20 * density;
		mPaint.setStrokeWidth(3 * density);
		mPaint.setTextSize(10 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected boolean onLevelChange(int level)
	{
		invalidateSelf();
		// Returning true reports that the drawable's look changed with the level.
		return true;
	}

	@Override
	public void draw(Canvas canvas)
	{
		int level = getLevel();
		// Nothing is drawn at level 0 or at the full 10000, so the ring is absent before loading
		// starts and once it completes. For example, level 2500 draws a 90° arc with the text 25%.
		if (level <= 0 || level >= MAX_LEVEL)
		{
			return;
		}
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x66ffffff);
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(0xffffffff);
		canvas.drawArc(mOval, -90, 360f * level / MAX_LEVEL, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		// The percent uses integer division, so 9999 shows 99%. The baseline is shifted by half of
		// descent plus ascent (ascent is negative), which centres the text vertically on cy.
		canvas.drawText(level * 100 / MAX_LEVEL + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}

	@Override
	public void setAlpha(int alpha)
	{
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
