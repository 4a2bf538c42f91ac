/*
 * An AdapterView that stacks at most three adapter views at full size, with item 0 on top, and
 * lets that top card be dragged sideways. Touches are intercepted once a horizontal move passes 10
 * px. The top card then follows the finger and reports a clamped scroll progress, and on release
 * it either returns to place or exits. Exiting, by drag or through FlingCardListener, leaves
 * removal of the first item to onFlingListener; the stack is rebuilt on the next layout only after
 * the adapter's observer sets mDataChanged.
 */
package com.caldario.xixinbase.widget.flingcards;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 叠放的卡片，最上面是适配器第 0 项：左右拖动超过宽度的三分之一（或 selectLeft/selectRight）时卡片飞出，
 * 回调 onLeftCardExit/onRightCardExit 与 removeFirstObjectInAdapter；剩余不足两张时回调 onAdapterAboutToEmpty。
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter>
{
	public interface onFlingListener
	{
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float scrollProgressPercent);
	}

	/**
	 * 最上面一张卡片的拖动与飞出。
	 */
	public class FlingCardListener
	{
		public void selectLeft()
		{
			exit(true);
		}

		public void selectRight()
		{
			exit(false);
		}
	}

	/**
	 * Upper limit on cards built per layout; items past the third get no view until earlier ones
	 * are removed.
	 */
	private static final int MAX_VISIBLE = 3;
	private Adapter mAdapter;
	private onFlingListener mFlingListener;
	private final FlingCardListener mTopCardListener = new FlingCardListener();
	private View mActiveCard;
	private float mDownX;
	/** 适配器的数据变了：下次摆放时重新取卡片 */
	private boolean mDataChanged;
	private final DataSetObserver mObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated()
		{
			mDataChanged = true;
			requestLayout();
		}
	};

	public SwipeFlingAdapterView(Context context)
	{
		super(context);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setFlingListener(onFlingListener listener)
	{
		mFlingListener = listener;
	}

	public FlingCardListener getTopCardListener()
	{
		return mTopCardListener;
	}

	@Override
	public Adapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter)
	{
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		// Forces a full rebuild even if the new adapter never notifies its observer.
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		return mActiveCard;
	}

	@Override
	public void setSelection(int i)
	{
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// 数据没变：只摆放已有的卡片（卡片内容变化引起的重新摆放不再向适配器取卡片）
		if (!mDataChanged)
		{
			for (int i = 0; i < getChildCount(); i++)
				makeAndAddView(getChildAt(i));
			return;
		}
		mDataChanged = false;
		// Rebuilds from scratch: previous cards are dropped and each card is requested with a null
		// convertView.
		removeAllViewsInLayout();
		mActiveCard = null;
		if (mAdapter == null)
			return;
		int count = Math.min(MAX_VISIBLE, mAdapter.getCount());
		int width = right - left;
		int height = bottom - top;
		// 后面的卡片先加，最上面的卡片最后加
		for (int i = count - 1; i >= 0; i--)
		{
			View card = mAdapter.getView(i, null, this);
			LayoutParams lp = card.getLayoutParams();
			if (lp == null)
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(card, -1, lp, true);
			card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			card.layout(0, 0, width, height);
			// The last card added is item 0, which is drawn on top and becomes the touch target.
			if (i == 0)
				mActiveCard = card;
		}
	}

	/**
	 * 卡片内容变化后重新量好并摆放这张卡片。
	 */
	public void makeAndAddView(View child)
	{
		// Ignores views that are not direct children of this stack.
		if (child.getParent() != this)
		{
			return;
		}
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		child.layout(0, 0, getWidth(), getHeight());
	}

	private void exit(boolean toLeft)
	{
		if (mAdapter == null || mAdapter.getCount() == 0)
			return;
		// Read before the listener removes it, so the exit callback receives the departing object.
		Object item = mAdapter.getItem(0);
		if (mActiveCard != null)
			mActiveCard.setTranslationX(0);
		if (mFlingListener != null)
		{
			mFlingListener.removeFirstObjectInAdapter();
			if (toLeft)
				mFlingListener.onLeftCardExit(item);
			else
				mFlingListener.onRightCardExit(item);
			// Counted after removal: with 2 items, one exit leaves 1 and triggers the
			// about-to-empty call.
			if (mAdapter.getCount() < 2)
				mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
		}
		// Only lays out the existing cards again, unless the adapter's notification has set
		// mDataChanged.
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		// Takes the gesture from the children once the finger moves more than 10 px sideways from
		// the down point; taps still reach the cards.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mActiveCard == null)
			return false;
		// Offset from the down point recorded in onInterceptTouchEvent or below.
		float dx = event.getX() - mDownX;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				mActiveCard.setTranslationX(dx);
				if (mFlingListener != null && getWidth() > 0)
					mFlingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (getWidth() / 3f))));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Past a third of the width the card exits toward the side it was dragged;
				// otherwise it springs straight back.
				if (Math.abs(dx) > getWidth() / 3f)
					exit(dx < 0);
				else
					mActiveCard.setTranslationX(0);
				return true;
		}
		return false;
	}
}
