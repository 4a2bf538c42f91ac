/*
 * Shows one of three topic-post feeds as a pageable list inside a parent tab fragment, with the
 * feed picked by a label passed to newInstance. initTab turns the label into a feed type and a
 * per-user cache path, and loadTabData relies on both being set. loadTabData first shows the
 * cached list, then requests page 0. A successful refresh replaces the list and rewrites the
 * cache, while load-more pages are appended in memory only. EventBus events from other screens
 * (like, comment, add, delete, read, reward) change matching posts in place on the main thread and
 * redraw the adapter.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudyDynamicFragment extends ScrollayoutHolderFragment implements
		PullRefreshController.PullRefreshListener {

	/**
	 * The three labels serve both as the fragment argument and as the key that picks the request
	 * and the cache path; a label matching none of them gets no request and no path.
	 */
	public static class TopicType {

		public static final String TOPICTYPEALL = "全部";
		public static final String TOPICTYPEATTENTION = "关注";
		public static final String TOPICTYPEBOOK = "订阅";
	}

	private PullRefreshListView mListView;
	private List<TopicPost> mListData = new ArrayList<TopicPost>();
	private String topicType;
	/**
	 * Zero-based page number sent to the server; each refresh resets it to 0.
	 */
	private int page = 0;

	private StudyDynamicAdapter mAdapter;
	/**
	 * Cache file for the current user and feed, set by getFilePath from topicType.
	 */
	private String filePath;
	/**
	 * The label is stored under "topic_post_type" and read back by initTab.
	 */
	public static StudyDynamicFragment newInstance(String topicType) {
		StudyDynamicFragment fragment = new StudyDynamicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("topic_post_type", topicType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Refresh is driven from outside through this method rather than by pulling the list, because
	 * pull-refresh is disabled in initTab.
	 */
	@Override
	public void pullToRefresh() {
		page = 0;
		getTopicPostList(page, true);
	}

	/**
	 * Called after every request, success or failure, so the parent can end its own refresh
	 * indicator; only a NewStudyDynamicAllFragment parent is told.
	 */
	@Override
	public void refreshComplete() {
		if (getParentFragment() != null
				&& getParentFragment() instanceof NewStudyDynamicAllFragment) {
			((NewStudyDynamicAllFragment) getParentFragment())
					.refreshComplete();
		}

	}

	@Override
	protected int setTabView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View view) {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void initTabEvent() {
		mAdapter = new StudyDynamicAdapter(getActivity(), mListData, false);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setIsPullUp(false);
        // Load-more stays off until a first response of exactly 10 posts turns it on in the
        // success callback.
        mListView.setPullLoadEnable(false);
		// Registration is needed for the onEventMainThread handlers and is undone in onDestroy.
		EventBus.getDefault().register(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions count header rows, so the header count is subtracted to index
				// mListData; with one header, position 1 opens mListData.get(0), and header or
				// footer rows fall outside the range and are ignored.
				if(isClickable() && position-mListView.getHeaderViewsCount()<mListData.size() && position-mListView.getHeaderViewsCount()>=0){
					TopicJumpManager
					.jumpToTopicPostDetailActivity(getActivity(), mListData.get(position-mListView.getHeaderViewsCount()),
							0, R.string.space);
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
				KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());
			}
		});
	}

	@Override
	protected void initTab() {
		topicType = getArguments().getString("topic_post_type");
		// A missing or empty label falls back to the all-feed label, so both the request and the
		// path pick a branch.
		if (StringUtils.isEmpty(topicType)) {
			topicType = TopicType.TOPICTYPEALL;
		}
		getFilePath(topicType);

	}

	@Override
	protected void loadTabData() {

		// 本都读取
		TopicDataUtils.readLocalData(filePath,
				new TopicDataUtils.ReadCallBack<List<TopicPost>>() {

					@Override
					public void readSuccess(final List<TopicPost> topicPosts) {
						// readSuccess may run off the main thread, so the list change is posted to
						// the UI thread, and it is skipped once the fragment has no activity.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mListData.clear();
									mListData.addAll(topicPosts);
									notifyData();
								}
							});
						}
					}
				});
		// Then page 0 is requested as a refresh; its result replaces whatever the cache showed and
		// overwrites the cache file.
		page = 0;
		getTopicPostList(page, true);
	}

	@Override
	public void scrollTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}

	/**
	 * Left empty because pull-refresh is disabled for this list.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Page is bumped before the request and rolled back on failure, so a failed
		// load-more asks for the same page on the next try.
		page++;
		getTopicPostList(page, false);
	}

	/**
	 * The parameter shadows the field, so the failure callback names
	 * StudyDynamicFragment.this.page to roll back the field itself.
	 */
	private void getTopicPostList(int page, final boolean isRefresh) {

		BaseDao.BaseCallBack callBack = new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object res) {
				super.failed(errCode, res);
				// A failed refresh leaves page at 0, since only load-more moved it forward.
				if (!isRefresh && StudyDynamicFragment.this.page > 0) {
					StudyDynamicFragment.this.page--;
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
				refreshComplete();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object result, int flag) {
				super.success(result, flag);
				List<TopicPost> topicList = (List<TopicPost>) result;
				if (topicList != null) {
					// A page holds at most 10 posts, so exactly 10 means more may exist; 7 posts,
					// for example, closes load-more.
					if (topicList.size() == 10) {
						mListView.stopLoadMore(true);
						mListView.setPullLoadEnable(true);
					} else {
						mListView.stopLoadMore(false);
					}
					// A refresh replaces the list, while load-more appends.
					if (isRefresh) {
						mListView.stopRefresh();
						setmListData(topicList);
						if (topicList.isEmpty()) {
							mListView.stopLoadMore(false);
						}
					} else {
						mListView.stopLoadMore();
						addTopicList(topicList);
					}
				} else {
					// A null result is treated as the end of the feed, and the current list is
					// kept.
					mListView.stopLoadMore(false);
				}
				refreshComplete();
			}

		};
		if (TopicType.TOPICTYPEALL.equals(topicType)) {
			TopicRequestUtil.getStudyDynamicTopicPost(getActivity(), page,
					callBack);
		} else if (TopicType.TOPICTYPEATTENTION.equals(topicType)) {
			TopicRequestUtil.getAttention(page, callBack);
		} else if (TopicType.TOPICTYPEBOOK.equals(topicType)) {
			TopicRequestUtil.getBookTopicPost(page, callBack);
		}
	}

	/**
	 * The list is written to the cache only here, so the file holds the latest first page, which
	 * the next loadTabData shows before the network answers.
	 */
	private void setmListData(List<TopicPost> topicLists) {
		mListData.clear();
		mListData.addAll(topicLists);
		notifyData();
		TopicDataUtils.saveFile(filePath, topicLists);
	}

	/**
	 * Appended pages are kept in memory only.
	 */
	private void addTopicList(List<TopicPost> topicLists) {
		if (topicLists != null && topicLists.size() > 0) {
			mListData.addAll(topicLists);
			notifyData();
		}
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The path is keyed by user id and feed; an unmatched label leaves filePath null.
	 */
	private void getFilePath(String topicType) {
		if (topicType.equals(TopicType.TOPICTYPEALL)) {
			filePath = TopicConstants
					.getDynamicTopicPath(getUserInfo().getUserId());
		} else if (topicType.equals(TopicType.TOPICTYPEATTENTION)) {
			filePath = TopicConstants
					.getAttentionStudyMatePostPath(getUserInfo().getUserId());
		} else if (topicType.equals(TopicType.TOPICTYPEBOOK)) {
			filePath = TopicConstants.getBookPath(getUserInfo().getUserId());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any playing video when the page leaves the foreground.
		KHBVideoPlayer.releaseAllVideos();
	}

	/**
	 * contains and indexOf use TopicPost equality, so the event's post may be a different object;
	 * the list's own instance is fetched and changed. isLike 1 adds one to the count, stores the
	 * like and puts it first in the likes; any other value subtracts one, removes the stored like
	 * from the likes, then clears it.
	 */
	public void onEventMainThread(TopicEventFactory.LikeTopicPost likeTopicPost) {
		if (mListData == null || likeTopicPost == null
				|| likeTopicPost.getId() == null)
			return;

		TopicPost topicPost = likeTopicPost.getId();
		if (!mListData.isEmpty() && mListData.contains(topicPost)) {
			topicPost = mListData.get(mListData.indexOf(topicPost));
			int isLike = likeTopicPost.getIsLike();
			Like like = likeTopicPost.getLike();

			if (isLike == 1) {
				topicPost.setLikesCount(topicPost.getLikesCount() + 1);
				topicPost.setLike(like);
				topicPost.getLikes().add(0, like);
			} else {
				topicPost.setLikesCount(topicPost.getLikesCount() - 1);
				topicPost.getLikes().remove(topicPost.getLike());
				topicPost.setLike(null);
			}

			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(
			TopicEventFactory.CommentTopicPost commentTopicPost) {
		// Posts are matched by id string, and only the first match gets one more comment.
		String topicPostId = commentTopicPost.getId();
		for (TopicPost topicPost : mListData) {
			if (topicPostId.equals(topicPost.getId())) {
				topicPost.setCommentsCount(topicPost.getCommentsCount() + 1);
				notifyData();
				break;
			}
		}
	}

	public void onEventMainThread(
			TopicEventFactory.AddTopicPostStatus addTopicPostStatus) {
		if (addTopicPostStatus == null
				|| addTopicPostStatus.getTopicPost() == null
				|| mListData == null) {
			return;
		}
		// New posts are added at the top only in the all feed; the other feeds pick them up on the
		// next refresh.
		if (topicType.equals(TopicType.TOPICTYPEALL)) {// 全部
			mListData.add(0, addTopicPostStatus.getTopicPost());
			notifyData();
		}
	}

	public void onEventMainThread(
			TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
		if (deleteTopicPostStatus == null
				|| deleteTopicPostStatus.getTopicPost() == null
				|| mListData == null) {
			return;
		}
		// The post is removed by TopicPost equality, and nothing happens if it is not in the list.
		int index = mListData.indexOf(deleteTopicPostStatus.getTopicPost());
		if (index != -1) {
			mListData.remove(index);
			notifyData();
		}
	}

	public void onEventMainThread(TopicEventFactory.ReadTopicPost readTopicPost) {
		if (readTopicPost == null || readTopicPost.getTopicPost() == null) {
			return;
		}
		int index = mListData.indexOf(readTopicPost.getTopicPost());
		if (index != -1) {
			mListData.get(index).setViews(mListData.get(index).getViews() + 1);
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
		for (int i = 0; i < mListData.size(); i++) {
			if (mListData.get(i).getId()
					.equals(rewardMoneyTopicPost.getAward().getPostId())) {
				mListData.get(i).getAwards()
						.add(0, rewardMoneyTopicPost.getAward());
				mListData.get(i).setAwardsCount(
						mListData.get(i).getAwardsCount() + 1);
				notifyData();
				return;
			}

		}
	}

	// 赞赏成功刷新页面
	public void onEventMainThread(
			TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost) {
		if (rewardMoneyTopicPost == null
				|| rewardMoneyTopicPost.getAwardsRanking() == null) {
			return;
		}
		String postId = rewardMoneyTopicPost.getAwardsRanking().getPostId();
		if (!StringUtils.isEmpty(postId)) {
			// A TopicPost probe holding only the id is built, so indexOf finds an entry only where
			// TopicPost equality compares ids; a match gets setLock(0).
			TopicPost topicPost = new TopicPost();
			topicPost.setId(postId);
			int index = mListData.indexOf(topicPost);
			if (index != -1) {
				mListData.get(index).setLock(0);
				notifyData();
			}

		}
	}
}
