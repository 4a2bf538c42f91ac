/*
 * Pages one student's topic posts into a pull-refresh list and keeps them in step with topic
 * events from EventBus. loadTabData and pullToRefresh fetch with refresh semantics, replacing the
 * list, while onLoadMore fetches the next index and appends. Each reply ends the host activity's
 * refresh and keeps load-more enabled only after a full page of 10. The event handlers find the
 * matching post in mListData, patch views, likes, comments or lock state, or add or remove a post,
 * and then notify the adapter that shares the list. initTab registers with the bus and onDestroy
 * unregisters; videos are released on scroll and on pause.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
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

/**
 * 学习圈话题列表页面
 */
public class StudyMateInfoTopicsFragment extends ScrollayoutHolderFragment implements PullRefreshController.PullRefreshListener
{
	private PullRefreshListView mListView;
	/**
	 * This is the last page requested. It starts at 0.
	 */
	private int index;
	/**
	 * Created once in the constructor and shared with the adapter, so all updates mutate it in
	 * place.
	 */
	private List<TopicPost> mListData;
	private StudyDynamicAdapter mAdapter;
	private UserInfo mUserInfo;

	public static StudyMateInfoTopicsFragment newInstance(UserInfo userInfo)
	{
		StudyMateInfoTopicsFragment studyMateInfoTopicsFragment = new StudyMateInfoTopicsFragment();
		Bundle bundle = new Bundle();
		// This key must match the one initTab reads back.
		bundle.putSerializable("INTENT_FLAG_OBJ", userInfo);
		studyMateInfoTopicsFragment.setArguments(bundle);
		return studyMateInfoTopicsFragment;
	}

	public StudyMateInfoTopicsFragment()
	{
		mListData = new ArrayList<TopicPost>();
	}

