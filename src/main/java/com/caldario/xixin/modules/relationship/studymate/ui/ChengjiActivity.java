/*
 * Shows the results of the user passed in the intent through a ResultsFragment that receives that
 * user's id. When that user is the logged-in user, a right button labelled "上传" opens the post
 * writer for a fixed discussion named "成绩". Everything is set up in init, and the other hooks are
 * empty.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.ui.ResultsFragment;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class ChengjiActivity extends BaseFragmentActivity {
	
	private UserInfo mUserInfo;

	@Override
	protected int setView() {
		return R.layout.activity_studymate_info_class_topic;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void init() {
		// The extra is required: a missing user throws a NullPointerException at the title line
		// below.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra(
				"INTENT_FLAG_USER_INFO");
		setTitleText(mUserInfo.getUserName() + "的成绩");
		final FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		ResultsFragment resultsFragment = new ResultsFragment();
		Bundle bundle = new Bundle();
		// The fragment reads the user id from its arguments under the "user_id" key.
		bundle.putInt("user_id", mUserInfo.getUserId());
		resultsFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.activity_studymate_info_class_topic_ll,
				resultsFragment);
		fragmentTransaction.commit();
		
		// The upload button exists only on one's own results page; for others the right button
		// keeps its default state.
		if (mUserInfo.getUserId() == getUserInfo().getUserId())
		{
			setRightBtnText("上传");
			setRightBtnListener(new XixinOnClickListener()
			{
				
				@Override
				public void avertRepeatOnClick(View v)
				{
					// The discussion carries only a fixed id and a name, enough for the write
					// screen to target the results topic.
					Discuss discuss = new Discuss();
					discuss.setId("589d7bb6fbc4402a000a163c");
					discuss.setName("成绩");
					TopicJumpManager.jumpToWriteTopicDiscussPostActivity(
							ChengjiActivity.this, discuss, R.string.space,
							10);
				}
			});
		}
		
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void recycleResource() {
	}

}
