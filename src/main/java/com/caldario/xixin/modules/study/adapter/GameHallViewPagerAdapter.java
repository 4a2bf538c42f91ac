/*
 * Supplies a fixed list of fragments to a ViewPager, one page per list entry, and gives the first
 * four pages fixed tab titles. Each page object produced by the parent adapter is also stored by
 * position in a sparse array that callers read through getScrollTabHolders. Returning
 * POSITION_NONE makes the pager re-instantiate pages after a data set change, which refreshes
 * those stored entries.
 */
package com.caldario.xixin.modules.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.util.List;

public class GameHallViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mNumFragments;

    /**
     * Keyed by page position; a later instantiation of the same position overwrites the earlier
     * object.
     */
    private SparseArrayCompat<Object> mScrollTabHolders=new SparseArrayCompat<>();

    public GameHallViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mNumFragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mNumFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Object obj = super.instantiateItem(container, position);
        // Records the object returned by super, which may be an existing fragment reattached
        // rather than a new one.
        mScrollTabHolders.put(position,obj);
        return obj;
    }

    @Override
    public int getCount() {
        return mNumFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "热门";
                break;
            case 2:
                title = "竞赛杯";
                break;
            case 3:
                title = "新上架";
                break;
            default:
                // Any position from 4 upward throws, so titles exist only for lists of at most
                // four fragments.
                throw new IllegalArgumentException(
                        "wrong position for the fragment in vehicle page");
        }

        return title;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public SparseArrayCompat<Object> getScrollTabHolders(){
        return mScrollTabHolders;
    }
}
