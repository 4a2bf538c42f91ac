/*
 * Shows the current user's battle summary and a paged ranking list inside a tab fragment whose
 * scrolling is tied to a shared collapsing header. The base class drives setup through setTabView,
 * findTabViews, initTabEvent, initTab and loadTabData. A blank placeholder header sits above the
 * summary header, and scroll positions are passed to mScrollTabHolder. adjustScroll lines this
 * list up with the shared header. The summary reloads on each onResume and on every
 * BattleInvitationEvent. EventBus registration is made in initTab and removed in onDestroy. List
 * paging works through mPage exactly as onRefresh and onLoadMore set it, and the progress bar is
 * shown through the host activity only when that host is a BaseFragmentActivity.
 */
package com.caldario.xixin.modules.study.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.MyBattleRankAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.GameBattleStudent;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GameBattleFragment extends ScrollTabHolderFragment implements
		PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private LinearLayout mNotiLl;
	private TextView mNotiTv;
	private TextView mSuccessTv;
	private TextView mFailedTv;
	private TextView mRankTv;
	private List<GameBattleStudent> battleStudents = new ArrayList<GameBattleStudent>();
	private MyBattleRankAdapter mAdapter;
	/**
	 * Zero-based page index: onRefresh resets it to 0, onLoadMore advances it, and a failed
	 * request rolls it back.
	 */
	private int mPage;

	/**
	 * Delivered by EventBus on the main thread; only the header counts are refreshed.
	 */
	public void onEventMainThread(InvitationEventFactory.BattleInvitationEvent event) {
		getMyBattleRank();
	}

	@Override
	protected int setTabView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View view) {
		View tempView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_game_hall_battle_header, null);
		mNotiLl = (LinearLayout) tempView.findViewById(R.id.my_fight_noti_ll);
		mNotiTv = (TextView) tempView.findViewById(R.id.my_fight_noti_tv);
		mSuccessTv = (TextView) tempView
				.findViewById(R.id.my_fight_success_count_tv);
		mFailedTv = (TextView) tempView
				.findViewById(R.id.my_fight_failed_count_tv);
		mRankTv = (TextView) tempView.findViewById(R.id.my_fight_rank_tv);
		mListView = (PullRefreshListView) view
				.findViewById(R.id.pull_refresh_list_lv);
		// The placeholder is added before the summary header, so it is list position 0;
		// adjustScroll relies on this order. Inflating with the list as parent but not attaching
		// it gives the placeholder the list's layout params.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.game_header_placeholder, mListView, false);
		mListView.addHeaderView(headerView);
		mListView.addHeaderView(tempView);
	}

	@Override
	protected void initTabEvent() {
		mNotiLl.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				StudyJumpManager
						.jumtToMyBattleList(getActivity(), R.string.space);
			}
		});
	}

	@Override
	protected void initTab() {
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		mAdapter = new MyBattleRankAdapter(getActivity(), battleStudents);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The holder may be null; when it is set, every scroll is passed on with the fixed
				// extra argument 4.
				if (mScrollTabHolder != null) {
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, 4);
				}
			}
		});
	}

	@Override
	protected void loadTabData() {
		getMyBattleRankList();
	}

	/**
	 * The summary reloads each time the fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getMyBattleRank();
	}

	private void getMyBattleRank() {
		StudyRequestUtil.getMyBattleRank(getUserInfo().getUserId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object result, int resultId) {
						super.success(result, resultId);
						GameBattleStudent bs = (GameBattleStudent) result;
						if (bs != null) {
							// A position above zero shows as its number; zero or below shows fixed
							// text. A null result or a failure leaves the header unchanged.
							if (bs.getPosition() > 0) {
								mRankTv.setText(bs.getPosition() + "");
							} else {
								mRankTv.setText("无");
							}
							mSuccessTv.setText(bs.getWin() + "");
							mFailedTv.setText(bs.getLose() + "");
							mNotiTv.setText(bs.getPending() + "");
						}
					}

					@Override
					public void failed(int errCode) {
						super.failed(errCode);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getMyBattleRankList() {
		// getActivity() is null when the fragment is detached, and only a BaseFragmentActivity
		// host has the progress bar, so the call is skipped otherwise.
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.game_hall));
		}

		StudyRequestUtil.getMyBattleRankList(mPage, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object result, int resultId) {
				super.success(result, resultId);
				mListView.stopRefresh();
				// Checked again here because the callback can arrive after the fragment has left
				// its activity.
				if (getActivity() != null
						&& getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) getActivity())
							.hideMiddleProgressBar();

				}
				// Page 0 replaces the list, and later pages append to it; 10 or more rows in a
				// page keeps load-more on. An empty page turns it off and leaves the footer as it
				// was.
				if (mPage == 0) {
					battleStudents.clear();
					mAdapter.notifyDataSetChanged();
				}
				List<GameBattleStudent> temp = (List<GameBattleStudent>) result;
				if (temp != null && temp.size() > 0) {
					battleStudents.addAll(temp);
					mAdapter.notifyDataSetChanged();
					if (temp.size() >= 10) {
						mListView.setPullLoadEnable(true);
						mListView.showFooter();
					} else {
						mListView.setPullLoadEnable(false);
						mListView.hideFooter();
					}
				} else {
					mListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void failed(int errCode) {
				mListView.stopRefresh();
				if (getActivity() != null
						&& getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) getActivity())
							.hideMiddleProgressBar();
				}
				// Rolling back means the next load-more asks for the same page again; page 0 stays
				// at 0.
				if (mPage > 0) {
					mPage--;
				}
				mListView.stopLoadMore();
				super.failed(errCode);
			}
		});
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		getMyBattleRankList();
	}

	@Override
	public void onLoadMore() {
		mPage++;
		getMyBattleRankList();
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		// The list can still be null if this is called before findTabViews has run.
		if (mListView == null) {
			return;
		}
		// With scrollHeight 0 and the list already past the placeholder (first visible position 1
		// or more), the current position is kept. Otherwise the placeholder is set scrollHeight
		// pixels from the top; for example, -120 pulls it 120 px above the list's top edge.
		if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
			return;
		}
		mListView.setSelectionFromTop(0, scrollHeight);
	}
}
