/*
 * Shows a list of topic posts that loads page by page, backed by a cache file kept for each user
 * and fragment type. loadTabData first posts a read of the cached list to a worker thread, then
 * requests page 0 from the network. Both paths feed setData, which replaces or appends rows in the
 * shared mListData and notifies the adapter. Only network results are written back to the cache.
 * Load-more increments mPage and fetches the next page, while a failed load-more steps mPage back.
 * Tapping a row opens that post's detail screen, and pausing releases all videos.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 动作银行最新fragment
 *
 */
public class ActionBankNewFragment extends ScrollayoutHolderFragment implements
		PullRefreshController.PullRefreshListener {

	/**
	 * Assigned in findTabViews, so initTabEvent, initTab and setData depend on that hook having
	 * run first; scrollTop alone guards against null.
	 */
	public PullRefreshListView mListView;
	private String mFragmentType;
	private int mFragmentPosition;
	private StudyDynamicAdapter mAdapter;

	/**
	 * The one list the adapter renders: setData changes it in place and saveFile serializes it, so
	 * it is never reassigned.
	 */
	private List<TopicPost> mListData = new ArrayList<TopicPost>();
	/**
	 * Zero-based index of the page last requested; getDataTask(true) resets it to 0, and
	 * getDataTask(false) increments it before requesting.
	 */
	private int mPage;
	/**
	 * Built in initTab from the user id and fragment type, so readData and saveFile must not run
	 * before initTab.
	 */
	private String filePath;
	private String title;
	private Bundle data;

	/**
	 * initTab reads the values back under the same "position" and "topic_type" keys; a fragment
	 * created without arguments falls back to position 0 and type "new".
	 */
	public static ActionBankNewFragment newInstance(int position, String type) {
		ActionBankNewFragment fragment = new ActionBankNewFragment();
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
		// false selects append mode: the next page is fetched and added after the existing rows.
		getDataTask(false);
	}

	@Override
	public void pullToRefresh() {
		// Reloads from page 0, and the result replaces every current row.
		getDataTask();
	}

	@Override
	public void refreshComplete() {
		// Only an ActionBankActivity host is told the load finished; with any other host, or when
		// detached, nothing happens.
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
				// Positions count list headers, so the header count is subtracted and taps outside
				// mListData are ignored; with one header, position 3 opens mListData.get(2).
				if (position - mListView.getHeaderViewsCount() < mListData.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {
					TopicJumpManager.jumpToTopicPostDetailActivity(
							getActivity(), mListData.get(position
									- mListView.getHeaderViewsCount()), 0,
							R.string.space);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Called on every scroll event with the visible range and the header count, so
				// videos are released as rows move.
				KHBVideoPlayer.onScrollReleaseAllVideos(view,
						firstVisibleItem, visibleItemCount, totalItemCount,
						mListView.getHeaderViewsCount());

			}
		});

	}

	@Override
	protected void initTab() {
		// Used as the text of the progress bar shown during each request.
		title = getString(R.string.action_bank);
		data = getArguments();
		if (data != null) {
			mFragmentPosition = data.getInt("position");
			mFragmentType = data.getString("topic_type");
		} else {
			mFragmentPosition = 0;
			mFragmentType = "new";
		}

		// getUserInfo() is dereferenced here, so a user must be available; keying the path by user
		// id and type gives each user and each tab its own cache file.
		filePath = TopicConstants.getActionBankPath(getUserInfo().getUserId(),
				mFragmentType);
		mAdapter = new StudyDynamicAdapter(getActivity(), mListData, false);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// Load-more ends up disabled until setData receives a page of at least 10 items, and
		// pull-down refresh stays off.
		mListView.setPullLoadEnable(false);
	}

	@Override
	protected void loadTabData() {
		// The cache read finishes later on another thread, so the page 0 request starts at once;
		// both call setData with isRefresh true, so whichever arrives last decides the rows shown.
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
	 * true restarts at page 0 and replaces the list; false appends. For example, after pages 0 and
	 * 1, a false call requests page 2.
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
		TopicRequestUtil.getTopicDiscussPostByNews(getActivity(),
				"58ec827ad3edca1080025317", page, new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						refreshComplete();
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity)
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						// Unchecked cast: the request is expected to deliver a List<TopicPost>. A
						// null result leaves the rows unchanged.
						List<TopicPost> commodityList = (List<TopicPost>) data;
						if (commodityList != null) {
							setData(commodityList, isRefresh, true);
						}
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						// Undoes the increment from getDataTask(false), so the next load-more asks
						// for the same page again; failing on page 2 leaves mPage at 1.
						if (!isRefresh && mPage > 0)
							mPage--;
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity)
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						refreshComplete();
					}
				});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops playback once the fragment leaves the foreground.
		KHBVideoPlayer.releaseAllVideos();
	}

	private void readData() {
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			// Deserializing the file happens off the UI thread; the result is posted back through
			// runOnUiThread.
			executeOtherThread(new Runnable() {

				@Override
				public void run() {
					try {
						final List<TopicPost> tempList = (List<TopicPost>) CWSystem
								.getSerializableObject(filePath);
						// getActivity() is checked again once the file is read; the list is
						// updated back on the UI thread because setData touches the adapter.
						final android.app.Activity activity = getActivity();
						if (activity == null) return;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A missing or empty cache leaves the current rows untouched
								// instead of clearing them.
								if (tempList != null
										&& !tempList.isEmpty()) {
									setData(tempList, true, false);
								}

							}
						});
					} catch (IOException e) {
						// Read failures are only printed, and the list keeps whatever the network
						// request supplies.
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}, 10);
		}
	}

	/**
	 * isRefresh clears the rows first, and isSave is true only for network results, so restoring
	 * from the cache never rewrites the file; a null list with isRefresh still clears the rows and
	 * notifies the adapter.
	 */
	public void setData(List<TopicPost> commodityList, boolean isRefresh, boolean isSave) {
		if (mListData != null) {
			if (isRefresh) {
				mListData.clear();
			}
			if (commodityList != null) {
				mListData.addAll(commodityList);
				// saveFile writes the entire accumulated mListData, so after two pages the cache
				// holds both.
				if (isSave)
					saveFile();

				// The test uses the size of the incoming page, not the total: 10 items keep
				// load-more on, and 9 turn it off because no further page is expected.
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
					// Any failure while writing is printed and otherwise ignored.
					CWSystem.setSerializableObject(filePath, mListData);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 1);
	}

	private void notifyData() {
		// The null check covers calls made before initTab has created the adapter.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

}
