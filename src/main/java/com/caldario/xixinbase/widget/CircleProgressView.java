/*
 * A view that draws a progress ring with two lines of centred text, all scaled to the smaller side
 * of the view. Colours, stroke widths and the maximum come from XML attributes with defaults. The
 * setters store new values and invalidate so that onDraw reads them.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.xixinbase.R;

/**
 * 环形进度：底环 rimColor，进度弧 barColor（value / maxValue），中间一行大字 text、下面一行小字 subtext。
 */
public class CircleProgressView extends View
{
	private float mMaxValue = 100;
	private float mValue;
	private String mText = "";
	private String mSubText = "";
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArc = new RectF();

	public CircleProgressView(Context context)
	{
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
		mBarPaint.setColor(ta.getColor(R.styleable.CircleProgressView_barColor, 0xff3ec28f));
		mRimPaint.setColor(ta.getColor(R.styleable.CircleProgressView_rimColor, 0xffdddddd));
		mBarPaint.setStrokeWidth(ta.getDimension(R.styleable.CircleProgressView_barWidth, 8 * density));
		mRimPaint.setStrokeWidth(ta.getDimension(R.styleable.CircleProgressView_rimWidth, 8 * density));
		mMaxValue = ta.getFloat(R.styleable.CircleProgressView_maxValue, 100);
		ta.recycle();
		mBarPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setColor(0xff333333);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMaxValue(float maxValue)
	{
		mMaxValue = maxValue;
		invalidate();
	}

	public void setValue(float value)
	{
		// Clamped to 0..mMaxValue as set at this moment; for example, 150 with max 100 stores 100.
		mValue = Math.max(0, Math.min(mMaxValue, value));
		invalidate();
	}

	public void setText(String text, String subText)
	{
		// Nulls become empty strings so onDraw can pass them to drawText.
		mText = text == null ? "" : text;
		mSubText = subText == null ? "" : subText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float stroke = Math.max(mBarPaint.getStrokeWidth(), mRimPaint.getStrokeWidth());
		// The square is shrunk by the wider stroke so the half-stroke outside the path is not
		// clipped. A 200x300 view with 8 px strokes gets a 192 px square at left 4, top 54.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		mArc.set(left, top, left + size, top + size);
		canvas.drawArc(mArc, 0, 360, false, mRimPaint);
		// A max of zero or less skips the bar, leaving only the rim.
		if (mMaxValue > 0)
			canvas.drawArc(mArc, -90, 360 * mValue / mMaxValue, false, mBarPaint);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Text sizes follow the ring: with size 192 the main text is 38.4 px on baseline cy, and
		// the subtext is 19.2 px, 32 px lower.
		mTextPaint.setTextSize(size / 5);
		canvas.drawText(mText, cx, cy, mTextPaint);
		mTextPaint.setTextSize(size / 10);
		canvas.drawText(mSubText, cx, cy + size / 6, mTextPaint);
	}
}
