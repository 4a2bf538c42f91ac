/*
 * Serves the given fragments as pages. Each time a page is instantiated, it is recorded in
 * mScrollTabHolders under its position, and getScrollTabHolders hands that map to the caller.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;

import java.util.List;

/**
 * Pages of a discussion's detail screen (all, hot, recommended, red persons). Every page is a
 * ScrollTabHolder, registered by page index so the header can follow the page that scrolls.
 */
public class DiscussDetailViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mNumFragments;

	private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

	public DiscussDetailViewPagerAdapter(FragmentManager fm, List<Fragment> numFragments) {
		super(fm);
		mNumFragments = numFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mNumFragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns the fragment already in the FragmentManager when there is one, so the map
		// holds the instance actually on screen.
		Object object = super.instantiateItem(container, position);
		// The cast throws ClassCastException if a page fragment does not implement
		// ScrollTabHolder. Entries are only put or overwritten, never removed.
		mScrollTabHolders.put(position, (ScrollTabHolder) object);
		return object;
	}

	@Override
	public int getCount() {
		return mNumFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return "全部";
		case 1:
			return "热门";
		case 2:
			return "推荐";
		case 3:
			return "红人";
		default:
			throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
		}
	}

	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
		return mScrollTabHolders;
	}
}
