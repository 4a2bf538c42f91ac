/*
 * Stacks a window of rows around the current item, each built by the adapter, with out-of-range
 * positions filled by empty rows so the current item stays centered. Every touch is taken by the
 * wheel. Vertical dragging is counted in row heights, and each whole row moves the current item by
 * one. setCurrentItem rebuilds all rows and then notifies change listeners; scroll listeners hear
 * the first move and the up or cancel.
 */
package com.caldario.xixinbase.widget.wheel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.xixinbase.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示当前项前后共 visibleItems 项（由 WheelViewAdapter 生成），上下拖动一项高度切换一项；
 * 当前项变化回调 OnWheelChangedListener，拖动开始与结束回调 OnWheelScrollListener。
 */
public class WheelView extends LinearLayout
{
	private WheelViewAdapter mAdapter;
	/**
	 * Rows shown are 2 * (count / 2) + 1, so 5 gives 5 rows and an even 4 also gives 5.
	 */
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float mLastY;
	/**
	 * Pixels dragged that have not yet added up to a whole row; reset on up or cancel.
	 */
	private float mDragOffset;
	private boolean isScrolling;

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setVisibleItems(int count)
	{
		mVisibleItems = count;
		rebuild();
	}

	public void setViewAdapter(WheelViewAdapter adapter)
	{
		mAdapter = adapter;
		rebuild();
	}

	public int getCurrentItem()
	{
		return mCurrentItem;
	}

	public void setCurrentItem(int index)
	{
		// Out-of-range or unchanged indexes return early, with no rebuild and no listener call.
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem)
		{
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		rebuild();
		for (OnWheelChangedListener l : mChangingListeners)
		{
			l.onChanged(this, old, mCurrentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener)
	{
		mScrollingListeners.add(listener);
	}

	private void rebuild()
	{
		removeAllViews();
		if (mAdapter == null)
		{
			return;
		}
		int half = mVisibleItems / 2;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++)
		{
			// Positions before 0 or past the end get an empty row, e.g. current 0 with 5 rows
			// gives two empty rows on top.
			View item = i < 0 || i >= mAdapter.getItemsCount() ? mAdapter.getEmptyItem(null, this)
					: mAdapter.getItem(i, null, this);
			// Height 0 with weight 1 splits the wheel's height equally among rows.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// All touches are taken here, so rows never receive them.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mAdapter == null || getChildCount() == 0)
			return false;
		// Example: 500 px over 5 rows gives 100 px per row; max(1) avoids dividing by zero before
		// layout.
		int itemHeight = Math.max(1, getHeight() / getChildCount());
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Stops the parent from taking over the drag once it begins.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScrolling)
				{
					isScrolling = true;
					for (OnWheelScrollListener l : mScrollingListeners)
						l.onScrollingStarted(this);
				}
				mDragOffset += event.getY() - mLastY;
				mLastY = event.getY();
				// Example: a 250 px drag down gives 2 steps, leaves 50 px, and moves to current
				// minus 2 clamped to the item range.
				int steps = (int) (mDragOffset / itemHeight);
				if (steps != 0)
				{
					mDragOffset -= steps * itemHeight;
					int target = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem - steps));
					setCurrentItem(target);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragOffset = 0;
				if (isScrolling)
				{
					isScrolling = false;
					for (OnWheelScrollListener l : mScrollingListeners)
						l.onScrollingFinished(this);
				}
				break;
		}
		return true;
	}
}
