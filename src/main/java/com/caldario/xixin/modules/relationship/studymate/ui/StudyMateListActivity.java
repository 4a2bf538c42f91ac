/*
 * Shows the user's study mates in a pull-to-refresh list with a letter sidebar, a category filter
 * picked from a title popup, and a search panel that filters in memory. Friend data always comes
 * from RelationDao.getFriends(). EventBus main-thread events reload studymateInfoList and call
 * updateListUi, which re-runs the setter chosen by currentMateType. The main adapter holds
 * studymateInfoList itself, so the setters clear and refill that list in place and then notify the
 * adapter. The BaseActivity hooks build the screen, and init, initEvent and loadData all use views
 * that findViews looks up.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.adapter.StudyMateAdapter1;
import com.caldario.xixin.modules.relationship.studymate.adapter.StudymateAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.caldario.xixinbase.widget.IndicateText;
import com.caldario.xixinbase.widget.androidlv.LetterSideBar;
import com.caldario.xixinbase.widget.listview.CWListView3;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudyMateListActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener {

	/**
	 * Result list for the search panel; visible only while search mode is open, and its adapter
	 * reads mSearchUserInfos.
	 */
	private PullRefreshListView mSearchLv;
	/**
	 * Main mate list; its header view holds the search entry and the followed/total count text.
	 */
	private CWListView3 mMateLv;

	private StudyMateAdapter1 mAdapter;
	private StudymateAdapter mSearchAdapter;

	/**
	 * Selected category: 0 for all, 1 to 5 for the value tiers, 6 set by setGzList; updateListUi
	 * switches on it.
	 */
	private int currentMateType;

	/**
	 * Backing list of mAdapter and the source that search() scans, so it is mutated in place and
	 * never reassigned.
	 */
	public List<StudymateInfo> studymateInfoList = new ArrayList<StudymateInfo>();

	private List<StudymateInfo> allList = new ArrayList<StudymateInfo>();
	/**
	 * Per-category caches; each setter fills its own list only when it is empty, and updateListUi
	 * empties them first so that events force a rebuild.
	 */
	private List<StudymateInfo> ptList = new ArrayList<StudymateInfo>();
	private List<StudymateInfo> hbList = new ArrayList<StudymateInfo>();
	private List<StudymateInfo> zjList = new ArrayList<StudymateInfo>();
	private List<StudymateInfo> gmList = new ArrayList<StudymateInfo>();
	private List<StudymateInfo> sdList = new ArrayList<StudymateInfo>();
	/**
	 * Friends with followed == 1; rebuilt by refreshGz for the header count and by setGzList for
	 * display.
	 */
	private List<StudymateInfo> gzList = new ArrayList<StudymateInfo>();

	private CWPopMenu mPopMenu;
	private CWPopMenu mAddPopMenu;
	/**
	 * Forces setGzList to rebuild gzList even when it is non-empty; set by the followed event and
	 * cleared after the rebuild.
	 */
	private boolean isRefreshGz = true;

	/**
	 * Label of the selected category; the type popup copies it into titleTv.
	 */
	public String mCurrentRightTitle = "全部";

	private EditText mSearchEt;
	private Button mCancelBtn;
	private LinearLayout mSearchLl;
	private LetterSideBar sidebar;
	private ProgressBar bar;

	private ImageView backIv;
	private ImageView rightIv;
	private TextView titleTv;

	private View searchLL;

	/**
	 * Matches from the last search; backs mSearchAdapter, so it is cleared and refilled rather
	 * than replaced.
	 */
	private ArrayList<StudymateInfo> mSearchUserInfos = new ArrayList<StudymateInfo>();
	/**
	 * Kept in step with the edit text by afterTextChanged; reset to "" by setUiInit.
	 */
	private String mKeyword;
	private boolean isFirstLoad = true;
	/**
	 * True until the first RefreshFriendListEvent; loadData uses it to show the progress bar on a
	 * first load that has no cached friends.
	 */
	private boolean isFirst = true;

	private RelativeLayout mNoDataLl;

	private IndicateText mMsgcountTv;
	private int msgInviCount;
	private Button mAddMatesBtn;
	private Button mGameBtn;

	private TextView mMyMateTv;

	/**
	 * 删除学伴
	 * 
	 * @param deleteFriendEvent
	 */
	public void onEventMainThread(RelationEventFactory.DeleteFriendEvent deleteFriendEvent) {
		// Reload all friends, then let updateListUi reapply the current category; refreshGz runs
		// before that narrowing so the header counts cover every friend.
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
		updateListUi();
		refreshGz();
	}

	/**
	 * 添加好友
	 * 
	 * @param addFriendEvent
	 */
	public void onEventMainThread(RelationEventFactory.AddFriendEvent addFriendEvent) {
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
		updateListUi();
	}

	/**
	 * 更新用户信息
	 * 
	 * @param updateUserInfoEvent
	 */
	public void onEventMainThread(RelationEventFactory.UpdateUserInfoEvent updateUserInfoEvent) {
		UserInfo userInfo = updateUserInfoEvent.getUserInfo();
		// Matches on user id and stops at the first hit, editing the name and avatar on that
		// object before the list is redrawn.
		for (StudymateInfo studymateInfo : studymateInfoList) {
			if (userInfo.getUserId() == studymateInfo.getUserId()) {
				studymateInfo.setUserName(userInfo.getUserName());
				studymateInfo.setAvatar(userInfo.getAvatar());
				break;
			}
		}
		updateListUi();
	}

	/**
	 * 刷新好友列表
	 * 
	 * @param refreshFriendListEvent
	 */
	public void onEventMainThread(RelationEventFactory.RefreshFriendListEvent refreshFriendListEvent) {
		// This event is the reply to onRefresh's refreshFriendList: it ends the pull animation and
		// hides the bar that onRefresh or loadData showed.
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
		mMateLv.stopRefresh();
		isFirst = false;
		bar.setVisibility(View.GONE);
		refreshGz();
		updateListUi();
	}

	/**
	 * 更新被关注的好友
	 * 
	 * @param refreshFriendFollowedEvent
	 */
	public void onEventMainThread(
			RelationEventFactory.RefreshFriendFollowedEvent refreshFriendFollowedEvent) {
		// Marks gzList stale so the next setGzList rebuilds it from scratch.
		isRefreshGz = true;
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
		refreshGz();
		updateListUi();
	}

	/**
	 * 刷新勋章墙
	 * 
	 * @param refreshFriendMedalEvent
	 */
	public void onEventMainThread(RelationEventFactory.RefreshFriendMedalEvent refreshFriendMedalEvent) {
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
		updateListUi();
	}

	/**
	 * 更新vip
	 * 
	 * @param refreshFriendVipEvent
	 */
	public void onEventMainThread(RelationEventFactory.RefreshFriendVipEvent refreshFriendVipEvent) {
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
		updateListUi();
	}

	@Override
	protected int setView() {
		return R.layout.activity_studymate;
	}

	@Override
	protected void findViews() {

		// Inflated without a parent and then added as a header below, so the search entry and
		// counts scroll with the mates.
		View headview = getLayoutInflater().inflate(
				R.layout.activity_studymate_header, null);
		searchLL = headview.findViewById(R.id.search_panel_search_et);
		mMyMateTv = (TextView) headview
				.findViewById(R.id.activty_studymate_my_amount_tv);

		backIv = (ImageView) findViewById(R.id.studymate_title_back);
		rightIv = (ImageView) findViewById(R.id.studymate_title_right);
		titleTv = (TextView) findViewById(R.id.studymate_title_tv);
		bar = (ProgressBar) findViewById(R.id.studymate_pro_bar);
		mSearchEt = (EditText) findViewById(R.id.search_search_et);
		mCancelBtn = (Button) findViewById(R.id.search_btn);
		mSearchLl = (LinearLayout) findViewById(R.id.search_top_ll);
		mSearchLv = (PullRefreshListView) findViewById(R.id.activity_studymate_search_result_lv);
		mMateLv = (CWListView3) findViewById(R.id.studymate_lv);
		mNoDataLl = (RelativeLayout) findViewById(R.id.no_mates_ll);
		mMsgcountTv = (IndicateText) findViewById(R.id.msg_count);

		mAddMatesBtn = (Button) findViewById(R.id.add_mates);
		mGameBtn = (Button) findViewById(R.id.enter_in_game);

		// Pull-to-refresh is enabled here and again in loadData, where the refresh listener is
		// attached.
		mMateLv.addHeaderView(headview);
		mMateLv.setPullRefreshEnable(true);
		sidebar = (LetterSideBar) findViewById(R.id.studymate_sidebar);
	}

	@Override
	protected void init() {
		hideTitleBar();

		// Registers the onEventMainThread handlers; recycleResource unregisters them.
		EventBus.getDefault().register(this);

		sidebar.setShowMagnifier(true);

	}

	@Override
	protected void initEvent() {

		backIv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				finish();
			}
		});

		rightIv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// The popup is built lazily on the first tap and reused afterwards.
				if (mAddPopMenu == null) {
					addRightTitlePopMenu();
				}

				// Drops the menu below the icon, shifted right by three times the icon's width.
				mAddPopMenu.showAsDropDown(v, 3 * v.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});

		titleTv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				if (mPopMenu == null) {
					addTypePopMenu();
				}

				// Same pattern for the category menu, shifted right by one title width.
				mPopMenu.showAsDropDown(v, 1 * v.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});

		mCancelBtn.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				setUiInit();
			}
		});

		// Tapping the header's search box enters search mode: the search bar and result list are
		// shown, and the mate list and sidebar are hidden; setUiInit reverses this.
		searchLL.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				mSearchLl.setVisibility(View.VISIBLE);
				mSearchLv.setVisibility(View.VISIBLE);
				mMateLv.setVisibility(View.GONE);
				sidebar.setVisibility(View.GONE);

				// Clicks the edit field and raises the keyboard so the user can type at once.
				mSearchEt.performClick();
				Utils.showKeyBoard(StudyMateListActivity.this);
			}
		});

		mAddMatesBtn.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// 进入添加学伴页面
				StudyMateJumpManager.jumpToActivityAddNewStudymate(
						StudyMateListActivity.this, R.string.space);
			}
		});

		mGameBtn.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// 跳到挑战记录
				StudyJumpManager.jumtToMyBattleList(
						StudyMateListActivity.this, R.string.space);
			}
		});

		mSearchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mKeyword = mSearchEt.getText().toString();
			}
		});

		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						boolean isDone = false;
						// Reacts to the IME search action or a hardware Enter key; returning true
						// marks the action as handled.
						if ((actionId == EditorInfo.IME_ACTION_SEARCH)
								|| ((event != null)
										&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

							isDone = true;
							hideSoftInput(mSearchEt);

							// On an empty or null keyword the keyboard still hides and the action
							// counts as handled, but no search runs and the earlier results stay.
							if (mKeyword == null || "".equals(mKeyword))
								return isDone;
							search();

						}

						return isDone;
					}
				});

		mSearchLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracts the header count so the row index maps into mSearchUserInfos;
						// a tap on a header gives a negative index and is ignored.
						int p = position - mSearchLv.getHeaderViewsCount();
						if (p < 0) {
							return;
						}
						StudyMateJumpManager.jumpToStudyMateInfo(
								StudyMateListActivity.this,
								mSearchUserInfos.get(p), false);
					}
				});
	}

	@Override
	protected void loadData() {
		allList.clear();
		// allList and studymateInfoList each get their own copy of the current friends.
		allList.addAll(RelationDao.getInstance().getFriends());
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());

		// The progress bar appears only on a first load with no cached friends, and
		// RefreshFriendListEvent hides it.
		if (isFirst && studymateInfoList.size() == 0) {
			bar.setVisibility(View.VISIBLE);
		}

		// The adapter keeps a reference to studymateInfoList, which is why the setters refill that
		// list rather than passing a new one.
		mAdapter = new StudyMateAdapter1(this, studymateInfoList, mMateLv);

		mMateLv.setAdapter(mAdapter);
		mMateLv.setPullRefreshListener(this);
		// Load-more is turned off, so onLoadMore is never needed; only pull-down refresh is used.
		mMateLv.setPullLoadEnable(false);
		mMateLv.setPullRefreshEnable(true);
		mMateLv.setPinnedHeaderView(R.layout.title, R.id.contactitem_catalog);

		mSearchAdapter = new StudymateAdapter(mSearchUserInfos, this);

		mSearchLv.setAdapter(mSearchAdapter);

		// currentMateType starts at 0, so this goes to setAllList, which sorts the list, binds the
		// sidebar and shows the mate list.
		updateListUi();
	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);

	}

	private void search() {
		mSearchUserInfos.clear();
		// Scans studymateInfoList, so only mates in the current category can match.
		try {
			// a numeric keyword is matched against user ids only
			int userId = Integer.parseInt(mKeyword);
			// For example "123" finds at most the mate whose id is 123, and "007" is parsed as 7.
			for (StudymateInfo si : studymateInfoList) {
				if (userId == si.getUserId()) {
					mSearchUserInfos.add(si);
					break;
				}
			}
		} catch (Exception e) {
			// A parse failure lands here; names are matched by case-sensitive substring, so "Li"
			// finds "Lily" but not "lily", and every match is kept.
			for (StudymateInfo si : studymateInfoList) {
				if (si.getUserName().indexOf(mKeyword) != -1) {
					mSearchUserInfos.add(si);
				}
			}
		}

		mSearchAdapter.notifyDataSetChanged();
	}

	/**
	 * Every filtered cache is cleared before the setter runs, so the setter rebuilds it from the
	 * current friend list. Type 6 and any other value fall through to default, and nothing
	 * is refreshed.
	 */
	private void updateListUi() {
		// gzList is left alone here; refreshGz and setGzList maintain it.
		ptList.clear();
		hbList.clear();
		zjList.clear();
		gmList.clear();
		sdList.clear();
		switch (currentMateType) {
		case 0:// 全部
			setAllList();
			break;
		case 1:// 普通
			ptList.clear();
			setPtList();
			break;
		case 2:// 伙伴
			hbList.clear();
			setHbList();
			break;
		case 3:// 知己
			zjList.clear();
			setZjList();
			break;
		case 4:// 闺蜜
			gmList.clear();
			setGmList();
			break;
		case 5:// 死党
			sdList.clear();
			setSdList();
			break;

		default:
			break;
		}
	}

	/**
	 * 顶部学伴信息刷新
	 */
	private void refreshGz() {
		// Callers run this right after reloading studymateInfoList from getFriends and before
		// updateListUi narrows it. For example, 3 followed mates out of 20 fill my_mate_amount
		// with 3 and 20.
		gzList.clear();

		for (StudymateInfo s : studymateInfoList) {
			int followed = s.getFriendship().getFollowed();
			if (followed == 1) {
				gzList.add(s);
			}
		}
		mMyMateTv.setText(getString(R.string.my_mate_amount, gzList.size(),
				studymateInfoList.size()));

	}

	public void setPtList() {

		currentMateType = 1;
		// Value 0 to 2000 inclusive, or any followed friend, so followed friends appear in every
		// tier. A value of 2500 that is not followed goes to hbList instead, and a negative value
		// that is not followed lands in no tier.
		if (ptList.size() == 0) {

			for (StudymateInfo s : RelationDao.getInstance().getFriends()) {
				int value = s.getFriendship().getValue();
				if (value >= 0 && value <= 2000 || s.getFriendship().getFollowed() == 1) {
					ptList.add(s);
				}
			}

			// The cache is stored already sorted, so later calls reuse that order without sorting
			// again.
			RelationDao.getInstance().sortByPingyinAndFollow(ptList);

		}

		// Copied into the adapter's own list, and not swapped in, so that notifyDataSetChanged
		// picks it up.
		studymateInfoList.clear();
		studymateInfoList.addAll(ptList);

		// The sidebar gets the same list, so its letters match the rows shown.
		sidebar.setList(studymateInfoList);
		mAdapter.notifyDataSetChanged();
	}

	public void setHbList() {
		currentMateType = 2;
		if (hbList.size() == 0) {
			for (StudymateInfo s : RelationDao.getInstance().getFriends()) {
				int value = s.getFriendship().getValue();
				// The range starts where ptList ends: 2000 goes to the ordinary tier and 2001 goes
				// here.
				if ((value >= 2001 && value <= 10000 || s.getFriendship().getFollowed() == 1)) {
					hbList.add(s);
				}
			}

			RelationDao.getInstance().sortByPingyinAndFollow(hbList);
		}

		studymateInfoList.clear();
		studymateInfoList.addAll(hbList);

		sidebar.setList(studymateInfoList);
		mAdapter.notifyDataSetChanged();
	}

	public void setZjList() {
		currentMateType = 3;
		if (zjList.size() == 0) {
			for (StudymateInfo s : RelationDao.getInstance().getFriends()) {
				int value = s.getFriendship().getValue();
				// Covers 10001 to 30000, following the hbList ceiling.
				if (value >= 10001 && value <= 30000 || s.getFriendship().getFollowed() == 1) {
					zjList.add(s);
				}
			}

			RelationDao.getInstance().sortByPingyinAndFollow(zjList);
		}

		studymateInfoList.clear();
		studymateInfoList.addAll(zjList);

		sidebar.setList(studymateInfoList);
		mAdapter.notifyDataSetChanged();
	}

	public void setGmList() {
		currentMateType = 4;
		if (gmList.size() == 0) {
			for (StudymateInfo s : RelationDao.getInstance().getFriends()) {
				int value = s.getFriendship().getValue();
				// Covers 30001 to 100000, following the zjList ceiling.
				if ((value >= 30001 && value <= 100000 || s.getFriendship().getFollowed() == 1)) {
					gmList.add(s);
				}
			}

			RelationDao.getInstance().sortByPingyinAndFollow(gmList);
		}

		studymateInfoList.clear();
		studymateInfoList.addAll(gmList);

		sidebar.setList(studymateInfoList);
		mAdapter.notifyDataSetChanged();

	}

	public void setGzList() {
		// Unlike the other setters, this one filters whatever studymateInfoList currently holds,
		// sorts only by pinyin, and installs a new StudyMateAdapter1 over gzList instead of
		// refilling studymateInfoList.
		currentMateType = 6;
		if (gzList.size() == 0 || isRefreshGz) {
			gzList.clear();
			isRefreshGz = false;
			for (StudymateInfo s : studymateInfoList) {
				if (s.getFriendship().getFollowed() == 1) {
					gzList.add(s);
				}
			}
			RelationDao.getInstance().sortByPingyin(gzList);
		}

		sidebar.setList(gzList);
		mAdapter = new StudyMateAdapter1(this, gzList, mMateLv);
		mMateLv.setAdapter(mAdapter);
	}

	public void setSdList() {
		currentMateType = 5;
		if (sdList.size() == 0) {
			for (StudymateInfo s : RelationDao.getInstance().getFriends()) {
				// The top tier has no upper bound: any value of 100001 or more qualifies.
				if (s.getFriendship().getValue() >= 100001 || s.getFriendship().getFollowed() == 1) {
					sdList.add(s);
				}
			}

			RelationDao.getInstance().sortByPingyinAndFollow(sdList);
		}

		studymateInfoList.clear();
		studymateInfoList.addAll(sdList);

		sidebar.setList(studymateInfoList);
		mAdapter.notifyDataSetChanged();
	}

	public void setAllList() {
		// There is no cache for the all category; every call reloads and re-sorts the full friend
		// list.
		currentMateType = 0;
		studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());

		RelationDao.getInstance().sortByPingyinAndFollow(studymateInfoList);

		// The mate list is shown only when search is closed, so a refresh during a search does not
		// uncover it beneath the results.
		if (mSearchLv.getVisibility() == View.GONE) {
			mMateLv.setVisibility(View.VISIBLE);
		}
		// This is where the sidebar is bound to mMateLv; the first loadData reaches it through
		// updateListUi.
		sidebar.setListView(mMateLv);
		sidebar.setList(studymateInfoList);
		sidebar.setVisibility(View.VISIBLE);

		mNoDataLl.setVisibility(View.GONE);

		mAdapter.notifyDataSetChanged();
	}

	public void addTypePopMenu() {
		// Menu order matters: positions 0 to 5 map to the setters in onItemClick below.
		List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<CWPopMenu.PopMenuInfo>();

		CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName("全部");

		popMenuInfos.add(popMenuInfo);

		CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
		popMenuInfo1.setPopMenuName("普通");
		popMenuInfos.add(popMenuInfo1);

		CWPopMenu.PopMenuInfo popMenuInfo2 = new CWPopMenu.PopMenuInfo();
		popMenuInfo2.setPopMenuName("伙伴");
		popMenuInfos.add(popMenuInfo2);

		CWPopMenu.PopMenuInfo popMenuInfo3 = new CWPopMenu.PopMenuInfo();
		popMenuInfo3.setPopMenuName("知己");
		popMenuInfos.add(popMenuInfo3);

		CWPopMenu.PopMenuInfo popMenuInfo4 = new CWPopMenu.PopMenuInfo();
		popMenuInfo4.setPopMenuName("闺蜜");
		popMenuInfos.add(popMenuInfo4);

		CWPopMenu.PopMenuInfo popMenuInfo5 = new CWPopMenu.PopMenuInfo();
		popMenuInfo5.setPopMenuName("死党");
		popMenuInfos.add(popMenuInfo5);

		mPopMenu = new CWPopMenu(StudyMateListActivity.this, popMenuInfos,
				R.mipmap.tj_bg);

		mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					mCurrentRightTitle = "全部";
					setAllList();
					titleTv.setText(mCurrentRightTitle);
					break;
				case 1:
					mCurrentRightTitle = "普通";
					titleTv.setText(mCurrentRightTitle);
					setPtList();
					break;
				case 2:
					mCurrentRightTitle = "伙伴";
					titleTv.setText(mCurrentRightTitle);
					setHbList();
					break;
				case 3:
					mCurrentRightTitle = "知己";
					titleTv.setText(mCurrentRightTitle);
					setZjList();
					break;

				case 4:
					mCurrentRightTitle = "闺蜜";
					titleTv.setText(mCurrentRightTitle);
					setGmList();
					break;
				case 5:
					mCurrentRightTitle = "死党";
					titleTv.setText(mCurrentRightTitle);
					setSdList();
					break;

				default:
					break;
				}

				// The menu closes after any tap, including positions with no case.
				mPopMenu.dismiss();
			}

		});
	}

	public void addRightTitlePopMenu() {
		// Two entries: position 0 opens the add-mate screen and position 1 opens the scanner.
		List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<CWPopMenu.PopMenuInfo>();

		CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName("添加学伴");

		popMenuInfo.setPopMenuImg(R.mipmap.tj_add);

		popMenuInfos.add(popMenuInfo);

		CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
		popMenuInfo1.setPopMenuName("扫一扫");
		popMenuInfo1.setPopMenuImg(R.mipmap.tj_ss);
		popMenuInfos.add(popMenuInfo1);

		mAddPopMenu = new CWPopMenu(StudyMateListActivity.this, popMenuInfos,
				R.mipmap.tj_bg);

		mAddPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// 添加学伴
					StudyMateJumpManager.jumpToActivityAddNewStudymate(
							StudyMateListActivity.this, R.string.space);
					break;
				case 1:
					MeJumpManager.jumpToCapture(StudyMateListActivity.this);
					break;
				default:
					break;
				}
				mAddPopMenu.dismiss();
			}

		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The refreshed friends arrive later through RefreshFriendListEvent, which stops the pull
		// animation and hides this bar.
		bar.setVisibility(View.VISIBLE);
		RelationDao.getInstance().refreshFriendList();

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes search mode instead of the screen while the results are visible; returning
		// false without calling super keeps the activity open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSearchLv.getVisibility() == View.VISIBLE) {
				setUiInit();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setUiInit() {
		// Leaves search mode, clears the keyword and results, and hides the keyboard.
		mSearchLl.setVisibility(View.GONE);
		mSearchLv.setVisibility(View.GONE);
		mMateLv.setVisibility(View.VISIBLE);
		sidebar.setVisibility(View.VISIBLE);

		mKeyword = "";
		mSearchUserInfos.clear();
		mSearchAdapter.notifyDataSetChanged();

		// Clearing the text also fires afterTextChanged, which sets mKeyword to "" a second time.
		mSearchEt.setText("");

		Utils.hidKeyBoard(StudyMateListActivity.this);
	}
}
