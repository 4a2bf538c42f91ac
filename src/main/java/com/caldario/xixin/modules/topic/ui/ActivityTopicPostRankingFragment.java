/*
 * A tab page for one topic that shows the current user's like ranking in a list header and a paged
 * like-count leaderboard below it. newInstance stores the tab position and the Topic in the
 * arguments, and findTabViews reads them back; the ranking and list requests both call
 * mTopic.getId(). loadTabData fires the personal ranking request and page 0 of the leaderboard.
 * The ranking response sets the claim button's text and visibility and isGot; the claim button
 * sends the wallet prize request only while isGot is false, and a successful claim sets isGot.
 * Scroll events go to the shared scroll holder tagged with mPosition, and adjustScroll lets that
 * holder set this list's offset.
 */
package com.caldario.xixin.modules.topic.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostRankingAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;
import com.caldario.xixinbase.modules.topic.bean.Topic;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ActivityTopicPostRankingFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
	private PullRefreshListView mListView;

	private ViewGroup mView;// 页面布局
	private View mNoData;

	// 顶部
	private SimpleDraweeView mAvatar;
	private TextView mName;
	private TextView studyRankingLikeTx, studyRankingDetails, studyRankingTx, studyRankingLikeDetails;
	private Button studyRankingDraw;
	private ImageView writeTopicIv;
	/**
	 * Arguments bundle from newInstance, holding "position" and "topic_data".
	 */
	private Bundle data;
	private List<LikeAmount> mLikeAmounts = new ArrayList<LikeAmount>();
	private TopicPostRankingAdapter mAdapter;
	// 传递帖子数据过来
	private Topic mTopic;
	private UserInfo mUserInfo;
	private int mPosition;
	/**
	 * Becomes true once the prize is known to be claimed, either from got == 1 in the ranking
	 * response or after a successful claim; it blocks further claim requests.
	 */
	private boolean isGot;

	public static Fragment newInstance(final int position, Topic topic) {
		Fragment fragment = new ActivityTopicPostRankingFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putSerializable("topic_data", topic);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int setTabView() {
		return R.layout.activity_topic_study_public_list;
	}

	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
		mView = (ViewGroup) rootView.findViewById(R.id.topic_container);
		mNoData = rootView.findViewById(R.id.iv_no_data_bg);
		// 占位
		View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, mListView, false);
		mListView.addHeaderView(placeHolderView);
		// 头部
		View rankingHolderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_topic_post_ranking_head_view, mListView, false);
		mListView.addHeaderView(rankingHolderView);
		mAvatar = (SimpleDraweeView) rootView.findViewById(R.id.study_avatar);
		mName = (TextView) rootView.findViewById(R.id.study_name);
		studyRankingLikeTx = (TextView) rootView.findViewById(R.id.study_ranking_like_tx);
		studyRankingDetails = (TextView) rootView.findViewById(R.id.study_ranking_details);
		studyRankingTx = (TextView) rootView.findViewById(R.id.study_ranking_tx);
		studyRankingLikeDetails = (TextView) rootView.findViewById(R.id.study_ranking_like_details);
		studyRankingDraw = (Button) rootView.findViewById(R.id.study_ranking_draw);
		writeTopicIv = (ImageView) rootView.findViewById(R.id.write_topic_iv);
		writeTopicIv.setVisibility(View.VISIBLE);
		// Without arguments mPosition stays 0 and mTopic stays null, while the later requests call
		// mTopic.getId().
		data = getArguments();
		if (data != null) {
			mPosition = data.getInt("position");
			mTopic = (Topic) data.getSerializable("topic_data");
		}
	}

	@Override
	protected void initTabEvent() {
		mAdapter = new TopicPostRankingAdapter(getActivity(), mLikeAmounts);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The tab position is passed along so the holder can tell which tab's list
				// scrolled.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
			}
		});
		writeTopicIv.setOnClickListener(clickListener);
		studyRankingDraw.setOnClickListener(clickListener);
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.write_topic_iv:
				TopicJumpManager.jumpToWriteTopicPostActivity(getActivity(), mTopic, R.string.space);
				break;
			case R.id.study_ranking_draw:
				// Nothing is sent while isGot is true, so a claimed prize cannot be requested
				// twice from this button.
				if (!isGot)
					WalletDao.getInstance().getCandyLikesWeekPrize(getActivity(), mTopic.getId(), getUserInfo().getUserId(),
							mBaseCallBack);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initTab() {
		// The cast assumes a BaseFragmentActivity host; getTopicPostRanking reads mUserInfo, so it
		// must be set before that request.
		mUserInfo = ((BaseFragmentActivity) getActivity()).getUserInfo();
		if (mUserInfo.getUserName() != null && !"".equals(mUserInfo.getUserName())) {
			mName.setText(mUserInfo.getUserName());
		} else {
			// With an empty or null name the numeric user id is shown instead, for example "123"
			// for user id 123.
			mName.setText(mUserInfo.getUserId() + "");
		}

		if (mUserInfo.getAvatar() != null && !"".equals(mUserInfo.getAvatar())) {
			mAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar()));
		} else {
			// With no avatar URL the default image is set as the view's background rather than its
			// image URI.
			mAvatar.setBackgroundResource(R.mipmap.avatar_default);
		}
	}

	@Override
	protected void loadTabData() {
		getTopicPostRanking();
		getTopicPostList(0, true);

	}

	@Override
	public void onRefresh() {
		getTopicPostList(0, true);
	}

	@Override
	public void onLoadMore() {

	}

	// 获得个人的排名
	private void getTopicPostRanking() {
		TopicRequestUtil.getTopicLikeAmountByStudent(getActivity(), mTopic.getId(), mUserInfo.getUserId(), true,
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						mListView.stopLoadMore();
						mListView.stopRefresh();
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// The response is skipped once the fragment is detached, because getString
						// needs an attached fragment.
						if (getActivity() != null) {
							List<LikeAmount> likeAmountList = (List<LikeAmount>) data;
							// Only the first element is used as the current user's ranking entry.
							if (likeAmountList != null && likeAmountList.size() >= 1) {
								LikeAmount mLikeAmount = likeAmountList.get(0);
								// A positive prize shows the claim button: with prize 5 and got 0
								// the text comes from topic_ranking_draw formatted with 5, and
								// with got 1 it shows the claimed text.
								if (mLikeAmount.getPrize() > 0) {
									if (mLikeAmount.getGot() == 1) {// 已经领取了
										studyRankingDraw.setText(getString(R.string.topic_topic_post_ranking_draw_got));
										isGot = true;
									} else {// 还没领取
										studyRankingDraw.setText(getString(R.string.topic_ranking_draw, mLikeAmount.getPrize()));
									}
									studyRankingDraw.setVisibility(View.VISIBLE);
									studyRankingLikeDetails.setText(mLikeAmount.getLikes() + "");
									studyRankingDetails.setText(mLikeAmount.getPosition() + "");
								} else {
									// No prize, like an empty or null list below, hides the
									// figures and the button and shows the no-ranking text.
									studyRankingLikeTx.setText(getString(R.string.topic_post_ranking_no));
									studyRankingDetails.setVisibility(View.GONE);
									studyRankingLikeDetails.setVisibility(View.GONE);
									studyRankingTx.setVisibility(View.GONE);
									studyRankingDraw.setVisibility(View.GONE);
								}

							} else {
								studyRankingLikeTx.setText(getString(R.string.topic_post_ranking_no));
								studyRankingDetails.setVisibility(View.GONE);
								studyRankingLikeDetails.setVisibility(View.GONE);
								studyRankingTx.setVisibility(View.GONE);
								studyRankingDraw.setVisibility(View.GONE);
							}

						}
					}
				});
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		// The holder calls this to line up the tabs: a zero offset while this list is already past
		// row 0 leaves it alone; otherwise row 0, the placeholder, is placed scrollHeight pixels
		// from the top.
		if (mListView == null)
			return;
		if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
			return;
		}
		mListView.setSelectionFromTop(0, scrollHeight);
	}

	private BaseDao.BaseCallBack mBaseCallBack = new BaseDao.BaseCallBack() {
		@Override
		public void failed(int errCode, Object o) {
			super.failed(errCode);
			// The failure payload is taken as the message text for the toast.
			String msg = (String) o;
			showToastAlert(msg);
		}

		@Override
		public void success(Object data, int requestCode) {
			super.success(data, requestCode);
			showToastSuccess("领取奖励成功！");
			// On success the button switches to the claimed text and isGot is set, which stops
			// further claims.
			if (studyRankingDraw != null) {
				studyRankingDraw.setText(getString(R.string.topic_topic_post_ranking_draw_got));
				isGot = true;
			}
		}
	};

	/**
	 * Same paging rules as the activity list, without a cache: page 0 replaces the list, later
	 * pages append.
	 */
	private void getTopicPostList(final int page, final boolean isRefresh) {
		TopicRequestUtil.getTopicLikeAmount(getActivity(), mTopic.getId(), page, new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				if (getActivity() != null)
					((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<LikeAmount> likeAmountList = (List<LikeAmount>) data;
				if (likeAmountList != null) {
					mListView.stopRefresh();
					if (isRefresh) {
						// An empty refresh keeps the current rows and turns off pull-to-refresh.
						if (likeAmountList.size() == 0) {
							mListView.stopLoadMore(false);
							mListView.setPullRefreshEnable(false);
						} else {
							setTopicList(likeAmountList);
						}
					} else {
						addTopicList(likeAmountList);
					}

					// A page holds 10 entries; exactly 10 keeps load-more open, fewer marks the
					// end.
					if (likeAmountList.size() == 10) {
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
	 * Replaces the adapter's list in place so the adapter's reference stays valid.
	 */
	private void setTopicList(List<LikeAmount> likeAmounts) {
		mLikeAmounts.clear();
		mLikeAmounts.addAll(likeAmounts);
		notifyData();
	}

	private void addTopicList(List<LikeAmount> likeAmounts) {
		mLikeAmounts.addAll(likeAmounts);
		notifyData();
	}

	private void notifyData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
