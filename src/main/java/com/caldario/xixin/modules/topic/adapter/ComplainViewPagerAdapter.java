/*
 * Supplies a fixed list of fragments to a ViewPager under five fixed tab titles. As each page is
 * created, its fragment is recorded as a ScrollTabHolder keyed by page position, and callers read
 * that map through getScrollTabHolders.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;

import java.util.List;

public class ComplainViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mNumFragments;

	public ComplainViewPagerAdapter(FragmentManager fm,
			List<Fragment> numFragments) {
		super(fm);
		mNumFragments = numFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mNumFragments.get(position);
	}

	/**
	 * Entries are written on each instantiation and never removed, so each position keeps the last
	 * holder created for it.
	 */
	private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object object = super.instantiateItem(container, position);
		// The cast requires every fragment in the list to implement ScrollTabHolder; otherwise a
		// ClassCastException is thrown.
		mScrollTabHolders.put(position, (ScrollTabHolder) object);
		return object;
	}

	@Override
	public int getCount() {
		return mNumFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;
		// Titles exist only for positions 0 to 4, so a list with more fragments throws for any
		// later tab.
		switch (position) {
		case 0:
			title = "全部";
			break;
		case 1:
			title = "最新";
			break;
		case 2:
			title = "热门";
			break;
		case 3:
			title = "学伴";
			break;
		case 4:
			title = "我的";
			break;
		default:
			throw new IllegalArgumentException(
					"wrong position for the fragment in vehicle page");
		}
		return title;
	}
	
	@Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // rebuild them all.
        return POSITION_NONE;
    }

	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
		return mScrollTabHolders;
	}
}
