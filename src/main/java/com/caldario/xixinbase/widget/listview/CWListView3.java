/*
 * A pull-to-refresh list that paints a pinned header over its rows and coordinates rows that slide
 * open (SlideView). PushTopController holds that header: onScroll picks its state, onMeasure and
 * onLayout size and place it, and dispatchDraw paints it. dispatchTouchEvent finds the row under
 * each touch-down, records it as selected or last opened, and closes an open row when another is
 * touched. A vertical drag closes the touched row. onInterceptTouchEvent holds back further clicks
 * for a time window after each touch-up, and a Handler message ends that window.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.caldario.libs.utils.CWLog;

public class CWListView3 extends PullRefreshListView implements
		ISlideListView {

	private SlideView mLastSlideView;
	private SlideView mSelectedView;
	/**
	 * Written through ISlideListView by the rows; 0 is treated as no row open, and touch-down also
	 * checks for 2.
	 */
	private int mSlideStatus;

	private int firstItemIndex;
	private PushTopController pushTopController;

	private int mTouchSlop;
	private int mLastY;
	private boolean moved;

	/**
	 * Length of the click block in milliseconds, started by each touch-up.
	 */
	private long duration = 1000;
	/**
	 * Used as the Handler message what value that ends the click block.
	 */
	private int canClick = 1;
	private boolean clickAble = true;
	/**
	 * Set while a reset message is queued, so one window queues only one message.
	 */
	private boolean hasSend;

	/**
	 * Bound to the Looper of the thread that builds the view, so the reset runs on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int tag = msg.what;
			if (tag == canClick) {
				clickAble = true;
				hasSend = false;
			}
		}
	};

	public CWListView3(Context context) {
		super(context);
		init();
	}

	public CWListView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CWListView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		pushTopController = new PushTopController(getContext(), this);
		ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		int headerViewsCount = getHeaderViewsCount();
		// Adapter position of the row at the top-left corner. For example, with 2 header views, a
		// position of 1 gives state 0 and a position of 3 shows the pinned header. With no header
		// views the state stays as it is.
		firstItemIndex = pointToPosition(0, 0);

		if (pushTopController != null) {
			if (headerViewsCount > 0 && firstItemIndex <= headerViewsCount) {
				pushTopController.setTopState(0);
			} else if (headerViewsCount > 0 && firstItemIndex > headerViewsCount) {
				pushTopController
						.setTopState(PushTopController.PINNED_TOP_VISIBLE);
			}
			pushTopController.refreshView(visibleItemCount);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (pushTopController != null) {
			View mHeaderView = pushTopController.getTopView();
			if (mHeaderView != null) {
				// The pinned header is not an adapter child, so it is measured here and its size
				// is kept for onLayout.
				measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
				pushTopController
						.setTopViewWidth(mHeaderView.getMeasuredWidth());
				pushTopController.setTopViewHeight(mHeaderView
						.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (pushTopController != null) {
			View mHeaderView = pushTopController.getTopView();
			if (mHeaderView != null) {
				mHeaderView.layout(0, 0,
						pushTopController.getTopViewWidth(),
						pushTopController.getTopViewHeight());
				pushTopController.configureHeaderView();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows so the header covers them.
		super.dispatchDraw(canvas);
		if (pushTopController != null) {
			View mHeaderView = pushTopController.getTopView();
			if (pushTopController.isTopViewVisible() && mHeaderView != null) {
				drawChild(canvas, mHeaderView, getDrawingTime());
			}
		}
	}

	/**
	 * 是否显示悬浮的View
	 */
	public void setHeaderViewVisible(boolean visiable) {
		pushTopController.setTopViewVisiable(visiable);
	}

	public void setPinnedHeaderView(int topView, int changeTextViewId) {
		pushTopController.setPinnedTopView(topView, changeTextViewId);
	}

	/**
	 * 恢复原形
	 */
	public void shrinkListItem(int position) {
		// getChildAt takes an index among the visible children, not an adapter position.
		View item = getChildAt(position);
		if (item != null) {
			try {
				((SlideView) item).shrink();
			} catch (ClassCastException e) {
				CWLog.e("CWListView3", "shrinkListItem Exception");
			}

		}
	}

	@Override
	public void shrink() {
		if (mLastSlideView != null) {
			mLastSlideView.shrink();
		}
	}

	@Override
	public void setLastSlideView(SlideView slideView) {
		this.mLastSlideView = slideView;
	}

	public SlideView getLastSlideView() {
		return mLastSlideView;
	}

	public void setSelectedSlideView(SlideView slideView) {
		mSelectedView = slideView;
	}

	public SlideView getSelectedSlideView() {
		return mSelectedView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// When clicks are blocked and no row is slid, the touch-up is intercepted so the row
			// never sees it. Otherwise the window starts and interception proceeds as usual.
			if (clickAble || getSlideStatus() != 0) {
				sendMsg();
			} else {
				sendMsg();
				return true;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	private void sendMsg() {
		if (!hasSend) {
			clickAble = false;
			hasSend = true;
			handler.sendEmptyMessageDelayed(canClick, duration);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mLastY = y;
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// Converts the adapter position to a child index: position 12 with first visible
				// 10 gives child 2.
				View child = getChildAt(position
						- getFirstVisiblePosition());
				if (child != null) {
					// A row tag that is not a SlideItem makes this cast throw.
					SlideView.SlideItem item = (SlideView.SlideItem) child.getTag();
					if (item != null) {
						mSelectedView = item.getSlideView();
						if (mSelectedView != null) {
							mSelectedView.setSelectPosition(position);
							// If another row is open, it is closed and false is returned, so this
							// gesture never reaches the list.
							if (getSlideStatus() == 0
									|| mLastSlideView == null
									|| mLastSlideView == mSelectedView) {
								mLastSlideView = mSelectedView;
							} else {
								mLastSlideView.shrink();
								mLastSlideView = null;
								return false;
							}
						} else if (mLastSlideView != null
								&& mLastSlideView.getStatus() == SlideView.OnSlideListener.SLIDE_STATUS_ON) {
							mLastSlideView.shrink();
							mLastSlideView = null;
							return false;
						}
					} else {
						// A row without a slide tag still closes the open row when the status is
						// 2, but keeps the reference.
						if (mSlideStatus == 2
								&& mLastSlideView != null) {
							mLastSlideView.shrink();
							return false;
						}
					}
				}
			} else {
				if (mLastSlideView != null && mSlideStatus == 2) {
					mLastSlideView.shrink();
					mLastSlideView = null;
					return false;
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Once the vertical travel passes the touch slop on a row that is not off, the row is
			// scrolled back. The flag then makes the matching up or cancel return true without
			// reaching super, so no click fires.
			int detaY = Math.abs(y - mLastY);
			if (mSelectedView != null
					&& mSelectedView.getStatus() != SlideView.OnSlideListener.SLIDE_STATUS_OFF
					&& detaY > mTouchSlop) {
				mSelectedView.upScrollTo();
				moved = true;
				return false;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (moved) {
				moved = false;
				return true;
			}
		}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public synchronized int getSlideStatus() {
		return mSlideStatus;
	}

	@Override
	public synchronized void setSlideStatus(int slide) {
		this.mSlideStatus = slide;
	}

}
