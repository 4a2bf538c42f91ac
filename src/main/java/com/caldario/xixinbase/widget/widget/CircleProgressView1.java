/*
 * Draws a gray full ring and, over it, a yellow arc from the top whose sweep is progress over
 * maxProgress of the full circle. Each setter stores its value and redraws.
 */
package com.caldario.xixinbase.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 简单环形进度：灰色底环上画 progress / maxProgress 的弧。
 */
public class CircleProgressView1 extends View
{
	private int mMaxProgress = 100;
	private int mProgress;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public CircleProgressView1(Context context)
	{
		this(context, null);
	}

	public CircleProgressView1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress)
	{
		mProgress = progress;
		invalidate();
	}

	public void setMaxProgress(int maxProgress)
	{
		mMaxProgress = maxProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float stroke = mPaint.getStrokeWidth();
		// Subtracting the stroke width insets the ring by half a stroke on each side, so the
		// stroke stays inside the view.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		mOval.set(left, top, left + size, top + size);
		mPaint.setColor(0xffdddddd);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		if (mMaxProgress > 0)
		{
			mPaint.setColor(0xffffc600);
			// Starts at -90 degrees, the top, and sweeps clockwise; 25 of 100 gives 90 degrees,
			// progress above the maximum draws a full circle, and a maximum of 0 leaves only the
			// gray ring.
			canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress, false, mPaint);
		}
	}
}
