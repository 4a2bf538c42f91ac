/*
 * Hosts an AudioFragment inside the shared container layout under a fixed "音频" title. The fragment
 * is added in init, and the other lifecycle hooks do nothing.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.ui.AudioFragment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class AudioActivity extends BaseFragmentActivity {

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
		setTitleText("音频");
		// A fresh fragment is added every time init runs, with no check for one already in the
		// container.
		final FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		AudioFragment audioFragment = new AudioFragment();
		fragmentTransaction.add(R.id.activity_studymate_info_class_topic_ll,
				audioFragment);
		// commit schedules the transaction asynchronously rather than running it at once.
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
