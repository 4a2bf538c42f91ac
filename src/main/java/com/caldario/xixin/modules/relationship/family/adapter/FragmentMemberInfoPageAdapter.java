/*
 * Supplies a pager with four family-member pages, in this order: profile info, work, achievement
 * and reward. getItem builds a new fragment for index 0 to 3 and returns null for any other index,
 * so getCount must stay in step with the switch. FragmentPagerAdapter keeps the fragments it has
 * made and calls getItem only for positions it has none for.
 */
package com.caldario.xixin.modules.relationship.family.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.xixin.modules.relationship.family.ui.FamilyMemberInfoFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.FamilyMemberInfoAchievementFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.FamilyMemberInfoRewardFragment;
import com.caldario.xixin.modules.relationship.studymate.ui.FamilyMemberInfoWorkFragment;
import com.caldario.xixinbase.ui.BaseFragment;

public class FragmentMemberInfoPageAdapter extends FragmentPagerAdapter {

	public FragmentMemberInfoPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		BaseFragment fragment = null;
		switch (i) {
			case 0:
				fragment = new FamilyMemberInfoFragment();
				break;
			case 1:
				fragment = new FamilyMemberInfoWorkFragment();
				break;
			case 2:
				fragment = new FamilyMemberInfoAchievementFragment();
				break;
			case 3:
				fragment = new FamilyMemberInfoRewardFragment();
				break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Must match the number of cases in getItem; a larger count would ask for a page that
		// returns null.
		return 4;
	}

}
