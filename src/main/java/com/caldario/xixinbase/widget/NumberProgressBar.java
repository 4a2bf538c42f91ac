/*
 * Draws a horizontal bar as a thick reached segment, the percentage text placed at the end of that
 * segment, and a thin unreached segment after the text. The text width is taken out of the track
 * so the label never runs past the right padding at full progress. setMax and setProgress ignore
 * out-of-range values and only redraw, since the height depends on the text size alone.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.xixinbase.R;

/**
 * 带百分比数字的横向进度条：已完成段、"xx%" 文字、未完成段。
 */
public class NumberProgressBar extends View
{
	private int mMax = 100;
	private int mProgress;
	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context)
	{
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar);
		mReachedPaint.setColor(ta.getColor(R.styleable.NumberProgressBar_progress_reached_color, 0xff3ec28f));
		mUnreachedPaint.setColor(ta.getColor(R.styleable.NumberProgressBar_progress_unreached_color, 0xffcccccc));
		mTextPaint.setColor(ta.getColor(R.styleable.NumberProgressBar_progress_text_color, 0xff3ec28f));
		mProgress = ta.getInt(R.styleable.NumberProgressBar_progress_bar, 0);
		mMax = ta.getInt(R.styleable.NumberProgressBar_max_bar, 100);
		ta.recycle();
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
		mReachedPaint.setStrokeWidth(2 * density);
		mUnreachedPaint.setStrokeWidth(1 * density);
	}

	public void setMax(int max)
	{
		if (max > 0)
		{
			mMax = max;
			invalidate();
		}
	}

	public void setProgress(int progress)
	{
		if (progress >= 0 && progress <= mMax)
		{
			mProgress = progress;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int h = (int) (mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
		// Width fills whatever the parent offers; height is the text's line height plus padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Integer arithmetic truncates: progress 37 of max 120 gives 3700 / 120 = 30%.
		String text = mProgress * 100 / mMax + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		// Track length without the text, so reachedEnd plus the text width ends at most at the
		// right padding.
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
		float centerY = getHeight() / 2f;
		float reachedEnd = left + width * mProgress / mMax;
		// Zero progress draws no reached line, and the text starts at the left padding.
		if (mProgress > 0)
			canvas.drawLine(left, centerY, reachedEnd, centerY, mReachedPaint);
		// Subtracting half of descent plus ascent centers the glyphs vertically on the bar line.
		canvas.drawText(text, reachedEnd, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		float unreachedStart = reachedEnd + textWidth;
		// At full progress the text ends exactly at the right edge, so no unreached line is drawn.
		if (unreachedStart < getWidth() - getPaddingRight())
			canvas.drawLine(unreachedStart, centerY, getWidth() - getPaddingRight(), centerY, mUnreachedPaint);
	}
}
