/*
 * Lists activities page by page with pull-to-refresh and load-more. onRefresh and onLoadMore set
 * page and the shared isRefresh flag before calling getHuodongList. Its callback reads that flag
 * to decide between replacing the list (setTopicList) and appending to it (addTopicList). Tapping
 * a row opens the item's URL in the in-app browser, with the current user's id added as a
 * studentId parameter.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ActivitiesGameAdapter;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Activities;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品游戏（活动）
 *
 */
public class ActivitiesGameActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{

	private PullRefreshListView mLv;
	private ArrayList<Activities> mActivities = new ArrayList<Activities>();
	/**
	 * Zero-based page index sent with each request.
	 */
	private int page;
	/**
	 * Set by onRefresh and onLoadMore before each request and read in the callback; loadData does
	 * not change it.
	 */
	private boolean isRefresh;
	private ActivitiesGameAdapter mAdapter;

	@Override
	protected int setView() {
		return R.layout.activity_activities_game;
	}

	@Override
	protected void findViews() {
		mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void init() {
		setTitleText(R.string.activities_game);
		mLv.setPullLoadEnable(true);
		mLv.setPullRefreshEnable(true);
		mLv.setPullRefreshListener(this);
		mAdapter = new ActivitiesGameAdapter(mActivities,this);
		mLv.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The header count is subtracted so that p indexes mActivities; taps on headers or
				// the footer fall outside 0..size-1 and are ignored.
				int p = position-mLv.getHeaderViewsCount();
				if(p >= 0 && p < mActivities.size()) {
					// TPAction.addParams appends "studentId=" plus the user id to the item's URL;
					// the item's name and icon are passed to the browser as well.
					String url = TPAction.addParams(
							mActivities.get(p).getUrl(),
									"studentId=" + getUserInfo().getUserId());
					XiXinJumpActivityManager.jumpToBrowser(ActivitiesGameActivity.this, R.string.space,
							url, mActivities.get(p).getName(), true, false,
							mActivities.get(p).getIcon());
				}
			}
		});
		setRightBtnListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
			}
		});
	}

	@Override
	public void recycleResource() {

	}

	@Override
	protected void loadData() {
		// The first load always starts at page 0.
		page = 0;
		getHuodongList();
	}

	private void getHuodongList() {
		showMiddleProgressBar(getString(R.string.activities_game));
		TopicRequestUtil.getHuodongList(page, new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				hideMiddleProgressBar();
				// Both indicators are stopped because the failed request could have come from
				// either a refresh or a load-more.
				mLv.stopRefresh();
				mLv.stopLoadMore();
				if (!isRefresh && page > 0) {
					page--;
				}
				super.failed(errCode, data);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object data, int requestCode) {
				hideMiddleProgressBar();
				super.success(data, requestCode);
				// Unchecked cast of the response list; a null result changes nothing.
				ArrayList<Activities> temp = (ArrayList<Activities>) data;
				if (temp != null) {
					mLv.stopRefresh();
					// Only a page of exactly 10 items keeps load-more on; 9 or 11 items turn it
					// off.
					if (temp.size() == 10) {
						mLv.setPullLoadEnable(true);
					} else {
						mLv.setPullLoadEnable(false);
					}
					// An empty refresh result keeps the existing rows and calls
					// stopLoadMore(false), while a non-empty one replaces them all.
					if (isRefresh) {
						if (!temp.isEmpty())
							setTopicList(temp);
						else
							mLv.stopLoadMore(false);
					} else {
						addTopicList(temp);
					}
				}
			}
		});

	}

	/**
	 * Appends a page and notifies the adapter; null input is ignored.
	 */
	private void addTopicList(List<Activities> topicLists) {
		if (mActivities != null && topicLists != null) {
			mActivities.addAll(topicLists);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the list and refills it in place so the adapter keeps the same list object.
	 */
	private void setTopicList(List<Activities> topicLists) {
		if (mActivities != null && topicLists != null) {
			mActivities.clear();
			mActivities.addAll(topicLists);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Restarts from page 0 and marks the result as a replacement.
		page = 0;
		isRefresh = true;
		getHuodongList();
	}

	/**
	 * Advances the page and appends the result; the page is rolled back if the request fails.
	 */
	@Override
	public void onLoadMore() {
		page++;
		isRefresh = false;
		getHuodongList();
	}
}
