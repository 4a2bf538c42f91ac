/*
 * Lists audio posts two per row: the flat mListData is regrouped by dataFormat into pairs in
 * dataList, which AudioPageAdapter renders. loadData reads "user_id" from the arguments and starts
 * reading cached posts from a per-student file, posting them to the UI thread when they arrive. It
 * then requests page 0 from the server. A refresh replaces the data and rewrites the cache, while
 * load-more appends. A positive student id selects the per-student request, and otherwise the
 * general audio feed is used. Inside AudioActivity, each request shows that activity's progress
 * bar and hides it when the request completes. Becoming visible at the top of the list, or a
 * double-click while scrolled down, triggers a refresh.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.AudioActivity;
import com.caldario.xixin.modules.topic.adapter.AudioPageAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**录音
 */
public class AudioFragment extends TalkAfterClassBaseFragment
{
	private PullRefreshListView mListView;
	private AudioPageAdapter mAdapter;
	private List<TopicPost> mListData = new ArrayList<TopicPost>();
	/**
	 * Rows of at most two posts each, rebuilt from mListData on every change.
	 */
	private List<List<TopicPost>> dataList = new ArrayList<List<TopicPost>>();
	/**
	 * Zero-based page number: reset on refresh, incremented on load-more.
	 */
	private int page = 0;
	private ImageView ivNoDataBg;
	/**
	 * Stays 0 when no arguments are given, which selects the general audio feed.
	 */
	private int mStudentId;
	private String filePath;

	@Override
	protected int setView()
	{
		return R.layout.activity_topic_study_dynamic_list;
	}

	@Override
	protected void findViews(View rootView)
	{
		mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
		ivNoDataBg = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
	}

	@Override
	protected void initEvent()
	{
		mAdapter = new AudioPageAdapter(getActivity(), dataList);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void init()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void loadData()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			mStudentId = bundle.getInt("user_id");
		}
		// The cache path depends on the student id and must be set before any setmListData call,
		// because that method saves to it.
		filePath = TopicConstants.getAudioPostPath(mStudentId);
		TopicDataUtils.readLocalData(filePath,
				new TopicDataUtils.ReadCallBack<List<TopicPost>>() {
					@Override
					public void readSuccess(final List<TopicPost> topicPosts) {
						// setmListData touches the adapter, so it is posted to the UI thread, and
						// it is skipped if the fragment is already detached.
						if (getActivity() != null)
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setmListData(topicPosts);
								}
							});
					}
				});
		getTopicPostList(page, true);
	}

	@Override
	public void onRefresh()
	{
		page = 0;
		getTopicPostList(page,true);
	}

	@Override
	public void onLoadMore()
	{
		page++;
		getTopicPostList(page, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes on becoming visible only after views exist and only when the list is scrolled
		// to the top, so a user's scroll position is not lost.
		if (isVisibleToUser && mListView != null && mListView.getFirstVisiblePosition() == 0)
		{
			onRefresh();
		}
	}

	private void getTopicPostList(int page, final boolean isRefresh)
	{
		if (getActivity() != null && getActivity() instanceof AudioActivity)
		{
			((AudioActivity)getActivity()).showMiddleProgressBar("音频");
		}
		// A positive student id selects the per-student audio request.
		if (mStudentId > 0) {
			TopicRequestUtil.getAudioTopicPostByStudentId(page, mStudentId, new BaseDao.BaseCallBack() {

				@Override
				public void failed(int errCode, Object data)
				{
					super.failed(errCode, data);
					mListView.stopLoadMore();
					mListView.stopRefresh();
					if (!isRefresh)
					{
						// Rolls back onLoadMore's increment so the next pull asks for the same
						// page again.
						AudioFragment.this.page--;
					}
					if (getActivity() != null && getActivity() instanceof AudioActivity)
					{
						((AudioActivity)getActivity()).hideMiddleProgressBar();
					}
				}

				@Override
				public void success(Object data, int requestCode)
				{
					super.success(data, requestCode);
					List<TopicPost> topicList = (List<TopicPost>) data;
					requestSuc(topicList,isRefresh);
					if (getActivity() != null && getActivity() instanceof AudioActivity)
					{
						((AudioActivity)getActivity()).hideMiddleProgressBar();
					}
				}
			});
		}else {
			TopicRequestUtil.getAudioTopicPost(page, new BaseDao.BaseCallBack() {

				@Override
				public void failed(int errCode, Object data)
				{
					super.failed(errCode, data);
					mListView.stopLoadMore();
					mListView.stopRefresh();
					if (!isRefresh)
					{
						AudioFragment.this.page--;
					}
					if (getActivity() != null && getActivity() instanceof AudioActivity)
					{
						((AudioActivity)getActivity()).hideMiddleProgressBar();
					}
				}

				@Override
				public void success(Object data, int requestCode)
				{
					super.success(data, requestCode);
					List<TopicPost> topicList = (List<TopicPost>) data;
					requestSuc(topicList,isRefresh);
					if (getActivity() != null && getActivity() instanceof AudioActivity )
					{
						((AudioActivity)getActivity()).hideMiddleProgressBar();
					}
				}
			});
		}
	}

	private void requestSuc(List<TopicPost> topicList , boolean isRefresh){
		if (topicList != null)
		{
			mListView.stopRefresh();
			// The empty image is hidden first and shown again only when a refresh returns an empty
			// list.
			ivNoDataBg.setVisibility(View.GONE);
			if (isRefresh)
			{
				setmListData(topicList);
				if (topicList.isEmpty())
				{
					ivNoDataBg.setVisibility(View.VISIBLE);
					mListView.stopLoadMore(false);
				}
			} else
			{
				addTopicList(topicList);
			}
			// Pages hold 10 items: exactly 10 keeps load-more on, and fewer means the last page.
			if(topicList.size()==10){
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

	private void setmListData(List<TopicPost> topicLists) {
		mListData.clear();
		mListData.addAll(topicLists);
		dataFormat();
		// Only refresh results and data read back from the cache are saved, so the file holds the
		// latest first page.
		TopicDataUtils.saveFile(filePath, topicLists);
	}

	private void addTopicList(List<TopicPost> topicLists)
	{
		// Empty or null pages are ignored so the rows are not rebuilt needlessly.
		if(topicLists!=null && topicLists.size()>0)
		{
			mListData.addAll(topicLists);
			dataFormat();
		}
	}

	/**
	 * 数据格式化
	 */
	private void dataFormat() {
		dataList.clear();
		// Row count is size / 2 rounded up. For example, 5 posts give 3 rows: [0,1], [2,3], [4].
		final int count = mListData.size() % 2 == 0 ? mListData.size() / 2
				: mListData.size() / 2 + 1;
		for (int i = 0; i < count; i++) {
			List<TopicPost> item = new ArrayList<TopicPost>();
			if(i * 2 < mListData.size()) {
				item.add(mListData.get(i * 2));
			}
			// This check leaves the final row with a single post when the post count is odd.
			if(i * 2 + 1 < mListData.size()) {
				item.add(mListData.get(i * 2 + 1));
			}
			dataList.add(item);
		}
		notifyData();
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// The no-data image is shown when the adapter reports zero rows.
		if (mAdapter != null && mAdapter.getCount() == 0 && ivNoDataBg != null) {
			ivNoDataBg.setVisibility(View.VISIBLE);
		} else {
			ivNoDataBg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDoubleClick() {
		// A double-click scrolls back to the top and refreshes, but only when the list is not
		// already at the top.
		if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
			mListView.setSelection(0);
			onRefresh();
		}
	}

}