	public void onEventMainThread(TopicEventFactory.ReadTopicPost readTopicPost)
	{
		if (readTopicPost == null || readTopicPost.getTopicPost() == null)
		{
			return;
		}
		// The post is found through the list's equals comparison, so the event's post need not be
		// the same instance.
		int index = mListData.indexOf(readTopicPost.getTopicPost());
		if (index != -1)
		{
			mListData.get(index).setViews(mListData.get(index).getViews() + 1);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(TopicEventFactory.LikeTopicPost event)
	{
		if (mListData == null || event == null || event.getId() == null)
			return;
		TopicPost postId = event.getId();

		if (!mListData.isEmpty() && mListData.contains(postId))
		{
			TopicPost post = mListData.get(mListData.indexOf(postId));
			int isLike = event.getIsLike();
			Like like = event.getLike();
			// An isLike of 1 raises the count and puts the new like at the head; any other value
			// lowers it and removes the stored like. For example, a count of 3 becomes 4 on a
			// like.
			if (isLike == 1)
			{
				post.setLikesCount(post.getLikesCount() + 1);
				post.setLike(like);
				post.getLikes().add(0, like);
			}
			else
			{
				post.setLikesCount(post.getLikesCount() - 1);
				post.getLikes().remove(post.getLike());
				post.setLike(null);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(TopicEventFactory.CommentTopicPost event)
	{
		String postId = event.getId();
		for (TopicPost p : mListData)
		{
			// Matching is by id string, and only the first match is incremented.
			if (postId.equals(p.getId()))
			{
				p.setCommentsCount(p.getCommentsCount() + 1);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus)
	{
		if (deleteTopicPostStatus.getTopicPost() == null || mListData == null)
			return;
		for (int i = 0; i < mListData.size(); i++)
		{
			if ((mListData.get(i).getId()).equals(deleteTopicPostStatus.getTopicPost().getId()))
			{
				// The method returns right after the removal, so the loop never runs on with
				// shifted indices.
				mListData.remove(i);
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	public void onEventMainThread(TopicEventFactory.AddTopicPostStatus event)
	{
		TopicPost topicPost = event.getTopicPost();
		// A post is added only if it is not already present, and it goes to the top.
		if (!mListData.contains(topicPost))
		{
			mListData.add(0, topicPost);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Refresh comes from the host through pullToRefresh, not from the list itself.
	 */
	@Override
	public void onRefresh() {}

	/**
	 * Each load-more asks for the next page; a failed load steps index back, and a
	 * pull-to-refresh resets it to page 0.
	 */
	@Override
	public void onLoadMore() {
		index++;
		getTopicPostList(index, false);
	}

	@Override
	public void pullToRefresh() {
		index = 0;
		getTopicPostList(0, true);
	}

	@Override
	public void refreshComplete() {
		// The host is told only when it is a StudyMateInfoActivity.
		if (getActivity() != null && getActivity() instanceof StudyMateInfoActivity)
		{
			((StudyMateInfoActivity) getActivity()).refreshComplete();
		}
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}

	@Override
	protected int setTabView() {
		return R.layout.new_pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 1 header and 5 posts, positions 1 to 5 map to posts 0 to 4. Position 0, or
				// anything past the data such as a footer, is ignored.
				if (position - mListView.getHeaderViewsCount() < mListData.size() && (position - mListView.getHeaderViewsCount()) >= 0)
				{
					TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mListData.get(position - mListView.getHeaderViewsCount()), 0,
							R.string.space);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Each scroll passes the visible range and the header count to the video player's
				// release routine.
				KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount,
						mListView.getHeaderViewsCount());
			}
		});
	}

	@Override
	protected void initTab() {
		// Handlers use greenrobot's onEventMainThread convention, so they run on the main thread.
		// This registration is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);

		final Bundle b = getArguments();
		if (b != null)
			mUserInfo = (UserInfo) b.getSerializable("INTENT_FLAG_OBJ");

		mAdapter = new StudyDynamicAdapter(getActivity(), mListData, true);
		// Load-more is enabled with its footer hidden, and the list's own pull-refresh is off
		// because the host drives refresh.
		mListView.setPullLoadEnable(true);
		mListView.hideFooter();
		mListView.setPullRefreshEnable(false);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void loadTabData() {
		getTopicPostList(index, true);
	}

	@Override
	public void scrollTop() {
		if (mListView != null)
			mListView.setSelection(0);
	}

	private void getTopicPostList(int page, final boolean isRefresh)
	{
		TopicRequestUtil.getStudyDynamicTopicPostByStudent(getActivity(), mUserInfo.getUserId(), page, new BaseDao.BaseCallBack()
		{
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				// A failed load-more undoes the increment so a retry asks for the same page; for
				// example, index 2 becomes 3 and then falls back to 2.
				if (!isRefresh)
					index--;
				refreshComplete();
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}

			@SuppressWarnings("unchecked")
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				List<TopicPost> topicList = (List<TopicPost>) data;
				refreshComplete();
				if (topicList != null)
				{
					mListView.stopRefresh();
					if (isRefresh)
					{
						// An empty first page keeps the old rows and turns load-more off.
						if(topicList.size() == 0)
							mListView.stopLoadMore(false);
						else
							setmListData(topicList);
					}
					else
					{
						addTopicList(topicList);
					}
					// A full page of 10 means more may follow. A reply of 7 turns load-more off.
					if (topicList.size() == 10)
						mListView.stopLoadMore(true);
					else
						mListView.stopLoadMore(false);
				}
				else
					mListView.stopLoadMore(false);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		KHBVideoPlayer.releaseAllVideos();
	}

	/**
	 * 添加上拉刷新数据
	 */
	private void addTopicList(List<TopicPost> topicLists)
	{
		if (topicLists != null && topicLists.size() > 0)
		{
			mListData.addAll(topicLists);
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新数据
	 */
	private void setmListData(List<TopicPost> topicLists)
	{
		// Clearing and re-adding keeps the same list instance the adapter holds.
		mListData.clear();
		mListData.addAll(topicLists);
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost) {
		if (rewardMoneyTopicPost == null || rewardMoneyTopicPost.getAwardsRanking() == null)
			return;
		String postId = rewardMoneyTopicPost.getAwardsRanking().getPostId();
		if (!StringUtils.isEmpty(postId)) {
			// A probe post holding only the id is looked up with indexOf, so the match depends on
			// TopicPost.equals.
			TopicPost topicPost = new TopicPost();
			topicPost.setId(postId);
			int index = mListData.indexOf(topicPost);
			if (index != -1) {
				mListData.get(index).setLock(0);
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
			}
		}
	}
}
