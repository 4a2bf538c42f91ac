/*
 * A custom view acting as a numeric PIN field with no EditText. Tapping it takes focus and forces
 * the soft keyboard. onCheckIsTextEditor and onCreateInputConnection let the keyboard attach, and
 * digits and delete arrive as key events in onKeyDown, which edits the buffer mResult. onDraw
 * turns the buffer into one bordered cell per expected digit, with a dot in each filled cell, and
 * the callback fires when the last cell is filled.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.caldario.xixinbase.R;

/**
 * 密码输入框：counts 个格子（默认 6），数字键盘输入，每输入一位画一个圆点，删除键退一位；
 * 输满时回调 InputCallBack.onInputFinish。
 */
public class PswInputView extends View
{
	public interface InputCallBack
	{
		void onInputFinish(String result);
	}

	private int mCounts;
	private final StringBuilder mResult = new StringBuilder();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private InputCallBack mInputCallBack;

	public PswInputView(Context context)
	{
		this(context, null);
	}

	public PswInputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PswInputView);
		mCounts = ta.getInt(R.styleable.PswInputView_counts, 6);
		mBorderPaint.setColor(ta.getColor(R.styleable.PswInputView_border_color, 0xffcccccc));
		mDotPaint.setColor(ta.getColor(R.styleable.PswInputView_dot_color, 0xff333333));
		ta.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2);
		// Focus in touch mode lets requestFocus in onTouchEvent succeed, so key events reach this
		// view.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setInputCallBack(InputCallBack callBack)
	{
		mInputCallBack = callBack;
	}

	public boolean isFinish()
	{
		return mResult.length() == mCounts;
	}

	public String getResult()
	{
		return mResult.toString();
	}

	public void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Runs on every release, so tapping again re-opens a keyboard that was dismissed.
			imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		}
		// Returning true for every action keeps the gesture here, so ACTION_UP arrives.
		return true;
	}

	@Override
	public boolean onCheckIsTextEditor()
	{
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// Asks for a numeric password keyboard with a Done action.
		outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
		// A connection that is not a full editor, so characters typed on the keyboard reach
		// onKeyDown as key events.
		return new BaseInputConnection(this, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Delete on an empty buffer is still consumed and does nothing else.
		if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			if (mResult.length() > 0)
			{
				mResult.deleteCharAt(mResult.length() - 1);
				invalidate();
			}
			return true;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
		{
			// Digits past the cell count are consumed and dropped.
			if (mResult.length() < mCounts)
			{
				// Maps the key code offset to a character: KEYCODE_7 becomes '7'.
				mResult.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
				invalidate();
				// Checked right after each append, so the callback runs once, on the digit that
				// fills the last cell.
				if (isFinish() && mInputCallBack != null)
				{
					mInputCallBack.onInputFinish(getResult());
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Cell height equals cell width, giving square cells: width 600 with 6 cells gives 100.
		int cell = mCounts == 0 ? 0 : width / mCounts;
		setMeasuredDimension(width, resolveSize(cell, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mCounts == 0)
			return;
		float cell = (float) getWidth() / mCounts;
		float height = getHeight();
		for (int i = 0; i < mCounts; i++)
		{
			// Each border is inset by 1 px so the 2 px stroke stays inside the view and
			// neighbouring cells keep a gap.
			canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, mBorderPaint);
			if (i < mResult.length())
			{
				// Dot radius is an eighth of the smaller cell side, drawn in each cell up to the
				// typed length.
				canvas.drawCircle(i * cell + cell / 2, height / 2, Math.min(cell, height) / 8, mDotPaint);
			}
		}
	}
}
