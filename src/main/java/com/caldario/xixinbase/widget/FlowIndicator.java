/*
 * Page dots sized from the dot count: setCount remeasures and redraws, while setCurrentItem only
 * redraws because the size stays the same.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点：count 个点横排居中，当前页的点为实心白色，其余半透明。
 */
public class FlowIndicator extends View
{
	private int mCount;
	private int mCurrent;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpace;

	public FlowIndicator(Context context)
	{
		this(context, null);
	}

	public FlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		// Radius 3 dp and gap 8 dp, converted to pixels with the screen density.
		mSpace = 8 * density;
	}

	public void setCount(int count)
	{
		mCount = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index)
	{
		mCurrent = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Example at density 2 with 5 dots: 5 × 12 + 4 × 16 = 124 px plus padding; with zero dots
		// the gap count is clamped to 0, leaving only padding.
		int w = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpace;
		// Starts at the first dot's center so the whole row of dots is centered horizontally.
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++)
		{
			// An index outside 0 to count - 1 leaves every dot translucent.
			mPaint.setColor(i == mCurrent ? 0xffffffff : 0x80ffffff);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpace;
		}
	}
}
