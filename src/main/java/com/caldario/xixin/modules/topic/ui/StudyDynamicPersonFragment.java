/*
 * Shows a pageable list of topic posts by one student, whose id comes from the fragment arguments,
 * with a cache file keyed by the viewing user and that student. init sets studentId and the cache
 * path, then loadData shows the cache, read on a worker thread, and requests page 0. A refresh
 * replaces the list and saves it, load-more appends, and an empty list shows a no-data view.
 * EventBus add and delete events are applied only when the student is the current user.
 * updateTopicList and replaceTopicList let callers remove or swap a post and rewrite the cache.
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
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StudyDynamicPersonFragment extends BaseFragment implements
		PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private List<TopicPost> mListData = new ArrayList<TopicPost>();
	private View mNoData;
	private StudyDynamicAdapter mAdapter;
	/**
	 * Zero-based page number for the next request; each refresh resets it to 0.
	 */
	private int index = 0;
	private Bundle data;
	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	private int studentId;
	private String filePath;

	public static StudyDynamicPersonFragment newInstance(int studentId) {
		StudyDynamicPersonFragment fragment = new StudyDynamicPersonFragment();
		Bundle data = new Bundle();
		data.putInt("studentId", studentId);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	protected int setView() {
		return R.layout.activity_topic_study_public_list;
	}

	@Override
	protected void findViews(View view) {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.topic_listview);
		mNoData = view.findViewById(R.id.iv_no_data_bg);
	}

	@Override
	protected void initEvent() {
		mAdapter = new StudyDynamicAdapter(getActivity(), mListData, true);
		mListView.setPullLoadEnable(true);
		// Unlike the feed tabs, this list handles its own pull-refresh through onRefresh.
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		EventBus.getDefault().register(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header row count is subtracted to turn a click position into an mListData
				// index; header and footer positions fall outside the range and are ignored.
				if( position-mListView.getHeaderViewsCount()<mListData.size() && position-mListView.getHeaderViewsCount()>=0){
					TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(),
							mListData.get(position-mListView.getHeaderViewsCount()), 0,
							R.string.space);
				}
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	}

	@Override
	protected void init() {
		data = getArguments();
		if (data != null) {
			studentId = data.getInt("studentId");
		}
		// The path has to be set here, before loadData, because readLocalData reads filePath on a
		// worker thread.
		filePath = TopicConstants.getDynamicPersonTopicPath(getUserInfo().getUserId(), studentId);
		
	}

	@Override
	protected void loadData() {
		// The cached list is shown first and then replaced by the network page 0 if that comes
		// back non-empty.
		index = 0;
		readLocalData();
		getTopicPostList(index, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		KHBVideoPlayer.releaseAllVideos();
	}
	
	@Override
	public void onRefresh() {
		index = 0;
		getTopicPostList(index, true);
	}

	@Override
	public void onLoadMore() {
		// Index is rolled back on failure, so a failed load-more asks for that page again.
		index++;
		getTopicPostList(index, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(
			TopicEventFactory.AddTopicPostStatus addTopicPostStatus) {
		// Posts created or deleted elsewhere change this list only when it shows the current
		// user's own posts.
		if (studentId != getUserInfo().getUserId()
				|| addTopicPostStatus == null
				|| addTopicPostStatus.getTopicPost() == null
				|| mListData == null) {
			return;
		}
		// new post goes right after the pinned posts
		for (int i = 0; i < mListData.size(); i++) {
			TopicPost topicPost = mListData.get(i);
			// The first post with getTop() of 0 marks where pinned posts end; for [pinned, pinned,
			// normal] the new post goes in at index 2, and if the list is empty or all pinned, the
			// loop ends and the post is added at the end.
			if (topicPost.getTop() == 0) {
				mListData.add(i, addTopicPostStatus.getTopicPost());
				notifyData();
				return;
			}
		}
		mListData.add(addTopicPostStatus.getTopicPost());
		notifyData();
	}

	public void onEventMainThread(
			TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
		if (studentId != getUserInfo().getUserId()
				|| deleteTopicPostStatus == null
				|| deleteTopicPostStatus.getTopicPost() == null
				|| mListData == null) {
			return;
		}
		int index = mListData.indexOf(deleteTopicPostStatus.getTopicPost());
		if (index != -1) {
			mListData.remove(index);
			notifyData();
		}
	}

	// 打赏成功刷新页面
	public void onEventMainThread(
			TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
		if (rewardMoneyTopicPost == null
				|| rewardMoneyTopicPost.getAward() == null || mListData == null) {
			return;
		}
		// The post is matched by id; the award goes first in its awards list and its count rises
		// by one, and only the first match is changed.
		for (int i = 0; i < mListData.size(); i++) {
			if (mListData.get(i).getId()
					.equals(rewardMoneyTopicPost.getAward().getPostId())) {
				mListData.get(i).getAwards()
						.add(0, rewardMoneyTopicPost.getAward());
				mListData.get(i).setAwardsCount(
						mListData.get(i).getAwardsCount() + 1);
				return;
			}

		}
	}

	private void getTopicPostList(int page, final boolean isRefresh) {
		TopicRequestUtil.getStudyDynamicTopicPostByStudent(getActivity(),
				studentId, page, new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object res) {
						super.failed(errCode, res);
						// The activity is cast to BaseFragmentActivity to hide its progress bar.
						if (getActivity() != null) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						mListView.stopLoadMore();
						mListView.stopRefresh();
						if (!isRefresh && index > 0) {
							index--;
						}
					}

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object result, int flag) {
						super.success(result, flag);
						List<TopicPost> topicList = (List<TopicPost>) result;
						if (topicList != null) {
							mListView.stopRefresh();
							// The no-data view is hidden first and shown again only for an empty
							// refresh.
							mNoData.setVisibility(View.GONE);
							if (isRefresh) {
								// An empty refresh leaves the list and the cache as they are,
								// shows the no-data view and closes load-more.
								if (topicList.size() == 0) {
									mNoData.setVisibility(View.VISIBLE);
									mListView.stopLoadMore(false);
								} else {
									setmListData(topicList);
								}
							} else {
								addTopicList(topicList);
							}
							// Exactly 10 posts means another page may exist; fewer closes
							// load-more.
							if (topicList.size() == 10) {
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
	 * The cache is written before the redraw; saveFile copies the list at once, so later edits
	 * don't reach that write.
	 */
	private void setmListData(List<TopicPost> topicLists) {
		mListData.clear();
		mListData.addAll(topicLists);
		saveFile();
		notifyData();
	}

	private void addTopicList(List<TopicPost> topicLists) {
		if (topicLists != null && topicLists.size() > 0) {
			mListData.addAll(topicLists);
			notifyData();
		}
	}

	/**
	 * Removes the first equal post and rewrites the cache.
	 */
	public void updateTopicList(TopicPost topicPost) {
		if (topicPost != null) {
			mListData.remove(topicPost);
			saveFile();
			notifyData();
		}
	}

	public void replaceTopicList(TopicPost topicPost) {
		if (topicPost != null) {
			// The last equal position is found before the first equal entry is removed, and the
			// given object goes back at that position. For [a, b, c] and a new b' equal to b,
			// index is 1 and the result is [a, b', c]. A post not in the list leaves the list
			// unchanged, but the cache is still rewritten.
			int index = mListData.lastIndexOf(topicPost);
			mListData.remove(topicPost);
			if (index != -1) {
				mListData.add(index, topicPost);
			}
			saveFile();
			notifyData();
		}
	}

	/**
	 * The no-data view follows the list size on every redraw.
	 */
	private void notifyData() {
		if (mListData.size() == 0) {
			mNoData.setVisibility(View.VISIBLE);
		} else {
			mNoData.setVisibility(View.GONE);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void readLocalData() {

		// The serialized list is read on a worker thread and then posted to the UI thread; a read
		// or class error leaves the current list untouched.
		executeOtherThread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {

				// 本都读取
				try {
					final List<TopicPost> tempList = (List<TopicPost>) CWSystem
							.getSerializableObject(filePath);
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mListData != null) {
									mListData.clear();
									mListData.addAll(tempList);
								}
								notifyData();
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}, 10);
	}

	/**
	 * Public, so callers such as updateTopicList and replaceTopicList can persist the current
	 * list.
	 */
	public void saveFile() {
		final List<TopicPost> snapshot = new ArrayList<TopicPost>(mListData);
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					// A copy of the list is serialized from a worker thread; write failures are
					// dropped.
					CWSystem.setSerializableObject(filePath, snapshot);
				} catch (IOException e) {

				}
			}
		}, 1);
	}
}
