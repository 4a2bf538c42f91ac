/*
 * Serves a fixed fragment list to a ViewPager under four tab titles. It records each instance
 * returned by instantiateItem in a position-keyed map that callers read through
 * getScrollTabHolders.
 */
package com.caldario.xixin.modules.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.util.List;

public class GameAllViewPagerAdapter extends FragmentPagerAdapter {

    private SparseArrayCompat<Object> mScrollTabHolders = new SparseArrayCompat<Object>();

    private List<Fragment> mNumFragments;

    public GameAllViewPagerAdapter(FragmentManager fm, List<Fragment> numFragments) {
        super(fm);
        this.mNumFragments = numFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mNumFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super call reuses a fragment the FragmentManager already holds, so the map stores
        // the instance actually shown.
        Object object = super.instantiateItem(container, position);
        mScrollTabHolders.put(position, object);
        return object;
    }

    @Override
    public int getCount() {
        return mNumFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 3 have titles; a list longer than four makes title lookup throw.
        switch (position) {
            case 0:
                return "全部";
            case 1:
                return "热门";
            case 2:
                return "竞赛杯";
            case 3:
                return "新上架";
            default:
                throw new IllegalArgumentException("wrong position for the fragment in vehicle page");

        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager re-instantiate pages after notifyDataSetChanged,
        // refreshing the map.
        return POSITION_NONE;
    }

    public SparseArrayCompat<Object> getScrollTabHolders() {
        return mScrollTabHolders;
    }
}
