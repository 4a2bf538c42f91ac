/*
 * Draws a countdown string and refreshes it from a CountDownTimer ticking once per second. start()
 * cancels any running timer and renders the full time. Each tick then reformats the remaining
 * milliseconds through updateShow, which remeasures and redraws only when the text changes. An
 * optional interval listener is throttled against the last reported remaining time, the end
 * listener runs from the timer's finish, and detaching from the window cancels the timer.
 */
package com.caldario.xixinbase.widget.Countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.caldario.xixinbase.R;

/**
 * 倒计时控件：start(毫秒) 后每秒刷新，显示 时:分:秒（isShowDay 时前面加天数），到 0 时回调 OnCountdownEndListener。
 */
public class CountdownView extends View
{
	public interface OnCountdownEndListener
	{
		void onEnd(CountdownView cv);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean isShowDay;
	private boolean isShowHour;
	private boolean isShowMinute;
	private boolean isShowSecond;
	private String mSuffix;
	private String mText = "";
	private CountDownTimer mTimer;
	private OnCountdownEndListener mOnCountdownEndListener;
	private OnCountdownIntervalListener mOnCountdownIntervalListener;
	private long mInterval;
	/**
	 * Remaining time at the last interval callback, or at start; a tick reports only once at least
	 * mInterval ms have passed since then.
	 */
	private long mLastIntervalRemain;

	public CountdownView(Context context)
	{
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
		mPaint.setColor(ta.getColor(R.styleable.CountdownView_timeTextColor, 0xff333333));
		mPaint.setTextSize(ta.getDimension(R.styleable.CountdownView_timeTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
		isShowDay = ta.getBoolean(R.styleable.CountdownView_isShowDay, false);
		isShowHour = ta.getBoolean(R.styleable.CountdownView_isShowHour, true);
		isShowMinute = ta.getBoolean(R.styleable.CountdownView_isShowMinute, true);
		isShowSecond = ta.getBoolean(R.styleable.CountdownView_isShowSecond, true);
		mSuffix = ta.getString(R.styleable.CountdownView_suffix);
		if (mSuffix == null)
			mSuffix = ":";
		ta.recycle();
		// Shows the all-zero text (00:00:00 with the defaults) so the view has a size before
		// start() is called.
		updateShow(0);
	}

	public interface OnCountdownIntervalListener
	{
		void onInterval(CountdownView cv, long remainTime);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener)
	{
		mOnCountdownEndListener = listener;
	}

	/**
	 * 倒计时过程中每隔 interval 毫秒回调一次剩余时间
	 */
	public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener)
	{
		mInterval = interval;
		mOnCountdownIntervalListener = listener;
	}

	public void start(long millisecond)
	{
		// Cancelling first means a second start() restarts the countdown instead of running two
		// timers.
		stop();
		if (millisecond <= 0)
		{
			// A non-positive duration only shows zeros; the end listener is not called in this
			// case.
			updateShow(0);
			return;
		}
		updateShow(millisecond);
		mLastIntervalRemain = millisecond;
		mTimer = new CountDownTimer(millisecond, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				updateShow(millisUntilFinished);
				// With an interval of 5000 and ticks about 1000 ms apart, the listener fires
				// roughly every fifth tick; an interval of 0 makes it fire on every tick.
				if (mOnCountdownIntervalListener != null && mLastIntervalRemain - millisUntilFinished >= mInterval)
				{
					mLastIntervalRemain = millisUntilFinished;
					mOnCountdownIntervalListener.onInterval(CountdownView.this, millisUntilFinished);
				}
			}

			@Override
			public void onFinish()
			{
				// Ticks stop while some time is still left, so zeros are drawn here before the end
				// listener runs.
				updateShow(0);
				if (mOnCountdownEndListener != null)
				{
					mOnCountdownEndListener.onEnd(CountdownView.this);
				}
			}
		};
		mTimer.start();
	}

	public void stop()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void updateShow(long ms)
	{
		long seconds = ms / 1000;
		long day = seconds / 86400;
		// Example: 90,061,000 ms is 90061 s; with days shown that is 1 day, 1 h, 1 min, 1 s,
		// giving 1:01:01:01, while without days the hour takes them in and reads 25:01:01.
		long hour = isShowDay ? (seconds % 86400) / 3600 : seconds / 3600;
		long minute = (seconds % 3600) / 60;
		long second = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if (isShowDay)
			sb.append(day).append(mSuffix);
		if (isShowHour)
			sb.append(twoDigits(hour));
		if (isShowMinute)
			sb.append(sb.length() > 0 ? mSuffix : "").append(twoDigits(minute));
		if (isShowSecond)
			sb.append(sb.length() > 0 ? mSuffix : "").append(twoDigits(second));
		String text = sb.toString();
		if (!text.equals(mText))
		{
			mText = text;
			// The text width can change, for example when the day count gains a digit, so the view
			// is remeasured as well as redrawn.
			requestLayout();
			invalidate();
		}
	}

	private static String twoDigits(long value)
	{
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Stops the timer so ticks no longer update a detached view or fire listeners after it
		// leaves the window.
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Sized to the current text plus padding, which is why updateShow requests layout whenever
		// the text changes.
		int w = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
		int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// The baseline sits at paddingTop minus the negative ascent, so the top of the tallest
		// glyph meets the top padding.
		canvas.drawText(mText, getPaddingLeft(), getPaddingTop() - fm.ascent, mPaint);
	}
}
