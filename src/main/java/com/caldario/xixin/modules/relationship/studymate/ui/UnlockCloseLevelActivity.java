/*
 * Shows how close a study-mate friendship is. A header lists the days together, the closeness
 * value and a weekly candy button, and sits above a list of friendship titles, with a share button
 * on the right. The Mate comes from an intent extra; if it is absent, it is fetched by the mate id
 * in the StudymateInfo extra, and fillUI then builds the adapter. loadData fetches the titles into
 * the shared list on its own, so fillUI and the titles callback each check for the other's result
 * before setting the share icon. A successful candy claim marks the mate as got and sets RESULT_OK
 * for the caller.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.UnlockCloseLevelAdapter;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.FriendshipTitle;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class UnlockCloseLevelActivity extends BaseActivity {
	/**
	 * Copied from the friendship in fillUI; showHappiness matches it against title ranges.
	 */
	private int closeValue;
	private TextView mCloseDaysTv, mCloseValueTv, mGetCandyTv;
	private ListView mListView;
	private UnlockCloseLevelAdapter mAdapter;
	/**
	 * The adapter receives this same list instance, so loadData refills it in place and calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private ArrayList<FriendshipTitle> titles = new ArrayList<FriendshipTitle>();
	private StudymateInfo userInfo;
	/**
	 * Set in fillUI, with its id replaced by the mate's id.
	 */
	private Friendship mFriendShip;
	private Mate mate;
	private String friendShipId;
	private long timetamsp;
	private int mGot;

	@Override
	protected int setView() {
		return R.layout.activity_unlock_close;
	}

	@Override
	protected void findViews() {
		mListView = (ListView) findViewById(R.id.activity_unlock_close_lv);
		// The header goes into the ListView before fillUI calls setAdapter; older platform
		// versions accept headers only before an adapter is set.
		View headerView = getLayoutInflater().inflate(
				R.layout.activity_unlock_close_header, null);
		mListView.addHeaderView(headerView);
		mCloseDaysTv = (TextView) headerView
				.findViewById(R.id.activity_unlock_close_time_tv);
		mCloseValueTv = (TextView) headerView
				.findViewById(R.id.activity_unlock_close_value_tv);
		mGetCandyTv = (TextView) headerView
				.findViewById(R.id.activity_get_candy_tv);
	}

	@Override
	protected void initEvent() {
		mGetCandyTv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Null mate means loading has not finished; a got mate is refused locally without
				// a request.
				if (mate == null) {
					showToastError("数据正在加载中~");
				} else if (mate.getGot() == Mate.HasGot.GOT) {
					showToastSuccess("你已领取过啦，每周只能领取一次哦~");
				} else {
					getPrizeMate();
				}
			}
		});

		setRightBtnListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Sharing needs a title to pick, so an empty list means loadData has not delivered
				// yet.
				if (titles == null || titles.size() <= 0) {
					showToastError("数据正在加载中~");
				} else {
					showHappiness();
				}
			}
		});
	}

	@Override
	protected void init() {
		setTitleText(R.string.unlock_close_level);
		// When the mate extra is missing, the user-info extra is required, since its friendship is
		// read without a null check.
		mate = (Mate) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		userInfo = (StudymateInfo) getIntent().getSerializableExtra(
				"INTENT_FLAG_USER_INFO");
		if (mate != null) {
			fillUI();
		} else {
			// Without a friendship there is no mate id to fetch, and the header stays unfilled.
			if (userInfo.getFriendship() != null) {
				getMateInfo();
			}
		}
	}

	private void fillUI() {
		mFriendShip = mate.getFriendship();
		// The share URL and content id later read this id, so they carry the mate id.
		mFriendShip.setId(mate.getId());
		closeValue = mFriendShip.getValue();
		mAdapter = new UnlockCloseLevelAdapter(this, titles,
				mFriendShip.getValue(), mFriendShip.getTimestamp(),
				mFriendShip, userInfo);
		mListView.setAdapter(mAdapter);
		// Titles may already be present if loadData finished first; otherwise its callback sets
		// the icon.
		if (titles.size() > 0) {
			setShareBtnBG();
		}
		long currentMill = System.currentTimeMillis();
		// Whole days since the millisecond timestamp, truncated; for example 172,800,000 ms
		// becomes 172,800 s, then 2,880 min, then 48 h, then 2 days.
		int day = (int) ((currentMill - mFriendShip.getTimestamp()) / 1000) / 60
				/ 60 / 24;
		mCloseDaysTv.setText(day + "天");
		mCloseValueTv.setText(mFriendShip.getValue() + "");
		mGot = mate.getGot();
		if (mGot == Mate.HasGot.GOT) {
			mGetCandyTv.setText("下周再来");
		} else {
			mGetCandyTv.setText("领取" + mate.getPrize() + "糖果");
		}
	}

	private void getMateInfo() {
		showMiddleProgressBar(getString(R.string.unlock_close_level));
		// Only fillUI is posted to the UI thread; the DAO updates and hiding the progress bar run
		// directly in the callback.
		StudyMateDao.getInstance().getMateInfoById(
				userInfo.getFriendship().getMateId(), new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						mate = (Mate) data;
						if (mate != null) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									fillUI();
								}
							});
							// Pushes the freshly loaded mate id, other-info bytes and friendship
							// value to the relation and study-mate DAOs.
							RelationDao.getInstance().updateGroupDetailOtherInfo(
									3, mate.getMateId(),
									userInfo.getOtherInfoBytes(), null);
							StudyMateDao.getInstance().updateMemoryFriendShip(
									mate.getFriendship().getMateId(),
									mate.getFriendship().getValue());
						}
						hideMiddleProgressBar();
					}

					@Override
					public void failed(int errCode) {
						showToastAlert(R.string.request_fail);
						super.failed(errCode);
						hideMiddleProgressBar();
					}
				});
	}

	@Override
	protected void loadData() {
		showMiddleProgressBar(getString(R.string.unlock_close_level));
		// Runs independently of the mate loading in init, so titles can arrive before or after
		// fillUI.
		StudyMateDao.getInstance().getFriendShipTitles(new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				titles.clear();
				// Unchecked cast: any result other than an ArrayList of FriendshipTitle throws
				// ClassCastException here.
				titles.addAll((ArrayList<FriendshipTitle>) data);
				hideMiddleProgressBar();
				// With no adapter yet, fillUI later binds this already-filled list and sets the
				// icon.
				if (mAdapter != null) {
					setShareBtnBG();
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
				showToastAlert(R.string.net_error_time_out);
			}
		});
	}

	private void setShareBtnBG() {
		// A theme with a non-null, non-empty top color selects ico_share; no theme or a blank
		// color selects ico_share1.
		String topColor = "";
		if (getUserInfo().getTheme() != null) {
			topColor = getUserInfo().getTheme().getTopColor();
		}
		if (topColor != null && !"".equals(topColor)) {
			setRightBtnBG(R.mipmap.ico_share);
		} else {
			setRightBtnBG(R.mipmap.ico_share1);
		}
	}

	@Override
	public void recycleResource() {

	}

	private void getPrizeMate() {
		// The mate id is taken from userInfo's friendship, not from the mate field.
		StudyMateDao.getInstance().getPrizeMate(
				this.userInfo.getFriendship().getMateId(), new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						// Updating the label and the local got flag makes a second tap refuse
						// locally, and RESULT_OK tells the caller that started this screen for a
						// result.
						showToastSuccess("领取成功~");
						mGetCandyTv.setText("下周再来");
						mate.setGot(Mate.HasGot.GOT);
						setResult(RESULT_OK);
					}

					@Override
					public void failed(int errCode) {
						super.failed(errCode);
						// 409 means the candy was already claimed, 403 means the mate belongs to
						// someone else, and other codes show the generic failure.
						if (errCode == 409) {
							showToastAlert("已经领取过了哦~");
						} else if (errCode == 403) {
							showToastAlert("不能领取别人的学伴的糖果哦~");
						} else {
							showToastError(R.string.request_fail);
						}
					}
				});
	}

	/**
	 * Handed to the share dialog; all three callbacks ignore the outcome.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError e) {

		}
	};

	private void showHappiness() {
		// Picks the first title whose range [min, max) holds closeValue and falls back to index 0.
		// With titles [0,100) and [100,300), a value of 150 gives index 1, and a value of 300
		// gives 0.
		int selct = 0;
		for (int i = 0; i < titles.size(); i++) {
			FriendshipTitle title = titles.get(i);
			int minValue = title.getMinValue();
			int maxValue = title.getMaxValue();
			if (closeValue < maxValue && closeValue >= minValue) {
				selct = i;
				break;
			}
		}
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setSummary(getString(R.string.share_friend_ship, getDays()
				+ "", mFriendShip.getValue() + "", mFriendShip.getTasks() + "",
				mFriendShip.getPrize() + ""));
		shareInfo.setTitle(getString(R.string.share_friend_ship_title,
				userInfo.getUserName(), titles.get(selct).getTitle()));
		// Built from the friendship id, which holds the mate id, and the current time.
		String closeUrl = XixinUtils.getShareBestie(mFriendShip.getId(),
				System.currentTimeMillis());
		shareInfo.setUrl(closeUrl);
		shareInfo.setImagePath(titles.get(selct).getUrl());
		shareInfo.setType(10);
		shareInfo.setContentId(mFriendShip.getId());
		XixinUtils.showShareDialog(this, qqShareListener, shareInfo, 0);
	}

	/**
	 * Repeats the whole-day arithmetic of fillUI against the clock at share time.
	 */
	private int getDays() {
		int res = 0;
		long currentMill = System.currentTimeMillis();
		res = (int) ((currentMill - mFriendShip.getTimestamp()) / 1000) / 60 / 60
				/ 24;
		return res;
	}

}
