/*
 * Shows the current user's battle summary (rank, wins, losses and a pending count) in a header
 * above a paged, pull-to-refresh list of battle ranking entries. The summary comes from
 * getMyBattleRank, which runs on every onResume and whenever a BattleInvitationEvent arrives
 * through EventBus; registration happens in init and is undone in recycleResource. List pages come
 * from getMyBattleRankList, keyed by mPage: onRefresh resets it to 0, and onLoadMore advances it.
 * The battleStudents list is shared with the adapter, so the callbacks change it in place and then
 * notify the adapter.
 */
package com.caldario.xixin.modules.study.ui;

import android.view.LayoutInflater;
import android.view.View;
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
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GameBattleActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private LinearLayout mNotiLl;
	private TextView mNotiTv;
	private TextView mSuccessTv;
	private TextView mFailedTv;
	private TextView mRankTv;
	/**
	 * The adapter is built on this same list instance, so every change here must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	private List<GameBattleStudent> battleStudents = new ArrayList<GameBattleStudent>();
	private MyBattleRankAdapter mAdapter;
	/**
	 * Zero-based page index sent with each list request; it starts at 0, so the first load fetches
	 * the first page.
	 */
	private int mPage;

	/**
	 * EventBus finds this handler by its name and runs it on the main thread; only the header
	 * summary is reloaded, not the ranking list.
	 */
	public void onEventMainThread(InvitationEventFactory.BattleInvitationEvent event) {
		getMyBattleRank();
	}

	@Override
	protected int setView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findViews() {
		// The header is inflated with no parent, so its views are looked up on the inflated view
		// rather than on the activity layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_game_hall_battle_header, null);
		mNotiLl = (LinearLayout) view.findViewById(R.id.my_fight_noti_ll);
		mNotiTv = (TextView) view.findViewById(R.id.my_fight_noti_tv);
		mSuccessTv = (TextView) view
				.findViewById(R.id.my_fight_success_count_tv);
		mFailedTv = (TextView) view.findViewById(R.id.my_fight_failed_count_tv);
		mRankTv = (TextView) view.findViewById(R.id.my_fight_rank_tv);
		mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
		mListView.addHeaderView(view);
	}

	@Override
	protected void init() {
		setTitleText(R.string.my_battle1);
		// Paired with the unregister in recycleResource; without it the activity would stay
		// subscribed after it is gone.
		EventBus.getDefault().register(this);
		mAdapter = new MyBattleRankAdapter(this, battleStudents);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
	}

	@Override
	protected void initEvent() {
		mNotiLl.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				StudyJumpManager.jumtToMyBattleList(GameBattleActivity.this,
						R.string.space);
			}
		});
	}

	@Override
	protected void loadData() {
		getMyBattleRankList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The summary is reloaded each time the screen comes back to the front, so counts that
		// changed elsewhere show up on return.
		getMyBattleRank();
	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);
	}

	private void getMyBattleRank() {
		StudyRequestUtil.getMyBattleRank(getUserInfo().getUserId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object result, int resultId) {
						super.success(result, resultId);
						GameBattleStudent bs = (GameBattleStudent) result;
						// A null result leaves the header texts as they were; failures also leave
						// them untouched.
						if (bs != null) {
							// A position above zero is shown as the number, for example 3 shows
							// "3"; zero or a negative value shows fixed text instead.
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

	private void getMyBattleRankList() {
		showMiddleProgressBar(getString(R.string.my_battle1));
		StudyRequestUtil.getMyBattleRankList(mPage, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object result, int resultId) {
				super.success(result, resultId);
				mListView.stopRefresh();
				hideMiddleProgressBar();
				// Page 0 means a refresh, so old rows are dropped before the new ones are added.
				// For example, a refresh that returns 10 rows gives 10 rows with load-more on; a
				// next page of 4 rows makes 14 rows and turns load-more off.
				if (mPage == 0) {
					battleStudents.clear();
					mAdapter.notifyDataSetChanged();
				}
				List<GameBattleStudent> temp = (List<GameBattleStudent>) result;
				if (temp != null && temp.size() > 0) {
					battleStudents.addAll(temp);
					mAdapter.notifyDataSetChanged();
					// A page of 10 or more rows is taken to mean more may follow.
					if (temp.size() >= 10) {
						mListView.setPullLoadEnable(true);
						mListView.showFooter();
					} else {
						mListView.setPullLoadEnable(false);
						mListView.hideFooter();
					}
				} else {
					// On an empty or null page, load-more is turned off and the footer is left
					// unchanged.
					mListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void failed(int errCode) {
				// Both indicators are stopped because either a pull-refresh or a load-more could
				// have started this request; at page 0 the counter stays at 0.
				hideMiddleProgressBar();
				mListView.stopRefresh();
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
		// mPage counts from 0. A failed load-more rolls it back, so the next load-more requests
		// the same page again.
		mPage = 0;
		getMyBattleRankList();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request. For example, page 2 becomes 3 here, and if that
		// request fails it goes back to 2.
		mPage++;
		getMyBattleRankList();
	}
}
