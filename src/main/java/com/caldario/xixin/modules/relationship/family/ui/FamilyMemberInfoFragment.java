/*
 * Declares fields for one member's details (remark, relation, birthday, phone) and three tappable
 * entries, bound from the activity_memberinfo_information layout. It loads no data into them, and
 * the shared click listener has no cases, so taps on the entries have no effect.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseFragment;

public class FamilyMemberInfoFragment extends BaseFragment{
	TextView txtRemarks;// 备注
	TextView txtRelation;// 关系
	TextView txtBirthDay;// 生日
	TextView txtPhone;// 手机号
	TextView cirlcePockedMoney;// 零花钱
	TextView cirlceDiscipline;// 抽取记录
	TextView cirlceLearningApp;// 学习强推

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}

		}
	};

	public FamilyMemberInfoFragment() {
		super();
	}

	@Override
	protected int setView() {
		return R.layout.activity_memberinfo_information;
	}

	@Override
	protected void findViews(View view) {
		// These lookups go through the host activity's view tree, not the view passed in, so the
		// ids have to exist in the activity once this runs.
		txtRemarks = (TextView) getActivity().findViewById(
				R.id.parent_myfamily_info_remarks);// 备注
		txtRelation = (TextView) getActivity().findViewById(
				R.id.parent_myfamily_info_relation);// 关系
		txtBirthDay = (TextView) getActivity().findViewById(
				R.id.parent_myfamily_info_birthday);// 生日
		txtPhone = (TextView) getActivity().findViewById(
				R.id.parent_myfamily_info_phone);// 手机号
		cirlcePockedMoney = (TextView) getActivity().findViewById(
				R.id.parent_myfamily_info_pocketmoney);// 零花钱
		cirlceDiscipline = (TextView) getActivity().findViewById(
				R.id.parent_myfamily_info_discipline);// 抽取记录
		cirlceLearningApp = (TextView) getActivity().findViewById(
				R.id.parent_myfamily_info_learningapp);// 学习强推
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void loadData() {
		// The listeners are attached in loadData rather than initEvent, so the three views must
		// already have been found by findViews.
		cirlcePockedMoney.setOnClickListener(mOnClickListener);
		cirlceDiscipline.setOnClickListener(mOnClickListener);
		cirlceLearningApp.setOnClickListener(mOnClickListener);
	}

}
