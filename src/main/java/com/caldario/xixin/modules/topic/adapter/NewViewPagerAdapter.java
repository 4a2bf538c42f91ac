/*
 * The pages are whatever fragments the list holds, so the count tracks the list. The type
 * parameter lets callers pass a list of a Fragment subtype, and no page titles are supplied.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments in list order.
 */
public class NewViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

	private List<T> mFragments;

	public NewViewPagerAdapter(FragmentManager fm, List<T> fragments) {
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
}
