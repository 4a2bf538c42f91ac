/*
 * Lays the adapter's items out left to right as direct children, shifted left by a scroll offset,
 * and lets a GestureDetector turn drags into that offset and taps into item clicks. A data change,
 * a new adapter or a scroll only requests a new layout. onLayout then re-creates all children from
 * the adapter when their count differs from the adapter's. It measures each child at its natural
 * width, places them side by side from -mScrollX, and records the total width that bounds later
 * scrolling.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的各项从左到右排开，手指左右拖动滚动，点击一项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter mAdapter;
	/**
	 * Pixels the content is shifted left, kept by scrollByX between 0 and the content width minus
	 * the view width.
	 */
	private int mScrollX;
	/**
	 * Sum of the children's measured widths from the last layout; it is 0 before the first layout,
	 * so scrolling stays at 0 until then.
	 */
	private int mContentWidth;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			resetViews();
		}

		@Override
		public void onInvalidated()
		{
			resetViews();
		}
	};

	public HorizontalListView(Context context)
	{
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Returning true on down keeps the detector reporting the rest of the gesture,
				// which onScroll and onSingleTapUp depend on.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// distanceX is positive when the finger moves left, so the offset grows and the
				// content moves left with the finger.
				scrollByX((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					// Only x is tested; children are added in adapter order, so child index i is
					// also adapter position i for getItemId.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight())
					{
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		mScrollX = 0;
		resetViews();
	}

	private void resetViews()
	{
		// Dropping all children makes the next onLayout see a count mismatch and rebuild them from
		// the adapter.
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
	}

	private void scrollByX(int dx)
	{
		// Example: content 900 wide, view 480 wide gives max 420; an offset of 400 plus dx 50
		// clamps to 420.
		int max = Math.max(0, mContentWidth - getWidth());
		mScrollX = Math.max(0, Math.min(max, mScrollX + dx));
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null)
			return;
		if (getChildCount() != mAdapter.getCount())
		{
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++)
			{
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				addViewInLayout(child, -1, params, true);
			}
		}
		int height = bottom - top;
		// Example: with offset 100 and widths 200 and 300, children span -100..100 and 100..400.
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each child take its own width; the height is capped at
			// this view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Adding the offset back gives the raw sum of widths, e.g. 400 + 100 = 500.
		mContentWidth = x + mScrollX;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		mGesture.onTouchEvent(ev);
		// The down and every event go to the detector so it can track distances; only a move is
		// intercepted, so a tap still reaches the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mGesture.onTouchEvent(event);
	}
}
