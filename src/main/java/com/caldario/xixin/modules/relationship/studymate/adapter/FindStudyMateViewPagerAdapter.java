/*
 * Serves a caller-supplied list of fragments as ViewPager pages, with a fixed Chinese tab title
 * for each of the first four positions; the page count comes from the list and the titles from the
 * switch.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;

import java.util.List;

/**
 * Pager for the four find-mate tabs: all, same city, same school and active.
 */
public class FindStudyMateViewPagerAdapter extends FragmentPagerAdapter {

	private List<ScrollayoutHolderFragment> mFragments = null;

	public FindStudyMateViewPagerAdapter(FragmentManager fm, List<ScrollayoutHolderFragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;
		// Titles are fixed per index, so the list must hold at most four fragments, in this order.
		// A tab bar asking for the title of position 4 or more gets the exception below.
		switch (position) {
		case 0:
			title = "全部";
			break;
		case 1:
			title = "同城";
			break;
		case 2:
			title = "同校";
			break;
		case 3:
			title = "活跃";
			break;
		default:
			throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
		}
		return title;
	}
}
