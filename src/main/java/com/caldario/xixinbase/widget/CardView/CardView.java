/*
 * A FrameLayout that stacks up to three cards from a CardAdapter, the current card on top, and
 * steps through them with vertical flings. refresh rebuilds every child from mTopPosition whenever
 * the adapter, the spacing or the position changes, and the adapter's change observer calls it as
 * well. Every touch is intercepted and fed to one GestureDetector, so the cards' own views never
 * receive touches. A tap reports the top card.
 */
package com.caldario.xixinbase.widget.CardView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 叠放的卡片：最上面一张是当前卡片，后面的每张下移 itemSpace；上下滑动换到下一张/上一张，
 * 点击当前卡片回调 OnCardClickListener。
 */
public class CardView extends FrameLayout
{
	public interface OnCardClickListener
	{
		void onCardClick(View view, int position);
	}

	private static final int SHOW_COUNT = 3;
	private CardAdapter<?> mAdapter;
	private int mItemSpace;
	private int mTopPosition;
	private OnCardClickListener mOnCardClickListener;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			refresh();
		}
	};

	public CardView(Context context)
	{
		this(context, null);
	}

	public CardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// The detector reports taps and flings only if the down event is accepted.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				if (mOnCardClickListener != null && getChildCount() > 0)
				{
					// The last child is the top card because refresh adds it last.
					mOnCardClickListener.onCardClick(getChildAt(getChildCount() - 1), mTopPosition);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				if (mAdapter == null || mAdapter.getCount() == 0)
					return false;
				// An upward fling (negative velocity) moves forward and a downward one moves back,
				// wrapping both ways. With 5 cards, going back from 0 gives (0 - 1 + 5) % 5 = 4.
				if (velocityY < 0)
					mTopPosition = (mTopPosition + 1) % mAdapter.getCount();
				else
					mTopPosition = (mTopPosition - 1 + mAdapter.getCount()) % mAdapter.getCount();
				refresh();
				return true;
			}
		});
	}

	public void setItemSpace(int itemSpace)
	{
		mItemSpace = itemSpace;
		refresh();
	}

	public void setAdapter(CardAdapter<?> adapter)
	{
		// Unregistering keeps the old adapter from refreshing this view after it is replaced.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		mTopPosition = 0;
		refresh();
	}

	public void setOnCardClickListener(OnCardClickListener listener)
	{
		mOnCardClickListener = listener;
	}

	private void refresh()
	{
		removeAllViews();
		if (mAdapter == null || mAdapter.getCount() == 0)
			return;
		int count = Math.min(SHOW_COUNT, mAdapter.getCount());
		// 后面的卡片先加，当前卡片最后加，显示在最上面
		for (int i = count - 1; i >= 0; i--)
		{
			// With 5 cards and top position 4, i = 2, 1, 0 gives positions 1, 0, 4. Each card is
			// pushed down i * itemSpace, so the top card sits at margin 0.
			int position = (int) (((long) mTopPosition + i) % mAdapter.getCount());
			// convertView is null, so the adapter must build a fresh view on every refresh.
			View card = mAdapter.getView(position, null, this);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = i * mItemSpace;
			addView(card, lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		mGesture.onTouchEvent(ev);
		// Returning true takes the gesture away from the children, so the rest of it reaches this
		// view's onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mGesture.onTouchEvent(event);
	}
}
