package com.caldario.xixin.modules.relationship.studymate.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseFragment;

/**
 * Achievements page of a family member (page 2 of FragmentMemberInfoPageAdapter); it shows its title only.
 */
public class FamilyMemberInfoAchievementFragment extends BaseFragment {

	public FamilyMemberInfoAchievementFragment() {
		super();
	}

	@Override
	protected int setView() {
		return R.layout.fragment_family_member_info_achievement;
	}

	@Override
	protected void findViews(View view) {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void loadData() {

	}

}
