/*
 * A vertical wheel picker drawn straight onto a canvas from a WheelAdapter. Touch drags build up
 * in mDragOffset, and every full item height becomes one step through setCurrentItem, which wraps
 * or rejects the index and notifies listeners. The leftover offset shifts the drawn rows until
 * release snaps it back to 0. onDraw centers the current item, highlights it with the label
 * appended, and draws its neighbours above and below.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldario.xixinbase.i.OnWheelViewChangedListener;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动切换当前项（cyclic 时首尾相接），中间一行为选中项，后接标签 label。
 */
public class WheelChooserView extends View
{
	private int mVisibleItems = 5;
	private static final int SELECTED_COLOR = 0xff333333;
	private static final int NORMAL_COLOR = 0xffaaaaaa;
	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private boolean isCyclic;
	private String mLabel = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Notified in insertion order, with old and new index, whenever the current item actually
	 * changes.
	 */
	private final List<OnWheelViewChangedListener> mChangingListeners = new ArrayList<OnWheelViewChangedListener>();
	private float mLastY;
	private float mDragOffset;

	public WheelChooserView(Context context)
	{
		this(context, null);
	}

	public WheelChooserView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter)
	{
		mAdapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic)
	{
		isCyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label)
	{
		mLabel = label == null ? "" : label;
		invalidate();
	}

	public void setTextSize(int textSize)
	{
		mPaint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelViewChangedListener listener)
	{
		mChangingListeners.add(listener);
	}

	public int getCurrentItem()
	{
		return mCurrentItem;
	}

	public void setCurrentItem(int index)
	{
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0)
		{
			return;
		}
		// Out-of-range indices are ignored unless the wheel is cyclic.
		if (index < 0 || index >= count)
		{
			if (!isCyclic)
			{
				return;
			}
			// Wraps in both directions: with 10 items, -1 becomes 9 and 12 becomes 2.
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem)
		{
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelViewChangedListener l : mChangingListeners)
			{
				l.onChanged(this, old, mCurrentItem);
			}
			invalidate();
		}
	}

	private int itemHeight()
	{
		// Each row is twice the text size tall; measuring, drawing and drag steps all use this
		// value.
		return (int) (mPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int h = itemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mAdapter == null || mAdapter.getItemsCount() == 0)
		{
			return;
		}
		int count = mAdapter.getItemsCount();
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f + mDragOffset;
		float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;
		// One extra row on each side so rows sliding in during a drag are already drawn: 5 visible
		// items draw offsets -3 to 3.
		for (int i = -mVisibleItems / 2 - 1; i <= mVisibleItems / 2 + 1; i++)
		{
			int index = mCurrentItem + i;
			if (isCyclic)
				index = ((index % count) + count) % count;
			else if (index < 0 || index >= count)
				continue;
			String text = mAdapter.getItem(index);
			if (text == null)
				continue;
			if (i == 0)
			{
				mPaint.setColor(SELECTED_COLOR);
				// Only the centered row gets the selected color and the label.
				text = text + mLabel;
			}
			else
				mPaint.setColor(NORMAL_COLOR);
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + textOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mAdapter == null)
			return false;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				mDragOffset += event.getY() - mLastY;
				mLastY = event.getY();
				// Example: with 64 px rows, dragging down 150 px gives 2 steps and keeps 22 px;
				// dragging down moves to earlier items.
				int steps = (int) (mDragOffset / itemHeight());
				if (steps != 0)
				{
					mDragOffset -= steps * itemHeight();
					setCurrentItem(mCurrentItem - steps);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release drops the partial offset, snapping the current item back to the center.
				mDragOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
