/*
 * Shows a pick-list of contacts inside a ChooseFriendActivityGroup parent, for choosing people or
 * a whole group as receivers. It shares the checked list, the type code and the title with that
 * parent. loadData picks a query by mType. Every successful query fills mList and calls
 * sortDataList, which sorts off the UI thread and then refreshes the adapter, the letter index bar
 * and the select-all box. Header rows, the back handler and the pop menu move the parent to other
 * list screens with switchView, after first setting the parent's type and title.
 */
package com.caldario.xixin.modules.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.adapter.StartDiscussionGroupAdapter;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.ui.SearchActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.caldario.xixinbase.widget.LetterSideBar;
import com.caldario.xixinbase.widget.SearchBox;
import com.caldario.xixinbase.widget.listview.PushTopListView;

import java.util.ArrayList;
import java.util.List;

public class StartDiscussionGroupActivity extends SearchActivity {
	private RelativeLayout mRlSelectClassMember;
	private RelativeLayout mRlSelectFamilyMember;
	private RelativeLayout mRlSelectSchoolMember;
	private RelativeLayout mRlSelectGroupMember;
	private RelativeLayout mRlSelectGroupHeader;
	private TextView mHeaderSelectTv;
	private TextView mHeaderGroupTv;
	private ImageView mHeaderGroupIv;
	private TextView mSelectAllTv;
	private RelativeLayout mRlSelectAllHeader;
	private CheckBox mCbSelectAll;
	private PushTopListView mListView;
	private StartDiscussionGroupAdapter mAdapter;
	/**
	 * Only changed in place with clear and addAll, never reassigned, so the list handed to the
	 * adapter in init stays the one being updated.
	 */
	private List<UserInfo> mList = new ArrayList<UserInfo>();
	/**
	 * Replaced in init by the parent's list, so every toggle here also changes the parent's
	 * selection and its chosen-user strip.
	 */
	private List<UserInfo> mCheckList = new ArrayList<UserInfo>();// 已选列表
	/**
	 * Users shown but locked: item clicks and select-all skip them. Filled in init, and replaced
	 * wholesale by the second query for type 888.
	 */
	private List<UserInfo> mExistList = new ArrayList<UserInfo>();
	private List<UserInfo> mListSearch = new ArrayList<UserInfo>();
	private List<UserInfo> mCheckCurrent = new ArrayList<UserInfo>();

	private ChooseFriendActivityGroup mParent;
	private StartDiscussionGroupAdapter mSearchAdapter;

	private GroupInfo mGroupInfo;
	private LetterSideBar mIndexBar;

	private int mType;

	/**
	 * Replaced only for type 444; getUserByIdAndType abandons its result when this is null.
	 */
	private List<Integer> mSelectableUserIds = new ArrayList<Integer>();
	private CWPopMenu mPopMenu;
	/**
	 * Filled by sortDataList and cleared only in initAndLoadGroupMember; the pop menu rebuilds
	 * mList from it when filtering by role.
	 */
	private List<UserInfo> mUserInfos = new ArrayList<UserInfo>();// 作为全部的数据缓存
	private String titleName = "";

	private int mIntoPurpose = -1; // 进来的目的，1为选中成员来分享文章，
									// 2:发送个人名片进来的，3：为发送分享群名片的，4：为发送个人名片，5为发起群聊、发群邀请，6为发送消息
	private boolean selectAllCheck = false; // 全选标志；

	@Override
	protected int setView() {
		return R.layout.activity_start_discussion_group;
	}

