/*
 * Supplies a ViewPager with the given fragments and gives fixed titles to the first three pages.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;

import java.util.List;

public class StudyDynamicViewPagerAdapter extends FragmentPagerAdapter {

	private List<ScrollayoutHolderFragment> mNumFragments = null;

	public StudyDynamicViewPagerAdapter(FragmentManager fm,  List<ScrollayoutHolderFragment> numFragments) {
		super(fm);
		this.mNumFragments = numFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mNumFragments.get(position);
	}

	@Override
	public int getCount() {
		return mNumFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;
		// Titles exist only for positions 0 to 2, and any other position throws. A title request
		// for a fourth fragment therefore fails.
		switch (position) {
		case 0:
			title = "全部";
			break;
		case 1:
			title = "关注";
			break;
		case 2:
			title = "订阅";
			break;
		default:
			throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
		}
		return title;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every page's position as unknown. After notifyDataSetChanged the ViewPager then
		// removes and re-instantiates its pages.
		return POSITION_NONE;
	}
}
