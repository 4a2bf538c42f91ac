/*
 * Shows the paged feed of attention messages from getTopicNewsByAttention in TopicPostMsgAdapter,
 * with an empty-state image whenever the adapter has no rows. loadData requests page 0 and also
 * marks the messages read; on success it posts a TopicMsgEvent with msgRead set to 1 on the
 * default EventBus. Refresh replaces topicList, load-more appends to it, and a full page of 10
 * keeps load-more enabled. Tapping a message that is not deleted first dispatches on its type
 * string, then on its post type, to open a profile, task, dream, special, small-class or
 * topic-post detail screen.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.adapter.TopicPostMsgAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends BaseFragment implements PullRefreshController.PullRefreshListener
{
	private PullRefreshListView mListView;
	private TopicPostMsgAdapter mAdapter;
	private ViewGroup mView;
	private View mNoData;
	private List<TopicMsg> topicList = new ArrayList<TopicMsg>();
	private int index = 0;
	private ImageView writeTopicIv;

	@Override
	protected int setView()
	{
		return R.layout.activity_topic_study_public_list;
	}

	@Override
	protected void findViews(View rootView)
	{
		mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
		mView = (ViewGroup) rootView.findViewById(R.id.topic_container);
		mNoData = rootView.findViewById(R.id.iv_no_data_bg);
		writeTopicIv = (ImageView) rootView.findViewById(R.id.write_topic_iv);
		// The shared layout contains a write-topic button, which this feed hides.
		writeTopicIv.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent()
	{
		mAdapter = new TopicPostMsgAdapter(getActivity(),topicList);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting the header count turns the list position into a topicList index, and
				// the bounds check skips header and footer rows.
				if (position - mListView.getHeaderViewsCount() < topicList
						.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {
					TopicMsg mTopicMsg = topicList
							.get(position - mListView.getHeaderViewsCount());
					// Only messages with deleted == 0 open anything. Any other value shows the
					// "post deleted" toast.
					if (mTopicMsg.getDeleted() == 0) {
						// Type strings are checked before postType, so a "task-post" message opens
						// the task detail even if its postType is 0.
						if ("fan".equals(mTopicMsg.getType())){
							if (mTopicMsg.getSender() != null){
								// Only the sender's id and name are copied into the UserInfo
								// passed to the profile screen.
								UserInfo info = new UserInfo();
								info.setId(mTopicMsg.getSender().getUserId());
								info.setName(mTopicMsg.getSender().getUserName());
								TopicJumpManager.jumpToOtherStudyMateInfo(getActivity(), info);
							}
						} else if ("task".equals(mTopicMsg.getType())
								|| "task-accept".equals(mTopicMsg.getType())
								|| "task-post".equals(mTopicMsg.getType())
								|| "task-rate".equals(mTopicMsg.getType())) {
							ZhuanKanTask task = new ZhuanKanTask();
							task.setId(mTopicMsg.getPostId());
							// All four task message types open the same task detail screen, keyed
							// by the message's postId.
							TopicJumpManager.jumpToTaskDetailActivity(getActivity(),task);
						} else if ("dream-support".equals(mTopicMsg.getType())) {
							ZhuanKan zhuanKan = new ZhuanKan();
							zhuanKan.setId(mTopicMsg.getPostId());
							TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zhuanKan);
						}else if ("createDream".equals(mTopicMsg.getType())){
							// no detail page for a created dream
						} else if (1 == mTopicMsg.getPostType()) {
							SmallClass smallClass = new SmallClass();
							smallClass.setId(mTopicMsg.getPostId());
							TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), smallClass, R.string.space);
						} else if (mTopicMsg.getPostType() == 0) {
							TopicPost mTopicPost=new TopicPost();
							mTopicPost.setId(mTopicMsg.getPostId());
							TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mTopicPost,1, R.string.space);
						} else if (2 == mTopicMsg.getPostType()){
							ZhuanKan zhuanKan = new ZhuanKan();
							zhuanKan.setId(mTopicMsg.getPostId());
							if (mTopicMsg.getIsDream()>0){
								TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zhuanKan);
							}else {
								TopicJumpManager.jumpToSpecialDetailActivity(getActivity(), zhuanKan, R.string.space);
							}
						}
					} else {
						CWToast.alert(getActivity(), "帖子已删除").show();
					}

				}
			}
		});
	}

	private void setTopicList(List<TopicMsg> topicLists) {
		topicList.clear();
		topicList.addAll(topicLists);
		notifyData();
	}

	private void addTopicList(List<TopicMsg> topicLists) {
		topicList.addAll(topicLists);
		notifyData();
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// The empty-state image is shown when there is no adapter or its count is zero, and hidden
		// otherwise.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mNoData.setVisibility(View.VISIBLE);
		} else {
			mNoData.setVisibility(View.GONE);
		}
	}

	@Override
	protected void init()
	{
	}

	@Override
	protected void loadData()
	{
		index = 0;
		getTopicPostList(index,true);
		// Messages are marked read only on the initial load, not on pull-to-refresh.
		setTopicNewsRead();
	}

	@Override
	public void onRefresh()
	{
		index = 0;
		getTopicPostList(index,true);
	}

	@Override
	public void onLoadMore()
	{
		index++;
		getTopicPostList(index, false);
	}

	private void getTopicPostList(int page, final boolean isRefresh)
	{
		TopicRequestUtil.getTopicNewsByAttention(page, new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// A failed load-more steps index back, but the index > 0 guard keeps it from going
				// below 0.
				if (!isRefresh && index > 0)
				{
					index--;
				}
			}

			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				// This local list shadows the field topicList. setTopicList and addTopicList copy
				// its items into the field the adapter uses.
				List<TopicMsg> topicList = (List<TopicMsg>) data;
				if (topicList != null)
				{
					mListView.stopRefresh();
					if (isRefresh)
					{
						setTopicList(topicList);
					}
					else
					{
						addTopicList(topicList);
					}
					// Pages hold 10 items, so fewer than 10 means there is nothing more to load.
					if (topicList.size() == 10)
					{
						mListView.stopLoadMore(true);
					}else
					{
						mListView.stopLoadMore(false);
					}
				} else
				{
					mListView.stopLoadMore(false);
				}
			}
		});
	}

	/**
	 * 设置消息已读
	 */
	private void setTopicNewsRead() {
		TopicRequestUtil.setTopicNewsRead(0,
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						// The error toast is skipped once the fragment is detached, since both the
						// toast and getString need an activity.
						if (getActivity() != null)
							CWToast.centerError(
									getActivity(),
									getString(R.string.request_fail)).show();
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// Posts a TopicMsgEvent with msgRead set to 1 on the default EventBus for
						// any subscriber.
						TopicEventFactory.TopicMsgEvent topicMsg = new TopicEventFactory.TopicMsgEvent();
						topicMsg.setMsgRead(1);
						EventBus.getDefault().post(topicMsg);
					}
				});
	}
}
