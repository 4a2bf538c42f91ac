/*
 * Pages the given views directly instead of fragments: each view is added to the container on
 * instantiate and removed on destroy.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.xixin.modules.topic.widget.RewardView;

import java.util.List;

/**
 * Pages of the reward dialog: one RewardView (a grid of props) per page.
 */
public class RewardViewPagerAdapter extends PagerAdapter {

	private List<RewardView> mViews;

	public RewardViewPagerAdapter(List<RewardView> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// addView throws if the view is still attached to a parent; the removal in destroyItem is
		// what lets the pager add the same view again later.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
