package com.caldario.xixin.modules.relationship.studymate.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseFragment;

/**
 * Works page of a family member (page 1 of FragmentMemberInfoPageAdapter); it shows its title only.
 */
public class FamilyMemberInfoWorkFragment extends BaseFragment {

	public FamilyMemberInfoWorkFragment() {
		super();
	}

	@Override
	protected int setView() {
		return R.layout.fragment_family_member_info_work;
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
