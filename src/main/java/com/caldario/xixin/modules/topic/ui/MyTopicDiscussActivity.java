/*
 * Hosts a TopicDiscussFragment. init creates it and puts it into the R.id.framelayout_mian
 * container with a replace transaction, so the layout from setView must contain that id. The other
 * lifecycle hooks are empty.
 */
package com.caldario.xixin.modules.topic.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

/**
 * 承载话题讨论 Fragment 的界面
 * 
 */
public class MyTopicDiscussActivity extends BaseFragmentActivity {

	private TopicDiscussFragment topicDiscussFragment;

	@Override
	protected int setView() {
		return R.layout.activity_topic_discuss_my;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void init() {
		topicDiscussFragment = new TopicDiscussFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framelayout_mian, topicDiscussFragment).commit();
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void recycleResource() {
	}
}
