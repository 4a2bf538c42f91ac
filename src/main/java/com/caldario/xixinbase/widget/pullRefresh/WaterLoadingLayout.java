/*
 * Pull-to-refresh header that switches among three child views: a WaterView that stretches with
 * the pull, a hint text and a progress bar. Pull amounts given to onPull go straight to the
 * WaterView, which redraws itself. The state callbacks only change which of the three views is
 * visible, and refreshing shows just the progress bar. The header view is inflated in
 * createLoadingView, and the child fields are looked up by id in init, which runs after the
 * superclass constructor returns.
 */
package com.caldario.xixinbase.widget.pullRefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.libs.utils.CWResource;
import com.caldario.xixinbase.R;

public class WaterLoadingLayout extends LoadingLayout {
	/**
	 * Fallback header height in dp, converted to pixels in getContentSize.
	 */
	private final int defaultHeight = 60;

	private View mHeaderContainer;
	
	private WaterView waterView;
	
	private TextView mHintTextView;
	
	private ProgressBar mProgressBar;
	
	public WaterLoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public WaterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The ids are resolved at runtime through CWResource, and waterView is reassigned here even if
	 * createLoadingView already set it.
	 */
	private void init(Context context){
		waterView = (WaterView) findViewById(CWResource.getId("libs_listview_header_wv"));
		mHintTextView = (TextView) findViewById(CWResource.getId("libs_listview_header_hint_tv"));
		mProgressBar = (ProgressBar) findViewById(CWResource.getId("libs_listview_header_pb"));
	}
	
	@Override
	public void setLastUpdatedLabel(CharSequence label) {

	}
	
	@Override
	public int getContentSize() {
		// Once the container exists, its current height is returned even when it is still 0 before
		// layout. Otherwise 60 dp is converted to pixels, so a density of 2.0 gives 120.
		if (null != mHeaderContainer) {
			return mHeaderContainer.getHeight();
		}

		return (int) (getResources().getDisplayMetrics().density * defaultHeight);
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		// No parent is passed, so the root's layout params are not applied here. The container is
		// kept so getContentSize can report its real height.
		View container = LayoutInflater.from(context).inflate(R.layout.libs_listview_header2, null);
		mHeaderContainer = container;
		waterView = (WaterView) container.findViewById(R.id.libs_listview_header_wv);
		
		return container;
	}
	
	@Override
	protected void onStateChanged(State curState, State oldState) {
		// On RESET the hint is shown and the progress bar and water view are hidden before the
		// base class handles the change.
		if (curState == State.RESET){
			mHintTextView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			waterView.setVisibility(View.GONE);
		}
	    super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		// Shows the water drop again and hides the hint and the spinner.
		mHintTextView.setVisibility(View.GONE);
		waterView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);

	}

	@Override
	protected void onPullToRefresh() {
	}

	@Override
	protected void onReleaseToRefresh() {
	}

	@Override
	protected void onRefreshing() {
		// While refreshing, only the progress bar stays visible.
		mHintTextView.setVisibility(View.GONE);
	    waterView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPull(float x) {
		// Forwards the raw pull value, and WaterView invalidates itself to redraw with it.
		waterView.onPull(x);
	}

	@Override
	public float getRefreshHeight() {
		// Measured height of the drop view, which is 0 until it has been measured.
		return waterView.getMeasuredHeight();
	}

	
}
