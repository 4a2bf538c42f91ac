/*
 * Shows one of two tab contents for a ZhuanKan passed in through the arguments bundle. When the
 * type argument is 2, it fetches a Challenge and shows its getRqstd text in a TextView with the
 * list hidden. Otherwise it pages TopicPost items for the ZhuanKan's discuss id into a
 * pull-to-load list. The list fetch shares mPage with the load-more and pull callbacks: page 0
 * clears topicPosts before appending, later pages append, and a failed request steps mPage back.
 * Each request shows the host's middle progress bar, and each outcome hides it and forwards
 * refreshComplete to DreamScheduleActivity when that is the host.
 */
package com.caldario.xixin.modules.growth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.DreamZkCourseAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

public class DreamZkCourseFragment extends ScrollayoutHolderFragment implements
		PullRefreshController.PullRefreshListener {

	public PullRefreshListView mListView;

	private int mFragmentPosition;
	private DreamZkCourseAdapter mAdapter;
	private ZhuanKan mZhuanKan;
	private int mPage;
	private ArrayList<TopicPost> topicPosts = new ArrayList<>();
	private TextView mTv;
	private Challenge mChallenge;
	private int type;

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Advances to the next page before fetching; if the request fails, the failure callback
		// decrements mPage again.
		mPage++;
		getZhuanKanCourse();
	}

	@Override
	public void pullToRefresh() {
		// Resetting to 0 makes setData clear the existing posts before adding the first page.
		mPage = 0;
		getZhuanKanCourse();
	}

	@Override
	public void refreshComplete() {
		if (null != getActivity()
				&& getActivity() instanceof DreamScheduleActivity) {
			((DreamScheduleActivity) getActivity()).refreshComplete();
		}
	}

	/**
	 * Stores the ZhuanKan and type under the keys that initTab reads back; a type of 2 selects the
	 * challenge text in onResume.
	 */
	public static DreamZkCourseFragment newInstance(ZhuanKan zhuanKan, int type) {
		DreamZkCourseFragment myDiscuzFragment = new DreamZkCourseFragment();
		Bundle args = new Bundle();
		args.putSerializable("INTENT_FLAG_OBJ", zhuanKan);
		args.putInt("INTENT_FLAG_TYPE", type);
		myDiscuzFragment.setArguments(args);
		return myDiscuzFragment;
	}

	@Override
	protected int setTabView() {
		return R.layout.dream_zk_track_pull_refresh_list;
	}

	@Override
	protected void findTabViews(View rootView) {
		mTv = (TextView) rootView.findViewById(R.id.dream_demand_tv);
		mListView = (PullRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// ListView positions count header views, so they are subtracted to index
				// topicPosts; a tap on a header gives a negative p and is ignored.
				int p = position - mListView.getHeaderViewsCount();
				if (p >= 0) {
					TopicPost topic = topicPosts.get(p);
					TopicJumpManager.jumpToTopicPostDetailActivity(
							getActivity(), topic, 0, R.string.space);
				}
			}
		});
	}

	@Override
	protected void initTab() {
		Bundle data = getArguments();
		// The adapter holds the same topicPosts list, so setData changes that list in place and
		// only needs notifyDataSetChanged.
		mAdapter = new DreamZkCourseAdapter(topicPosts, getActivity());
		mZhuanKan = (ZhuanKan) data.getSerializable("INTENT_FLAG_OBJ");
		type = data.getInt("INTENT_FLAG_TYPE");
	}

	@Override
	protected void loadTabData() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// type, mZhuanKan and mAdapter come from initTab, which has to run before this point.
		if (type == 2) {
			getChallengeDream();
			mTv.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			// This runs on every resume, so returning to the screen requests page 0 again,
			// which replaces the list.
			mPage = 0;
			getZhuanKanCourse();
			mListView.setAdapter(mAdapter);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(false);
			mListView.setPullRefreshListener(this);
		}
	}

	@Override
	public void scrollTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	private void getChallengeDream() {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.dream_schedule));
		// Uses the ZhuanKan's challenge id and the current user's id; a null result sets the text
		// to an empty string.
		TopicRequestUtil.getChallengeDream(mZhuanKan.getChallengeId(),
				getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if (null != getActivity()
								&& getActivity() instanceof BaseFragmentActivity)
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						mChallenge = (Challenge) data;
						mTv.setText(null != mChallenge ? mChallenge.getRqstd()
								: "");
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						failRequest();
					}
				});
	}

	private void getZhuanKanCourse() {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.dream_schedule));
		TopicRequestUtil.getDreamCourseTopic(mZhuanKan.getDiscussId(), mPage,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						setData(data);
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						// Undoes the increment from onLoadMore, so the next load-more asks for the
						// same page again; page 0 is never made negative.
						if (mPage > 0) {
							mPage--;
						}
						mListView.stopLoadMore();
						failRequest();
					}
				});
	}

	private void failRequest() {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
		refreshComplete();
	}

	private void setData(Object data) {
		if (null != getActivity()
				&& getActivity() instanceof BaseFragmentActivity)
			((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
		ArrayList<TopicPost> temp = (ArrayList<TopicPost>) data;
		if (mPage == 0) {
			topicPosts.clear();
		}
		if (temp != null && temp.size() > 0) {
			topicPosts.addAll(temp);
			// A full page of 10 or more posts keeps load-more on; a shorter page, for example 7
			// posts, turns it off as the last page.
			if (temp.size() >= 10)
				mListView.setPullLoadEnable(true);
			else
				mListView.setPullLoadEnable(false);
		}
		// An empty or null page leaves load-more unchanged.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		refreshComplete();
	}

	@Override
	public View getScrollableView() {
		// The list is the view handed to the scroll holder for tracking.
		return mListView;
	}

}
