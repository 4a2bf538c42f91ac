/*
 * Hosts one member-picking child screen inside a container and lets the user build a list of
 * checked users, shown as a gallery strip above a confirm button. init reads a DiscussionParam
 * from the intent, takes the checked, existing and selectable lists from it, and after a short
 * delay opens the child chosen by mType. Child activities are kept in the LocalActivityManager
 * under the id strings declared below, and getCurrentChildActivity must run before groupActivity
 * is used, because it resolves that field from mType. On confirm, mIntoPurpose picks the outcome:
 * return the checked users, create or extend a discussion group, open a single chat, or share
 * content to the checked receivers.
 */
package com.caldario.xixin.modules.chat.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWResource;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.chat.adapter.StartDiscussionChooseUserAdapter;
import com.caldario.xixin.modules.chat.adapter.StartDiscussionGroupAdapter;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.ui.SearchResultActivity;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseActivityGroup;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.AlignLeftGallery;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.SearchPanel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseFriendActivityGroup extends BaseActivityGroup {

	/**
	 * These strings are the LocalActivityManager ids for the child activities; getChild looks
	 * children up by the same strings, so renaming one breaks lookups of that child.
	 */
	protected String mFriendIdString = "mFriendIdString";
	protected String mClassMemberIdString = "mClassMemberIdString";
	protected String mSchoolMemberIdString = "mSchoolMemberIdString";
	protected String mFamilyIdString = "mFamilyIdString";
	protected String mClassIdString = "mClassIdString";
	protected String mGroupIdString = "mGroupIdString";
	protected String mSchoolIdString = "mSchoolIdString";
	protected String mSearchString = "mSearchString";
	private ViewGroup chooseFriendContainer;

	private AlignLeftGallery chooseFriendGallery;
	private StartDiscussionChooseUserAdapter cuAdapter;
	private Button chooseFriendSureBtn;
	private LinearLayout bottomView;
	private LocalActivityManager mManager;
	private List<UserInfo> mList = new ArrayList<UserInfo>();
	/**
	 * Replaced in init by the list from DiscussionParam and then passed to cuAdapter, so the
	 * gallery and this field point at the same list, and removals here show after
	 * notifyDataSetChanged.
	 */
	private List<UserInfo> mCheckList = new ArrayList<UserInfo>();
	/**
	 * Users already in the group; creatOrAddDisscusion adds their count to the checked count when
	 * it checks the member limits.
	 */
	private List<UserInfo> mExistList = new ArrayList<UserInfo>();
	private List<Integer> mSelectableUserIds = new ArrayList<Integer>();
	/**
	 * Picks which child init opens and which id getCurrentChildActivity looks up.
	 */
	private int mType;
	private GroupInfo mGroupInfo;
	private long mGroupId;
	/**
	 * Selects the confirm action: 3 returns the checked list, 1 and 2 create or extend a
	 * discussion, 4 returns through the incoming intent, 6 asks before returning receivers, and 5
	 * or 7 send content.
	 */
	private int mIntoPurpose;
	private DiscussionParam mParam;
	// 不同位置进入的控制开关
	private boolean intentFlagContentFrom;
	private int mUserType;
	private int mUserId;
	private int mJumpType;
	private String mShareContent;
	private int mContentType;
	private long mDuration;
	private MessageData messageData;
	private List<MsgContent> msgContentList;
	private String titleName;
	/**
	 * Set to true only when init opens the type 4 child; it is read through isFinish.
	 */
	private boolean finish = false;

	public void recycleResource() {

	}

	protected int setView() {
		return R.layout.activtivy_choose_friend_group;
	}

	protected void findViews() {
		chooseFriendContainer = (ViewGroup) findViewById(R.id.choose_friend_container);
		chooseFriendGallery = (AlignLeftGallery) findViewById(R.id.choose_friend_gallery);
		chooseFriendSureBtn = (Button) findViewById(R.id.choose_friend_sure_btn);
		bottomView = (LinearLayout) findViewById(R.id.choose_friend_bottom_container);
	}

	protected void initEvent() {

		ChooseFriendOnClickListener clickListener = new ChooseFriendOnClickListener();
		chooseFriendSureBtn.setOnClickListener(clickListener);
		chooseFriendGallery.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {

			public void onItemClick(int position) {
				// The guard ignores taps beyond the checked list, so a stale position cannot reach
				// remove.
				if (position < mCheckList.size()) {
					mCheckList.remove(position);
					cuAdapter.notifyDataSetChanged();
					// Refreshes groupActivity for the current mType before the child adapters
					// below are notified.
					getCurrentChildActivity();
					// The search child exists only after switchSearchResult has run, so both the
					// null check and the type check are needed.
					Activity child = getChild(mSearchString);
					if (child != null && child instanceof SearchResultActivity) {
						SearchResultActivity activity = (SearchResultActivity) child;
						activity.getDiscussionAdapter().notifyDataSetChanged();
					}
					if (groupActivity != null
							&& groupActivity instanceof StartDiscussionGroupActivity) {

						StartDiscussionGroupAdapter aa = ((StartDiscussionGroupActivity) groupActivity)
								.getmAdapter();
						if (aa != null) {
							aa.notifyDataSetChanged();
						}

						StartDiscussionGroupAdapter as = ((StartDiscussionGroupActivity) groupActivity)
								.getmSearchAdapter();
						if (as != null) {
							as.notifyDataSetChanged();
						}
					}
					setSureBtnTextOrEnable();

					// Keeps the last six entries in view. For example, 9 checked users select
					// index 3, and 6 or fewer select index 0.
					chooseFriendGallery
							.setSelection(mCheckList.size() - 6 > 0 ? mCheckList
									.size() - 6 : 0);
				}
			}
		});
	}

	/**
	 * Precondition: the intent must carry a DiscussionParam under INTENT_FLAG_OBJ, because mParam
	 * is dereferenced without a check.
	 */
	protected void init() {
		titleName = getString(R.string.select_relation_member);
		setTitleBarBg(R.mipmap.head_bg);
		setTitleText(titleName);
		showMiddleProgressBar(titleName);

		mManager = getLocalActivityManager();

		mParam = (DiscussionParam) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");

		intentFlagContentFrom = getIntent().getBooleanExtra(
				"INTENT_FLAG_CONTENT_FROM", false);
		mGroupId = mParam.getGroupId();
		mGroupInfo = mParam.getGroupInfo();
		mType = mParam.getDataType();
		mIntoPurpose = mParam.getIntoPurpose();
		mExistList = mParam.getExistlist();
		// This must run before cuAdapter is built at the end of init, so that the adapter receives
		// this list and not the empty one from the field initialiser.
		mCheckList = mParam.getChecklist();

		mSelectableUserIds = mParam.getUserIds();

		mUserId = mParam.getUserId();
		mUserType = mParam.getUserType();

		mJumpType = mParam.getJumpType();
		mContentType = mParam.getContentType();

		mShareContent = mParam.getShareContent();
		mDuration = mParam.getDuration();
		messageData = mParam.getMessageData();
		msgContentList = mParam.getMsgContentList();

		if (mType == 444) {
			mSelectableUserIds = mParam.getUserIds();
		}

		// Sets the confirm label and enabled state for any users that were already checked when
		// the screen opened.
		setSureBtnTextOrEnable();
		cuAdapter = new StartDiscussionChooseUserAdapter(this, mCheckList);

		chooseFriendGallery.setAdapter(cuAdapter);

		// After 500 ms, type 4 and type 888 both open the class-member child, and type 1 opens the
		// friend child; any other type opens nothing here.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mType == 4) {
					finish = true;
					hideTitleBar();
					jumptoStartDiscussionGroup(mClassMemberIdString);
				} else if (mType == 1) {
					hideTitleBar();
					jumptoStartDiscussionGroup(mFriendIdString);
				} else if (mType == 888) {
					hideTitleBar();
					jumptoStartDiscussionGroup(mClassMemberIdString);
				}
			}
		}, 500);
	}

	/**
	 * Passes the gallery to setActivityCanMoveHandler once the entry animation has finished, then
	 * lets the base class finish its own handling.
	 */
	public void activityAnimationComplete() {
		setActivityCanMoveHandler(chooseFriendGallery);
		super.activityAnimationComplete();
	}

	/**
	 * All data comes from the intent in init, so nothing is loaded here.
	 */
	@Override
	protected void loadData() {

	}

	/**
	 * Starts or reuses the child under idString and replaces everything in the container with its
	 * view, so only that child stays visible.
	 */
	public void switchView(Class clazz, String idString) {
		CWLog.d("ttt", "mainactivity switchView:" + clazz);
		View child = ActivityJumpManager.jumpToChildStartDiscussion(this,
				clazz, mManager, idString);
		chooseFriendContainer.removeAllViews();
		chooseFriendContainer.addView(child);

	}

	/**
	 * The search view is added on top of the current child without removing it;
	 * backTostartDiscussion later removes it again. getChild is called after the jump, because the
	 * search activity is created there.
	 */
	public void switchSearchResult(long classId, int qunType) {
		CWLog.d("ljp", "switchSearchResult >>> ");
		View child = XiXinJumpActivityManager
				.startDiscussionJumpToSearchResult(this,
						SearchResultActivity.class, mManager, mSearchString,
						classId, qunType);
		SearchResultActivity activity = (SearchResultActivity) getChild(mSearchString);
		activity.resetController(classId, qunType);
		chooseFriendContainer.addView(child);
		child.requestFocus();
		SearchPanel mSearchPanel = (SearchPanel) child.findViewById(CWResource
				.getId("search_panel"));
		mSearchPanel.requestInputFocus();
	}

	/**
	 * Expects the search view to be the last child of the container, and an mType whose child is a
	 * StartDiscussionGroupActivity, since groupActivity is cast to that type.
	 */
	public void backTostartDiscussion() {
		CWLog.d("ljp", "<<< backTostartDiscussion ");
		Utils.hidKeyBoard(this);
		int childCount = chooseFriendContainer.getChildCount();
		CWLog.d("ljp", "childCount = " + childCount);
		chooseFriendContainer.removeViewAt(childCount - 1);

		getCurrentChildActivity();
		StartDiscussionGroupActivity activity = (StartDiscussionGroupActivity) groupActivity;
		activity.back();
	}

	private Activity getChild(String idString) {
		return mManager.getActivity(idString);
	}

	/**
	 * The button is enabled only when at least one user is checked; the label fills
	 * selected_confirm with the count, for example 3 for three users.
	 */
	public void setSureBtnTextOrEnable() {
		if (mCheckList.size() > 0) {
			chooseFriendSureBtn.setEnabled(true);
			chooseFriendSureBtn.setClickable(true);
		} else {
			chooseFriendSureBtn.setEnabled(false);
			chooseFriendSureBtn.setClickable(false);
		}

		chooseFriendSureBtn.setText(getString(
				R.string.selected_confirm, "" + mCheckList.size()));
	}

	/**
	 * Returns the group info with INTENT_FLAG_TYPE 1, while the confirm path for purpose 3 uses
	 * type 2, so the caller can tell the two results apart.
	 */
	protected void finishAndRetrun() {
		Intent intent = new Intent();
		intent.putExtra("INTENT_FLAG_OBJ", mGroupInfo);
		intent.putExtra("INTENT_FLAG_TYPE", 1);
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * Uses the same offset as the gallery tap handler: the first visible index is max(count - 6,
	 * 0).
	 */
	public void gallerySetSelection() {
		chooseFriendGallery
				.setSelection(mCheckList.size() - 6 > 0 ? mCheckList.size() - 6
						: 0);
	}

	/**
	 * Fills in the current user's bubble, medal, headwear and VIP values. A missing bubble or
	 * headwear object gives a null id instead of failing.
	 */
	public void showSendMsgByContentType(String tip,
			List<ChatUserBaseInfo> receivers, int groupType) {
		showSendMsgByContentType(mContentType, mShareContent, mDuration,
				mJumpType, tip, receivers, messageData, msgContentList,
				getUserInfo().getQipao() == null ? null : getUserInfo()
						.getQipao().getId(),
				MessageUtil.getUserMedal(getUserInfo().getMedal()),
				getUserInfo().getHeadwear() == null ? null : getUserInfo()
						.getHeadwear().getId(),
				MessageUtil.getUserVIP(getUserInfo().getVip()), groupType);
	}

	/**
	 * Handles the confirm button and branches on mIntoPurpose.
	 */
	private class ChooseFriendOnClickListener extends XixinOnClickListener {
		@Override
		public void avertRepeatOnClick(View v) {
			if (v.getId() == R.id.choose_friend_sure_btn) {
				if (mIntoPurpose == 3) {
					Intent intent = new Intent();
					// The checked users are copied into an ArrayList, so putExtra receives a list
					// type that is known to be Serializable.
					ArrayList<UserInfo> sendList = new ArrayList<UserInfo>();
					sendList.addAll(mCheckList);
					intent.putExtra("INTENT_FLAG_OBJ_CHECKED_LIST",
							sendList);
					intent.putExtra("INTENT_FLAG_TYPE", 2);
					setResult(RESULT_OK, intent);
					finish();
				} else if (mIntoPurpose == 1
						|| mIntoPurpose == 2) {

					creatOrAddDisscusion();

				} else if (mIntoPurpose == 4) {
					// Purpose 4 sends the incoming intent back, so its original extras return to
					// the caller together with the checked list.
					Intent i = getIntent();
					i.putExtra("INTENT_FLAG_OBJ_EXITS_LIST",
							(Serializable) mCheckList);
					setResult(RESULT_OK, i);
					finish();
				} else if (mIntoPurpose == 6) {
					// With type 888 the receivers go straight to setResultOk, with no confirm
					// dialog.
					if (mType == 888) {
						if (mCheckList.size() > 5) {

							CWToast.makeText_2(
									ChooseFriendActivityGroup.this,
									getString(R.string.most_ten_people, "" + 5),
									Toast.LENGTH_SHORT).show();
						}
						List<ChatUserBaseInfo> receivers = new ArrayList<ChatUserBaseInfo>();
						receivers.addAll(mCheckList);
						setResultOk(receivers);
					} else if (mCheckList.size() > 10) {

						CWToast.makeText_2(
								ChooseFriendActivityGroup.this,
								getString(R.string.most_ten_people, 10 + ""),
								Toast.LENGTH_SHORT).show();
					} else {
						// Names are joined with "、" and the last separator becomes "。". For
						// example, A and B give "A、B、", which becomes "A、B。". This relies on a
						// non-empty list, which setSureBtnTextOrEnable keeps by disabling the
						// button when nothing is checked.
						String tip = "";
						List<ChatUserBaseInfo> receivers = new ArrayList<ChatUserBaseInfo>();
						for (UserInfo temp : mCheckList) {
							tip += temp.getUserName() + "、";
							receivers.add(temp);
						}
						tip = tip.substring(0, tip.length() - 1) + "。";
						showIsSendDialog(tip, receivers);
					}
				} else if (mIntoPurpose == 5
						|| mIntoPurpose == 7) {
					if (mCheckList.size() > 10) {
						CWToast.makeText_3(ChooseFriendActivityGroup.this,
								R.string.most_ten_people, Toast.LENGTH_SHORT)
								.show();
					} else {
						String tip = "";
						List<ChatUserBaseInfo> receivers = new ArrayList<ChatUserBaseInfo>();
						for (UserInfo temp : mCheckList) {
							tip += temp.getUserName() + "、";
							receivers.add(temp);
						}
						// Drops the trailing separator and wraps the names in confirm_send. The
						// result is used as the session name passed on to XixinUtils.
						tip = getString(
								R.string.confirm_send,
								tip.substring(0, tip.length() - 1));

						showSendMsgByContentType(tip, receivers, 0);
					}
				}
			}

		}
	}

	/**
	 * The limit counts checked plus existing members. Creating allows up to 79, because the
	 * current user is added as well; for example, 3 checked and 76 existing make 79, and the list
	 * sent becomes 80. Adding allows up to 80. A count of 1 with a checked user opens a single
	 * chat instead.
	 */
	private void creatOrAddDisscusion() {
		int count = mCheckList.size() + mExistList.size();
		if (count > 1) {
			if (mIntoPurpose == 1
					&& count <= 79) {
				CWLog.i("******", "创建讨论组");
				UserInfo me = getUserInfo();
				// The current user and the existing members are appended to mCheckList. The failed
				// callback removes them again, so that a retry starts from the users that were
				// picked.
				me.setRole(3);
				mCheckList.add(me);
				mCheckList.addAll(mExistList);
				applyCreateDiscuss();
			} else if (mIntoPurpose == 2
					&& count <= 80) {
				CWLog.i("******", "往讨论组里加人");
				// Builds a comma-separated id string with a trailing comma, for example "12,34,".
				// Only its length is checked before the request is made.
				String userIds = "";
				for (UserInfo u : mCheckList) {
					userIds += u.getUserId() + ",";
				}
				if (userIds.length() > 0) {
					applyAddDiscussMember(mGroupId, userIds);
				} else {

					showToastAlert(R.string.please_select_member);
				}

			} else {

				showToastAlert(R.string.discussion_limit_eighty);
			}
		} else if (count == 1 && !mCheckList.isEmpty()) {
			// A count of exactly one with a checked user opens a single chat with that user.
			jumpToUserChat(mCheckList.get(0), 1);
		} else {

			showToastAlert(R.string.please_select_member);
		}
	}

	/**
	 * The checked list is copied, so the callback builds its title and group name from the users
	 * that were actually sent. The button stays unclickable until the request fails or the
	 * activity finishes.
	 */
	private void applyCreateDiscuss() {
		getCurrentChildActivity();
		groupActivity.showMiddleProgressBar(titleName);
		chooseFriendSureBtn.setClickable(false);

		final List<UserInfo> uListTemp = new ArrayList<UserInfo>();
		uListTemp.addAll(mCheckList);

		RelationDao.getInstance().applyCreateDiscuss(
				ChooseFriendActivityGroup.this, uListTemp,
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						hideMiddleProgressBar();

						GroupInfo groupInfo = (GroupInfo) data;
						String msgTitle = "";
						for (UserInfo u : uListTemp) {
							// The current user is left out of the notification title, so only the
							// other members are named in it.
							if (u.getUserId() != getUserInfo().getUserId()) {
								msgTitle += u.getUserName() + "、";
							}
						}
						msgTitle = getString(R.string.create_notification, msgTitle.substring(0, msgTitle.length()-1));
						ChatDao.getInstance().sendNotification(groupInfo,
								msgTitle, 0);

						// The group name is built from all members before the jump, so the chat
						// opens with a readable title.
						groupInfo.setGroupName(SessionDao
								.getDiscussGroupInfoName(uListTemp));
						jumpToGroupChat(groupInfo, 1);
						finish();
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);

						UserInfo me = getUserInfo();
						me.setRole(3);
						mCheckList.remove(me);
						mCheckList.removeAll(mExistList);

						showToastError(R.string.create_discussion_failed);
						hideMiddleProgressBar();
						chooseFriendSureBtn.setClickable(true);

					}
				});

	}

	/**
	 * The request sends a copy of the checked list. The userIds argument is taken in but is not
	 * used in this body.
	 */
	private void applyAddDiscussMember(final long groupId, String userIds) {
		final List<UserInfo> uList = new ArrayList<UserInfo>();
		uList.addAll(mCheckList);

		getCurrentChildActivity();
		groupActivity.showMiddleProgressBar(titleName);
		chooseFriendSureBtn.setClickable(false);

		RelationDao.getInstance().applyInviteAddDiscuss(
				ChooseFriendActivityGroup.this, groupId, uList,
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						hideMiddleProgressBar();
						// RESULT_OK is set only when fewer than four users were checked; in every
						// other case no result code is set here.
						if (mCheckList.size() < 4) {
							setResult(RESULT_OK);
						}
						String msgTitle = "";
						for (UserInfo u : uList) {
							msgTitle += u.getUserName() + "、";
						}
						msgTitle = getString(R.string.create_notification, msgTitle.substring(0, msgTitle.length()-1));
						final String mt = msgTitle; 
						// The notification is sent only after the group info has been fetched.
						// This lookup is asynchronous, and finish below does not wait for it.
						RelationDao.getInstance().queryGroupInfoWithoutMember(
								2, groupId, new BaseDao.BaseCallBack() {
									@Override
									public void success(Object data) {
										ChatDao.getInstance().sendNotification(
												(GroupInfo) data, mt,
												0);
									}
								});

						finish();
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						hideMiddleProgressBar();
						showToastError(R.string.add_discussion_failed);
						chooseFriendSureBtn.setClickable(true);
					}
				});
	}

	protected void hideBottomView() {
		bottomView.setVisibility(View.GONE);
	}

	protected void showBottomView() {
		bottomView.setVisibility(View.VISIBLE);
	}

	/**
	 * Set only by getCurrentChildActivity, which leaves it unchanged for types it does not map,
	 * such as 888.
	 */
	private BaseActivity groupActivity;

	/**
	 * Maps mType to the id of the child that was started for it. Types 666, 777 and 555 map to
	 * StartDiscussionToClassActivity, and 1, 999, 4 and 9 map to StartDiscussionGroupActivity.
	 */
	private void getCurrentChildActivity() {
		switch (mType) {
		case 1:
			groupActivity = (StartDiscussionGroupActivity) getChild(mFriendIdString);
			break;
		case 666:
			groupActivity = (StartDiscussionToClassActivity) getChild(mGroupIdString);
			break;
		case 999:
			groupActivity = (StartDiscussionGroupActivity) getChild(mSchoolMemberIdString);
			break;
		case 4:
			groupActivity = (StartDiscussionGroupActivity) getChild(mClassMemberIdString);
			break;
		case 777:
			groupActivity = (StartDiscussionToClassActivity) getChild(mSchoolIdString);
			break;
		case 555:
			groupActivity = (StartDiscussionToClassActivity) getChild(mClassIdString);
			break;
		case 9:
			groupActivity = (StartDiscussionGroupActivity) getChild(mFamilyIdString);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the receivers into the incoming intent under INTENT_FLAG_OBJ. The Serializable cast
	 * holds for the ArrayList instances the callers build.
	 */
	public void setResultOk(List<ChatUserBaseInfo> receivers) {
		Intent i = getIntent();
		i.putExtra("INTENT_FLAG_OBJ", (Serializable) receivers);
		setResult(RESULT_OK, i);
		finish();
	}

	// 检查是否发送的dialog
	@SuppressWarnings("deprecation")
	public void showIsSendDialog(String message,
			final List<ChatUserBaseInfo> receivers) {
		// Only the positive button returns the receivers; cancel just closes the dialog and leaves
		// the checked list as it is.
		CWDialog dialog = new CWDialog(this, false, false);
		dialog.setMessage(getString(
				R.string.confirm_shared,
				message), Gravity.CENTER_VERTICAL,
				Color.BLACK);
		dialog.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						setResultOk(receivers);
					}
				});
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}


	/**
	 * Forwards every value to XixinUtils together with intentFlagContentFrom and the activity that
	 * is currently shown.
	 */
	public void showSendMsgByContentType(int contentType, String shareContent,
			long duration, int jumpType, String sessionName,
			List<ChatUserBaseInfo> receivers, MessageData msgData,
			List<MsgContent> msgContentlist, String chatQipaoID,
			String userMedal, String headView, int vip,int groupType) {
		XixinUtils.showSendMsgByContentType((BaseActivity) getCurrentActivity(), getUserInfo(), contentType,
				shareContent, duration, jumpType, sessionName, receivers,
				msgData, msgContentlist, intentFlagContentFrom, chatQipaoID,
				userMedal, headView, vip,groupType);
	}

	/**
	 * Returns the live list that is shared with the gallery adapter, so a caller's changes appear
	 * in the gallery after notifyDataSetChanged.
	 */
	public List<UserInfo> getmCheckList() {
		return mCheckList;
	}

	public void setmCheckList(List<UserInfo> mCheckList) {
		this.mCheckList = mCheckList;
	}

	public List<UserInfo> getExistList() {
		return mExistList;
	}

	public void setmExistList(List<UserInfo> mExistList) {
		this.mExistList = mExistList;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public GroupInfo getmGroupInfo() {
		return mGroupInfo;
	}

	public void setmGroupInfo(GroupInfo mGroupInfo) {
		this.mGroupInfo = mGroupInfo;
	}

	public long getmGroupId() {
		return mGroupId;
	}

	public void setmGroupId(long mGroupId) {
		this.mGroupId = mGroupId;
	}

	public int getmIntoPurpose() {
		return mIntoPurpose;
	}

	public void setmIntoPurpose(int mIntoPurpose) {
		this.mIntoPurpose = mIntoPurpose;
	}

	public List<Integer> getmSelectableUserIds() {
		return mSelectableUserIds;
	}

	public void setmSelectableUserIds(List<Integer> mSelectableUserIds) {
		this.mSelectableUserIds = mSelectableUserIds;
	}

	public AlignLeftGallery getChooseFriendGallery() {
		return chooseFriendGallery;
	}

	public StartDiscussionChooseUserAdapter getCuAdapter() {
		return cuAdapter;
	}

	public String getTitleName() {
		return titleName;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setUserId(int userId) {
		this.mUserId = userId;
	}

	/**
	 * Returns the user id taken from DiscussionParam in init, or the one set later by setUserId.
	 */
	@Override
	public int getUserId() {
		return mUserId;
	}

	public void setUserType(int userType) {
		this.mUserType = userType;
	}

	public int getUserType() {
		return mUserType;
	}

	/**
	 * The toLateType value and R.string.space are passed unchanged to ChatJumpManager.
	 */
	public void jumpToUserChat(UserInfo userInfo, int toLateType) {
		ChatJumpManager.jumpToUserChat(this, R.string.space, userInfo,
				toLateType);
	}

	public void jumpToGroupChat(GroupInfo groupInfo, int toLateType) {
		ChatJumpManager.jumpToGroupChat(this, R.string.space, groupInfo,
				toLateType);
	}

	public void jumptoStartDiscussionGroup(String idString) {
		switchView(StartDiscussionGroupActivity.class, idString);
	}

	public void jumptoStartDiscussionClass(String idString) {
		switchView(StartDiscussionToClassActivity.class, idString);
	}

	/**
	 * The body is empty and does not call super, so nothing of this group or its children is
	 * written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

}
