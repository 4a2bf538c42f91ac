/*
 * Finds new study mates: a row of tabs switches one shared paged list between the user's invitees,
 * a sex-filtered list, same-school users and same-city users, and a separate search list pages
 * through results for a typed keyword. The selected state of each tab's text view records the
 * current tab, and onLoadMore reads that state to pick the request for the next page. Each list
 * keeps a page counter and a clean flag: a fresh query sets the page to 0 and the flag to true so
 * its callback replaces the rows, while a load-more raises the page and clears the flag so rows
 * are appended. A failed load-more steps the page back again. An invite header with the user's
 * code and share buttons sits on the list only while the invite tab is shown, and EventBus events
 * refresh the current tab and the unread invitation badge.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.adapter.AddNewStudyMateAdapter;
import com.caldario.xixin.modules.relationship.studymate.adapter.SearchStudymateAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.InviteeUser;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddNewStudyMateActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener {
	private TextView mInviteTv;
	private TextView mSexTv;
	private TextView mNearTv;
	private TextView mKnowTv;
	private PullRefreshListView mListView;
	private PullRefreshListView mSearchListView;
	private AddNewStudyMateAdapter mAdapter;
	private SearchStudymateAdapter mSearchAdapter;
	/**
	 * Rows shown by mListView; all four tabs fill this one list through mAdapter, so a tab switch
	 * made with mNeedClean true replaces its content.
	 */
	private ArrayList<UserInfo> mUserInfos = new ArrayList<UserInfo>();
	/**
	 * Rows of the search result list; setInitUi clears them when the search panel closes.
	 */
	private ArrayList<UserInfo> mSearchUserInfos = new ArrayList<UserInfo>();

	private EditText mSearchEt;
	private Button mCancelBtn;
	private ImageView mSearchPanelDelIv;
	/**
	 * Zero-based page index for the tab requests: reset to 0 when a tab is chosen, raised by
	 * onLoadMore, and lowered again when a load-more request fails.
	 */
	private int mPage;
	private LinearLayout mTagLl;

	private LinearLayout mInviteLl;
	private TextView mInviteCodeTv;
	private TextView mMyInviteTv;
	private TextView mInviteCodeCopyTv;

	/**
	 * Invite header inflated once in findViews; it is removed from mListView and added back as
	 * tabs change.
	 */
	private View headerview;
	private LinearLayout qzone;
	private LinearLayout friend;
	private LinearLayout qq;
	private LinearLayout wechat;
	/**
	 * known and nearby are passed unchanged to the sex-filtered request and are only read in this
	 * class.
	 */
	private String known = "";
	/**
	 * Sex filter for getMayKnow: -1 while the first label of sexText is shown, then 0 for the
	 * second label and 1 for the third.
	 */
	private int sex = -1;
	public String nearby = "";
	/**
	 * Built by initShareInfo; while it is null the share buttons build it instead of sharing, so
	 * the first tap only prepares it and a later tap shares.
	 */
	private ShareInfo shareInfo;

	/**
	 * Invite task taken from the intent or fetched by getTaskByType; it supplies the invite code
	 * and the award figures shown in the header.
	 */
	private Mission mMission;

	private Tencent mTencent;
	private IWXAPI mWeixinAPI;
	/**
	 * Read from the intent; value 1 opens the screen straight on the sex-filtered tab.
	 */
	private int intoType;

	private ImageView mInviteIv;
	private LinearLayout mCompleteInfoLl;
	private Button mCompleteInfoBtn;

	/**
	 * Zero-based page for the keyword search, following the same reset, increment and roll-back
	 * rules as mPage.
	 */
	private int mSearchPage;
	/**
	 * Kept in step with the search box by the TextWatcher, so a search always uses the current
	 * input.
	 */
	private String mKeyword;
	private Button mSearchBtn;
	private LinearLayout mNoUserLl;
	/**
	 * True when the next successful tab response should replace mUserInfos rather than append to
	 * it.
	 */
	private boolean mNeedClean = false;
	private boolean mSearchNeedClean = false;
	private String[] sexText = { "全部", "女", "男" };
	/**
	 * Counts taps on the sex tab; its value modulo 3 picks both the label and the sex filter, so
	 * the choice cycles 0, 1, 2, 0.
	 */
	private int mCurrentSextxIndex = 0;
	private Boolean isNearBy=false;

	/**
	 * Unread invitation count shown as a badge on the right title button;
	 * DealInvitationMsgCountEvent events change it.
	 */
	private int msgInviCount;

	private GridView mMyInviteGv;

	/**
	 * Pull-to-refresh is turned off on both lists in init, so only onLoadMore drives paging.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	protected int setView() {
		return R.layout.activity_add_new_studymate;
	}

	@Override
	protected void findViews() {
		mInviteIv = (ImageView) findViewById(R.id.invite_code_iv);
		mInviteTv = (TextView) findViewById(R.id.activity_add_studymate_invite_tv);
		mSexTv = (TextView) findViewById(R.id.activity_add_studymate_sex_tv);
		mNearTv = (TextView) findViewById(R.id.activity_add_studymate_near_tv);
		mKnowTv = (TextView) findViewById(R.id.activity_add_studymate_know_tv);
		mListView = (PullRefreshListView) findViewById(R.id.activity_add_studymate_lv);
		mSearchListView = (PullRefreshListView) findViewById(R.id.activity_add_search_result_lv);
		mSearchEt = (EditText) findViewById(R.id.search_panel_search_et);
		mCancelBtn = (Button) findViewById(R.id.search_panel_btn);
		mSearchBtn = (Button) findViewById(R.id.search_panel_search_btn);
		mSearchPanelDelIv = (ImageView) findViewById(R.id.search_panel_delete_iv);
		mTagLl = (LinearLayout) findViewById(R.id.activity_add_studymate_tag_ll);

		mCompleteInfoLl = (LinearLayout) findViewById(R.id.complete_my_info_ll);
		mCompleteInfoBtn = (Button) findViewById(R.id.complete_my_info_btn);

		mNoUserLl = (LinearLayout) findViewById(R.id.no_user_ll);

		// Inflated with a null parent because it becomes a list header; the invite code views and
		// share buttons are looked up inside it, not in the activity layout.
		headerview = getLayoutInflater().inflate(
				R.layout.activity_add_new_studymate_header, null);
		mInviteLl = (LinearLayout) headerview
				.findViewById(R.id.activity_add_search_invite_ll);
		mInviteCodeTv = (TextView) headerview
				.findViewById(R.id.activity_add_search_my_invite_code_tv);
		mMyInviteTv = (TextView) headerview
				.findViewById(R.id.activity_add_search_my_invite_tv);
		mInviteCodeCopyTv = (TextView) headerview
				.findViewById(R.id.activity_add_search_copy_invite_tv);

		qzone = (LinearLayout) headerview.findViewById(R.id.share_invite_qzone_ll);
		qq = (LinearLayout) headerview.findViewById(R.id.share_invite_qq_ll);
		wechat = (LinearLayout) headerview.findViewById(R.id.share_invite_wechat_ll);
		friend = (LinearLayout) headerview.findViewById(R.id.share_invite_moments_ll);
		// Added here so that the invite tab, which init selects first, starts with the header
		// shown.
		mListView.addHeaderView(headerview);
	}

	@Override
	protected void initEvent() {
		// The right title button opens the invitation messages screen, passing 1.
		setRightBtnListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				StudyMateJumpManager.jumpToInviteStudyMateMsg(
						AddNewStudyMateActivity.this, 1);
			}
		});
		mSexTv.setOnClickListener(clickListener);
		mNearTv.setOnClickListener(clickListener);
		mKnowTv.setOnClickListener(clickListener);

		mCancelBtn.setOnClickListener(clickListener);
		mSearchBtn.setOnClickListener(clickListener);

		mSearchPanelDelIv.setOnClickListener(clickListener);
		mSearchEt.setOnClickListener(clickListener);

		mCompleteInfoBtn.setOnClickListener(clickListener);
		mInviteCodeCopyTv.setOnClickListener(clickListener);

		qzone.setOnClickListener(clickListener);
		mInviteTv.setOnClickListener(clickListener);
		qq.setOnClickListener(clickListener);
		wechat.setOnClickListener(clickListener);
		friend.setOnClickListener(clickListener);

		mInviteIv.setOnClickListener(clickListener);

		// Only afterTextChanged does work, copying the text into mKeyword after every edit.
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

		// Either the keyboard's search action or an Enter key event starts a search; any other
		// action returns false and is left to the system.
		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}

				boolean handled = false;

				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					search();
					handled = true;
				}
				return handled;
			}
		});
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item positions include list headers, so the header count is subtracted; a
				// negative result means a header was tapped and is ignored.
				position -= mSearchListView.getHeaderViewsCount();
				if (position >= 0) {
					UserInfo userInfo = mSearchUserInfos.get(position);
					// Tapping one's own entry opens the info screen with 5 as the last argument;
					// any other user opens it with 0.
					if (userInfo.getUserId() == getUserInfo().getUserId()) {
						StudyMateJumpManager.jumpToStudyMateInfo(AddNewStudyMateActivity.this, userInfo, 5);
					} else {
						StudyMateJumpManager.jumpToStudyMateInfo(AddNewStudyMateActivity.this, userInfo, 0);
					}
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the soft keyboard whenever the screen stops being visible.
		Utils.hidKeyBoard(this);
	}

	/**
	 * One shared listener handles every tappable view on the screen and branches on the view id.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			int id = v.getId();

			if (id == R.id.activity_add_studymate_sex_tv) {
				// 不按年级看，而是按男女看
				setAllUi();
			} else if (id == R.id.activity_add_studymate_near_tv) {
				setOneSchoolUi();
			} else if (id == R.id.activity_add_studymate_know_tv) {
				setOneCityUi();

			} else if (id == R.id.search_panel_btn) {
				setInitUi();
			} else if (id == R.id.search_panel_search_btn) {
				search();
			} else if (id == R.id.search_panel_search_et) {
				// Tapping the search box switches to search mode: it hides the tab list, the tag
				// row and the prompts, and shows the search list with its cancel and search
				// buttons.
				mCompleteInfoLl.setVisibility(View.GONE);
				mNoUserLl.setVisibility(View.GONE);
				mCancelBtn.setVisibility(View.VISIBLE);
				mSearchBtn.setVisibility(View.VISIBLE);
				mSearchListView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mTagLl.setVisibility(View.GONE);
			} else if (id == R.id.search_panel_delete_iv) {
				mSearchEt.setText("");
				mCancelBtn.setText(R.string.cancel);
			} else if (id == R.id.complete_my_info_btn) {
				MeJumpManager.jumpToEditPersonalInfo(AddNewStudyMateActivity.this);
			} else if (id == R.id.share_invite_qzone_ll) {
				// All four share buttons follow one pattern: with no shareInfo yet, the tap only
				// prepares it, fetching the mission first if needed, so a later tap shares. The
				// first integer picks the target, 1 or 2 for the QQ calls and 3 or 4 for the
				// WeChat calls.
				if (shareInfo == null) {
					initShare();
				} else {
					XixinUtils.initQQShare(2, mTencent, shareInfo,
							AddNewStudyMateActivity.this, null);
				}
			} else if (id == R.id.share_invite_qq_ll) {
				if (shareInfo == null) {
					initShare();
				} else {
					XixinUtils.initQQShare(1, mTencent, shareInfo,
							AddNewStudyMateActivity.this, null);
				}
			} else if (id == R.id.share_invite_wechat_ll) {
				if (shareInfo == null) {
					initShare();
				} else {
					XixinUtils.initWeChatShare(3, mWeixinAPI,
							shareInfo, AddNewStudyMateActivity.this, null);
				}
			} else if (id == R.id.share_invite_moments_ll) {
				if (shareInfo == null) {
					initShare();
				} else {
					XixinUtils
							.initWeChatShare(4, mWeixinAPI,
									shareInfo, AddNewStudyMateActivity.this, null);
				}
			} else if (id == R.id.activity_add_search_copy_invite_tv) {
				// Copying needs the mission's invite code; with no mission loaded the tap does
				// nothing.
				if (mMission != null) {
					setClipBoard(mMission.getCode(), AddNewStudyMateActivity.this);
					showToastSuccess(R.string.copy_success);
				}
			} else if (id == R.id.activity_add_studymate_invite_tv) {
				// The header is added back only when switching to this tab. The other tabs remove it.

				if (!mInviteTv.isSelected()) {
					mListView.addHeaderView(headerview);
					mNeedClean = true;
					mPage = 0;
					mKnowTv.setSelected(false);
					mNearTv.setSelected(false);
					mSexTv.setSelected(false);
					mInviteTv.setSelected(true);
					getMyInviteUsers();
				}
			} else if (id == R.id.invite_code_iv) {
				StudyMateJumpManager.jumpToActivityInviteCode(AddNewStudyMateActivity.this, R.string.space);
			}
		}

	};

	@Override
	protected void init() {
		// Both extras are optional: without them intoType is 0 and mMission stays null, which
		// makes loadData request the mission.
		intoType = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
		mMission = (Mission) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		// Pairs with the unregister in recycleResource; the onEventMainThread methods receive
		// events only between the two calls.
		EventBus.getDefault().register(this);
		getXiXinApplication().getUserInfo().getSex();

		// The invite tab starts selected, which matches the header added in findViews and the
		// first getMyInviteUsers call in loadData.
		mInviteTv.setSelected(true);
		mSexTv.setText(sexText[mCurrentSextxIndex]);
		setTitleText(R.string.add_mate);
		setRightBtnText(getString(R.string.invite_noti));
		mAdapter = new AddNewStudyMateAdapter(AddNewStudyMateActivity.this,
				mUserInfos);
		mListView.setAdapter(mAdapter);
		// Both lists can only load more at the bottom, with the footer hidden until a full page
		// arrives. Both report to this activity, and onLoadMore tells them apart by which list is
		// visible.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.hideFooter();
		mListView.setPullRefreshListener(this);

		mSearchAdapter = new SearchStudymateAdapter(mSearchUserInfos,
				AddNewStudyMateActivity.this);
		mSearchListView.setAdapter(mSearchAdapter);
		mSearchListView.setPullRefreshEnable(false);
		mSearchListView.setPullLoadEnable(true);
		mSearchListView.hideFooter();
		mSearchListView.setPullRefreshListener(this);
	}

	@Override
	protected void loadData() {
		getMyInviteMsgCount();
		// Without a mission from the intent, it is requested and the header text is filled when it
		// arrives; otherwise the header is filled at once.
		if (mMission == null) {
			getTaskByType();
		} else {
			setInviteData();
		}

		// Loads invitee page 0 with mNeedClean still false, which appends to mUserInfos while it
		// is still empty.
		getMyInviteUsers();

		// With intoType 1 the screen moves straight to the sex tab, which removes the header and
		// reloads the list.
		if (intoType == 1) {
			setAllUi();
		}
	}


	/**
	 * After a profile change, the school and city tabs are checked again because the user's school
	 * or area code may have changed. The invite tab reloads with mNeedClean set so its rows are
	 * replaced, and the sex tab is left as it is.
	 */
	public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {

		if (mNearTv.isSelected()) {
			initInOnSchoolUi();
		} else if (mKnowTv.isSelected()) {
			initInOnCityUi();
		}else if (mInviteTv.isSelected()) {
			mNeedClean = true;
			getMyInviteUsers();
		}
	}

	private void setInviteData() {
		// Puts the invite code into one string and the invited amount and prize, turned into text,
		// into the other; mMission must be non-null here.
		mInviteCodeTv.setText(getString(R.string.my_mission_invite_code,
				mMission.getCode()));
		mMyInviteTv.setText(getString(R.string.my_mission_invite_award, mMission.getInvitedAmount() + "", mMission.getInvitedPrize() + ""));
	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onLoadMore() {

		// The visible list decides which paging state moves forward: the search list when it is
		// shown, otherwise the tab whose text view is selected. Clearing the clean flag makes the
		// callback append the new page.
		if (mSearchListView.getVisibility() == View.VISIBLE) {
			mSearchPage++;
			mSearchNeedClean = false;
			getStudentsByIdAndName();
		} else {
			mPage++;
			mNeedClean = false;
			if (mInviteTv.isSelected()) {
				getMyInviteUsers();
			} else if (mKnowTv.isSelected()) {
				getInOneCity();
			} else if (mNearTv.isSelected()) {
				getInOneSchool();
			} else if (mSexTv.isSelected()) {
				getMayKnow();
			}
		}
	}

	/**
	 * A first tap selects the sex tab with its current filter, and each later tap moves the filter
	 * on. Example: index 0 shows the first label with sex -1; the next tap gives index 1, so s is
	 * 1 and sex 0; then s is 2 and sex 1; then 3 % 3 is 0 and sex is -1 again. Unlike the other
	 * tabs it reloads even when already selected, because every tap changes the filter.
	 */
	private void setAllUi() {
		mPage = 0;
		mListView.removeHeaderView(headerview);
		mCompleteInfoLl.setVisibility(View.GONE);
		if (mSexTv.isSelected()) {
			mCurrentSextxIndex++;
			int s = mCurrentSextxIndex % 3;
			mSexTv.setText(sexText[s]);
			if (s == 1) {
				sex = 0;
			} else if (s == 2) {
				sex = 1;
			} else {
				sex = -1;
			}
		} else {
			mNearTv.setSelected(false);
			mSexTv.setSelected(true);
			mKnowTv.setSelected(false);
			mInviteTv.setSelected(false);
		}
		mNeedClean = true;
		getMayKnow();
	}

	private void setOneSchoolUi() {
		// The header is removed on every tap, but the list reloads only when the tab was not
		// already selected; setOneCityUi works the same way.
		mListView.removeHeaderView(headerview);
		if (!mNearTv.isSelected()) {
			mPage = 0;
			mNearTv.setSelected(true);
			mSexTv.setSelected(false);
			mKnowTv.setSelected(false);
			mInviteTv.setSelected(false);
			initInOnSchoolUi();

		}
	}

	private void setOneCityUi() {
		mListView.removeHeaderView(headerview);
		if (!mKnowTv.isSelected()) {
			mPage = 0;
			mKnowTv.setSelected(true);
			mNearTv.setSelected(false);
			mSexTv.setSelected(false);
			mInviteTv.setSelected(false);
			initInOnCityUi();
		}
	}

	private void initShare() {
		// With no mission yet, getTaskByType fetches it and its success builds shareInfo;
		// otherwise shareInfo is built at once.
		if(mMission==null){
			getTaskByType();
		}else {
			initShareInfo();
		}
	}
	
	private void initShareInfo(){
		// The SDK handles are created on first use and reused for every later share.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory
					.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		}
		setValideSource(false);
		shareInfo = new ShareInfo();
		shareInfo.setSummary(getString(R.string.mission_summary1));
		shareInfo.setTitle(getString(R.string.mission_title1));
		
		UserInfo u = getUserInfo();
		// The share link is built from the current user's id.
		String gameUrl = XixinUtils.getShareInvitation(u.getUserId());
		shareInfo.setUrl(gameUrl);
		shareInfo.setImagePath("http://img.app.example/image/share.png");
		shareInfo.setType(4);
	}
	
	private void getTaskByType(){
		showMiddleProgressBar(getString(R.string.add_mate));
		// On success the mission is stored, the header text is set and shareInfo is built. A share
		// tap that started this request therefore only prepares sharing.
		StudyRequestUtil.getTaskByType(14, new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				mMission = (Mission) data;

				// setInviteData changes views, so it is posted to the UI thread.
				AddNewStudyMateActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setInviteData();
					}
				});
				
				initShareInfo();

				
			}
			
			@Override
			public void failed(int errCode) {
				hideMiddleProgressBar();
				super.failed(errCode);
			}
		});
	}
	
	private void getMyInviteUsers() {
		showMiddleProgressBar(getString(R.string.add_mate));
		// Requests page mPage of the user's invitees.
		StudyRequestUtil.getMyInviteUsers(mPage, new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
				// A failed load-more rolls the page back so the next attempt asks for the same
				// page; a fresh load, or page 0, is left unchanged.
				if (!mNeedClean && mPage > 0) {
					mPage--;
				}
				mListView.stopLoadMore();
			}

			@Override
			public void success(Object data) {
				hideMiddleProgressBar();
				super.success(data);
				ArrayList<InviteeUser> ss = (ArrayList<InviteeUser>) data;
				ArrayList<UserInfo> s = new ArrayList<UserInfo>();
				// Each InviteeUser is unwrapped to its invitee, so the one UserInfo adapter can
				// show the rows of every tab.
				for ( InviteeUser iu : ss) {
					s.add(iu.getInvitee());
				}

				// mNeedClean is set by the caller. A page loaded through onLoadMore is appended
				// to the earlier rows.
				if (mNeedClean) {
					mUserInfos.clear();
				}
				if (s != null && s.size() > 0) {
					mNoUserLl.setVisibility(View.GONE);
					mUserInfos.addAll(s);
					// A page of 12 or more rows counts as full and keeps load-more on; fewer marks
					// the last page, so 7 rows hide the footer and stop further loading.
					if (s.size() >= 12) {
						mListView.setPullLoadEnable(true);
						mListView.showFooter();
					} else {
						mListView.setPullLoadEnable(false);
						mListView.hideFooter();
					}
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetChanged();
				}
				hideMiddleProgressBar();
			}

		});
	}
	

	private void initInOnSchoolUi() {
		// Loads only when the profile has a school with a positive id, which getInOneSchool needs;
		// otherwise it shows the prompt to complete the profile and turns load-more off.
		if (getUserInfo().getSchool() != null && getUserInfo().getSchool().getId() > 0) {
			mCompleteInfoLl.setVisibility(View.GONE);
			mNeedClean = true;
			getInOneSchool();
		} else {
			mCompleteInfoLl.setVisibility(View.VISIBLE);
			mListView.setPullLoadEnable(false);
			mListView.hideFooter();
		}

	}

	private void initInOnCityUi() {
		// Same check for a non-empty area code; in the missing case it shows the prompt but leaves
		// the load-more state as it was.
		if (getUserInfo().getAreaCode() != null
				&& !getUserInfo().getAreaCode().equals("")) {
			mCompleteInfoLl.setVisibility(View.GONE);
			mNeedClean = true;
			getInOneCity();
		} else {
			mCompleteInfoLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared by the sex, school and city requests; it rolls pages back using the same mPage and
	 * mNeedClean rules as the invitee callback.
	 */
	private BaseDao.BaseCallBack callBack = new BaseDao.BaseCallBack() {

		@Override
		public void failed(int errCode) {
			super.failed(errCode);
			hideMiddleProgressBar();
			if (!mNeedClean && mPage > 0) {
				mPage--;
			}
			mListView.stopLoadMore();
		}

		@Override
		public void success(Object data) {
			hideMiddleProgressBar();
			super.success(data);
			getDateSuccess(data);
		}

	};

	private void getMayKnow() {

		showMiddleProgressBar(getString(R.string.add_mate));
		// Sends the page, the sex filter and the nearby and known strings.
		StudyMateDao.getInstance().getStudentNearbyKnowSex(mPage, sex, nearby,
				known, callBack);
	}

	private void getInOneSchool() {
		showMiddleProgressBar(getString(R.string.add_mate));
		// Needs the user to have a school, as initInOnSchoolUi checks; onLoadMore also calls this
		// directly while the school tab is selected.
		StudyMateResquestUtil.getInOneSchool(mPage, getUserInfo().getSchool().getId(),
				callBack);
	}

	private void getInOneCity() {
		showMiddleProgressBar(getString(R.string.add_mate));
		StudyMateResquestUtil.getInOneCity(mPage, getUserInfo().getAreaCode(),
				callBack);
	}

	private void getDateSuccess(Object data) {

		ArrayList<UserInfo> s = (ArrayList<UserInfo>) data;

		// Uses the same replace-or-append rule and the same 12-row full-page rule as the invitee
		// callback; a response with no rows also shows the no-user view.
		if (mNeedClean) {
			mUserInfos.clear();
		}
		if (s != null && s.size() > 0) {
			mNoUserLl.setVisibility(View.GONE);
			mUserInfos.addAll(s);
			if (s.size() >= 12) {
				mListView.setPullLoadEnable(true);
				mListView.showFooter();
			} else {
				mListView.setPullLoadEnable(false);
				mListView.hideFooter();
			}
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter.notifyDataSetChanged();
			mNoUserLl.setVisibility(View.VISIBLE);
		}
		hideMiddleProgressBar();
	}

	public void onEventMainThread(InvitationEventFactory.DealInvitationMsgCountEvent event) {
		int dataType = event.getDataType();
		int count = event.getCount();
		// Only events with data type 1 change the badge; the add mode raises the count by the
		// event's count and any other mode lowers it. Example: adding 3 and then removing 3 gives
		// 0, which hides the badge.
		if(dataType == 1){
			if(event.getMode()==InvitationEventFactory.Mode.add){
				msgInviCount+=count;
			}else{
				msgInviCount-=count;
			}

			refreshMsgCountTv();
		}
	}
	
	private void refreshMsgCountTv(){
		// The badge shows only for a positive count; zero or a negative count hides it.
		if (msgInviCount>0) {
			setIndicateText(msgInviCount);
			showRightIndicateText();
		}else {
			hideRightIndicateText();
		}
	}
	
	private void getMyInviteMsgCount () {
		// Asks for unread invitation messages of type 1; on success the badge is redrawn from
		// msgInviCount on the UI thread.
		InvitationDao.getInstance().getUnreadInvitationMsgCount(1,new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data) {
				AddNewStudyMateActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						refreshMsgCountTv();
					}
				});
				
			}
		});
	}
	

	private void getStudentsByIdAndName() {

		showMiddleProgressBar(getString(R.string.add_mate));
		// Searches for mKeyword, asking for page mSearchPage with 10 rows per page.
		StudyMateResquestUtil.getStudentByIdAndName(mKeyword, mSearchPage, 10,
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode) {
						hideMiddleProgressBar();
						if (!mSearchNeedClean && mSearchPage > 0) {
							mSearchPage--;
						}
						mSearchListView.stopLoadMore();
						super.failed(errCode);

					}

					@Override
					public void success(Object data) {
						hideMiddleProgressBar();
						super.success(data);
						ArrayList<UserInfo> s = (ArrayList<UserInfo>) data;

						// A fresh search replaces the results and a load-more appends to them.
						if (mSearchNeedClean) {
							mSearchUserInfos.clear();
						}
						mSearchUserInfos.addAll(s);
						
						// 10 rows mean a full page, so more may follow; fewer end paging for this
						// keyword.
						if (s.size() >= 10) {
							mSearchListView.setPullLoadEnable(true);
							mSearchListView.showFooter();
						} else {
							mSearchListView.setPullLoadEnable(false);
							mSearchListView.hideFooter();
						}
						mSearchAdapter.notifyDataSetChanged();
					}

					

				});
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the search list is visible closes search instead of leaving the screen; the
		// repeat-count check makes a held key act only once, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mSearchListView.getVisibility() == View.VISIBLE) {
				mSearchPage = 0;
				setInitUi();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaves search mode: clears the keyword, the results and the text box, hides the keyboard,
	 * and shows the tab list again.
	 */
	private void setInitUi() {
		mTagLl.setVisibility(View.VISIBLE);
		mCancelBtn.setVisibility(View.GONE);
		mSearchBtn.setVisibility(View.GONE);
		mSearchListView.setVisibility(View.GONE);
		mKeyword = "";
		mSearchUserInfos.clear();
		mSearchAdapter.notifyDataSetChanged();
		mSearchEt.setText("");
		Utils.hidKeyBoard(this);
		
		// The invite tab shows its invite row again; the other tabs show the no-user view when
		// they have no rows, and the school tab shows the profile prompt when the user has no
		// school.
		if(mInviteTv.isSelected()){
			mListView.setVisibility(View.VISIBLE);
			mInviteLl.setVisibility(View.VISIBLE);
		}else {
			mListView.setVisibility(View.VISIBLE);
			if (mUserInfos.size() == 0) {
				mNoUserLl.setVisibility(View.VISIBLE);
			}

			if (getUserInfo().getSchool() == null || getUserInfo().getSchool().getId() <= 0) {
				if (mNearTv.isSelected()) {
					mCompleteInfoLl.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * 复制到粘贴板
	 * 
	 * @param content
	 *            复制到粘贴板中的信息
	 * @param activity
	 */
	@SuppressWarnings("deprecation")
	public void setClipBoard(String content, Activity activity) {
		// API 11 and above use android.content.ClipboardManager; older versions use the
		// android.text one. Both branches call setText with the same content.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager copyManager = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copyManager.setText(content);
		} else {
			android.text.ClipboardManager copyManager = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copyManager.setText(content);
		}
	}

	private void search() {
		// Every new search starts at page 0 and replaces earlier results, then hides the soft
		// keyboard.
		mSearchPage = 0;
		mSearchNeedClean = true;
		getStudentsByIdAndName();
		hideSoftInput(mSearchEt);
	}
	public TextView getmInviteTv() {
		return mInviteTv;
	}
}
