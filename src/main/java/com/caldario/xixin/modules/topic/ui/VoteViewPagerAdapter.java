/*
 * Serves a fixed list of fragments as pager pages and records, by position, each page instance
 * that implements ScrollTabHolder. Callers fetch those holders through getScrollTabHolders and act
 * on the one for a given page.
 */
package com.caldario.xixin.modules.topic.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;

import java.util.List;

/**
 * Pages of the vote ranking (this week, all time). Every page is a ScrollTabHolder, registered
 * by page index so the header can follow the page that scrolls.
 */
public class VoteViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mNumFragments;

	private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

	public VoteViewPagerAdapter(FragmentManager fm, List<Fragment> numFragments) {
		super(fm);
		mNumFragments = numFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mNumFragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass reuses a fragment the FragmentManager already holds for this position, so
		// the map records the instance actually shown.
		Object object = super.instantiateItem(container, position);
		if (object instanceof ScrollTabHolder) {
			mScrollTabHolders.put(position, (ScrollTabHolder) object);
		}
		return object;
	}

	@Override
	public int getCount() {
		return mNumFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Only two titles exist, and any position other than 0 or 1 throws, so the list must not
		// hold more pages than this.
		switch (position) {
		case 0:
			return "周榜";
		case 1:
			return "总榜";
		default:
			throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
		}
	}

	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
		return mScrollTabHolders;
	}
}
