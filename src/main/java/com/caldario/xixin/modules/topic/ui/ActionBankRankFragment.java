/*
 * Shows a ranking list that loads page by page, cached for each user under the fragment type.
 * loadTabData first posts a read of the cached file to a worker thread, then requests page 0. Both
 * results go through setData, which clears or appends to the shared mListData, refreshes
 * ActionBankRankAdapter and saves network pages to the cache. Load-more fetches the next page by
 * incrementing mPage, and a failed load-more decrements it again. Completion is reported to an
 * ActionBankActivity host through refreshComplete.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ActionBankRankAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.ActionBankZhuanRank;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 动作银行排行
 *
 */
public class ActionBankRankFragment extends ScrollayoutHolderFragment implements
		PullRefreshController.PullRefreshListener {

	/**
	 * Assigned in findTabViews; scrollTop checks for null, but initTabEvent, initTab and setData
	 * assume it is set.
	 */
	public PullRefreshListView mListView;
	private String mFragmentType;
	private int mFragmentPosition;
	private ActionBankRankAdapter mAdapter;
	
	/**
	 * Shared by the adapter, setData and saveFile; it is cleared and refilled in place, never
	 * replaced.
	 */
	private List<ActionBankZhuanRank> mListData = new ArrayList<ActionBankZhuanRank>();
	/**
	 * Zero-based page index: reset to 0 by getDataTask(true) and incremented before each load-more
	 * request.
	 */
	private int mPage;
	/**
	 * Set in initTab; readData and saveFile both use it, so they depend on initTab having run.
	 */
	private String filePath;
	private String title;
	private Bundle data;

	/**
	 * Keys must match the ones initTab reads; without arguments the fragment defaults to position
	 * 3 and type "rank".
	 */
	public static ActionBankRankFragment newInstance(int position, String type) {
		ActionBankRankFragment fragment = new ActionBankRankFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("topic_type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		getDataTask(false);
	}

	@Override
	public void pullToRefresh() {
		getDataTask();
	}

	@Override
	public void refreshComplete() {
		// Forwards completion only when hosted by ActionBankActivity.
		if (getActivity() != null
				&& getActivity() instanceof ActionBankActivity) {
			((ActionBankActivity) getActivity()).refreshComplete();
		}
	}

	@Override
	public void scrollTop() {
		if (mListView != null)
			mListView.setSelection(0);
	}

	@Override
	protected int setTabView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracting the header count maps the tapped row to an index in mListData, and
				// rows outside the data are filtered out.
				if (position - mListView.getHeaderViewsCount() < mListData.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {

				}
			}
		});
	}

	@Override
	protected void initTab() {
		title = getString(R.string.action_bank);
		data = getArguments();
		if (data != null) {
			mFragmentPosition = data.getInt("position");
			mFragmentType = data.getString("topic_type");
		} else {
			mFragmentPosition = 3;
			mFragmentType = "rank";
		}

		// getUserInfo() must return a user, because its id is part of the cache path; the same
		// user object is also passed to the adapter.
		filePath = TopicConstants.getActionBankPath(getUserInfo().getUserId(),
				mFragmentType);
		mAdapter = new ActionBankRankAdapter(getActivity(), mListData, getUserInfo());
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// Load-more finishes disabled; setData turns it on when a page of at least 10 entries
		// arrives.
		mListView.setPullLoadEnable(false);
	}

	@Override
	protected void loadTabData() {
		// The cache read is asynchronous, so both loads call setData with isRefresh true and the
		// later one decides the rows.
		readData();
		getDataTask(true);
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}

	public void getDataTask() {
		getDataTask(true);
	}

	/**
	 * false increments mPage before requesting, so from page 1 the next load-more asks for page 2.
	 */
	public void getDataTask(boolean isClear) {
		if (isClear) {
			mPage = 0;
			getDataList(mPage, true);
		} else {
			mPage++;
			getDataList(mPage, false);
		}
	}

	private void getDataList(int page, final boolean isRefresh) {
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(title);
		// Only the page number is sent; the callback receives the ranking entries or an error
		// code.
		TopicRequestUtil.getActionBankZhuanRank(getActivity(), page,
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						// A failed load-more rolls mPage back, so a retry requests the same page;
						// a failed refresh leaves mPage at 0.
						if (!isRefresh && mPage > 0)
							mPage--;
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity)
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						refreshComplete();
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						refreshComplete();
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity)
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						// Unchecked cast of the response; null means no change to the list.
						List<ActionBankZhuanRank> commodityList = (List<ActionBankZhuanRank>) data;
						if (commodityList != null) {
							setData(commodityList, isRefresh, true);
						}
					}
				});
	}

	private void readData() {
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			executeOtherThread(new Runnable() {

				@Override
				public void run() {
					try {
						// Runs on the worker thread; setData is posted back to the UI thread
						// because it touches the adapter and the list view.
						final List<ActionBankZhuanRank> tempList = (List<ActionBankZhuanRank>) CWSystem
								.getSerializableObject(filePath);
						final android.app.Activity activity = getActivity();
						if (activity == null) return;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// An empty or missing cache does not wipe the rows already on
								// screen.
								if (tempList != null
										&& !tempList.isEmpty()) {
									setData(tempList, true, false);
								}

							}
						});
					} catch (IOException e) {
						// Errors while reading the cache are printed only, and the network request
						// still proceeds.
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}, 10);
		}
	}

	/**
	 * isRefresh clears before adding, and isSave saves only network data; load-more is enabled
	 * from the size of this batch alone.
	 */
	public void setData(List<ActionBankZhuanRank> commodityList, boolean isRefresh, boolean isSave) {
		if (mListData != null) {
			if (isRefresh) {
				mListData.clear();
			}
			if (commodityList != null) {
				mListData.addAll(commodityList);
				if (isSave)
					saveFile();

				// With 10 or more entries in the batch another page is assumed, while 7 entries,
				// for example, disable load-more.
				if (commodityList.size() >= 10) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			notifyData();
		}
	}

	private void saveFile() {
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					// The whole accumulated list is written, not just the latest page.
					CWSystem.setSerializableObject(filePath, mListData);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 1);
	}

	private void notifyData() {
		// Guards against calls made before initTab creates the adapter.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}
