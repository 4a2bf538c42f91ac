/*
 * Hosts a VideoFragment for one user. It reads the UserInfo extra, titles the screen with that
 * user's name followed by "的视频", and adds the fragment to the layout's container with the user's
 * id as the "user_id" argument. The remaining lifecycle hooks are empty.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.ui.VideoFragment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class VideoActivity extends BaseFragmentActivity {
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
		// The extra is required, because its name and id are read without a null check.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_USER_INFO");
		setTitleText(mUserInfo.getUserName() + "的视频");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		VideoFragment videoFragment = new VideoFragment();
		Bundle bundle = new Bundle();
		// The fragment reads the user under this key.
		bundle.putInt("user_id", mUserInfo.getUserId());
		videoFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.activity_studymate_info_class_topic_ll,
				videoFragment);
		// Adds rather than replaces, so the container holds whatever it had plus this fragment.
		fragmentTransaction.commit();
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
