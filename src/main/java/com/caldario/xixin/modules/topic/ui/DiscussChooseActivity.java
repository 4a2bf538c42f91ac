/*
 * Shows the user's public discussion groups in a pull-to-refresh list and returns the chosen group
 * to the caller as the "discuss_data" extra with RESULT_OK. Groups are fetched by type through
 * TopicRequestUtil.getMyInterestDiscuss. Each refresh rebuilds the list with a locally made
 * "dynamic" entry at the top. When isShowNext is set and a real group is tapped, it opens the tag
 * picker instead of returning. It then stays open until a ChooseDiscussTag event arrives on
 * EventBus, which finishes it.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DiscussChooseAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscussChooseActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private ViewGroup mView;
	private View mNoData;
	/**
	 * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
	 * is called, so it must not be reassigned.
	 */
	private List<Discuss> discussList = new ArrayList<Discuss>();
	private DiscussChooseAdapter mAdapter;
	/**
	 * Last tapped group; it is what gets returned or handed to the tag picker.
	 */
	private Discuss mDiscuss;
	private boolean isShowNext;
	private int type;

	protected int setView() {
		return R.layout.activity_topic_study_public_list;
	}

	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
		mView = (ViewGroup) findViewById(R.id.topic_container);
		mNoData = findViewById(R.id.iv_no_data_bg);

		findViewById(R.id.write_topic_iv).setVisibility(View.GONE);

	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
				default:
					break;
			}
		}
	};

	@Override
	protected void setUserTheme(boolean isDefault, String topColor) {


	}

	protected void initEvent() {
		setTitleText(R.string.discuss_add_wirte_post);
		if (getIntent() != null) {
			// Without extras these stay 0 and false; type is passed unchanged to the group request
			// in getAllDiscussList.
			type = getIntent().getIntExtra("choose_discuss_list", 0);
			isShowNext = getIntent().getBooleanExtra("choose_discuss_list", false);
		}
		mAdapter = new DiscussChooseAdapter(this, discussList);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// List positions include header views, so the header count is subtracted. With one
				// header, position 1 maps to index 0, and taps on headers or footers fall outside
				// the range and are ignored.
				if (position - mListView.getHeaderViewsCount() < discussList
						.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {
					mDiscuss = discussList.get(position
							- mListView.getHeaderViewsCount());
					if (isShowNext) {
						// The "dynamic" entry made by addDiscussData, or a null item, is returned
						// at once. A real group opens the tag picker, and this screen stays open
						// until onEventMainThread runs.
						if (mDiscuss != null && !"dynamic".equals(mDiscuss.getId())) {
							TopicJumpManager.jumpToDiscussChooseTagActivity(DiscussChooseActivity.this, mDiscuss);
						} else {
							Intent mIntent = new Intent();
							mIntent.putExtra("discuss_data", mDiscuss);
							setResult(Activity.RESULT_OK, mIntent);
							finish();
						}

					} else {
						Intent mIntent = new Intent();
						mIntent.putExtra("discuss_data", mDiscuss);
						setResult(Activity.RESULT_OK, mIntent);
						finish();
					}
				}
			}
		});
		// Needed so onEventMainThread receives ChooseDiscussTag; recycleResource unregisters.
		EventBus.getDefault().register(this);
		setRightBtnText("添加");
		setRightBtnListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				XiXinJumpActivityManager.jumpToInterestGuide(DiscussChooseActivity.this);
			}
		});
	}

	protected void init() {

	}

	protected void loadData() {
		getAllDiscussList(true);
	}

	@Override
	public void onRefresh() {
		getAllDiscussList(true);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Both callers pass true, so every successful fetch replaces the list. A failure stops both
	 * indicators, and a null result only calls stopLoadMore(false).
	 */
	private void getAllDiscussList(final boolean isRefresh) {
		TopicRequestUtil.getMyInterestDiscuss(type,new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// Unchecked cast; data of any other type throws ClassCastException here.
				List<Discuss> topicList = (List<Discuss>) data;
				if (topicList != null) {
					mListView.stopRefresh();
					if (isRefresh) {
						setDiscussList(topicList);
					}
				} else {
					mListView.stopLoadMore(false);
				}
			}
		});
	}

	/**
	 * @param discusses
	 * @Title: setDiscussList
	 * @Description:刷新成功设置数据
	 */
	private void setDiscussList(List<Discuss> discusses) {
		// Order matters: clear, keep the public groups, then insert "dynamic" at index 0. If no
		// group is public, the list holds exactly that one entry.
		discussList.clear();
		search(discusses);
		addDiscussData();
		notifyData();
	}

	private void search(List<Discuss> discusses) {
		for (int i = 0; i < discusses.size(); i++) {
			// Only getIsPublic() == 1 is kept; any other value drops the group.
			if (discusses.get(i).getIsPublic() == 1) {
				discussList.add(discusses.get(i));
			}
		}
	}

	/*添加动态分组*/
	private void addDiscussData() {
		Discuss discusse = new Discuss();
		discusse.setId("dynamic");
		discusse.setName(getString(R.string.topic_study_dynamic));
		discussList.add(0, discusse);
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);
	}


	/**
	 * The tag picker's done button posts this event, so finishing here closes this chooser as
	 * well.
	 */
	public void onEventMainThread(TopicEventFactory.ChooseDiscussTag chooseDiscussTag) {
		finish();
	}

}
