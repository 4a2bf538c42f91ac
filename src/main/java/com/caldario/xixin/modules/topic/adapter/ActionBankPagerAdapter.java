/*
 * Serves a caller-supplied fragment list as pages; the count follows the list, while the titles
 * are fixed to four positions and returned straight from the switch.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;

import java.util.List;

/**
 * Pages of the action bank: newest, dynamics, my dynamics and ranking, in list order.
 */
public class ActionBankPagerAdapter extends FragmentPagerAdapter {

	private List<ScrollayoutHolderFragment> mFragments;

	public ActionBankPagerAdapter(FragmentManager fm, List<ScrollayoutHolderFragment> fragments) {
		super(fm);
		mFragments = fragments;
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
		// The list must hold at most four fragments in title order; asking for the title of
		// position 4 or more throws.
		switch (position) {
		case 0:
			return "最新";
		case 1:
			return "动态";
		case 2:
			return "我的";
		case 3:
			return "排行";
		default:
			throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
		}
	}
}
