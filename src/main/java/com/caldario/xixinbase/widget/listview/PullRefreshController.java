/*
 * Runs pull-to-refresh and load-more for a ListView. It builds a header whose visible height
 * follows the drag and a footer that shows load-more text and a progress view. It also keeps the
 * refreshing and loading flags that the list's touch and scroll code reads and writes through the
 * getters and setters. startRefresh and startLoadMore call the PullRefreshListener once per cycle,
 * and stopRefresh, stopLoadMore or failLoadMore end that cycle. Header collapse is only started
 * here as a Scroller animation, which nothing in this class advances. The last refresh time is
 * saved through CWSys under a per-instance key.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWResource;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DateFormat;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class PullRefreshController
{
	public static final float OFFSET_RADIO = 3.0f;
	public static final int SCROLLBACK_HEADER = 0;
	public static final int SCROLLBACK_FOOTER = 1;
	/**
	 * Duration in milliseconds passed to Scroller.startScroll when the header collapses.
	 */
	public static final int SCROLL_DURATION = 800;
	/**
	 * Item-count threshold used by updateFooterHeight: lists with more than 3 items put the footer
	 * into its ready state.
	 */
	public static final int PULL_LOAD_MORE_DELTA = 3;
	public static final int SCROLLBACK_NONE = 2;

	/**
	 * Header row whose inner container height is the pull distance; bottom gravity keeps the
	 * content anchored so it is revealed from below as the height grows.
	 */
	public static class CWListViewHeader extends LinearLayout
	{
		public final static int STATE_NORMAL = 0;
		public final static int STATE_READY = 1;
		public final static int STATE_REFRESHING = 2;

		public final static int STATE_OVER = 3;


		/**
		 * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns early without touching
		 * visibility.
		 */
		private int mState = STATE_NORMAL;

		private ImageView mWaterView;
		
		private SimpleDraweeView mProgressBar;

		private TextView mHintTextView;
		private View mContainer;

		private View spliteLine;

		/**
		 * Auto-play is set so the animated drawable starts as soon as the controller is attached.
		 */
		private SimpleDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);

		public CWListViewHeader(Context context)
		{
			super(context);
			initView(context);
		}

		public CWListViewHeader(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			initView(context);
		}

		private void initView(Context context)
		{
			// The container is added with height 0, so the header stays collapsed until a drag
			// adds height.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			mContainer = LayoutInflater.from(context).inflate(CWResource.getLayout("libs_listview_header2"), null);
			addView(mContainer, lp);
			setGravity(Gravity.BOTTOM);

			mWaterView = (ImageView) findViewById(CWResource.getId("libs_listview_header_wv"));
			mHintTextView = (TextView) findViewById(CWResource.getId("libs_listview_header_hint_tv"));
			mProgressBar = (SimpleDraweeView) findViewById(CWResource.getId("libs_listview_header_pb"));
			spliteLine = findViewById(CWResource.getId("libs_listview_header_splite"));

			controller.setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.xl2));

			mProgressBar.setController(controller.build());

		}

		private void setState(int state)
		{
			// Repeating the current state does nothing, so the drag code can call this on every
			// move without reapplying visibility.
			if (state == mState)
				return;

			switch (state)
			{
				case STATE_NORMAL:
					mProgressBar.setVisibility(View.GONE);
					mWaterView.setVisibility(View.VISIBLE);
					mHintTextView.setVisibility(View.GONE);
					break;
				case STATE_READY:
					mProgressBar.setVisibility(View.GONE);
					mWaterView.setVisibility(View.VISIBLE);
					mHintTextView.setVisibility(View.GONE);
					break;
				case STATE_REFRESHING:
					mProgressBar.setVisibility(View.VISIBLE);

					mWaterView.setVisibility(View.GONE);
					mHintTextView.setVisibility(View.GONE);
					break;
				// Hides the progress and water views but leaves the hint text's visibility as it
				// was.
				case STATE_OVER:
					mProgressBar.setVisibility(View.GONE);
					mWaterView.setVisibility(View.GONE);
					break;
			}

			mState = state;
		}

		private void setVisiableHeight(int height)
		{
			// Clamps negative heights, e.g. a height of 10 with a drag delta of -40 gives -30,
			// which is stored as 0.
			if (height < 0)
				height = 0;
			// The cast relies on initView having added the container with LinearLayout params.
			LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		private int getVisiableHeight()
		{
			LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
			return lp.height;
		}

		/**
		 * Reports every touch as handled without dispatching it, so no child of the header ever
		 * receives a touch.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev)
		{
			return true;
		}

		public void needShowSpliteLine(boolean need)
		{
			spliteLine.setVisibility(need ? View.VISIBLE : View.GONE);
		}

	}

	public static class CWListViewFooter extends LinearLayout
	{
		public final static int STATE_NORMAL = 0;
		public final static int STATE_READY = 1;
		public final static int STATE_LOADING = 2;
		public final static int STATE_FAIL = 3;
		/**
		 * Recorded instead of STATE_NORMAL when the footer falls back from STATE_READY, so callers
		 * can tell that drop-back apart from a plain normal state.
		 */
		public final static int STATE_READY_NORMAL = 4;

		private Context mContext;

		private View mContentView;
		private View mProgressBar;
		private TextView mHintView;

		/**
		 * Target content height used by show(); 0 means wrap content.
		 */
		private int height;

		private boolean visible;

		private int state;

		/**
		 * Private constructors mean only the enclosing controller creates footers.
		 */
		private CWListViewFooter(Context context)
		{
			super(context);
			initView(context);
		}

		private CWListViewFooter(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			initView(context);
		}

		private void setState(int state)
		{
			if (state == STATE_READY)
			{
				ready();
			}
			else if (state == STATE_LOADING)
			{
				loading();
			}
			else if (state == STATE_FAIL)
			{
				failure();
			}
			else
			{
				// E.g. setState(STATE_NORMAL) right after READY stores 4, and a second call stores
				// 0 because this.state is then 4. Any unlisted value, including 4 itself, is shown
				// as normal.
				if (this.state == STATE_READY)
					state = STATE_READY_NORMAL;
				normal();
			}

			this.state = state;
		}

		private int getState()
		{
			return state;
		}

		private void ready()
		{
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_ready"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		private void normal()
		{
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_normal"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		private void loading()
		{
			mHintView.setText(CWResource.getStringId("libs_listview_header_hint_loading"));
			mProgressBar.setVisibility(View.VISIBLE);
		}

		private void failure()
		{
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_fail"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		/**
		 * Collapses the content to height 0 instead of removing it, so the footer stays in the
		 * list and show() can bring it back.
		 */
		private void hide()
		{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			lp.height = 0;
			mContentView.setLayoutParams(lp);
			visible = false;
		}

		private void show()
		{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			// A stored height of 0 falls back to wrap content.
			lp.height = height == 0 ? LayoutParams.WRAP_CONTENT : height;
			mContentView.setLayoutParams(lp);
			visible = true;
		}

		private void setHeight(int height)
		{
			this.height = height;
			show();
		}

		private void initView(Context context)
		{
			mContext = context;

			FrameLayout moreView = (FrameLayout) LayoutInflater.from(mContext).inflate(CWResource.getLayout("libs_listview_footer"), null);

			// Default content height, converted to pixels and truncated.
			height = (int) getContext().getResources().getDimension(CWResource.getDimensionId("libs_listview_def_footer_height"));

			this.addView(moreView);
			moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			mContentView = moreView.findViewById(CWResource.getId("libs_listview_footer_content"));

			// Assumes the content view is a direct child of the inflated FrameLayout; hide and
			// show rely on the same cast.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			lp.height = height;
			mContentView.setLayoutParams(lp);

			mProgressBar = moreView.findViewById(CWResource.getId("libs_listview_footer_progressbar"));
			mHintView = (TextView) moreView.findViewById(CWResource.getId("libs_listview_footer_hint_textview"));
		}

	}

	private boolean mEnablePullRefresh = true;
	/**
	 * True from startRefresh until stopRefresh; this is what keeps onRefresh from firing twice.
	 */
	private boolean mPullRefreshing = false;

	private boolean mIsFooterReady = false;

	private boolean mIsHeaderScroll;
	/**
	 * Drag threshold in pixels, set only by initHeaderViewHeight; until then it is 0 and any
	 * positive header height counts as past it.
	 */
	private int mHeaderViewHeight;

	private CWListViewFooter mFooterView;

	private CWListViewHeader mHeaderView;

	private RelativeLayout mHeaderViewContent;

	private boolean mPullLoading;
	private boolean mEnablePullLoad;

	private boolean showHeader;

	private int mTotalItemCount;

	/**
	 * Holds one of the SCROLLBACK constants, marking which view the current scroll-back belongs
	 * to.
	 */
	private int mScrollBack;

	private Scroller mScroller;

	/**
	 * -1 until set; resetFooterHeight sets it to 0.
	 */
	private float mLastY = -1;

	private PullRefreshListener mListViewListener;

	private ListView mListView;

	/**
	 * Because the key includes the construction time, each controller instance reads and writes
	 * its own stored refresh time.
	 */
	private String refreshTag;

	/**
	 * -1 means no time has been loaded or recorded yet.
	 */
	private long lastRefreshTime;
	
	private Context mContext;

	private int lastBottom;

	/**
	 * Creates the header, its content view and the footer; neither view is added to the ListView
	 * here.
	 */
	public PullRefreshController(ListView listView)
	{
		mListView = listView;

		refreshTag = "" + listView.getId() + System.currentTimeMillis();
		mContext = listView.getContext();

		mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());

		mHeaderView = new CWListViewHeader(mContext);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(CWResource.getId("libs_listview_header_content"));

		mFooterView = new CWListViewFooter(mContext);
		lastRefreshTime = -1;
	}

	public void setFooterView(CWListViewFooter mFooterView)
	{
		this.mFooterView = mFooterView;
	}

	public void initHeaderViewHeight()
	{
		// 60 dp converted to pixels; call this before dragging so the threshold in
		// updateHeaderHeight is meaningful.
		mHeaderViewHeight = DeviceUtils.dip2px(60);
	}

	public void failLoadMore()
	{
		// Only acts during a load; clearing the flag lets the next startLoadMore call the listener
		// again.
		if (mPullLoading)
		{
			mPullLoading = false;
			setFooterState(CWListViewFooter.STATE_FAIL);
		}
	}

	public void setRefreshTime()
	{
		// The stored time is read only once, while lastRefreshTime is still -1.
		if (refreshTag != null && !"".equals(refreshTag) && lastRefreshTime == -1)
		{
			lastRefreshTime = CWSys.getSharedLong(refreshTag, -1);
		}
		// With nothing stored, the current time is kept but the "none" text is shown; a later call
		// then formats that kept time.
		if (lastRefreshTime == -1)
		{
			lastRefreshTime = System.currentTimeMillis();

			String refreshTimeStr = mContext.getString(CWResource.getStringId("libs_listview_header_last_time_none"));

			setRefreshTime(mContext.getString(CWResource.getStringId("libs_listview_header_last_time"), refreshTimeStr));
			return;
		}
		String refreshTimeStr = DateFormat.getDateString(lastRefreshTime);

		setRefreshTime(mContext.getString(CWResource.getStringId("libs_listview_header_last_time"), refreshTimeStr));
	}

	public void setRefreshTime(String lastRefreshTime)
	{
	}

	/**
	 * Adds the delta to the current height. While refresh is enabled and idle, passing the
	 * threshold only switches the header to its refreshing look, e.g. 150 + 40 = 190 > 180 px;
	 * mPullRefreshing stays false until startRefresh.
	 */
	public void updateHeaderHeight(float delta)
	{
		setHeaderVisiableHeight((int) delta + getHeaderVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing)
		{
			if (getHeaderVisiableHeight() > mHeaderViewHeight)
			{
				setHeaderState(CWListViewHeader.STATE_REFRESHING);
			}
			else
			{
				setHeaderState(CWListViewHeader.STATE_NORMAL);
			}
		}
	}

	/**
	 * Sets no height; it only records a footer scroll-back and resets mLastY to 0.
	 */
	public void resetFooterHeight()
	{
		mLastY = 0;
		mScrollBack = SCROLLBACK_FOOTER;
	}

	public void resetHeaderHeight()
	{
		int height = getHeaderVisiableHeight();
		mHeaderViewContent.getBottom();
		if (height == 0)
			return;
		// While refreshing, a header at or below the threshold stays where it is.
		if (mPullRefreshing && height <= mHeaderViewHeight)
		{
			return;
		}
		int finalHeight = 0;
		// E.g. refreshing at 250 px with a 180 px threshold scrolls by -70 to 180; when not
		// refreshing, the target stays 0 and the header collapses fully.
		if (mPullRefreshing && height > mHeaderViewHeight)
		{
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller's y value carries the header height, from height to finalHeight.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		mListView.invalidate();
	}

	/**
	 * Returns deltaY unchanged except when the footer has just fallen back from ready. E.g. with 2
	 * items after READY the state becomes READY_NORMAL and -1 is returned, while the next call
	 * stores NORMAL and returns deltaY again.
	 */
	public float updateFooterHeight(int totalItemCount, float deltaY)
	{
		if (isEnablePullLoad())
		{
			if (!mPullLoading)
			{
				if (totalItemCount > PULL_LOAD_MORE_DELTA)
				{
					setFooterState(CWListViewFooter.STATE_READY);
				}
				else
				{
					setFooterState(CWListViewFooter.STATE_NORMAL);
					if (getFooterState() == CWListViewFooter.STATE_READY_NORMAL)
						deltaY = -1;
				}
			}
		}
		return deltaY;
	}

	public void stopRefresh()
	{
		if (mPullRefreshing)
		{
			// The flag is cleared before resetHeaderHeight so the header collapses to 0 instead of
			// holding at the threshold.
			mPullRefreshing = false;
			resetHeaderHeight();
			setHeaderState(CWListViewHeader.STATE_OVER);
		}
		// The time is recorded and saved even when no refresh was running.
		lastRefreshTime = System.currentTimeMillis();
		if (refreshTag != null && !"".equals(refreshTag))
		{
			CWSys.setSharedLong(refreshTag, lastRefreshTime);
		}
	}

	public void stopRefresh(boolean showFooter)
	{
		stopRefresh();
		if (!showFooter)
		{
			hideFooter();
		}
		else
			showFooter();
	}

	public void stopLoadMore()
	{
		if (isPullLoading())
		{
			setPullLoading(false);
			setFooterState(CWListViewFooter.STATE_NORMAL);
		}
	}

	public void stopLoadMore(boolean showFooter)
	{
		stopLoadMore();
		if (!showFooter)
		{
			hideFooter();
		}
		else
			showFooter();
	}

	/**
	 * Also updates the cached value so startRefresh restores this setting. Enabling clears the
	 * loading flag and replaces the footer's click listener with one that starts a load.
	 */
	public void setPullLoadEnable(boolean enable)
	{
		cacheEnablePullLoad = enable;
		mEnablePullLoad = enable;
		if (!mEnablePullLoad)
		{
			mFooterView.hide();
		}
		else
		{
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(CWListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mEnablePullLoad)
					{
						startLoadMore();
					}
				}
			});
		}
	}

	public void setPullRefreshEnable(boolean enable)
	{

		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh)
		{
			// INVISIBLE keeps the content's layout space, so drag heights still apply while
			// nothing is drawn.
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		}
		else
		{
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	public void startRefresh()
	{
		// The header shows refreshing even when there is no listener or a refresh is already
		// running.
		mHeaderView.setState(CWListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null && !mPullRefreshing)
		{
			mPullRefreshing = true;
			mListViewListener.onRefresh();
		}
		if (mFooterView != null)
		{
			mFooterView.mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_normal"));
			// Restores the load-more setting that dataLoadComplete saved and switched off.
			mEnablePullLoad = cacheEnablePullLoad;
		}
	}

	public void startLoadMore()
	{
		// The footer shows loading even without a listener; onLoadMore fires once until
		// stopLoadMore or failLoadMore clears the flag.
		mFooterView.setState(CWListViewFooter.STATE_LOADING);
		if (mListViewListener != null && !mPullLoading)
		{
			mPullLoading = true;
			mListViewListener.onLoadMore();
		}
	}

	public void setFooterHeight(int height)
	{
		if (mFooterView != null)
		{
			mFooterView.setHeight(height);
		}
	}

	public void hideFooter()
	{
		if (mFooterView != null)
		{
			mFooterView.hide();
			mListView.setFooterDividersEnabled(false);

		}
	}

	public void showFooter()
	{
		if (mFooterView != null)
		{
			mFooterView.show();
			mListView.setFooterDividersEnabled(true);
		}
	}

	private boolean cacheEnablePullLoad;

	public void dataLoadComplete()
	{
		if (mFooterView != null)
		{
			// Saves the current setting before disabling load-more. A second call before
			// startRefresh caches false, so the next refresh leaves load-more off.
			cacheEnablePullLoad = mEnablePullLoad;
			mEnablePullLoad = false;
			mFooterView.mHintView.setText(CWResource.getStringId("libs_listview_footer_data_load_complete"));
			mFooterView.mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	public void setPullRrefreshListener(PullRefreshListener l)
	{
		mListViewListener = l;
	}

	public void showHeaderSpliteLine(boolean need)
	{
		mHeaderView.needShowSpliteLine(need);
	}

	public void freezeRefreshAndLoadMore()
	{
		// Removes both views from the list and then disables both features, so later drags change
		// neither.
		mListView.removeHeaderView(mHeaderView);

		mListView.removeFooterView(mFooterView);

		setPullLoadEnable(false);
		setPullRefreshEnable(false);
	}

	public CWListViewHeader getHeaderView()
	{
		return mHeaderView;
	}

	public void setHeaderView(CWListViewHeader mHeaderView)
	{
		this.mHeaderView = mHeaderView;
	}

	public CWListViewFooter getFooterView()
	{
		return mFooterView;
	}

	public int getHeaderVisiableHeight()
	{
		return mHeaderView.getVisiableHeight();
	}

	public int getHeaderViewHeight()
	{
		return mHeaderViewHeight;
	}

	public void setHeaderVisiableHeight(int height)
	{
		mHeaderView.setVisiableHeight(height);
	}

	public boolean isFooterVisiable()
	{
		// Reflects the last show or hide call on the footer.
		return mFooterView.visible;
	}

	public int getFooterState()
	{
		return mFooterView.getState();
	}

	public void setFooterState(int state)
	{
		mFooterView.setState(state);
	}

	public void setHeaderState(int state)
	{
		mHeaderView.setState(state);
	}

	public void setOnFooterClickListener(View.OnClickListener l)
	{
		mFooterView.setOnClickListener(l);
	}

	public boolean isEnablePullLoad()
	{
		return mEnablePullLoad;
	}

	public void setEnablePullLoad(boolean mEnablePullLoad)
	{
		this.mEnablePullLoad = mEnablePullLoad;
	}

	public boolean isCacheEnablePullLoad()
	{
		return cacheEnablePullLoad;
	}

	public void setCacheEnablePullLoad(boolean cacheEnablePullLoad)
	{
		this.cacheEnablePullLoad = cacheEnablePullLoad;
	}

	public boolean isPullLoading()
	{
		return mPullLoading;
	}

	public void setPullLoading(boolean mPullLoading)
	{
		this.mPullLoading = mPullLoading;
	}

	public boolean isFooterReady()
	{
		return mIsFooterReady;
	}

	public void setFooterReady(boolean mIsFooterReady)
	{
		this.mIsFooterReady = mIsFooterReady;
	}

	public boolean isHeaderScroll()
	{
		return mIsHeaderScroll;
	}

	public void setHeaderScroll(boolean mIsHeaderScroll)
	{
		this.mIsHeaderScroll = mIsHeaderScroll;
	}

	public boolean isRefreshing()
	{
		return mPullRefreshing;
	}

	public void setRefreshing(boolean mPullRefreshing)
	{
		this.mPullRefreshing = mPullRefreshing;
	}

	public boolean isEnablePullRefresh()
	{
		return mEnablePullRefresh;
	}

	public void setEnablePullRefresh(boolean mEnablePullRefresh)
	{
		this.mEnablePullRefresh = mEnablePullRefresh;
	}

	public boolean isShowHeader()
	{
		return showHeader;
	}

	public void setShowHeader(boolean showHeader)
	{
		this.showHeader = showHeader;
	}

	public void setTotalItemCount(int item)
	{
		mTotalItemCount = item;
	}

	public int getTotalItemCount()
	{
		return mTotalItemCount;
	}

	public void setScrollBack(int scrollBack)
	{
		this.mScrollBack = scrollBack;
	}

	public int getScrollBack()
	{
		return mScrollBack;
	}

	public void setLastY(float y)
	{
		this.mLastY = y;
	}

	public float getLastY()
	{
		return mLastY;
	}

	public void setLastBottom(int bottom)
	{
		this.lastBottom = bottom;
	}

	public int getLastBottom()
	{
		return lastBottom;
	}

	public String getRefreshTag()
	{
		return refreshTag;
	}

	public Scroller getScroller()
	{
		return mScroller;
	}

	public void freezeHeader()
	{
		// Removal is tried only when the list reports a header; any exception is logged and
		// swallowed.
		if (mListView != null && mHeaderView != null
				&& mListView.getHeaderViewsCount() > 0)
		{
			try
			{
				mListView.removeHeaderView(mHeaderView);
			}
			catch (Exception e)
			{
				CWLog.e("devlog", "removeHeaderView Exception");
			}
		}
		
	}

	public void freezeFooter()
	{
		if (mListView != null && mFooterView != null)
		{
			mListView.removeFooterView(mFooterView);
		}
		
	}

	/**
	 * onRefresh is called from startRefresh and onLoadMore from startLoadMore, each at most once
	 * until the matching flag is cleared.
	 */
	public interface PullRefreshListener
	{
		void onRefresh();

		void onLoadMore();
	}

}
