/*
 * Supplies the pages of a swipeable fragment pager, with the set of pages chosen by a flag given
 * at construction. With FLAG_PARENT_FAMILY there are two pages: the message list at position 0 and
 * the family tree at position 1. getCount reports three pages for FLAG_ADD_SOME_PARTNERS and two
 * for any other flag.
 */
package com.caldario.xixin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixin.modules.chat.ui.MessageListFragment;
import com.caldario.xixin.modules.relationship.family.ui.FamilyTreeFragment;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    public static final int FLAG_ADD_SOME_PARTNERS = 0;
    public static final int FLAG_PARENT_FAMILY = 1;

    int mFlag;

    public FragmentPageAdapter(FragmentManager fm, int flag) {
        super(fm);
        this.mFlag = flag;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Each call creates a new fragment, but FragmentPagerAdapter only calls getItem when it
        // holds no fragment for that position yet.
        switch (mFlag) {

            case FLAG_PARENT_FAMILY:
                switch (position) {
                    case 0:
                        fragment = new MessageListFragment();
                        break;

                    case 1:
                        fragment = new FamilyTreeFragment();
                        break;
                }
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        if (mFlag == FLAG_ADD_SOME_PARTNERS) {
            return 3;
        } else {
            return 2;
        }
    }

}
