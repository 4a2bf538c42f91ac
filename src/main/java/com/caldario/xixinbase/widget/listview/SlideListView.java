/*
 * Adds swipe-to-reveal rows on top of PullRefreshListView. On touch down it finds the touched
 * row's SlideView through the row's SlideItem tag, and closes another open row by swallowing that
 * down. A vertical move beyond the touch slop scrolls the selected row back and swallows the
 * gesture's release. A Handler re-enables clicks one second after a release, so a second release
 * inside that window is intercepted when the slide status is 0. The slide status is an int exposed
 * through synchronized ISlideListView accessors.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.caldario.libs.utils.CWLog;

/**
 * 带可滑动的listview
 */
public class SlideListView extends PullRefreshListView implements ISlideListView
{

	private SlideView mLastSlideView;
	private SlideView mSelectedView;
	private long duration = 1000;
	private boolean moved;
	private int mLastY;
	private int mSlideStatus;
	private int mTouchSlop;
	private boolean clickAble = true;
	private boolean hasSend;
	private int canClick = 1;

	/**
	 * Handling the canClick message re-enables clicks and lets the next release schedule another
	 * timer.
	 */
	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			int tag = msg.what;
			if (tag == canClick)
			{
				clickAble = true;
				hasSend = false;
			}
		}
	};

	public SlideListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Touch slop is the platform's minimum distance in pixels before a move counts as a
		// scroll.
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	public void shrinkListItem(int position)
	{
		// position is a child index, not an adapter position. Children that are not SlideViews are
		// logged and skipped.
		View item = getChildAt(position);
		if (item != null)
		{
			try
			{
				((SlideView) item).shrink();
			} catch (ClassCastException e)
			{
				CWLog.e("slide_dev", "shrinkListItem Exception");
			}
		}
	}

	public void shrink()
	{
		if (mLastSlideView != null)
		{
			mLastSlideView.shrink();
		}
	}

	public void setLastSlideView(SlideView slideView)
	{
		mLastSlideView = slideView;
	}

	public SlideView getLastSlideView()
	{
		return mLastSlideView;
	}

	public void setSelectedSlideView(SlideView slideView)
	{
		mSelectedView = slideView;
	}

	public SlideView getSelectedSlideView()
	{
		return mSelectedView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			// Example: a first release with clickAble true passes through and starts the 1000 ms
			// timer. A second release before it fires, with slide status 0, is intercepted so the
			// child gets no click.
			if (clickAble || getSlideStatus() != 0)
			{
				sendMsg();
			} else
			{
				sendMsg();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void sendMsg()
	{
		// hasSend keeps only one re-enable message pending per window.
		if (!hasSend)
		{
			clickAble = false;
			hasSend = true;
			handler.sendEmptyMessageDelayed(canClick, duration);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			int position = pointToPosition(x, y);
			if (position != -1)
			{
				// Converts the adapter position to a child index.
				View sliedView = getChildAt(position - getFirstVisiblePosition());
				if (sliedView != null)
				{
					SlideView.SlideItem slideItem = (SlideView.SlideItem) sliedView.getTag();
					if (slideItem != null)
					{
						mSelectedView = slideItem.getSlideView();

						if (mSelectedView != null)
						{
							mSelectedView.setSelectPosition(position);

							// If another row is open, it is closed and the down is not dispatched,
							// so this tap only closes that row.
							if (getSlideStatus() != 0 && mLastSlideView != null && mLastSlideView != mSelectedView)
							{
								mLastSlideView.shrink();
								mLastSlideView = null;
								return false;
							} else
							{
								mLastSlideView = mSelectedView;
							}
						} else if (mLastSlideView != null && mLastSlideView.getStatus() == SlideView.OnSlideListener.SLIDE_STATUS_ON)
						{
							mLastSlideView.shrink();
							mLastSlideView = null;
							return false;
						}
					} else if (mSlideStatus == 2 && mLastSlideView != null)
					{
						mLastSlideView.shrink();
						return false;
					}
				}
			} else if (mLastSlideView != null && mSlideStatus == 2)
			{
				mLastSlideView.shrink();
				mLastSlideView = null;
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int detaY = Math.abs(y - mLastY);

			// A vertical drag past the slop while the selected row is not off scrolls the row
			// back. The moved flag then makes the release be consumed.
			if (mSelectedView != null && mSelectedView.getStatus() != SlideView.OnSlideListener.SLIDE_STATUS_OFF && detaY > mTouchSlop)
			{
				mSelectedView.upScrollTo();
				moved = true;
				return false;
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Returning true without calling super means ListView never sees this release, so no
			// click fires for that gesture.
			if (moved)
			{
				moved = false;
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public synchronized int getSlideStatus()
	{
		return mSlideStatus;
	}

	@Override
	public synchronized void setSlideStatus(int slide)
	{
		mSlideStatus = slide;
	}

}
