/*
 * Shows a pull-to-refresh list of activity entries for the topic module, first filled from a
 * serialized cache file and then from page 0 of the server response. loadData queues the cache
 * read on a worker thread and starts the network request at once. A non-empty refresh result
 * overwrites mListData and writes it back to the cache file, so the next load starts from the
 * latest list. Tapping a row branches on the entry's type: 1 opens a browser, 2 opens a topic post
 * detail, 3 opens the study battle list. mListData is shared by the adapter, the cache reader and
 * writer and the request callback, and each change to it is followed by notifyData.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.adapter.ActivityTopicListAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostActivities;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityTopicFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
	private PullRefreshListView mListView;
	private ActivityTopicListAdapter mActivityTopicListAdapter;
	/**
	 * Backing list handed to the adapter in init; it is changed in place with clear and addAll
	 * rather than reassigned, because the adapter keeps this same reference.
	 */
	private List<TopicPostActivities> mListData = new ArrayList<TopicPostActivities>();
	private String filePath;
	private int index = 0;

	public static Fragment newInstance(final int position) {
		Fragment fragment = new ActivityTopicFragment();
		return fragment;
	}

	@Override
	protected int setView() {
		return R.layout.activity_topic_activity;
	}

	@Override
	protected void findViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.listView);
	}

	@Override
	protected void init() {
		mActivityTopicListAdapter = new ActivityTopicListAdapter(getActivity(),
				mListData);
		mListView.setAdapter(mActivityTopicListAdapter);
		// Only pull-to-refresh is turned on here; the request callback then sets the load-more
		// footer state through stopLoadMore.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		// readLocalData and saveFile both use this path, so the cache read and the cache write
		// target the same file.
		filePath = TopicConstants.getTopicActivityPath();
	}

	@Override
	protected void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// ListView positions count header rows, so the header count is subtracted
						// to index mListData; with one header, position 3 maps to mListData index
						// 2.
						if (position - mListView.getHeaderViewsCount() < mListData
								.size()) {
							TopicPostActivities mTopicPostActivities = mListData
									.get(position
											- mListView.getHeaderViewsCount());
							if (mTopicPostActivities.getType() == 1) {// 链接
								if (mTopicPostActivities.getUrl() != null) {
									String url = "http://web.example/";
									// When the fixed address begins with the entry's URL, the
									// sign-in browser opens with the current user's id and 2001;
									// otherwise the entry's own URL and title open in the plain
									// browser.
									if (url.startsWith(mTopicPostActivities
											.getUrl())) {
										MeJumpManager.jumpToSignIdBrowser(
												getActivity(),
												R.string.space,
												url,
												getString(R.string.me_candy),
												"",
												false,
												getUserInfo().getUserId(),
												2001);
									} else {
										XiXinJumpActivityManager
												.jumpToBrowser(
														getActivity(),
														R.string.space,
														mTopicPostActivities
																.getUrl(),
														mTopicPostActivities
																.getTitle(),
														"",
														false);
									}
								}
							} else if (mTopicPostActivities.getType() == 2) {// 话题帖
								if (mTopicPostActivities.getUrl() != null) {
									// The detail screen needs only an id here, and for type 2 the
									// entry carries the post id in its url field.
									TopicPost topic = new TopicPost();
									topic.setId(mTopicPostActivities.getUrl());
									TopicJumpManager
											.jumpToTopicPostDetailActivity(
													getActivity(), topic, 1,
													R.string.go_back);
								}
							} else if (mTopicPostActivities.getType() == 3) {// 学习圈
								// Type 3 ignores the entry's url and title and always opens the
								// same list.
								StudyJumpManager.jumtToMyBattleList(
										getActivity(), R.string.space);
							}
						}
					}
				});
	}

	@Override
	protected void loadData() {
		// The cache read and the network request run at the same time; whichever posts its list
		// last decides what is shown, since both replace mListData.
		readLocalData();
		getActivityData(0, true);
	}

	@Override
	public void onRefresh() {
		getActivityData(0, true);
	}

	@Override
	public void onLoadMore() {
		// Pull-up loading is disabled in init, and this only advances the counter.
		index++;
	}

	/**
	 * Shows the progress bar only when the host is a BaseFragmentActivity; both callbacks hide it
	 * again under the same check.
	 */
	private void getActivityData(final int page, final boolean isRefresh) {
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity()).showMiddleProgressBar(
					getString(R.string.chatafterclass));
		}
		TopicRequestUtil.getTopicPostActivities(getActivity(), page,
				new BaseDao.BaseCallBack() {

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						mListView.stopLoadMore();
						mListView.stopRefresh();
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						List<TopicPostActivities> topicPostActivities = (List<TopicPostActivities>) data;
						if (topicPostActivities != null) {
							mListView.stopRefresh();
							if (isRefresh) {
								// An empty refresh keeps whatever is already shown, such as cached
								// entries, and turns off pull-to-refresh.
								if (topicPostActivities.size() == 0) {
									mListView.stopLoadMore(false);
									mListView.setPullRefreshEnable(false);
								} else {
									setData(topicPostActivities);
								}
							} else {
								addData(topicPostActivities);
							}
							// A full page has 10 entries, so exactly 10 leaves load-more open
							// (stopLoadMore(true)); 7 entries means the last page was reached.
							if (topicPostActivities.size() == 10) {
								mListView.stopLoadMore(true);
							} else {
								mListView.stopLoadMore(false);
							}
						} else {
							mListView.stopLoadMore(false);
						}
					}
				});
	}

	/**
	 * Only a refresh replaces and persists the list; addData appends without saving, so the cache
	 * holds the first page.
	 */
	private void setData(List<TopicPostActivities> topicPosts) {
		mListData.clear();
		mListData.addAll(topicPosts);
		notifyData();
		saveFile();
	}

	private void addData(List<TopicPostActivities> topicPosts) {
		mListData.addAll(topicPosts);
		notifyData();
	}

	private void notifyData() {
		if (mActivityTopicListAdapter != null) {
			mActivityTopicListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The file is read on a worker thread and the list is swapped on the UI thread. Read errors
	 * leave the list as it is, and so does a read that finishes after the fragment is
	 * detached.
	 */
	private void readLocalData() {
		executeOtherThread(new Runnable() {
			public void run() {
				try {
					final List<TopicPostActivities> timpData = (List<TopicPostActivities>) CWSystem
							.getSerializableObject(filePath);
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mListData.clear();
							mListData.addAll(timpData);
							notifyData();
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}, 10);
	}

	/**
	 * Serializes the current contents of mListData to filePath on a worker thread; an IOException
	 * is only printed.
	 */
	public void saveFile() {
		executeOtherThread(new Runnable() {
			public void run() {
				try {
					CWSystem.setSerializableObject(filePath, mListData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}
}
