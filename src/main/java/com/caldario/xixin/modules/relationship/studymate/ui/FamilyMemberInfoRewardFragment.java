package com.caldario.xixin.modules.relationship.studymate.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseFragment;

/**
 * Rewards page of a family member (page 3 of FragmentMemberInfoPageAdapter); it shows its title only.
 */
public class FamilyMemberInfoRewardFragment extends BaseFragment {

	public FamilyMemberInfoRewardFragment() {
		super();
	}

	@Override
	protected int setView() {
		return R.layout.fragment_family_member_info_reward;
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
