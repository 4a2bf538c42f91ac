/*
 * Extends ListView with pull-down refresh and pull-up load-more. All header, footer and animation
 * state, including the Scroller and the listener, lives in a PullRefreshController created at
 * construction. During a drag, moves at the first row grow the header by a third of the finger
 * travel, and moves at the last row scroll the whole list by a third to reveal the footer.
 * Releasing the finger may start a refresh or load and then animates back. computeScroll applies
 * each animation frame, sending the Scroller's current Y to the header height or to the list's own
 * scroll offset depending on the scroll-back mode. The list is its own scroll listener so it can
 * record the total item count, and it forwards scroll events to the caller's listener.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener 
{		
	protected PullRefreshController pullRefreshController;
	/**
	 * Caller's scroll listener. The overridden setOnScrollListener stores it here instead of
	 * replacing this view as the real listener, and both scroll callbacks forward to it when it is
	 * non-null.
	 */
	protected AbsListView.OnScrollListener mScrollListener;
	/**
	 * When false, the ACTION_MOVE branch that grows the header is skipped, so a drag never pulls
	 * the header down.
	 */
	public boolean isPullUp= true;
	/**
	 * @param context
	 */
	public PullRefreshListView(Context context)
	{
		super(context);
		initWithContext(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public PullRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initWithContext(context);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context)
	{
		// The controller must exist before anything else here runs. super.setOnScrollListener is
		// used because this class's override only stores a delegate.
		pullRefreshController = new PullRefreshController(this);
		super.setOnScrollListener(this);

		PullRefreshController.CWListViewHeader headerView = pullRefreshController.getHeaderView();
		addHeaderView(headerView);

		// The header height is only known after the first layout, so a one-shot global layout
		// listener measures it and then removes itself rather than running on every layout.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				pullRefreshController.initHeaderViewHeight();

				if (pullRefreshController.isShowHeader())
				{
					showHeader();
				}
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// make sure the footer view is only added once.
		if (!pullRefreshController.isFooterReady() && pullRefreshController.isEnablePullLoad())
		{
			pullRefreshController.setFooterReady(true);
			addFooterView(pullRefreshController.getFooterView(), null, true);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置刷新与加载更多失效
	 */
	public void freezeRefreshAndLoadMore()
	{
		pullRefreshController.freezeRefreshAndLoadMore();
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 */
	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshController.setPullRefreshEnable(enable);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 */
	public void setPullLoadEnable(boolean enable)
	{
		pullRefreshController.setPullLoadEnable(enable);
	}

	/**
	 * get refresh or not.
	 * 
	 * @return 是否在刷新
	 */
	public boolean isRefreshing()
	{
		return pullRefreshController.isRefreshing();
	}

	/**
	 * stop refresh. 停止刷新
	 */
	public void stopRefresh()
	{
		pullRefreshController.stopRefresh();
	}
	
	public void stopRefresh(boolean showFooter){
		pullRefreshController.stopRefresh(showFooter);
	}

	/**
	 * stop load more. 停止加载更多
	 */
	public void stopLoadMore()
	{
		pullRefreshController.stopLoadMore();
	}
	
	public void stopLoadMore(boolean showFooter){
		pullRefreshController.stopLoadMore(showFooter);
	}
	
	public void failLoadMore(){
		pullRefreshController.failLoadMore();
	}
	

	/**
	 * Refresh时间控件            
	 * 设置刷新时间
	 * @param time
	 */
	public void setRefreshTime(String time)
	{
		pullRefreshController.setRefreshTime(time);
	}

	public void startRefresh()
	{
		pullRefreshController.startRefresh();
	}

	/**
	 * 设置刷新时间
	 */
	public void setRefreshTime()
	{
		pullRefreshController.setRefreshTime();
	}

	private void updateHeaderHeight(float delta)
	{
		pullRefreshController.updateHeaderHeight(delta);
		// Keeps the list pinned at its first row while the header grows.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	public void resetHeaderHeight()
	{
		pullRefreshController.resetHeaderHeight();
	}

	
	/**
	 * 显示顶部刷新
	 */
	public void showHeader()
	{
		setRefreshTime();
		pullRefreshController.setShowHeader(true);
		pullRefreshController.setHeaderVisiableHeight(pullRefreshController.getHeaderVisiableHeight());
		resetHeaderHeight();
	}

	/**
	 * 显示底部刷新
	 */
	public void showFooter()
	{
		pullRefreshController.showFooter();
	}

	/**
	 * 隐藏底部刷新
	 */
	public void hideFooter()
	{
		pullRefreshController.hideFooter();
	}

	/**
	 * 禁用顶部刷新
	 */
	public void freezeRefresh()
	{
		pullRefreshController.freezeHeader();
	}
	

	/**
	 * 禁用加载更多
	 */
	public void freezeLoadMore()
	{
		pullRefreshController.freezeFooter();
	}
	

	/**
	 * 设置顶部与底部加载监听器
	 * @param l
	 */
	public void setPullRefreshListener(PullRefreshController.PullRefreshListener l)
	{
		pullRefreshController.setPullRrefreshListener(l);
	}

	private void updateFooterHeight(float delta)
	{
		// A positive scroll offset means the list has been pushed up past its bottom. The
		// controller gets the current offset and the delta and returns how far to scroll.
		int height = Math.abs(getScrollY());
		
		scrollBy(0, (int) pullRefreshController.updateFooterHeight(height, delta));
	}

	/**
	 * when pull up load more back to bottom reset footer view.
	 * 
	 * @return 是否开始回滚
	 */
	private boolean resetFooterHeight()
	{
		boolean reset = false;
		// Only a positive offset, meaning the footer is revealed, is undone. The Scroller animates
		// from the current offset to 0 over 800 ms, and because scroll-back is FOOTER,
		// computeScroll applies each step with scrollTo.
		if (getScrollY() > 0)
		{
			// invoke smooth scroll
			pullRefreshController.setLastY(0);
			pullRefreshController.setScrollBack(PullRefreshController.SCROLLBACK_FOOTER);
			pullRefreshController.getScroller().startScroll(0, getScrollY(), 0, -getScrollY(), 800);
			invalidate();
			reset = true;
		}
		return reset;
	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		// Events with more than one pointer are consumed with no pull handling and no ListView
		// scrolling.
		if (ev.getPointerCount() > 1)
		{
			return true;
		}
		// -1 is the "no last Y" marker. The first event after a reset seeds it, so a move that
		// arrives without a preceding down gives a delta of 0.
		if (pullRefreshController.getLastY() == -1)
		{
			pullRefreshController.setLastY(ev.getRawY());
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			pullRefreshController.setLastY(ev.getRawY());
			// abort anim.
			if (!pullRefreshController.getScroller().isFinished())
			{
				pullRefreshController.getScroller().abortAnimation();
			}
			// A down event on the last item is still passed to ListView so clicks, pressed states
			// and scrolling keep working there.
			if(getLastVisiblePosition() == (pullRefreshController.getTotalItemCount() - 1)){
				return super.onTouchEvent(ev);
			}
			break;
		// ACTION_UP clears the header-scroll flag and then falls through into the shared release
		// path, which default also gives to CANCEL and any other action.
		case MotionEvent.ACTION_UP:
			pullRefreshController.setHeaderScroll(false);
		default:
			
			pullRefreshController.setLastY(-1); // reset
			if (pullRefreshController.getScrollBack() == PullRefreshController.SCROLLBACK_HEADER)
			{
				// invoke refresh
				if (pullRefreshController.isEnablePullRefresh() && pullRefreshController.getHeaderVisiableHeight() > pullRefreshController.getHeaderViewHeight())
				{
					startRefresh();
				}
				resetHeaderHeight();
			} else if (pullRefreshController.getScrollBack() == PullRefreshController.SCROLLBACK_FOOTER)
			{
				// Load-more needs the list pushed up by more than 3 pixels. If the snap-back
				// starts, returning true keeps ListView from treating the release as its own.
				if (pullRefreshController.isEnablePullLoad() && getScrollY() > 3)
				{
					pullRefreshController.startLoadMore();
				}
				boolean temp = resetFooterHeight();
				if(temp){
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is positive when the finger moves down the screen.
			float deltaY = ev.getRawY() - pullRefreshController.getLastY();
			pullRefreshController.setLastY(ev.getRawY());
			// The header grows only at the first row with no footer offset, and either while the
			// header is already showing or on a downward drag. For example, a 90 px drag adds 30
			// px.
			if (isPullUp && getFirstVisiblePosition() == 0 && (pullRefreshController.getHeaderVisiableHeight() > 0 || deltaY > 0) && getScrollY() == 0)
			{
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / 3);
				// The refresh time is updated once per header drag, at its first move.
				if(!pullRefreshController.isHeaderScroll()){
					setRefreshTime();
					pullRefreshController.setHeaderScroll(true);
				}
				pullRefreshController.setScrollBack(PullRefreshController.SCROLLBACK_HEADER);
			} else if (getLastVisiblePosition() == pullRefreshController.getTotalItemCount() - 1)
			{
				View view = getChildAt(getChildCount() - 1);
				
				if(view != null && (deltaY < 0 || pullRefreshController.getFooterState()== PullRefreshController.CWListViewFooter.STATE_READY)&& pullRefreshController.isFooterVisiable())
				{
					boolean isBottom = false;
					// The footer pull begins only when the last child's bottom has not changed
					// since the previous move. That means ListView itself can no longer scroll,
					// and the first move at the end only records the bottom.
					if (view.getBottom() == pullRefreshController.getLastBottom())
					{
						isBottom = true;
					}
					pullRefreshController.setLastBottom(view.getBottom());

					if (isBottom)
					{
						if (getScrollY() >= 0)
						{
							updateFooterHeight(-deltaY / 3);
						} else
						{
							// A negative offset is snapped straight back to 0 rather than pulled
							// further.
							scrollTo(0, 0);
						}

					}
				}
			} else
			{
				pullRefreshController.setScrollBack(PullRefreshController.SCROLLBACK_NONE);
			}
			// While the list is pushed up, the mode is set to FOOTER and the event is consumed so
			// ListView does not also scroll its rows.
			if (getScrollY() > 0)
			{
				pullRefreshController.setScrollBack(PullRefreshController.SCROLLBACK_FOOTER);
			} else
			{
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll()
	{
		// postInvalidate schedules another frame, so this repeats until computeScrollOffset
		// reports that the Scroller has finished.
		if (pullRefreshController.getScroller().computeScrollOffset())
		{
			if (pullRefreshController.getScrollBack() == PullRefreshController.SCROLLBACK_HEADER)
			{
				pullRefreshController.setHeaderVisiableHeight(pullRefreshController.getScroller().getCurrY());
			} else
			{
				scrollTo(0, pullRefreshController.getScroller().getCurrY());
			}
			postInvalidate();
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l)
	{
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (mScrollListener != null)
		{
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// ListView's total count includes header and footer views, so total minus one, as used in
		// onTouchEvent, is the footer's position.
		pullRefreshController.setTotalItemCount(totalItemCount);
		if (mScrollListener != null)
		{
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	public void showHeaderSpliteLine(boolean need){
		
		pullRefreshController.showHeaderSpliteLine(need);
	}
	
	/**
	 * Same flag as the public isPullUp field.
	 */
	public void setIsPullUp(boolean isPullUp){
		this.isPullUp = isPullUp;
	}
}
