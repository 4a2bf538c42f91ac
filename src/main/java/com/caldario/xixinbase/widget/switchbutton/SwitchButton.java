/*
 * A CompoundButton that draws its own switch: a rounded track, colored by checked state, with a
 * white knob at the right when checked and at the left otherwise. Its default size is 50 by 30 dp.
 */
package com.caldario.xixinbase.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态（setmIsClickable(false) 时只显示，不响应点击），
 * 选中时轨道着色、圆钮在右侧。
 */
public class SwitchButton extends CompoundButton
{
	private static final int COLOR_ON = 0xff3ec28f;
	private static final int COLOR_OFF = 0xffdddddd;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/**
	 * When false, performClick returns false without toggling, so the state changes only through
	 * setChecked.
	 */
	private boolean mIsClickable = true;

	public SwitchButton(Context context)
	{
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClickable(true);
		// Removing the default check mark and background leaves onDraw's track as the only
		// visuals.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	public void setmIsClickable(boolean isClickable)
	{
		mIsClickable = isClickable;
	}

	@Override
	public boolean performClick()
	{
		if (!mIsClickable)
		{
			return false;
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the dp default unless the spec is EXACTLY or a smaller AT_MOST; at
		// density 2 the default is 100 by 60 px.
		int w = resolveSize((int) (50 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(0xffffffff);
		// The knob's center sits r from the chosen edge; radius r - 2 leaves a 2 px band of track
		// color around it.
		float cx = isChecked() ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, mPaint);
	}
}
