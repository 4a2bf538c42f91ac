/*
 * Keeps DiscussDetailViewPagerAdapter's fragment paging and adds fixed titles for four tabs at
 * positions 0 to 3: all, administrators, special columns and members.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class SmallClassDetailViewPagerAdapter extends DiscussDetailViewPagerAdapter {

    public SmallClassDetailViewPagerAdapter(FragmentManager fm, List<Fragment> numFragments) {
        super(fm, numFragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "管理员";
                break;
            case 2:
                title = "专刊";
                break;
            case 3:
                title = "成员";
                break;
            default:
                // Any other position throws IllegalArgumentException, so the fragment list passed
                // in should hold at most four pages.
                throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
        }
        return title;
    }
}
