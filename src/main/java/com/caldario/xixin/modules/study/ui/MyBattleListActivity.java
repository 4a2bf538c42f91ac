/*
 * Shows the user's battle screen: a header with the list of received battle invitations, above a
 * paged, pull-to-refresh list of accepted battles. loadData fetches the invitations through
 * getMyBattles and the first battle page through getMyBattleScore. Refresh, load-more and a return
 * from request code 3 all go back through getMyBattleScore, and battleNeedClean decides whether
 * rows are replaced or appended. New invitations arrive over EventBus, which is registered in init
 * and unregistered in recycleResource. Each change to the invitation list is followed by
 * setListViewHeight, so the nested list can show all its rows.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.BattleResultsListAdapter;
import com.caldario.xixin.modules.study.adapter.MyBattleInviteListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.Battle;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyBattleListActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
	private UserInfo userInfo;
	private PullRefreshListView mFightLv;
	private BattleResultsListAdapter mBattleAdatper;
	private List<Battle> mBattles = new ArrayList<Battle>();
	private View headBattleView;
	private ListView mBattleInviteLv;
	private ImageView mNoBattleDataIv;
	private MyBattleInviteListAdapter mBattleInviteAdatper;
	private List<BattleInvite> mBattleInvites = new ArrayList<BattleInvite>();
	private int mStudentId;
	/**
	 * Zero-based page of the last battle request; onLoadMore raises it and a failed request lowers
	 * it again, never below 0.
	 */
	private int mBaPage;
	private int mPageSize = 10;
	private int mBattleCurrentIndex;
	/**
	 * True when the next successful battle page should replace mBattles rather than be appended to
	 * it; it is set before each getMyBattleScore call.
	 */
	private boolean battleNeedClean = true;

	public void setmBattleCurrentIndex(int mBattleCurrentIndex) {
		this.mBattleCurrentIndex = mBattleCurrentIndex;
	}

	/**
	 * Runs on the main thread for each posted invitation event: the invite goes to the top of the
	 * header list, the nested list is resized to fit it, and setBattleRead is sent.
	 */
	public void onEventMainThread(InvitationEventFactory.BattleInvitationEvent event) {
		BattleInvite invitation = event.getBattleInvite();
		mBattleInvites.add(0, invitation);
		mBattleInviteAdatper.notifyDataSetChanged();
		setListViewHeight();
		StudyRequestUtil.setBattleRead(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from request code 3 reloads battles from page 0 and replaces the current rows.
		if (requestCode == 3) {
			mBaPage = 0;
			battleNeedClean = true;
			getMyBattleScore();
		}
	}

	@Override
	protected int setView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void preCreate() {
		super.preCreate();
	}

	@Override
	protected void findViews() {
		mFightLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);

		headBattleView = getLayoutInflater().inflate(R.layout.activity_my_battle_header, null);

		mNoBattleDataIv = (ImageView) headBattleView.findViewById(R.id.no_data_iv);

		mBattleInviteLv = (ListView) headBattleView.findViewById(R.id.activity_my_battle_lv);

		// The invitation ListView sits inside a header of the battle list, which is why
		// setListViewHeight sets its height by hand.
		mFightLv.addHeaderView(headBattleView);
	}

	@Override
	protected void init() {
		setTitleText(R.string.my_fight);

		mBattleAdatper = new BattleResultsListAdapter(this, mBattles);
		mFightLv.setAdapter(mBattleAdatper);
		mFightLv.setPullRefreshListener(this);
		mFightLv.setPullLoadEnable(true);
		mFightLv.setPullRefreshEnable(true);
		// This registration must be matched by the unregister in recycleResource; events are
		// delivered to onEventMainThread.
		EventBus.getDefault().register(this);

		mBattleInviteAdatper = new MyBattleInviteListAdapter(MyBattleListActivity.this, mBattleInvites);
		mBattleInviteLv.setAdapter(mBattleInviteAdatper);
	}

	@Override
	protected void setUserTheme(boolean defaultTheme, String themeName) {
		super.setUserTheme(defaultTheme, themeName);
		if (defaultTheme) {
			setRightBtnBG(R.mipmap.ico_share1);
		} else {
			setRightBtnBG(R.mipmap.ico_share);
		}
	}

	@Override
	protected void initEvent() {
		setRightBtnListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				StudyJumpManager.jumtToBattleInvite(MyBattleListActivity.this, R.string.space);
			}
		});
	}

	@Override
	protected void loadData() {
		getMyBattles();
		battleNeedClean = true;
		getMyBattleScore();
	}

	private void getMyBattleScore() {
		showMiddleProgressBar(getString(R.string.my_fight));
		StudyRequestUtil.getMyAgreeBattles(mBaPage, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int tag) {
				hideMiddleProgressBar();
				mFightLv.stopRefresh();
				super.success(data, tag);
				List<Battle> battles = (List<Battle>) data;
				// A null or empty page disables load-more and leaves mBattles unchanged, even on a
				// refresh. Example: a refresh returning 4 battles clears the list, shows those 4
				// and disables load-more; a page of 10 keeps load-more enabled.
				if (battles != null && battles.size() > 0) {
					if (battleNeedClean)
						mBattles.clear();
					mBattles.addAll(battles);
					if (battles.size() < 10) {
						mFightLv.setPullLoadEnable(false);
					} else {
						mFightLv.setPullLoadEnable(true);
					}
					mBattleAdatper.notifyDataSetChanged();
				} else {
					mFightLv.setPullLoadEnable(false);
				}
			}
			@Override
			public void failed(int errCode) {
				hideMiddleProgressBar();
				mFightLv.stopRefresh();
				// Only the page counter is restored here; mBattles keeps the rows it already had.
				if (mBaPage > 0) {
					mBaPage--;
				}
				mFightLv.stopLoadMore();
				super.failed(errCode);
			}
		});
	}
	public void refreshBattleNoti() {
		if (mBattleInvites.size() <= 0) {
			mNoBattleDataIv.setVisibility(View.VISIBLE);
		} else {
			mNoBattleDataIv.setVisibility(View.GONE);
		}
	}

	public void refreshBattleLv(Battle battle) {
		// Puts the battle at the top of the list without touching the paging state.
		mBattles.add(0, battle);
		mBattleAdatper.notifyDataSetChanged();
	}

	private void getMyBattles() {
		showMiddleProgressBar(getString(R.string.my_fight));
		StudyRequestUtil.getMyReceviceBattles(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int tag) {
				StudyRequestUtil.setBattleRead(null);
				super.success(data, tag);
				hideMiddleProgressBar();
				// Invitations are replaced, not appended, so the header shows only the latest
				// response; the empty-state image and the nested height follow the new count.
				mBattleInvites.clear();
				List<BattleInvite> battleInvites = (List<BattleInvite>) data;
				if (battleInvites != null && battleInvites.size() > 0) {
					mBattleInvites.addAll(battleInvites);
					mBattleInviteAdatper.notifyDataSetChanged();
					mNoBattleDataIv.setVisibility(View.GONE);
				} else {
					mBattleInviteAdatper.notifyDataSetChanged();
					mNoBattleDataIv.setVisibility(View.VISIBLE);
				}
				setListViewHeight();
			}

			@Override
			public void failed(int errCode) {
				hideMiddleProgressBar();
				super.failed(errCode);
			}
		});
	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRefresh() {
		battleNeedClean =true;
		mBaPage = 0;
		getMyBattleScore();
	}

	@Override
	public void onLoadMore() {
		battleNeedClean =false;
		// The page is advanced before the request, and it is rolled back on failure.
		mBaPage++;
		getMyBattleScore();
	}

	/**
	 * Sizes the nested invitation list so that every row shows at once. Each row is built and
	 * measured with unspecified specs (measure(0, 0)), the heights are summed, and one divider is
	 * added between each pair of rows. Example: 3 rows of 100 px with 2 px dividers give 300 + 2 ×
	 * 2 = 304 px.
	 */
	public void setListViewHeight() {
		int totalHeight = 0;
		ListAdapter listAdapter = mBattleInviteLv.getAdapter();
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, mBattleInviteLv);
				if (listItem != null) {
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = mBattleInviteLv.getLayoutParams();
			params.height = totalHeight + (mBattleInviteLv.getDividerHeight() * (mBattleInviteLv.getCount() - 1));
			mBattleInviteLv.setLayoutParams(params);
		}
	}
}
