/*
 * Shows the paged list of sign-ups for the small class passed in the intent extra
 * "small_class_data", fetched with TopicRequestUtil.getTopicPostApplys. loadData and onRefresh
 * request page 0 and replace the list, while onLoadMore advances index and appends the next page.
 * applysList backs the adapter, so setAwardList and addTopicList change it in place and then call
 * notifyData. A page of exactly 10 items keeps load-more enabled. Tapping a row opens the
 * student's profile, with mode 5 when the student is the logged-in user and 0 otherwise.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.ApplysDetailsAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子报名列表
 * 
 */
public class ApplysDetailsActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener
{
	private PullRefreshListView mListView;
	private ApplysDetailsAdapter mAdapter;
	/**
	 * The same list instance is given to the adapter in initEvent and is afterwards only cleared
	 * and refilled, never reassigned.
	 */
	private List<SmallClassRanking> applysList = new ArrayList<SmallClassRanking>();
	private TopicPost mTopicPost;
	private SmallClass mSmallClass;
	/**
	 * Zero-based page number of the latest request: reset to 0 on refresh and incremented before
	 * each load-more request.
	 */
	private int index = 0;

	@Override
	protected int setView()
	{
		return R.layout.activity_topic_study_public_list;
	}

	@Override
	protected void findViews()
	{
		mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
	}

	@Override
	protected void initEvent()
	{
		mAdapter = new ApplysDetailsAdapter(this, applysList,
				R.layout.adapter_topic_post_award_details_item);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The list position counts header rows, so subtracting getHeaderViewsCount gives
				// the data index, and the range check ignores header and footer taps. For example,
				// with 1 header, position 3 maps to applysList index 2.
				if (position - mListView.getHeaderViewsCount() < applysList
						.size()
						&& position - mListView.getHeaderViewsCount() >= 0)
				{
					jumpToPersonInfo(applysList.get(
							position - mListView.getHeaderViewsCount())
							.getStudent());
				}
			}

		});
	}

	private void jumpToPersonInfo(UserInfo mUserInfo)
	{
		// Mode 5 is used only when both users exist and their userIds match. A null student or no
		// logged-in user falls through to mode 0.
		if (mUserInfo != null && getUserInfo() != null
				&& mUserInfo.getUserId() == getUserInfo().getUserId())
		{
			StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 5);
		} else
		{
			StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 0);
		}
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			switch (v.getId())
			{

			}
		}
	};

	@Override
	protected void init()
	{
		if (getIntent() != null)
		{
			mSmallClass = (SmallClass) getIntent().getSerializableExtra(
					"small_class_data");
		}
		setTitleText("报名列表");
	}

	@Override
	protected void loadData()
	{
		// Nothing is requested when the intent carried no small class, so the list stays empty.
		index = 0;
		if (mSmallClass != null)
		{
			getTopicPostList(mSmallClass.getId(), index, true);
		}
	}

	@Override
	public void onRefresh()
	{
		index = 0;
		// mTopicPost's id takes precedence over the small class id when it is set.
		if (mTopicPost != null)
		{
			getTopicPostList(mTopicPost.getId(), index, true);
		} else if (mSmallClass != null)
		{
			getTopicPostList(mSmallClass.getId(), index, true);
		}
	}

	@Override
	public void onLoadMore()
	{
		// The page is advanced before the request, and failed() steps it back.
		index++;
		if (mTopicPost != null)
		{
			getTopicPostList(mTopicPost.getId(), index, false);
		} else if (mSmallClass != null)
		{
			getTopicPostList(mSmallClass.getId(), index, false);
		}
	}

	private void getTopicPostList(final String postId, final int page,
			final boolean isRefresh)
	{
		TopicRequestUtil.getTopicPostApplys(postId, page,
				new BaseDao.BaseCallBack()
				{

					@Override
					public void failed(int errCode, Object data)
					{
						super.failed(errCode, data);
						// Only a failed load-more rolls the page back, and only while index still
						// equals the requested page, so a newer request that already moved index
						// is not undone. For example, index 2 with page 2 failing leaves index 1,
						// and the next load-more asks for page 2 again.
						if (!isRefresh && index == page)
						{
							index--;
						}
						hideMiddleProgressBar();
						mListView.stopLoadMore();
						mListView.stopRefresh();
					}

					@Override
					public void success(Object data, int requestCode)
					{
						super.success(data, requestCode);
						List<SmallClassRanking> applys = (List<SmallClassRanking>) data;
						if (applys != null)
						{
							mListView.stopRefresh();
							if (isRefresh)
							{
								// An empty first page disables both load-more and pull-to-refresh.
								if (applys.size() == 0)
								{
									mListView.stopLoadMore(false);
									mListView.setPullRefreshEnable(false);
								}
								setAwardList(applys);
							} else
							{
								addTopicList(applys);
							}
							// Pages hold 10 items: exactly 10 leaves load-more on, and fewer means
							// the last page was reached.
							if (applys.size() == 10)
							{
								mListView.stopLoadMore(true);
							} else
							{
								mListView.stopLoadMore(false);
							}
						} else
						{
							// A null payload ends load-more and leaves the current list untouched.
							mListView.stopLoadMore(false);
						}
					}
				});
	}

	@Override
	public void recycleResource()
	{

	}

	private void setAwardList(List<SmallClassRanking> students)
	{
		// Clearing first makes a refresh replace the list rather than append to it.
		applysList.clear();
		applysList.addAll(students);
		notifyData();
	}

	private void addTopicList(List<SmallClassRanking> students)
	{
		applysList.addAll(students);
		notifyData();
	}

	private void notifyData()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

}