	@Override
	protected void findViews() {
		super.findViews();
		// The header is inflated with no parent and added to the list below, so its rows scroll
		// with the members and shift item positions.
		View headerView = getLayoutInflater().inflate(R.layout.activity_choose_friend_header, null);
		mRlSelectClassMember = (RelativeLayout) headerView.findViewById(R.id.start_discussion_select_class_member_rl);
		mRlSelectFamilyMember = (RelativeLayout) headerView.findViewById(R.id.start_discussion_select_family_member_rl);
		mRlSelectSchoolMember = (RelativeLayout) headerView.findViewById(R.id.start_discussion_select_school_member_rl);
		mRlSelectGroupMember = (RelativeLayout) headerView.findViewById(R.id.start_discussion_select_group_member_rl);
		mRlSelectGroupHeader = (RelativeLayout) headerView.findViewById(R.id.choose_friend_header_group_rl);
		mHeaderSelectTv = (TextView) headerView.findViewById(R.id.choose_friend_header_select_tv);
		mHeaderGroupTv = (TextView) headerView.findViewById(R.id.choose_friend_header_group_tv);
		mHeaderGroupIv = (ImageView) headerView.findViewById(R.id.choose_friend_header_group_iv);
		mRlSelectAllHeader = (RelativeLayout) headerView.findViewById(R.id.choose_friend_header_all_select_rl);
		mCbSelectAll = (CheckBox) headerView.findViewById(R.id.choose_friend_header_all_select_cb);
		mSelectAllTv = (TextView) headerView.findViewById(R.id.choose_friend_header_all_select_tv);
		mListView = (PushTopListView) findViewById(R.id.start_discussion_select_member_list);
		mIndexBar = (LetterSideBar) findViewById(R.id.start_discussion_sidebar);
		mListView.addHeaderView(headerView);
		// searchBox is an inherited field; it is replaced with this layout's box and kept hidden.
		searchBox = (SearchBox) findViewById(R.id.searchBox2);
		searchBox.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Tapping the box background switches it to search mode and moves the screen up.
		searchBox.getCaseBg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CWLog.d("ljp", "moveUp();");
				searchBox.toSearch();
				moveUp();
			}
		});
		MyOnClickListener listener = new MyOnClickListener();
		mRlSelectClassMember.setOnClickListener(listener);
		mRlSelectFamilyMember.setOnClickListener(listener);
		mRlSelectSchoolMember.setOnClickListener(listener);
		mRlSelectGroupMember.setOnClickListener(listener);
		mRlSelectGroupHeader.setOnClickListener(listener);
		mRlSelectAllHeader.setOnClickListener(listener);
		super.setRightBtnListener(listener);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removes the header offset so the position indexes mList. With one header,
				// tapping the first member gives 1 - 1 = 0, and a tap on the header itself goes
				// negative and returns.
				position = position - mListView.getHeaderViewsCount();
				if (position < 0 || position >= mList.size()) {
					return;
				}
				UserInfo user = mList.get(position);
				// Locked users are never toggled, but the parent gallery is still repositioned
				// below.
				if (!mExistList.contains(user)) {
					// contains and remove rely on UserInfo equality, so a second tap on the same
					// user unchecks them.
					if (mCheckList.contains(user)) {
						mCheckList.remove(user);
					} else {
						mCheckList.add(user);
					}
					// Both adapters read the shared check list, so both are refreshed before the
					// parent updates its confirm button.
					mParent.getCuAdapter().notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					mParent.setSureBtnTextOrEnable();
				}
				mParent.gallerySetSelection();
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		setTitleBarBg(R.mipmap.head_bg);
		setFlingFinish(false);
		setNeedLowerActivityAnimation(false);
		// The cast throws if this activity is not hosted by a ChooseFriendActivityGroup.
		mParent = (ChooseFriendActivityGroup) getParent();
		mGroupInfo = mParent.getmGroupInfo();
		mType = mParent.getmType();
		mIntoPurpose = mParent.getmIntoPurpose();
		mCheckList = mParent.getmCheckList();
		if (mIntoPurpose == 1) { // 分享界面的进入去掉自己
			mExistList.add(getUserInfo());
		}
		if (mType == 444) {
			mSelectableUserIds = mParent.getmSelectableUserIds();
		}
		// Appended after the optional current user; duplicates are not filtered.
		List<UserInfo> checkedListTemp = mParent.getExistList();
		if (checkedListTemp != null && checkedListTemp.size() != 0) {
			for (int i = 0; i < checkedListTemp.size(); i++) {
				mExistList.add(checkedListTemp.get(i));
			}
		}
		mAdapter = new StartDiscussionGroupAdapter(this, mList, mCheckList,
				mExistList, mType, true);
		mListView.setAdapter(mAdapter);
		// Type 1, or a finished parent, closes this screen. Otherwise the current type picks the
		// screen to return to, and the parent's type and title are reset first. For example, type
		// 9 sets the parent to type 1 and reopens this activity with the friend id, while type 4
		// goes to the class list with type 555. Other types only hide the progress bar.
		setGoBackListener(new GoBackListener() {
			@Override
			public void goBack() {
				hideMiddleProgressBar();
				if (mType == 1 || mParent.isFinish()) { // 从好友列表进入，或者onfinish完了的
					finish();
				} else { // 执教导航这几个方面的分流
					if (mType == 9) {
						mParent.setTitleName(getString(R.string.select_relation_member));
						mParent.setmType(1);
						jumptoStartDiscussionGroup(mParent.mFriendIdString);
					} else if (mType == 999) {
						mParent.setTitleName(getString(R.string.school_qun_group));
						mParent.setmType(777);
						jumptoStartDiscussionClass(mParent.mSchoolIdString);
					} else if (mType == 4 || mType == 1) { // 班级的或者好友的班级
						mParent.setTitleName(getString(R.string.class_grade));
						mParent.setmType(555);
						jumptoStartDiscussionClass(mParent.mClassIdString);
					} else if (mType == 888) {
						mParent.finish();
					}
				}
			}
		});
		mIndexBar.setShowOnLine(false);
		mIndexBar.setShowMagnifier(true);

	}

	@Override
	protected void loadData() {
		// 数据加载
		if (mType == 9) {
			titleName = getString(R.string.select_family_member);
			queryGroupInfos();
			searchBox.setVisibility(View.GONE);
		} else if (mType == 444) { // 家长为亲友关系的人员
			mRlSelectFamilyMember.setVisibility(View.VISIBLE);
			titleName = getString(R.string.select_relation_member);
			getUserByIdAndType(5, 3L, R.string.select_relation_member);
		} else if (mType == 222) { // 选择孩子
			titleName = getString(R.string.select_children);
			queryUserInfoByUserRole();
		} else if (mType == 333) { // 选择亲友
			titleName = getString(R.string.select_family_member);
			getUserByIdAndType(9, 2L, R.string.select_family_member);
		} else if (mType == 1) { // 选择朋友处理
			// Purposes 5, 6 and 7 show the school and group rows, purposes 1 to 3 show only the
			// school row, and the class and family rows are shown in every case.
			if (mIntoPurpose == 5 || mIntoPurpose == 6 || mIntoPurpose == 7) { // 发起群聊
				// 或者发群邀请 || 或者发送消息
				mRlSelectSchoolMember.setVisibility(View.VISIBLE);
				mRlSelectGroupMember.setVisibility(View.VISIBLE);
			} else if (mIntoPurpose == 3 || mIntoPurpose == 1 || mIntoPurpose == 2) {
				mRlSelectSchoolMember.setVisibility(View.VISIBLE);
			}
			mRlSelectClassMember.setVisibility(View.VISIBLE);
			mRlSelectFamilyMember.setVisibility(View.VISIBLE);
			titleName = getString(R.string.select_relation_member);
			getUserByIdAndType(5, 3L, R.string.select_relation_member);
		} else if (mType == 888) {
			titleName = getString(R.string.select_group_mamager);
			getGroupMemberAndMain();
		}
		setTitleText(titleName);
		showMiddleProgressBar(titleName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitleText(mParent.getTitleName());
		mSelectAllTv.setText(R.string.all_select);
		mParent.showBottomView();
		mListView.clearFocus();
		mListView.requestFocus();
		// Group info is read again on each resume. For type 4 or 999 with a group set, the header
		// and member list are rebuilt from scratch.
		mGroupInfo = mParent.getmGroupInfo();
		if (mGroupInfo != null) {
			if (mType == 4) {
				initAndLoadGroupMember(getString(R.string.select_class_grade));
			} else if (mType == 999) {
				initAndLoadGroupMember(getString(R.string.select_school_group));
			}
		}
	}

	/**
	 * Does not call super, so nothing is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Routes header and title-bar taps. Four rows record a new type and title with clickBefore and
	 * then switch the parent's view. The group row sends to the group itself, the select-all row
	 * toggles every visible member, and the right button opens the role menu.
	 */
	public class MyOnClickListener extends XixinOnClickListener {

		@Override
		public void avertRepeatOnClick(View view) {
			int vid = view.getId();
			if (vid == R.id.start_discussion_select_class_member_rl) {
				// clickBefore runs first so that the parent already holds the new type and title
				// when the switched view starts.
				clickBefore(R.string.class_grade, 555);
				jumptoStartDiscussionClass(mParent.mClassIdString);
			} else if (vid == R.id.start_discussion_select_family_member_rl) {
				clickBefore(R.string.select_family_member, 9);
				jumptoStartDiscussionGroup(mParent.mFamilyIdString);
			} else if (vid == R.id.start_discussion_select_group_member_rl) {
				clickBefore(R.string.qun_group, 666);
				jumptoStartDiscussionClass(mParent.mGroupIdString);
			} else if (vid == R.id.start_discussion_select_school_member_rl) {
				clickBefore(R.string.school_group, 777);
				jumptoStartDiscussionClass(mParent.mSchoolIdString);
			} else if (vid == R.id.choose_friend_header_group_rl) {
				// The group itself becomes the only receiver.
				List<ChatUserBaseInfo> receivers = new ArrayList<ChatUserBaseInfo>();
				receivers.add(mGroupInfo);
				String groupName = mGroupInfo.getGroupName();
				if (mIntoPurpose == 6) {
					mParent.showIsSendDialog(groupName, receivers);
				} else if (mIntoPurpose == 3) { // 分享群名片群头像发送
					mParent.setmGroupInfo(mGroupInfo);
					mParent.finishAndRetrun();
				} else {
					String tip = groupName;
					// The confirmation text depends on whether individual users are also checked.
					if (mCheckList.size() > 0) {
						tip = getString(R.string.confirm_send_group, groupName);
					} else {
						tip = getString(R.string.confirm_send, groupName);
					}
					mParent.showSendMsgByContentType(tip, receivers, mGroupInfo.getGroupType());
				}
			} else if (vid == R.id.choose_friend_header_all_select_rl) { // 全选
				// Every visible user is first removed from the check list, and the unlocked ones
				// are added back only if the box was unchecked. For example, with A, B and C
				// shown, B locked and A checked, an unchecked box ends with A and C checked. A
				// checked box ends with none of the three checked, while users hidden by the role
				// filter keep their state.
				ArrayList<UserInfo> lTemp = new ArrayList<UserInfo>();
				for (int i = 0; i < mList.size(); i++) {
					UserInfo uTemp = mList.get(i);
					mCheckList.remove(uTemp);
					if (!mExistList.contains(uTemp)) {
						lTemp.add(uTemp);
					}
				}
				if (mCbSelectAll.isChecked()) {
					mCbSelectAll.setChecked(false);
				} else {
					mCheckList.addAll(lTemp);
					mCbSelectAll.setChecked(true);
				}
				mAdapter.notifyDataSetChanged();
				mParent.getCuAdapter().notifyDataSetChanged();
				mParent.getChooseFriendGallery().setSelection(0); // 显示第一个
				mParent.setSureBtnTextOrEnable();
			} else if (vid == getRightId()) {
				// mPopMenu is created only by initPopMenu, which runs from initAndLoadGroupMember.
				mPopMenu.showAsDropDown(view, view.getWidth() * 3, -2);
			}
		}
	}

	/**
	 * Calls the base onResume directly, so this class's onResume refresh does not run.
	 */
	public void back() {
		super.onResume();
	}

	private void initAndLoadGroupMember(String headerText) {
		mRlSelectClassMember.setVisibility(View.GONE);
		mRlSelectFamilyMember.setVisibility(View.GONE);
		mRlSelectSchoolMember.setVisibility(View.GONE);
		mRlSelectGroupMember.setVisibility(View.GONE);
		boolean flag = false;
		// The group row can only appear for purposes 5, 6, 7 and 3.
		if (mIntoPurpose == 5 || mIntoPurpose == 6 || mIntoPurpose == 7 || mIntoPurpose == 3) {
			flag = true;
		}
		// The group row replaces select-all when the class type is set and is not 1, 6 or 4, and
		// the group's base id is not the current user. Otherwise select-all is shown only for
		// purposes 1 to 3.
		if (this.mGroupInfo.getClassType() != null && this.mGroupInfo.getClassType().intValue() != 1
				&& this.mGroupInfo.getClassType().intValue() != 6
				&& this.mGroupInfo.getClassType().intValue() != 4
				&& this.mGroupInfo.getBaseId() != mParent.getUserId() && flag) {
			mRlSelectAllHeader.setVisibility(View.GONE);
			mHeaderSelectTv.setVisibility(View.VISIBLE);
			mRlSelectGroupHeader.setVisibility(View.VISIBLE);
			mHeaderSelectTv.setText(headerText);
			mHeaderGroupTv.setText(this.mGroupInfo.getBaseName());
			Integer ct = this.mGroupInfo.getClassType();
			if (ct == null) {
				ct = 0;
			}
			// Class type 5 uses a bundled avatar; any other type loads the group's avatar URL.
			if (ct == 5) {
				mHeaderGroupIv.setImageResource(R.drawable.teacher_qun_avator);
			} else {
				ImageLoader.getInstance().displayImage(this.mGroupInfo.getBaseAvatar(), new ImageViewAware(mHeaderGroupIv),
						Constants.AVATAR_IMA_SIZE, Constants.getUserFaceOptions(), null);
			}
		} else {
			if (mIntoPurpose == 3 || mIntoPurpose == 2 || mIntoPurpose == 1) {
				mRlSelectAllHeader.setVisibility(View.VISIBLE);
			}
			mHeaderSelectTv.setVisibility(View.GONE);
			mRlSelectGroupHeader.setVisibility(View.GONE);
		}
		// Both lists are cleared so the role-filter cache holds only this group's members.
		this.mList.clear();
		this.mUserInfos.clear();
		setRightBtnText(getString(R.string.group_list_all));
		initPopMenu();
		setTitleText(mGroupInfo.getBaseName());
		showMiddleProgressBar(mGroupInfo.getBaseName());
		queryGroupMembers();
	}

	/**
	 * titleId is used only for the progress title while the sort runs.
	 */
	private void getUserByIdAndType(int targetType, long id, final int titleId) {
		RelationDao.getInstance().queryGroupMembers(targetType, id, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object result) {
				// A null result or a null selectable-id list hides the progress bar and leaves the
				// list unchanged.
				if (result == null || mSelectableUserIds == null) {
					hideMiddleProgressBar();
					return;
				}
				List<UserInfo> uList = (List<UserInfo>) result;
				if (uList == null || uList.isEmpty()) {
					hideMiddleProgressBar();
					return;
				}
				mList.clear();
				mList.addAll(uList);
				sortDataList(getString(titleId));
			}
		});
	}

	/**
	 * Loads the current group's members, with target type 4 and the group id.
	 */
	private void queryGroupMembers() {
		RelationDao.getInstance().queryGroupMembers(4, mGroupInfo.getGroupId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object result) {
				List<UserInfo> groupInfos = (List<UserInfo>) result;
				// An empty member list leaves the cleared mList shown and hides the progress bar.
				if (result != null && groupInfos.size() > 0) {
					mList.clear();
					mList.addAll(groupInfos);
					sortDataList(mGroupInfo != null ? mGroupInfo.getClassName() : "");
				} else {
					mAdapter.notifyDataSetChanged();
					hideMiddleProgressBar();
				}
			}
		});
	}

	/**
	 * Requests groups with the filter value 9 and shows only the members of the first returned
	 * group.
	 */
	private void queryGroupInfos() {
		RelationDao.getInstance().queryGroupInfos(true, new BaseDao.BaseCallBack() {
			public void success(Object result) {
				List<GroupInfo> groupInfos = (List<GroupInfo>) result;
				if (groupInfos == null || groupInfos.isEmpty()) {
					hideMiddleProgressBar();
					return;
				}
				if (groupInfos.get(0) == null) {
					return;
				}
				mList.clear();
				mList.addAll(groupInfos.get(0).getMembers());
				StartDiscussionGroupActivity.this.sortDataList(titleName);
			}
		}, new int[] { 9 });
	}

	/**
	 * Only a non-null result replaces the list; the trailing ints are passed through to the role
	 * query.
	 */
	private void queryUserInfoByUserRole() {
		RelationDao.getInstance().queryUserInfoByUserRole(9, 2L, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object result) {
				List<UserInfo> uList = (List<UserInfo>) result;
				if (uList != null) {
					mList.clear();
					mList.addAll(uList);
					sortDataList(getString(R.string.select_children));
				}
			}
		}, 104, 105, 146);
	}

	/**
	 * Changes the flag only for class types 1, 6 and 4 with purposes 1 to 3; otherwise it keeps
	 * its last value. The flag becomes true only when every shown user is checked, and setting i
	 * to the size ends the loop at the first unchecked one. An empty list yields true.
	 */
	private void setSelectAllCheck() {
		boolean flag = false;
		if (mIntoPurpose == 3 || mIntoPurpose == 2 || mIntoPurpose == 1) {
			flag = true;
		}
		if (mGroupInfo != null && mGroupInfo.getClassType() != null
				&& (mGroupInfo.getClassType() == 1 || mGroupInfo.getClassType() == 6 || mGroupInfo
						.getClassType() == 4) && flag) {
			selectAllCheck = true;
			for (int i = 0; i < mList.size(); i++) {
				if (!mCheckList.contains(mList.get(i))) {
					selectAllCheck = false;
					i = mList.size();
				}
			}
		}
	}

	private void sortDataList(final String tName) {
		showMiddleProgressBar(tName);
		// The sort runs on a copy, so mList is not reordered while the adapter may be reading it.
		// The copy replaces mList back on the UI thread.
		final List<UserInfo> sorted = new ArrayList<UserInfo>(mList);
		// 耗时的操作，如排序，需要放到线程中来执行。
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				RelationDao.getInstance().sortByPingyin(sorted);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mList != null) {
							mList.clear();
							mList.addAll(sorted);
							// The flag is computed after the sorted users are in place, because it
							// scans mList.
							setSelectAllCheck(); // 获取全选标志
							mIndexBar.setList(mList);
							// Appends without clearing; only initAndLoadGroupMember clears this
							// cache.
							mUserInfos.addAll(mList);
							notifyUI();
						}
					}
				});
			}
		}, 10);
	}

	private void notifyUI() {
		// Activity.runOnUiThread runs the block at once when already on the UI thread, as it is
		// when sortDataList calls this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCbSelectAll.setChecked(selectAllCheck);
				mAdapter.notifyDataSetChanged();
				mListView.setPinnedTopView(R.layout.title, R.id.contactitem_catalog);
				mIndexBar.setListView(mListView);
				hideMiddleProgressBar();
			}
		});
	}

	/**
	 * Sets the title locally and on the parent, and hands the parent the type code of the screen
	 * about to be shown.
	 */
	private void clickBefore(int resId, int type) { // 按钮点击之前
		titleName = getString(resId);
		setTitleText(titleName);
		mParent.setTitleName(titleName);
		mParent.setmType(type);
	}

	/**
	 * Rebuilds mList from the full cache, keeping only users whose role equals the given code.
	 */
	private void getUserRole(int userRole) {
		this.mList.clear();
		for (UserInfo userInfo : mUserInfos) {
			if (userInfo.getUserRole() == userRole) {
				this.mList.add(userInfo);
			}
		}
	}

	/**
	 * Menu positions 0 to 3 map to the full cache and to role codes 2, 1 and 4 in getUserRole. The
	 * header label follows the chosen filter.
	 */
	protected void initPopMenu() {
		List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<CWPopMenu.PopMenuInfo>();
		CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName(getString(R.string.group_list_all));
		popMenuInfos.add(popMenuInfo);
		popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName(getString(R.string.role_teacher));
		popMenuInfos.add(popMenuInfo);
		popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName(getString(R.string.role_student));
		popMenuInfos.add(popMenuInfo);
		popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName(getString(R.string.role_jiazhang));
		popMenuInfos.add(popMenuInfo);

		mPopMenu = new CWPopMenu(this, popMenuInfos);
		mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// Position 0 restores every cached member.
					mList.clear();
					setRightBtnText(getString(R.string.group_list_all));
					mSelectAllTv.setText(R.string.all_select);
					mList.addAll(mUserInfos);
					break;
				case 1:
					setRightBtnText(getString(R.string.role_teacher));
					getUserRole(2);
					mSelectAllTv.setText(R.string.all_teacher_select);
					break;
				case 2:
					setRightBtnText(getString(R.string.role_student));
					getUserRole(1);
					mSelectAllTv.setText(R.string.all_student_select);
					break;
				case 3:
					setRightBtnText(getString(R.string.role_jiazhang));
					getUserRole(4);
					mSelectAllTv.setText(R.string.all_parent_select);
					break;
				}
				// The select-all state is recomputed for the filtered list before the box and
				// adapter refresh.
				setSelectAllCheck(); // 获取全选标志
				mCbSelectAll.setChecked(selectAllCheck);
				mAdapter.notifyDataSetChanged();
				mPopMenu.dismiss();
			}
		});
	}

	/**
	 * Starts two independent queries whose results may arrive in either order. The first fills and
	 * sorts the member list, and the second replaces mExistList so that those users are locked.
	 * Each callback refreshes the adapter for its own part.
	 */
	private void getGroupMemberAndMain() {
		RelationDao.getInstance().queryGroupMembers(1, mGroupInfo.getGroupId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object result) {
				mList.clear();
				mList.addAll((List<UserInfo>) result);
				sortDataList(titleName);
			}
		});

		// The group's qun type and id are passed with role values 1 and 3.
		RelationDao.getInstance().queryUserInfoByUserRole(mGroupInfo.getQunType(), mGroupInfo.getGroupId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object result) {
				mExistList.clear();
				mExistList.addAll((List<UserInfo>) result);
				mAdapter.notifyDataSetChanged();
			}
		}, 1, 3);
	}

	public StartDiscussionGroupAdapter getmAdapter() {
		return mAdapter;
	}

	public CWPopMenu getmPopMenu() {
		return mPopMenu;
	}

	public StartDiscussionGroupAdapter getmSearchAdapter() {
		return mSearchAdapter;
	}

	public void jumpToUserChat(UserInfo userInfo, int toLateType) {
		ChatJumpManager.jumpToUserChat(this, R.string.space, userInfo, toLateType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the manager's list of activities to finish.
		XiXinActivityManager.getInstance().removeNeedFinishAct(this);

	}

	@Override
	public void recycleResource() {

	}

	/**
	 * With no group, or when the parent's type is 1, the search runs with id 0 and type 0.
	 * Otherwise it uses the group's class id and qun type.
	 */
	@Override
	public void jumpToSearchResult() {
		if (mGroupInfo == null || mParent.getmType() == 1) {
			mParent.switchSearchResult(0L, 0);
		} else {
			mParent.switchSearchResult(mGroupInfo.getClassId(), mGroupInfo.getQunType());
		}
	}

	/**
	 * Asks the parent to show this same activity class for the given id string.
	 */
	public void jumptoStartDiscussionGroup(String idString) {
		mParent.switchView(StartDiscussionGroupActivity.class, idString);
	}

	/**
	 * Asks the parent to show the class-list screen for the given id string.
	 */
	public void jumptoStartDiscussionClass(String idString) {
		mParent.switchView(StartDiscussionToClassActivity.class, idString);
	}

}
