package com.caldario.xixin.modules.study.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;

import java.util.List;

/**
 * Pager adapter of the candy shop: one CommodityFragment per commodity type, in the order the
 * shop adds them (lw, sd, kc, xq, hd), titled for the tab bar.
 */
public class CommodityViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Tab titles by page index. They must follow the order in which the shop adds its fragments.
     */
    private static final String[] TITLES = {"礼物", "书店", "课程", "兴趣", "活动"};

    private List<ScrollayoutHolderFragment> mFragments;

    public CommodityViewPagerAdapter(FragmentManager fm, List<ScrollayoutHolderFragment> fragmentList) {
        super(fm);
        mFragments = fragmentList;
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
        // Pages beyond the five titles get an empty title instead of an exception.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
