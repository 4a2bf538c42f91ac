/*
 * Supplies a ViewPager with a fragment list given by the caller, with the tab titles 匹配, 总榜 and 帮派
 * for the first three positions.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;

import java.util.List;

public class DreamArenaViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<ScrollayoutHolderFragment> mNumFragments;

    public DreamArenaViewPagerAdapter(FragmentManager fm, List<ScrollayoutHolderFragment> numFragments) {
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
        // Titles exist only for positions 0 to 2. With more than three fragments, a title request
        // for position 3 or higher throws IllegalArgumentException.
        switch (position) {
            case 0:
                return "匹配";
            case 1:
                return "总榜";
            case 2:
                return "帮派";
            default:
                throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        //让PagerAdapter在刷新时重建所有页面
        return POSITION_NONE;
    }
}
