/*
 * Keeps a local relation database of friends, family, groups, discussion groups, classes, teacher
 * groups, mate classes and public accounts in step with the server, and answers UI queries from
 * that database. Network calls are wrapped in NetTask objects that are queued on the shared
 * NetExecutor under a string tag. Their callbacks pass the same tag to NetExecutor.executeNext on
 * both success and failure. Database reads and writes run through ThreadTask's DB executor, and
 * results meant for the UI are posted back through a Handler on the main looper. Refreshes fetch a
 * list first and then its members: a list refresh rewrites one group type under LOCK_GROUPINFO,
 * stamps a RefreshTag, and can start per-group member refreshes that RefreshTagDB.contrastTime
 * gates.
 */
package com.caldario.xixinbase.modules.relation.dao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.msgcloud.i.QueryUserOnlineStatusCallback;
import com.caldario.msgcloud.msgpush.proto.UserStatus;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.event.BaseEvent.Mode;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.relation.bean.Family;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassUserInfo;
import com.caldario.xixinbase.modules.relation.bean.Notification;
import com.caldario.xixinbase.modules.relation.bean.OffLineNotification;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.bean.RefreshTag;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.ModifyClassEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.ModifyDiscussEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.ModifyGroupMemberCountEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.ModifyMateClassEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.ModifyQunEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.RefreshDiscussMemberEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.RefreshFamilyListEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.RefreshFriendListEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.UpdateClassMemberNum;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.UpdateDiscussMemberEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.UpdateGroupMemberEvent;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.relation.db.db.RefreshTagDB;
import com.caldario.xixinbase.modules.relation.db.table.RefreshTagTable;
import com.caldario.xixinbase.modules.relation.executor.NetExecutor;
import com.caldario.xixinbase.modules.relation.executor.NetExecutor.NetTask;
import com.caldario.xixinbase.modules.relation.net.PublicAccountAction;
import com.caldario.xixinbase.modules.relation.net.PublicAccountRequestUtil;
import com.caldario.xixinbase.modules.relation.net.RelationAction;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStuts;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStutsEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyAction;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.CWExceptionLog;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ComparatorUtil;
import com.caldario.xixinbase.util.PingYinUtil;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.caldario.xixinbase.util.ThreadTask;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. Besides the database helpers it holds in-memory state (friends,
 * families, the pending group list and the user role). That state lasts until release() drops the
 * instance.
 */
public class RelationDao {
	private static final String TAG = "RelationDao";

	/**
	 * Guards the public account table and its menu column, so a full list rewrite and a
	 * per-account menu update do not interleave.
	 */
	private static final Object LOCK_PUBLIC_ACCOUNT = new Object();
	/**
	 * Guards the group-info rows. A list refresh deletes one group type and re-inserts it under
	 * this lock, and other list refreshes cannot run their delete-and-insert pass at the same
	 * time.
	 */
	private static final Object LOCK_GROUPINFO = new Object();
	/**
	 * Guards member-detail rows. Each delete-then-insert of a group's members holds this lock, so
	 * two refreshes of the same group cannot mix their rows.
	 */
	private static final Object LOCK_GROUPDETAIL = new Object();

	/**
	 * Lazily built by getInstance and reset to null by release(), so the next getInstance after a
	 * logout builds a fresh instance with empty lists.
	 */
	private static RelationDao dao;

	/**
	 * In-memory friend list. refreshFriendsDB replaces its contents, and addFriend and removFriend
	 * edit it. getFriends hands out this same list object, so callers see later changes.
	 */
	private List<StudymateInfo> friends = new ArrayList<StudymateInfo>();

	/**
	 * In-memory family list. refreshFamilyDB fills it, addFamily and removeFamily edit it, and
	 * studentDeleteFamily clears it.
	 */
	private List<FamilyUserInfo> families = new ArrayList<FamilyUserInfo>();

	// 我的群组id列表
	private List<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();

	/**
	 * Current user role. It is stamped onto mate class infos when they are stored, and
	 * queryGroupInfos uses it to select mate classes for type 11.
	 */
	private int userRole;

	/**
	 * Sets refreshTimeArray to an eight-slot array. prepareRefreshDB later replaces it with the
	 * array read from RefreshTagDB.
	 */
	private RelationDao() {
		refreshTimeArray = new long[8];
	}

	/**
	 * Double-checked creation: the outer null test skips the lock once the instance exists, and
	 * the inner test stops two threads that both saw null from building two instances.
	 */
	public static RelationDao getInstance() {
		if (dao == null) {
			synchronized (RelationDao.class) {
				if (dao == null) {
					dao = new RelationDao();
				}
			}
		}
		return dao;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	/**
	 * Returns the live field, not a copy. Sorting or editing the result changes the list this DAO
	 * keeps.
	 */
	public List<StudymateInfo> getFriends() {
		return friends;
	}

	public List<FamilyUserInfo> getFamilies() {
		return families;
	}

	/**
	 * Rebuilds the in-memory friend list. A null argument means the type-5 group is loaded from
	 * the database. Otherwise the freshly downloaded group passed in is used as is.
	 */
	private void refreshFriendsDB(final GroupInfo gInfo) {
		List<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
		if (gInfo == null) {
			// Type 5 is the group type that refreshFriendList writes its friend group under.
			List<GroupInfo> tmpList = RelationDB.getInstance().queryGroupsByTypes(new int[] { 5 });
			if (tmpList != null && !tmpList.isEmpty()) {
				groupInfoList.addAll(tmpList);
				// Clears the stored group's members, so the getMembers() == null test below is
				// true and RelationDB.setMembers loads the members from the detail table.
				groupInfoList.get(0).setMembers(null);
			}
		} else {
			groupInfoList.add(gInfo);
		}
		if (groupInfoList != null && !groupInfoList.isEmpty()) {
			if (groupInfoList.get(0).getMembers() == null) {
				RelationDB.getInstance().setMembers(groupInfoList);
			}
			if (groupInfoList != null && !groupInfoList.isEmpty()) {
				List<? extends UserInfo> members = groupInfoList.get(0).getMembers();
				if (members != null && !members.isEmpty()) {
					// The logged-in user id is read from shared preferences, with 0 if it is
					// absent. The matching entry is dropped so the user never appears in their own
					// friend list.
					int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
					for (int i = 0; i < members.size(); i++) {
						if (loginId == members.get(i).getUserId()) {
							// Removes only the first member with that id and stops the loop, so
							// later indexes are not disturbed by the shift that remove(i) causes.
							members.remove(i);
							break;
						}
					}
				}
				// Clears and refills the existing list instead of assigning a new one, so holders
				// of getFriends() keep a valid reference.
				getFriends().clear();
				getFriends().addAll((List<StudymateInfo>) members);
			}
		}
	}

	/**
	 * Same flow as refreshFriendsDB, but for group type 9 and the families list. A null argument
	 * loads the stored family group, and the logged-in user is removed before the in-memory list
	 * is replaced.
	 */
	private void refreshFamilyDB(final GroupInfo gInfo) {
		List<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
		if (gInfo == null) {
			List<GroupInfo> tmpList = RelationDB.getInstance().queryGroupsByTypes(new int[] { 9 });
			if (tmpList != null && !tmpList.isEmpty()) {
				groupInfoList.addAll(tmpList);
				groupInfoList.get(0).setMembers(null);
			}
		} else {
			groupInfoList.add(gInfo);
		}
		if (groupInfoList != null && !groupInfoList.isEmpty()) {
			if (groupInfoList.get(0).getMembers() == null) {
				RelationDB.getInstance().setMembers(groupInfoList);
			}
			if (groupInfoList != null && !groupInfoList.isEmpty()) {
				List<? extends UserInfo> members = groupInfoList.get(0).getMembers();
				if (members != null && !members.isEmpty()) {
					int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
					for (int i = 0; i < members.size(); i++) {
						if (loginId == members.get(i).getUserId()) {
							members.remove(i);
							break;
						}
					}
				}
				getFamilies().clear();
				getFamilies().addAll((List<FamilyUserInfo>) members);
			}
		}
	}

	/**
	 * The duplicate test goes through StudymateInfo.equals, so the same friend is not added twice.
	 */
	public void addFriend(StudymateInfo user) {
		if (!getFriends().contains(user)) {
			getFriends().add(user);
		}
	}

	/**
	 * Removes the first entry equal to user. It does nothing when the user is not in the list.
	 */
	public void removFriend(StudymateInfo user) {
		if (getFriends().contains(user)) {
			getFriends().remove(user);
		}
	}

	/**
	 * Unlike addFriend there is no contains check, so adding the same family member twice leaves
	 * two entries.
	 */
	public void addFamily(FamilyUserInfo user) {
		getFamilies().add(user);
	}

	public void removeFamily(FamilyUserInfo user) {
		if (getFamilies().contains(user)) {
			getFamilies().remove(user);
		}
	}

	/**
	 * 根据拼音排序
	 */
	public List<? extends UserInfo> sortByPingyin(List<? extends UserInfo> members) {
		// Works in place. Each member gets a pinyin key and a first letter, the list is sorted
		// with PinyinComparator2, and the same list object is returned.
		for (int i = 0; i < members.size(); i++) {
			UserInfo userInfo = members.get(i);
			String pingYin = "";
			// A blank name is replaced by the user id as text. Example: user 1024 with name "  "
			// becomes name "1024" with pinyin key "1024".
			if (userInfo.getUserName() == null || "".equals(userInfo.getUserName().trim())) {
				pingYin = userInfo.getUserId() + "";
				userInfo.setUserName(pingYin);
			} else {
				// 将字符串中的中文转化为拼音,其他字符不变
				pingYin = PingYinUtil.getPingYin(userInfo.getUserName()).trim().toUpperCase();
			}
			userInfo.setPingYin(pingYin);
			// The first letter is taken from the computed key, so id-named users get a letter
			// derived from their digits through PingYinUtil.getLetter.
			userInfo.setFirstPingYin(PingYinUtil.getLetter(pingYin));
		}
		// 根据拼音排序
		Collections.sort(members, new ComparatorUtil.PinyinComparator2());
		return members;
	}

	/**
	 * 根据拼音和VIP排序，以“*”或“!”开头的名字前加“#”
	 */
	public List<StudymateInfo> sortByPingyinAndVip(List<StudymateInfo> members) {
		// Chooses a pinyin key for each friend in priority order, then sorts in place with
		// PinyinAndVipComparator. The order is: a starred friendship (st > 0) gets "*", a VIP
		// level above 0 gets "!", a blank name gets the user id, and otherwise the remark or the
		// name is used.
		for (int i = 0; i < members.size(); i++) {
			StudymateInfo userInfo = members.get(i);
			String pingYin = "";
			// The st check comes before the vipLv check, so a friend with both set is keyed "*"
			// and not "!".
			if (userInfo.getFriendship() != null && userInfo.getFriendship().getSt() > 0) {
				pingYin = "*";
			} else if (userInfo.getFriendship() != null && userInfo.getFriendship().getVipLv() > 0) {
				pingYin = "!";
			} else if (userInfo.getUserName() == null || "".equals(userInfo.getUserName().trim())) {
				pingYin = userInfo.getUserId() + "";
				userInfo.setUserName(pingYin);
			} else {
				String uName = "";
				// A non-empty remark wins over the user name as the source of the key, and its
				// first character is kept for the marker test below.
				if (userInfo.getRemark() != null && !"".equals(userInfo.getRemark())) {
					// 将字符串中的中文转化为拼音,其他字符不变
					pingYin = PingYinUtil.getPingYin(userInfo.getRemark()).trim().toUpperCase();
					uName = userInfo.getRemark().substring(0, 1);
				} else {
					// 将字符串中的中文转化为拼音,其他字符不变
					pingYin = PingYinUtil.getPingYin(userInfo.getUserName()).trim().toUpperCase();
					uName = userInfo.getUserName().substring(0, 1);
				}
				// A real name that starts with a marker is prefixed with "#". Example: remark
				// "!Tom" gives "#!TOM", so it does not begin with the "!" reserved for VIP
				// friends.
				if (uName.equals("*") || uName.equals("!")) {
					pingYin = "#" + pingYin;
				}
			}
			userInfo.setPingYin(pingYin);
			userInfo.setFirstPingYin(PingYinUtil.getLetter(pingYin));
		}

		Collections.sort(members, new ComparatorUtil.PinyinAndVipComparator());

		return members;
	}

	/**
	 * 按亲密度和VIP排序，拼音统一设为“$”
	 */
	public List<StudymateInfo> sortByCloseAndVip(List<StudymateInfo> members, int type) {
		// Every member gets the same key "$", so the pinyin grouping is flat and the order comes
		// only from the closeness/VIP comparator.
		for (int i = 0; i < members.size(); i++) {
			StudymateInfo userInfo = members.get(i);
			String pingYin = "$";
			userInfo.setPingYin(pingYin);
			userInfo.setFirstPingYin(PingYinUtil.getLetter(pingYin));
		}
		// Type 1 builds the comparator with true, and any other value builds it with false.
		if (type == 1)
			Collections.sort(members, new ComparatorUtil.ColseAndVipZComparator(true));
		else
			Collections.sort(members, new ComparatorUtil.ColseAndVipZComparator(false));
		return members;
	}

	/**
	 * 根据拼音排序
	 */
	public List<StudymateInfo> sortByPingyinAndFollow(List<StudymateInfo> members) {
		// Same key building as sortByPingyin, including the user-id fallback for blank names. Only
		// the comparator differs: PinyinAndFollowComparator2.
		for (int i = 0; i < members.size(); i++) {
			StudymateInfo userInfo = members.get(i);
			String pingYin = "";
			if (userInfo.getUserName() == null || "".equals(userInfo.getUserName().trim())) {
				pingYin = userInfo.getUserId() + "";
				userInfo.setUserName(pingYin);
			} else {
				// 将字符串中的中文转化为拼音,其他字符不变
				pingYin = PingYinUtil.getPingYin(userInfo.getUserName()).trim().toUpperCase();
			}
			userInfo.setPingYin(pingYin);
			userInfo.setFirstPingYin(PingYinUtil.getLetter(pingYin));
		}

		// 根据拼音排序
		Collections.sort(members, new ComparatorUtil.PinyinAndFollowComparator2());
		return members;
	}

	/**
	 * Runs only when the network is online. It reads the last offline-notification time saved for
	 * the logged-in user and starts the paged fetch with maxOffLineNotifiCount as the page size.
	 */
	private void getOffLineNotication() {
		if (NetworkUtils.isOnline()) {
			long time = CWSys.getSharedLong(
					"SP_FLAG_OFFLINE_NOTIFICATION_TIME" + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), 0);
			int type = 0;
			// A stored time of 0 means no earlier fetch for this user, so type 1 is requested.
			// Otherwise type stays 0 and the fetch starts from the stored time.
			if (time == 0) {
				CWLog.i(TAG, "获取验证型离线通知");
				type = 1;
			} else {
				CWLog.i(TAG, "获取全部离线通知");
			}
			getOffLineNotication(type, time, maxOffLineNotifiCount);
		}
	}

	/**
	 * Saves the current time as the last refresh time for the logged-in user. It then rebuilds
	 * friends from the database, queues a network friend refresh and hands invitations to
	 * InvitationDao.
	 */
	public void refreshDB() {
		CWSys.setSharedLong(
				"FLAG_REFRESH_LAST_TIME" + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0),
				System.currentTimeMillis());
		// The database copy is loaded first, so getFriends() has data before the network refresh
		// replaces it.
		refreshFriendsDB(null);
		refreshFriendList();
		InvitationDao.getInstance().dealMateNotifiesByTime();
	}

	/********************* 根据更新数组表判断是否需要刷新本地数据库 ***************************/

	private final int maxOffLineNotifiCount = 500;
	/**
	 * Filled by prepareRefreshDB from RefreshTagDB.queryTagArray and written to the log there.
	 */
	private long refreshTimeArray[] = new long[8];
	/**
	 * Bound to the main looper, so the Runnables it posts run on the UI thread. release() removes
	 * its pending callbacks.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
	};

	/**
	 * Reads the refresh tag array on the DB executor, then starts refreshDBByTag from that same
	 * background task.
	 */
	public void prepareRefreshDB() {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				refreshTimeArray = RefreshTagDB.queryTagArray();
				CWLog.i(TAG, Arrays.toString(refreshTimeArray));
				refreshDBByTag();
			}
		}, 10);
	}

	/**
	 * Queues refreshes for friends, mate classes with members, teacher groups with members, and
	 * family. The family refresh uses the user id from TCPCommand's apply info.
	 */
	private void refreshRelationDB() {
		CWLog.i(TAG, "refreshRelationDB ");
		refreshFriendList();
		refreshMateClassList(true);
		refreshTeacherGroupList(true);
		refreshFamilyList(TCPCommand.getInstance().getApplyInfo().getUserId());
	}

	/**
	 * Same as refreshRelationDB plus the group list and the discussion list, so every list type
	 * with a network refresh here is queued.
	 */
	private void refreshDBByTag() {
		CWLog.i(TAG, "refreshDBByTag ");
		refreshFriendList();
		refreshGroupList();
		refreshDiscussList();
		refreshMateClassList(true);
		refreshTeacherGroupList(true);
		refreshFamilyList(TCPCommand.getInstance().getApplyInfo().getUserId());
	}

	/**
	 * For each locally stored account of the given type, refreshes its menu when there is no
	 * public account tag for it or when RefreshTagDB.contrastTime reports the tag as due.
	 */
	private void refreshPublicAccountMenu(final int accountType) {
		// queryPublicAccounts posts its result through handler, so the tag lookup and the loop
		// below run on the main thread.
		queryPublicAccounts(accountType, new BaseCallBack() {

			@Override
			public void success(Object data) {
				List<PublicAccountInfo> accounts = (List<PublicAccountInfo>) data;
				List<RefreshTag> tags = RefreshTagDB.queryAllMemberTagList(RefreshTagTable.RefreshType.GROUP_TYPE_PUBLIC_ACCOUNT);
				for (PublicAccountInfo account : accounts) {
					boolean isContain = false;
					long publicId = account.getPublicId();
					for (RefreshTag tag : tags) {
						if (publicId == tag.getId()) {
							isContain = true;
							if (RefreshTagDB.contrastTime(tag.getTime())) {
								refreshPublicAccountMenu(publicId, true);
							}
							break;
						}
					}
					if (!isContain) {
						CWLog.i(TAG, "需要刷新公众号菜单 accountType = " + accountType + ", publicId = " + publicId);
						refreshPublicAccountMenu(publicId, true);
					} else {
						CWLog.i(TAG, "公众号菜单已经是最新的了。。。accountType = " + accountType + ", publicId = " + publicId);
					}
				}
			}
		});
	}

	/**
	 * @param refreshType
	 *            群组类型
	 */
	private void refreshMembers(final int refreshType) {
		// Gates each stored group of the given type by its member RefreshTag. A group with no tag,
		// or with a tag that contrastTime reports as due, gets refreshGroupMember.
		CWLog.i(TAG, "刷新成员 groupType = " + refreshType);
		// This overload of queryGroupInfos calls success inside the DB task itself, so the tag
		// checks here run on the DB executor and not on the main thread.
		queryGroupInfos(refreshType, new BaseCallBack() {

			@Override
			public void success(Object data) {
				List<GroupInfo> groupInfos = (List<GroupInfo>) data;
				CWLog.i(TAG, "groupType = " + refreshType + ", groupInfos.size = " + groupInfos.size());
				List<RefreshTag> tags = RefreshTagDB.queryAllMemberTagList(refreshType);
				for (GroupInfo group : groupInfos) {
					boolean isContain = false;
					long groupId = group.getGroupId();
					for (RefreshTag tag : tags) {
						if (groupId == tag.getId()) {
							isContain = true;
							if (RefreshTagDB.contrastTime(tag.getTime())) {
								refreshGroupMember(group);
							}
							break;
						}
					}
					if (!isContain) {
						CWLog.i(TAG, "需要刷新成员列表 groupType = " + refreshType + ", groupId = " + groupId);
						refreshGroupMember(group);
					} else {
						CWLog.i(TAG, "成员列表已经是最新的了。。。groupType = " + refreshType + ", groupId = " + groupId);
					}
				}
			}
		});
	}

	/**
	 * The lookup key is the group's groupType and groupId. A due or missing tag leads to
	 * refreshGroupMember, and otherwise nothing happens.
	 */
	public void refreshDiscussMemberByTag(GroupInfo group) {
		CWLog.i(TAG, "刷新讨论组成员 groupId = " + group.getGroupId() + "&groupType=" + group.getGroupType());
		RefreshTag tag = RefreshTagDB.getGroupTag(group.getGroupType(), group.getGroupId());
		// 没有刷新记录时直接刷新
		boolean isContain = true;
		if (tag != null) {
			isContain = RefreshTagDB.contrastTime(tag.getTime());
		}
		if (isContain) {
			refreshGroupMember(group);
		}
	}

	/**
	 * Keyed by qunType rather than groupType, unlike refreshDiscussMemberByTag, because the list
	 * refreshes set qunType before calling here.
	 */
	public void refreshQunMemberByTag(GroupInfo group) {
		CWLog.i(TAG, "检查是否刷新群组成员 groupId = " + group.getGroupId() + "&getQunType=" + group.getQunType());
		RefreshTag tag = RefreshTagDB.getGroupTag(group.getQunType(), group.getGroupId());
		// 没有刷新记录时直接刷新
		boolean isContain = true;
		if (tag != null) {
			isContain = RefreshTagDB.contrastTime(tag.getTime());
		}
		if (isContain) {
			CWLog.i(TAG, "开始刷新群组成员 groupId = " + group.getGroupId() + "&getQunType=" + group.getQunType());
			// a mate class (type 11) has its own member endpoint, as in notificationAddGroup
			if (group.getQunType() == 11) {
				refreshMateClassMember(group);
			} else {
				refreshGroupMember(group);
			}
		} else {
			// When the group is not due and NetExecutor reports no executing tasks, the next
			// pending group from groupInfoList is checked 2000 ms later on the main thread. This
			// continues the walk that refreshGroupListMember starts.
			if (NetExecutor.getExecutor().getExecutingCount() <= 0) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						RelationDao.getInstance().refreshGroupListMember();
					}
				}, 2000);
			}
		}
	}

	/********************* 网络请求 ***************************/
	/**
	 * 刷新好友列表
	 */
	public boolean refreshFriendList() {
		// Queues one network task tagged ACTION_V2_FRIENDS and returns the boolean from
		// NetExecutor.addTask. On success the friend group is rebuilt in memory, announced and
		// rewritten in the database.
		CWLog.i(TAG, "refreshFriendList");
		final BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(final Object data) {
				// The heavy work goes to the DB executor, and the loading-status event below is
				// sent without waiting for it.
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						GroupInfo gInfo = new GroupInfo();
						List<UserInfo> tmpList = (List<UserInfo>) data;
						// Builds the fixed friend container: qunType 5 and class id 3.
						// applyDeleteFriend and notificationActiveAgreeAddFriend use the same pair
						// when they edit a friend.
						gInfo.setQunType(5);
						gInfo.setClassId(3);
						gInfo.setClassName("我的好友");
						gInfo.setMembers(tmpList);
						// 放入全局
						refreshFriendsDB(gInfo);

						RelationRequestUtil.postSuccessEvent(new RefreshFriendListEvent(), null, data, 0, 0, null);

						// Deletes all type-5 group rows, inserts the new one, then replaces its
						// member details, all under LOCK_GROUPDETAIL so a concurrent member
						// refresh cannot interleave.
						synchronized (LOCK_GROUPDETAIL) {
							RelationDB.getInstance().deleteGroupInfos(5);
							RelationDB.getInstance().insertGroupInfo(gInfo);
							RelationDB.getInstance().deleteGroupDetail(gInfo.getQunType(), gInfo.getGroupId());
							RelationDB.getInstance().insertGroupDetails(gInfo, true);
						}

						// The list tag is stamped only after the rows are written, so a failure
						// before this point leaves the tag stale and the refresh can be tried
						// again.
						RefreshTagDB.updateFriendListTag();

						// Called from inside the DB task, so the tag is passed to executeNext only
						// after the database work finishes.
						executeSuccessCallBack(TPAction.ACTION_V2_FRIENDS);
					}
				}, 5);
				// Signals the loading status right after scheduling the DB work. The failure
				// branch sends the same event with 0 in the second slot.
				LoadingStuts loadingStuts = new LoadingStuts(1, 1, 19);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
			}

			@Override
			public void failed(int errorType, Object data) {
				CWLog.e(TAG, "ACTION_GET_FRIEND_FAMILY_errorType=" + errorType);
				executeFailedCallBack(TPAction.ACTION_V2_FRIENDS, errorType);
				LoadingStuts loadingStuts = new LoadingStuts(1, 0, 19);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				StudyMateResquestUtil.refreshMyMates(callback);
			}
		};
		netTask.setTag(TPAction.ACTION_V2_FRIENDS);
		return executor.addTask(netTask);
	}

	/**
	 * 刷新家人列表
	 * 
	 * @param userId
	 *            请求家人的用户id
	 */
	public void refreshFamilyList(final int userId) {
		// Same pattern as refreshFriendList for family. It requests the family of userId, stores
		// the group as qunType 9 with class id 2, and tags the task ACTION_V2_FAMILY.
		CWLog.i(TAG, "refreshFamilyList");
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(final Object data) {
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						GroupInfo gInfo = new GroupInfo();
						List<FamilyUserInfo> tmpList = (List<FamilyUserInfo>) data;
						gInfo.setQunType(9);
						gInfo.setClassId(2);
						gInfo.setClassName("我的家人");
						gInfo.setMembers(tmpList);
						// 放入全局
						refreshFamilyDB(gInfo);

						// Sets tmpList on the group again after refreshFamilyDB has used it,
						// before the event is posted and the rows are written.
						gInfo.setMembers(tmpList);
						RelationRequestUtil.postSuccessEvent(new RefreshFamilyListEvent(), null, data, 0, 0, null);

						// The family group rows and details are replaced as one unit under
						// LOCK_GROUPDETAIL, which mirrors the friend refresh.
						synchronized (LOCK_GROUPDETAIL) {
							RelationDB.getInstance().deleteGroupInfos(9);
							RelationDB.getInstance().insertGroupInfo(gInfo);
							RelationDB.getInstance().deleteGroupDetail(gInfo.getQunType(), gInfo.getGroupId());
							RelationDB.getInstance().insertGroupDetails(gInfo, true);
						}

						RefreshTagDB.updateFamilyListTag();
						executeSuccessCallBack(TPAction.ACTION_V2_FAMILY);

					}
				}, 5);
			}

			@Override
			public void failed(int errorType, Object data) {
				CWLog.e(TAG, "ACTION_GET_FAMILY_errorType=" + errorType);
				executeFailedCallBack(TPAction.ACTION_V2_FAMILY, errorType);
			}
		};

		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.getMyFamily(userId, callback);
			}
		};
		netTask.setTag(TPAction.ACTION_V2_FAMILY);
		executor.addTask(netTask);
	}

	/**
	 * 刷新我的群组列表
	 */
	public void refreshGroupList() {
		// Downloads the user's groups. It replaces the in-memory groupInfoList, rewrites all
		// qunType 1 rows and stamps the group list tag.
		CWLog.i(TAG, "refreshGroupList");
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(Object data) {
				LoadingStuts loadingStuts = new LoadingStuts(2, 1, 18);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
				final List<GroupInfo> tmpList = (List<GroupInfo>) data;
				// The in-memory list is refilled on the callback's thread before the DB task runs.
				// refreshGroupListMember later pops groups from it one at a time.
				if (groupInfoList != null) {
					groupInfoList.clear();
					groupInfoList.addAll(tmpList);
				}
				// Runs under LOCK_GROUPINFO, so the delete of type 1 and the inserts finish as one
				// unit before the session cleanup.
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						synchronized (LOCK_GROUPINFO) {
							RelationDB.getInstance().deleteGroupInfos(1);
							CWLog.e(TAG, tmpList.size() + "个群");
							for (GroupInfo groupInfo : tmpList) {
								// Each incoming group is forced to qunType 1, and its description
								// is copied into otherInfoClsName before insert.
								groupInfo.setQunType(1);
								groupInfo.setOtherInfoClsName(groupInfo.getGroupDesc());
								RelationDB.getInstance().insertGroupInfo(groupInfo);
							}
							RefreshTagDB.updateGroupListTag();
							executeSuccessCallBack(TPAction.ACTION_V2_USER_GROUP);
							// Session cleanup runs after the group table is rewritten and
							// executeNext has been called, and it is passed the same new list.
							SessionDao.deleteSessionBySessionTypeAndGroupList(1, tmpList);
						}
					}
				}, 5);
			}

			@Override
			public void failed(int errorType, Object data) {
				executeFailedCallBack(TPAction.ACTION_V2_USER_GROUP, errorType);
				LoadingStuts loadingStuts = new LoadingStuts(2, 0, 18);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(4) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshGroup(callback);
			}
		};
		netTask.setTag(TPAction.ACTION_V2_USER_GROUP);
		executor.addTask(netTask);
	}

	/**
	 * 刷新讨论组列表
	 */
	public void refreshDiscussList() {
		// Same flow as refreshGroupList for discussion groups (qunType 2), without touching
		// groupInfoList. It sends the loading-status events for both outcomes.
		CWLog.i(TAG, "refreshDiscussList");
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(Object data) {
				LoadingStuts loadingStuts = new LoadingStuts(3, 1, 13);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
				final List<GroupInfo> tmpList = (List<GroupInfo>) data;
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						synchronized (LOCK_GROUPINFO) {
							RelationDB.getInstance().deleteGroupInfos(2);
							CWLog.e(TAG, tmpList.size() + "个讨论组");
							for (GroupInfo groupInfo : tmpList) {
								groupInfo.setQunType(2);
								RelationDB.getInstance().insertGroupInfo(groupInfo);
							}
							RefreshTagDB.updateDiscussListTag();
							executeSuccessCallBack(TPAction.ACTION_V2_USER_DISCUSS);
							SessionDao.deleteSessionBySessionTypeAndGroupList(2, tmpList);
						}
					}
				}, 5);

			}

			@Override
			public void failed(int errorType, Object data) {
				executeFailedCallBack(TPAction.ACTION_V2_USER_DISCUSS, errorType);
				LoadingStuts loadingStuts = new LoadingStuts(3, 0, 13);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(4) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshDiscuss(callback);
			}
		};
		netTask.setTag(TPAction.ACTION_V2_USER_DISCUSS);
		executor.addTask(netTask);
	}

	/**
	 * 刷新班级列表
	 */
	public void refreshClassList(final boolean isRefreshMember) {
		// Rewrites all qunType 4 rows from the server. When isRefreshMember is true it also checks
		// each class's member tag through refreshQunMemberByTag.
		CWLog.i(TAG, "refreshClassList");
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(Object data) {
				final List<GroupInfo> tmpList = (List<GroupInfo>) data;
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						synchronized (LOCK_GROUPINFO) {
							RelationDB.getInstance().deleteGroupInfos(4);
							CWLog.e(TAG, tmpList.size() + "个班级");
							for (GroupInfo groupInfo : tmpList) {
								groupInfo.setQunType(4);
								RelationDB.getInstance().insertGroupInfo(groupInfo);
							}
							RefreshTagDB.updateClassListTag();
							executeSuccessCallBack(TPAction.ACTION_V2_USER_CLASS);
						}
					}
				}, 5);
				// qunType is set to 4 again on these objects because the DB task above may not
				// have run yet when this loop executes.
				if (isRefreshMember) {
					for (GroupInfo gInfo : tmpList) {
						gInfo.setQunType(4);
						refreshQunMemberByTag(gInfo);
					}
				}
			}

			@Override
			public void failed(int errorType, Object data) {
				executeFailedCallBack(TPAction.ACTION_V2_USER_CLASS, errorType);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshClass(callback);
			}
		};
		netTask.setTag(TPAction.ACTION_V2_USER_CLASS);
		executor.addTask(netTask);
	}

	/**
	 * Takes the head of groupInfoList, checks it with refreshQunMemberByTag and removes it. An
	 * empty list ends the walk.
	 */
	public void refreshGroupListMember() {
		CWLog.i(TAG, "refreshGroupListMember()");
		// The lock is the list object itself. This keeps the get(0) and remove(0) pair atomic
		// against other code that also synchronizes on it.
		synchronized (groupInfoList) {
			if (groupInfoList != null && !groupInfoList.isEmpty()) {
				GroupInfo mg = groupInfoList.get(0);
				refreshQunMemberByTag(mg);
				groupInfoList.remove(0);
			}
		}
	}

	/**
	 * 刷新群讨论组的成员
	 */
	public void refreshGroupMember(final GroupInfo groupInfo) {
		// Refreshes one group's members from the server and stores them. Type 1 groups are fetched
		// in four pages, and other types in a single call.
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(final Object data) {
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						// Under LOCK_GROUPDETAIL the old detail rows are deleted and the new ones
						// inserted, so readers holding the lock never see a half-written member
						// set.
						synchronized (LOCK_GROUPDETAIL) {
							RelationDB.getInstance().deleteGroupDetail(groupInfo.getQunType(), groupInfo.getGroupId());
							List<UserInfo> userInfos = (List<UserInfo>) data;
							groupInfo.setMembers(userInfos);
							RelationDB.getInstance().insertGroupDetails(groupInfo, false);
							// For classes (qunType 4) an UpdateClassMemberNum event carries the
							// new count. Example: 37 members downloaded gives memberNum 37 with
							// the class's id and type.
							if (userInfos != null && groupInfo.getQunType() == 4) {
								CWLog.i("modifyGroupMemberNum", userInfos.size() + "");
								UpdateClassMemberNum event = new UpdateClassMemberNum();
								event.setClassId(groupInfo.getClassId());
								event.setMemberNum(userInfos.size());
								event.setClassType(groupInfo.getClassType());
								EventBus.getDefault().post(event);
							}
						}
						// For discussion groups the member list is re-announced with the group id.
						// A group without a usable name first gets one built from its members and
						// is saved again.
						if (groupInfo.getQunType() == 2) {
							String groupName = groupInfo.getGroupName();
							// A null name, an empty name and the placeholder written by
							// applyCreateDiscuss when no member names exist are all treated as
							// unnamed.
							if (groupName == null || "".equals(groupName) || "未命名".equals(groupName)) {
								groupName = SessionDao.getDiscussGroupInfoName(groupInfo.getMembers());
								groupInfo.setGroupName(groupName);
								RelationDB.getInstance().insertGroupInfo(groupInfo);
							}

							RefreshDiscussMemberEvent event = new RefreshDiscussMemberEvent();
							event.setData(data);
							event.setId(groupInfo.getGroupId());
							EventBus.getDefault().post(event);
						}
						// Picks which RefreshTag to stamp from qunType: 1 is group members, 4 is
						// class members, 10 is teacher group members, and anything else is stamped
						// as discussion members.
						String tag = RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo);
						if (groupInfo.getQunType() == 1) {
							RefreshTagDB.updateGroupMemberTag(groupInfo.getGroupId());
						} else if (groupInfo.getQunType() == 4) {
							RefreshTagDB.updateClassMemberTag(groupInfo.getGroupId());
						} else if (groupInfo.getQunType() == 10) {
							RefreshTagDB.updateTeacherQunMemberTag(groupInfo.getGroupId());
						} else {
							RefreshTagDB.updateDiscussMemberTag(groupInfo.getGroupId());
						}
						executeSuccessCallBack(tag);
					}
				}, 1);
			}

			@Override
			public void failed(int errorType, Object data) {
				CWLog.e(TAG, "ACTION_GET_GROUP_MEMBERS_errorType=" + errorType);
				executeFailedCallBack(RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo), errorType);
			}
		};

		// Used for type 1 pages 2 to 4. It inserts without deleting, so those pages add to the
		// rows written by page 1 instead of replacing them.
		BaseCallBack qunCallback = new BaseCallBack() {

			@Override
			public void success(final Object data) {
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						synchronized (LOCK_GROUPDETAIL) {
							List<UserInfo> userInfos = (List<UserInfo>) data;
							groupInfo.setMembers(userInfos);
							RelationDB.getInstance().insertGroupDetails(groupInfo, false);
						}
						String tag = RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo);
						// Only the group-member tag is stamped here. This callback is used only
						// when qunType is 1.
						if (groupInfo.getQunType() == 1) {
							RefreshTagDB.updateGroupMemberTag(groupInfo.getGroupId());
						}
						executeSuccessCallBack(tag);
					}
				}, 1);
			}

			@Override
			public void failed(int errorType, Object data) {
				CWLog.e(TAG, "ACTION_GET_GROUP_MEMBERS_errorType=" + errorType);
				executeFailedCallBack(RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo), errorType);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(1) {

			@Override
			public void execute() {
				// For type 1 the loop issues pages 1, 2, 3 and 4 with page size 400. Page 1 uses
				// callback, which clears the old members, and pages 2 to 4 use qunCallback, which
				// appends. So up to 1600 members are covered, and executeNext is called once per
				// page.
				if (groupInfo.getQunType() == 1) {
					for (int i = 1; i < 5; i++) {
						if (i == 1) {
							RelationRequestUtil.refreshGroupMember(groupInfo, callback, i, 400);
						} else {
							RelationRequestUtil.refreshGroupMember(groupInfo, qunCallback, i, 400);
						}
					}
				} else {
					// Non-group types use page 0 and size 0 in a single request handled by
					// callback.
					RelationRequestUtil.refreshGroupMember(groupInfo, callback, 0, 0);
				}
			}
		};
		// The tag comes from RelationRequestUtil.appendRefreshGroupMemberParams, and both success
		// and failure compute it the same way so it matches the task.
		netTask.setTag(RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo));
		executor.addTask(netTask);
	}

	/**
	 * 刷新学伴班的成员
	 */
	public void refreshMateClassMember(final GroupInfo groupInfo) {
		// Member refresh for mate classes through their own request. Every user gets an OtherInfo
		// built from child id, relationship and subject before the rows replace the old ones.
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(final Object data) {
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						synchronized (LOCK_GROUPDETAIL) {
							RelationDB.getInstance().deleteGroupDetail(groupInfo.getQunType(), groupInfo.getGroupId());
							List<MateClassUserInfo> userInfos = (List<MateClassUserInfo>) data;
							// OtherInfo must be set before insertGroupDetails, which runs right
							// after with true as its second argument.
							for (MateClassUserInfo m : userInfos) {
								MateClassUserInfo.OtherInfo otherInfo = new MateClassUserInfo.OtherInfo(m.getChildId(),
										m.getRelationship(), m.getSubjectId());
								m.setOtherInfo(otherInfo);
							}
							groupInfo.setMembers(userInfos);
							RelationDB.getInstance().insertGroupDetails(groupInfo, true);
						}
						String tag = RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo);
						RefreshTagDB.updateMateClassMemberTag(groupInfo.getGroupId());
						executeSuccessCallBack(tag);
					}
				}, 1);
			}

			@Override
			public void failed(int errorType, Object data) {
				CWLog.e(TAG, "ACTION_GET_GROUP_MEMBERS_errorType=" + errorType);
				executeFailedCallBack(RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo), errorType);
			}
		};

		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(1) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshMateClassMember(groupInfo, callback);
			}
		};
		netTask.setTag(RelationRequestUtil.appendRefreshGroupMemberParams(groupInfo));
		executor.addTask(netTask);
	}

	/**
	 * 刷新公众号
	 */
	public void refreshPublicAccount() {
		// Rewrites the whole public account table from the server. It then queues a menu refresh
		// for each account with isDirect false.
		CWLog.i(TAG, "refreshPublicAccount");
		final String tag = TPAction.ACTION_V2_PUBLIC_ACCOUNT;
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(Object data) {
				final List<PublicAccountInfo> tmpList = (List<PublicAccountInfo>) data;
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						// Delete-all and insert run under LOCK_PUBLIC_ACCOUNT, so a menu update
						// cannot land between them and be wiped by the delete.
						synchronized (LOCK_PUBLIC_ACCOUNT) {
							RelationDB.getInstance().delPublicAccountInfoAll();
							RelationDB.getInstance().insertPublicAccountInfo(tmpList);
							RefreshTagDB.updatePublicAccountListTag();
							executeSuccessCallBack(tag);
						}
					}
				}, 5);
				// The menu refreshes are queued right away on the callback's thread, possibly
				// before the DB task has inserted the accounts.
				if (tmpList != null && !tmpList.isEmpty()) {
					for (PublicAccountInfo p : tmpList) {
						refreshPublicAccountMenu(p.getPublicId(), false);
					}
				}
			}

			@Override
			public void failed(int errorType, Object data) {
				CWLog.e(TAG, "ACTION_GET_PUBLIC_ACCOUNT_errorType=" + errorType);
				executeFailedCallBack(tag, errorType);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshPublicAccount(callback);
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 刷新公众号菜单
	 */
	private void refreshPublicAccountMenu(final long publicId, boolean isDirect) {
		// The tag is the menu action plus the public id, so each account's menu request is tracked
		// separately. The success branch also hands this tag to executeNext.
		final String url = TPAction.ACTION_V2_PUBLIC_ACCOUNT_MENU + "?publicId=" + publicId;
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(final Object data) {
				final JSONObject json = (JSONObject) data;
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						JSONArray jsonArray = null;
						try {
							// If "data" is missing, jsonArray stays null and the stored menu is kept.
							jsonArray = json.getJSONArray("data");
						} catch (JSONException e) {
							e.printStackTrace();
							CWExceptionLog.writeExceptionLogToFile(e, getClass().getName());
						}
						// The menu JSON and the menu tag are written together under
						// LOCK_PUBLIC_ACCOUNT. The tag is stamped even when the reply had no
						// "data" array.
						synchronized (LOCK_PUBLIC_ACCOUNT) {
							if (jsonArray != null) {
								RelationDB.getInstance().updatePublicAccountMenu(publicId, jsonArray.toString());
							}
							RefreshTagDB.updatePublicAccountMenuTag(publicId);
						}
						executeSuccessCallBack(url);
					}
				}, 1);
			}

			@Override
			public void failed(int errorType) {
				CWLog.e(TAG, "ACTION_GET_PUBLIC_ACCOUNT_errorType=" + errorType);
				executeFailedCallBack(url, errorType);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(2) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshPublicAccountMenu(publicId, isDirect, callback);
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/**
	 * Synchronous lookup on the calling thread. Unlike the callback overload further down, no
	 * executor is involved.
	 */
	public BaseUserInfo queryUserInfoAll(int userId) {
		return RelationDB.getInstance().queryUserInfoAll(userId);
	}

	/**
	 * 根据群/班级/讨论组包括它的角色查询用户
	 */
	public void queryUserInfoByUserRole(final int groupType, final long groupId, final BaseCallBack callback,
			final int... userRoles) {
		// The pattern shared by the query helpers below: run the RelationDB query on the DB
		// executor, then post callback.success with the result through handler so it runs on the
		// main thread.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<UserInfo> userInfos = RelationDB.getInstance().queryUserInfoByUserRole(groupType, groupId,
						userRoles);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(userInfos);
					}
				});
			}
		}, 10);
	}

	/**
	 * 判断用户在某群/班级/讨论组是否是特定role
	 */
	public void isUserSomeRoleInGroup(final int groupType, final int userId, final long groupId,
			final BaseCallBack callback, final int... userRoles) {
		// Posts a Boolean telling whether userId holds one of userRoles in the given group.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final boolean rs = RelationDB.getInstance().isUserSomeRoleInGroup(groupType, userId, groupId, userRoles);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(rs);
					}
				});
			}
		}, 10);
	}

	/**
	 * 根据id和群组类型查找用户
	 */
	public void queryUserInfo(final BaseCallBack callback, final int userId, final int groupType) {
		// Looks up the user within one group type and returns a list, since
		// RelationDB.queryUserInfo returns List<UserInfo>.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<UserInfo> userInfos = RelationDB.getInstance().queryUserInfo(userId, groupType);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(userInfos);
					}
				});
			}
		}, 10);
	}

	public void queryMateUserInfo(final BaseCallBack callback, final int userId, final int groupType) {
		// Same shape as queryUserInfo but uses RelationDB.queryMateUserInfo for the lookup.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<UserInfo> userInfos = RelationDB.getInstance().queryMateUserInfo(userId, groupType);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(userInfos);
					}
				});
			}
		}, 10);
	}

	/**
	 * 查找好友
	 */
	public void queryStudymateInfo(final BaseCallBack callback, final int userId) {
		// A friend lookup is a user lookup in group type 5, with rows mapped to StudymateInfo.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<UserInfo> userInfos = RelationDB.getInstance().queryUserInfo(userId, 5,
						StudymateInfo.class);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(userInfos);
					}
				});
			}
		}, 10);
	}

	/**
	 * 根据id查找家人
	 */
	public void queryFamilyInfo(final BaseCallBack callback, final int userId) {
		// A family lookup is a user lookup in group type 9, with rows mapped to FamilyUserInfo.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<UserInfo> userInfos = RelationDB.getInstance().queryUserInfo(userId, 9,
						FamilyUserInfo.class);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(userInfos);
					}
				});
			}
		}, 10);
	}

	/**
	 * 根据群id查找群
	 */
	public void queryGroupInfo(final int groupType, final long groupId, final BaseCallBack callback) {
		// Posts the single GroupInfo for the type and id. RelationDB decides whether members are
		// filled.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final GroupInfo groupInfo = RelationDB.getInstance().queryGroupInfo(groupType, groupId);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(groupInfo);
					}
				});
			}
		}, 10);
	}

	/**
	 * 根据群id查找群（不含成员）
	 */
	public void queryGroupInfoWithoutMember(final int groupType, final long groupId, final BaseCallBack callback) {
		// Same as queryGroupInfo but calls queryGroupInfoWithoutMember. updateGroupOtherInfo
		// relies on it to read a group's OtherInfo.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final GroupInfo groupInfo = RelationDB.getInstance().queryGroupInfoWithoutMember(groupType, groupId);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(groupInfo);
					}
				});
			}
		}, 10);
	}

	/**
	 * 根据群类型查找群
	 */
	public void queryGroupInfos(final int groupType, final BaseCallBack callBack) {
		// Unlike its siblings, this overload does not post through handler.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				List<GroupInfo> groupInfos = RelationDB.getInstance().queryGroupsByType(groupType);
				// callBack.success runs on the DB executor thread, so the callback must not touch
				// views directly.
				callBack.success(groupInfos);
			}
		}, 10);

	}

	/**
	 * 查询友/群/讨论组/班级
	 * 
	 * @param isMember
	 *            是否获取成员
	 * @param groupTypes
	 *            类型
	 */
	public void queryGroupInfos(final boolean isMember, final BaseCallBack callback, final int... groupTypes) {
		// Loads groups of the requested types, optionally fills their members, and posts the list
		// to the main thread.
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			// The result list is created once per Runnable, filled inside run and then handed to
			// the posted callback.
			final List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();

			@Override
			public void run() {
				// Only the first requested type is tested. If it is 11, mate classes for the
				// current userRole are loaded and the rest of the array is not consulted.
				if (groupTypes[0] == 11) {
					groupInfos.addAll(RelationDB.getInstance().queryMateClassByUserRole(getUserRole()));
				} else {
					groupInfos.addAll(RelationDB.getInstance().queryGroupsByTypes(groupTypes));
				}
				if (isMember) {
					RelationDB.getInstance().setMembers(groupInfos);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.success(groupInfos);
					}
				});
			}
		}, 10);

	}

	public void queryGroupInfos(final boolean isMember, final BaseCallBack callback, final Integer[] classTypes,
			final int... groupTypes) {
		// Filters by class types as well as group types, then optionally loads members before
		// posting.
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				List<GroupInfo> groupInfos = RelationDB.getInstance().queryGroupsByTypes(classTypes, groupTypes);
				if (isMember) {
					RelationDB.getInstance().setMembers(groupInfos);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.success(groupInfos);
					}
				});
			}
		}, 10);
	}

	/**
	 * 搜索某个班级下本地成员
	 */
	public void queryAllUserInfoByClassType(final int classType, final int userId, final String userName,
			final int page, final int pageSize, final BaseCallBack callback) {
		// Searches local members by class type, user id and name, one page at a time, then posts
		// the page to the main thread.
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				final List<UserInfo> userInfos = RelationDB.getInstance().queryAllUserInfoByClassType(classType,
						userId, userName, page, pageSize);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(userInfos);
					}
				});
			}
		}, 10);
	}

	/**
	 * 查找群成员
	 */
	public void queryGroupMembers(final int groupType, final long groupId, final BaseCallBack callback) {
		// Posts all members of the group. GroupInfo.getUserClzByGroupType picks the user class the
		// rows are mapped to.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<UserInfo> groupMembers = RelationDB.getInstance().queryGroupAllUser(groupType, groupId,
						GroupInfo.getUserClzByGroupType(groupType));
				CWLog.i(TAG, "groupMembers.size = " + groupMembers.size());
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(groupMembers);
					}
				});
			}
		}, 10);
	}

	/**
	 * 查找群成员，最多limit个
	 */
	public void queryGroupMembers(final int groupType, final long groupId, final int limit, final BaseCallBack callback) {
		// Like queryGroupMembers but capped at limit rows.
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				final List<UserInfo> groupMembers = RelationDB.getInstance().queryGroupLimitUser(groupType, groupId,
						limit, GroupInfo.getUserClzByGroupType(groupType));
				CWLog.i(TAG, "groupMembers.size = " + groupMembers.size());
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(groupMembers);
					}
				});
			}
		}, 10);
	}

	/**
	 * 根据role查找群成员
	 */
	public void queryGroupMembersByUserRole(final int groupType, final long groupId, final BaseCallBack callback,
			final Integer[] userRole) {
		// Members filtered by the given role values, mapped to the class for that group type.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<UserInfo> groupMembers = RelationDB.getInstance().queryGroupAllUserByRoleType(groupType,
						groupId, userRole, GroupInfo.getUserClzByGroupType(groupType));
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(groupMembers);
					}
				});
			}
		}, 10);
	}

	/**
	 * 查找公众号
	 */
	public void queryPublicAccounts(final int type, final BaseCallBack callback) {
		// Posts the stored public accounts of one type. refreshPublicAccountMenu(int) builds its
		// per-account checks on this result.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<PublicAccountInfo> publics = RelationDB.getInstance().queryPublicAccounts(type);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(publics);
					}
				});
			}
		}, 10);
	}

	/**
	 * 根据publicId查找公众号详细信息
	 */
	public void queryPublicAccountByPublicId(final long publicId, final BaseCallBack callback) {
		// Looks up one public account by id and posts the result through handler.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final PublicAccountInfo publicAccountInfo = RelationDB.getInstance().queryPublicAccountInfoByPublicId(
						publicId);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(publicAccountInfo);
					}
				});
			}
		}, 1);
	}

	/**************** 数据库中用户信息更新接口 *******************/

	public void updateUserInfo(final UserInfo userInfo, final BaseCallBack callback) {
		// Writes the user with true as the second argument. The callback is optional and, when
		// given, receives the same object on the main thread.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().updateUserInfo(userInfo, true);
				if (callback != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							callback.success(userInfo);
						}
					});
				}
			}
		}, 10);
	}

	/**
	 * A null or empty list skips the writes, but a non-null callback is still posted with the
	 * original argument.
	 */
	public void updateUserInfos(final List<UserInfo> userInfos, final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				if (userInfos != null && !userInfos.isEmpty()) {
					for (UserInfo userInfo : userInfos) {
						RelationDB.getInstance().updateUserInfo(userInfo, true);
					}
				}
				if (callback != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							callback.success(userInfos);
						}
					});
				}
			}
		}, 10);
	}

	/**
	 * The arguments reach RelationDB in the order (userId, groupId, info), not in this method's
	 * order.
	 */
	public void updateGroupDetailOtherInfo(final int groupId, final int userId, final byte[] info,
			final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().updateGroupDetailOtherInfo(userId, groupId, info);
				if (callback != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							callback.success();
						}
					});
				}
			}
		}, 10);
	}

	/**
	 * Reads the group through queryGroupInfoWithoutMember, sets manageId in its OtherInfo, and
	 * writes the serialized bytes back. The group must be a MateClassInfo, since the result is
	 * cast to it.
	 */
	public void updateGroupOtherInfo(final long groupId, final int groupType, final int manageId,
			final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				// The write happens inside this query's callback, which
				// queryGroupInfoWithoutMember delivers through handler on the main thread.
				RelationDao.getInstance().queryGroupInfoWithoutMember(groupType, groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						super.success(data);
						MateClassInfo groupInfo = (MateClassInfo) data;
						MateClassInfo.OtherInfo otherInfo = groupInfo.getOtherInfo();
						otherInfo.setManageId(manageId);
						RelationDB.getInstance().updateGroupOtherInfo(groupId, groupType, groupInfo.getOtherInfoBytes());
					}
				});
				// The caller's callback is posted without waiting for the nested query, so it can
				// run before the manageId update is stored.
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.success();
						}
					});
				}
			}
		}, 10);
	}

	/**
	 * Adjusts a stored member count by one and posts ModifyGroupMemberCountEvent. Type 11 changes
	 * studentCount, type 10 changes classMemberNum, and other types get the event without a count.
	 */
	public void updateGroupOtherInfoMemberCountWithNotification(final long groupId, final int groupType,
			final Mode mode) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				RelationDao.getInstance().queryGroupInfoWithoutMember(groupType, groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						super.success(data);
						if (data != null) {
							ModifyGroupMemberCountEvent event = new ModifyGroupMemberCountEvent();
							event.setGroupId(groupId);
							event.setGroupType(groupType);
							// Example for a mate class: studentCount 30 with Mode.add becomes 31,
							// which is saved and placed in the event. Any other mode gives 29.
							if (groupType == 11) {
								MateClassInfo groupInfo = (MateClassInfo) data;
								MateClassInfo.OtherInfo otherInfo = groupInfo.getOtherInfo();
								if (mode == Mode.add) {
									otherInfo.setStudentCount(otherInfo.getStudentCount() + 1);
								} else {
									otherInfo.setStudentCount(otherInfo.getStudentCount() - 1);
								}
								RelationDB.getInstance().updateGroupOtherInfo(groupId, groupType,
										groupInfo.getOtherInfoBytes());
								event.setMemberCount(otherInfo.getStudentCount());
							} else if (groupType == 10) {
								TeacherGoupInfo groupInfo = (TeacherGoupInfo) data;
								TeacherGoupInfo.OtherInfo otherInfo = groupInfo.getOtherInfo();
								if (mode == Mode.add) {
									otherInfo.setClassMemberNum(otherInfo.getClassMemberNum() + 1);
								} else {
									otherInfo.setClassMemberNum(otherInfo.getClassMemberNum() - 1);
								}
								RelationDB.getInstance().updateGroupOtherInfo(groupId, groupType,
										groupInfo.getOtherInfoBytes());
								event.setMemberCount(otherInfo.getClassMemberNum());
							}
							EventBus.getDefault().post(event);
						}
					}
				});
			}
		}, 10);
	}

	// 是否存在某群组
	public void isExistGroup(final int groupType, final long groupId, final BaseCallBack callback) {
		// Posts a Boolean telling whether a group row exists for the type and id.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final boolean existGroup = RelationDB.getInstance().isExistGroup(groupType, groupId);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(existGroup);
					}
				});
			}
		}, 10);
	}

	/**
	 * 判断是否是群成员
	 */
	public void isExist(final int groupType, final long groupId, final int userId, final BaseCallBack callback) {
		// Posts whether userId is stored as a member of this group.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final boolean exist = RelationDB.getInstance().isExist(groupType, groupId, userId);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(exist);
					}
				});
			}
		}, 10);
	}

	/**
	 * 判断用户id存在的位置
	 */
	public void isExist(final int userId, final BaseCallBack callback, final int... groupTypes) {
		// Posts the int array that RelationDB.isExist returns for the user across the listed group
		// types.
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				final int[] exist = RelationDB.getInstance().isExist(userId, groupTypes);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(exist);
					}
				});
			}
		}, 10);
	}

	/**
	 * Batch lookup of users by id, posted to the main thread as BaseUserInfo objects.
	 */
	public void queryUserInfosAll(final List<Integer> userIds, final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<BaseUserInfo> baseUserInfos = RelationDB.getInstance().queryUserInfosAll(userIds);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(baseUserInfos);
					}
				});
			}
		}, 10);
	}

	/**
	 * Callback form of queryUserInfoAll(int). The read runs on the DB executor instead of the
	 * caller's thread.
	 */
	public void queryUserInfoAll(final int userId, final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				final BaseUserInfo baseUserInfo = RelationDB.getInstance().queryUserInfoAll(userId);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.success(baseUserInfo);
					}
				});
			}
		}, 10);
	}

	/**
	 * Posts the Integer list that RelationDB.queryFamilys returns for the two sex values.
	 */
	public void queryFamilys(final int relationSex, final int familySex, final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final List<Integer> familys = RelationDB.getInstance().queryFamilys(relationSex, familySex);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(familys);
					}
				});
			}
		}, 10);
	}

	/**
	 * Posts the int that RelationDB.queryFamilyRelation returns for the relation id and sex.
	 */
	public void queryFamilyRelation(final int familyRelationID, final int sex, final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				final int relationType = RelationDB.getInstance().queryFamilyRelation(familyRelationID, sex);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(relationType);
					}
				});
			}
		}, 10);
	}

	/**
	 * Posts up to count users that RelationDB picks at random from the listed group types.
	 */
	public void queryRandomUserInfo(final BaseCallBack callback, final int count, final int... groupTypes) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				final List<UserInfo> userInfos = RelationDB.getInstance().queryRandomUserInfo(count, groupTypes);
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.success(userInfos);
					}
				});
			}
		}, 1);
	}

	/**
	 * 删除成员接口
	 */
	public void notificationDeleteMember(final int groupType, final long groupId, final int userId) {
		// Schedules only the database delete. No event is posted, unlike
		// notificationDeleteMemberWithEvent.
		CWLog.i(TAG, "通知中心：删除成员");
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().deleteMember(groupType, groupId, userId);
			}
		}, 10);
	}

	/**
	 * 删除成员接口
	 */
	public void notificationDeleteMember(final int groupType, final long groupId, final int userId, final int userRole) {
		// Overload that also passes userRole to RelationDB.deleteMember.
		CWLog.i(TAG, "通知中心：删除成员");
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().deleteMember(groupType, groupId, userId, userRole);
			}
		}, 10);
	}

	/**
	 * The delete is only queued on the DB executor, so the event posted next can arrive before the
	 * row is gone.
	 */
	public void notificationDeleteMemberWithEvent(final int groupType, final long groupId, final int userId) {
		CWLog.i(TAG, "通知中心：删除成员");
		notificationDeleteMember(groupType, groupId, userId);
		NotificationDao.getInstance().postDeleteMemberEvent(groupType, groupId, userId);
	}

	/**
	 * Same as the overload above, with the role forwarded to the delete. The event itself carries
	 * no role.
	 */
	public void notificationDeleteMemberWithEvent(final int groupType, final long groupId, final int userId,
			final int userRole) {
		CWLog.i(TAG, "通知中心：删除成员");
		notificationDeleteMember(groupType, groupId, userId, userRole);
		NotificationDao.getInstance().postDeleteMemberEvent(groupType, groupId, userId);
	}

	/**
	 * 添加讨论组成员接口
	 */
	public void notificationAddDiscussMembers(final long groupId, final List<UserInfo> users) {
		// Type 2 is the discussion group type, so addMembers also posts UpdateDiscussMemberEvent.
		addMembers(2, groupId, users);
	}

	/**
	 * 添加成员接口
	 */
	public void notificationAddMember(final int groupType, final long groupId, final UserInfo userInfo) {
		// Inserts one member on the DB executor. For discussion groups it then posts
		// UpdateDiscussMemberEvent from that thread.
		CWLog.i(TAG, "通知中心：被动添加成员");
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().addMember(groupType, groupId, userInfo);
				if (groupType == 2) {
					EventBus.getDefault().post(new UpdateDiscussMemberEvent());
				}
			}
		}, 10);
	}

	/**
	 * The event is posted before the insert is queued, so listeners may query the database before
	 * the new row exists.
	 */
	public void notificationAddMemberWithEvent(final int groupType, final long groupId, final UserInfo userInfo) {
		CWLog.i(TAG, "notificationAddMemberWithEvent");
		NotificationDao.getInstance().postAddMemberEvent(groupType, groupId, userInfo);
		notificationAddMember(groupType, groupId, userInfo);
	}

	/**
	 * 添加成员接口
	 */
	public void addMembers(final int groupType, final long groupId, final List<UserInfo> userInfos) {
		// Inserts the members one by one, then posts one event for the batch:
		// UpdateDiscussMemberEvent for type 2, UpdateGroupMemberEvent with id and list for type 1,
		// and none for other types.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				for (UserInfo userInfo : userInfos) {
					RelationDB.getInstance().addMember(groupType, groupId, userInfo);
				}
				if (groupType == 2) {
					EventBus.getDefault().post(new UpdateDiscussMemberEvent());
				} else if (groupType == 1) {
					UpdateGroupMemberEvent ugme = new UpdateGroupMemberEvent();
					ugme.setId(groupId);
					ugme.setUserInfos(userInfos);
					EventBus.getDefault().post(ugme);
				}
			}
		}, 10);
	}

	// 申请删除好友
	public void applyDeleteFriend(final int userId, final BaseCallBack callback) {
		// The tag embeds the user id, so deleting two friends creates two separately tracked
		// tasks.
		NetExecutor executor = NetExecutor.getExecutor();
		final String url = RelationAction.ACTION_APPLY_DEL_FRIEND + "?userId=" + userId;
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.applyDeleteFriend(userId, new BaseCallBack() {

					@Override
					public void success(Object data) {
						// Removes the friend from the local type-5 group with id 3 and posts the
						// delete event before calling the caller back.
						notificationDeleteMemberWithEvent(5, 3L, userId);
						callback.success(data);
						executeSuccessCallBack(url);
					}

					@Override
					public void failed(int errorType, Object data) {
						executeFailedCallBack(url, errorType);
						callback.failed(errorType, data);
					}
				});
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	// 申请添加好友
	public void applyAddFriend(int userId, String verifymsg, String answer, BaseCallBack callback) {
		// Sent directly through RelationRequestUtil without a NetTask. The local friend list
		// changes only when the request is accepted elsewhere.
		RelationRequestUtil.applyAddFriend(userId, verifymsg, answer, callback);
	}

	/**
	 * 同意添加好友
	 */
	public void notificationActiveAgreeAddFriend(final Activity act, final ViewGroup container, final String msgId,
			final UserInfo userInfo, final BaseCallBack callback) {
		// Accepts the notification on the server first. The friend is added locally, with event,
		// only after that call succeeds.
		notificationAgree(act, container, msgId, new BaseCallBack() {

			@Override
			public void success(Object data) {
				notificationAddMemberWithEvent(5, 3L, userInfo);
				callback.success(data);
			}

			@Override
			public void failed(int errorType, Object data) {
				callback.failed(errorType, data);
			}
		});
	}

	// 申请删除家人
	public void applyDeleteFamily(final Activity act, final int userId, final BaseCallBack callback) {
		// Queued like applyDeleteFriend. On success the user is removed from family group type 9,
		// id 2, and the delete event is posted.
		final String url = RelationAction.ACTION_APPLY_DELETE_FAMILY + "?userId=" + userId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.applyDeleteFamily(act, userId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteMemberWithEvent(9, 2L, userId);
						callback.success(data);
						executeSuccessCallBack(url);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(url, errorType);
					}
				});
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	// 申请添加家人
	public void applyAddFamily(Activity act, int userId, int relationRole, String familyContent, BaseCallBack callback) {
		// Sent directly without a NetTask. Nothing changes locally until the relation is accepted.
		RelationRequestUtil.applyAddFamily(act, userId, relationRole, familyContent, callback);
	}

	/**
	 * After the server accepts, the family member is inserted locally with notificationAddMember,
	 * which posts no add event.
	 */
	public void notificationActiveAgreeAddFamily(final Activity act, final ViewGroup container, final String msgId,
			final UserInfo userInfo, final BaseCallBack callback) {
		notificationAgree(act, container, msgId, new BaseCallBack() {

			@Override
			public void success(Object data) {
				notificationAddMember(9, 2L, userInfo);
				callback.success(data);
			}

			@Override
			public void failed(int errorType, Object data) {
				callback.failed(errorType, data);
			}
		});
	}

	/**
	 * 删除群组
	 */
	public void notificationDeleteGroup(final int groupType, final long groupId) {
		// Deletes the group's chat sessions, then its group row, then its member rows, in one DB
		// task.
		CWLog.i(TAG, "notificationDeleteGroup");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				SessionDao.deleteSessionByUidAndSessionType(groupId, groupType, null);
				RelationDB.getInstance().deleteGroupInfo(groupType, groupId);
				RelationDB.getInstance().deleteGroupDetail(groupType, groupId);// 删除群成员
			}
		}, 10);
	}

	/**
	 * 删除整个群组
	 */
	public void notificationDeleteGroupWithEvent(final int groupType, final long groupId) {
		// Posts the delete-group event before queuing the database work.
		CWLog.i(TAG, "通知中心：删除整个群组");
		NotificationDao.getInstance().postDeleteGroupEvent(groupType, groupId);
		notificationDeleteGroup(groupType, groupId);
	}

	/**
	 * 修改课后帮信息
	 */
	public void notificationModifyMateGroupWithEvent(final GroupInfo groupInfo) {
		// The ModifyMateClassEvent is posted only for qunType 11. The database write runs for any
		// argument and casts it to MateClassInfo.
		CWLog.i(TAG, "通知中心：修改课后帮信息");
		if (groupInfo.getQunType() == 11) {
			ModifyMateClassEvent event = new ModifyMateClassEvent();
			event.setData(groupInfo);
			EventBus.getDefault().post(event);
		}
		// 更新本地数据库
		notificationModifyMateClass((MateClassInfo) groupInfo);
	}

	/**
	 * 退出群
	 */
	public void quitGroup(final Activity act, final long groupId, final BaseCallBack callback) {
		// Leaving a group sends user id 0, and on success the whole type-1 group is removed
		// locally.
		final String url = RelationAction.ACTION_QUIT_GROUP + "?groupId=" + groupId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.quitGroup(act, groupId, 0, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteGroupWithEvent(1, groupId);
						callback.success(data);
						executeSuccessCallBack(url);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(url, errorType);
					}
				});
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/**
	 * 退出或踢出群
	 */
	public void kickGroup(final Activity act, final long groupId, final int userId, final BaseCallBack callback) {
		// With userId > 0 the id is added to the tag and sent to quitGroup. On success only that
		// member is removed, not the group.
		String url = RelationAction.ACTION_QUIT_GROUP + "?groupId=" + groupId;
		if (userId > 0) {
			url += "&userId=" + userId;
		}
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.quitGroup(act, groupId, userId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteMemberWithEvent(1, groupId, userId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 申请入群
	 */
	public void applyAddGroup(Activity act, long groupId, String vatifyStr, BaseCallBack callback) {
		// User id 0 marks a request to join. applyInviteAddGroup sends a real user id to the same
		// call.
		RelationRequestUtil.applyAddGroup(act, groupId, 0, vatifyStr, callback);
	}

	/**
	 * 邀请入群
	 */
	public void applyInviteAddGroup(Activity act, long groupId, int userId, String vatifyStr, BaseCallBack callback) {
		RelationRequestUtil.applyAddGroup(act, groupId, userId, vatifyStr, callback);
	}

	/**
	 * 同意加群申请
	 */
	public void notificationActiveAgreeAddGroupMember(final Activity act, final ViewGroup container,
			final String msgId, final long groupId, final UserInfo userInfo, final BaseCallBack callback) {
		// After the server accepts, the applicant is added to group type 1 without an event.
		notificationAgree(act, container, msgId, new BaseCallBack() {

			@Override
			public void success(Object data) {
				notificationAddMember(1, groupId, userInfo);
				callback.success(data);
			}

			@Override
			public void failed(int errorType, Object data) {
				callback.failed(errorType, data);
			}
		});
	}

	/**
	 * 添加一个群
	 */
	public void notificationAddGroup(final GroupInfo groupInfo) {
		// Inserts the group row, then refreshes members from the server. Mate classes use their
		// own member request.
		CWLog.i(TAG, "通知中心：添加一个群/班级/讨论组");
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().insertGroupInfo(groupInfo);
				if (groupInfo.getQunType() == 11) {
					refreshMateClassMember(groupInfo);
				} else {
					refreshGroupMember(groupInfo);
				}
			}
		}, 10);
	}

	/**
	 * 添加群组并发布事件
	 */
	public void notificationAddGroupWithEvent(final GroupInfo groupInfo) {
		// The add-group event is posted after the DB task is queued, but that task may not have
		// run yet.
		CWLog.i(TAG, "通知中心：被动加入群组(只获取群组成员然后插入数据库)");
		notificationAddGroup(groupInfo);
		NotificationDao.getInstance().postAddGroupEvent(groupInfo);
	}

	/**
	 * 被动加入群组，插入群信息并刷新成员
	 */
	public void notificationAddGroupMember(final GroupInfo groupInfo) {
		// Unlike notificationAddGroup, every type goes through refreshGroupMember here, including
		// mate classes.
		CWLog.i(TAG, "通知中心：被动加入群组(只获取群组成员然后插入数据库)");

		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().insertGroupInfo(groupInfo);
				refreshGroupMember(groupInfo);
			}
		}, 10);
	}

	/**
	 * 同意被邀请入群
	 */
	public void notificationActiveInviteAddGroup(final Activity act, final ViewGroup container, final String msgId,
			final GroupInfo groupInfo, final BaseCallBack callback) {
		// The group is stored and its members fetched only after the server accepts the
		// invitation.
		CWLog.i(TAG, "通知中心：同意被邀请入群");
		notificationAgree(act, container, msgId, new BaseCallBack() {

			@Override
			public void success(Object data) {
				notificationAddGroupMember(groupInfo);
				callback.success(data);
			}

			@Override
			public void failed(int errorType, Object data) {
				callback.failed(errorType, data);
			}
		});
	}

	/**
	 * 申请创建群
	 */
	public void applyCreateGroup(final GroupInfo groupInfo, final BaseCallBack callback) {
		// The string is used only as the executor tag. The request itself is built by
		// appleCreateGroup from groupInfo.
		final String url = RelationAction.ACTION_CREATE_GROUP + "?groupType=" + groupInfo.getGroupType()
				+ "&groupArea=" + groupInfo.getGroupArea() + "&groupName="
				+ URLEncoder.encode(groupInfo.getClassName() + "&groupDesc=" + groupInfo.getClassDesc() + "&groupNote="
						+ URLEncoder.encode(groupInfo.getClassDesc())) + "&groupSize=" + groupInfo.getMaxMem()
				+ "&groupVerify=" + groupInfo.getGroupVerify() + "&groupDues=" + groupInfo.getGroupDues() + "&period="
				+ groupInfo.getPeriod() + "&schoolId=" + groupInfo.getSchool();
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.appleCreateGroup(groupInfo, new BaseCallBack() {
					@Override
					public void success(Object data) {
						// The server's reply replaces the local argument. It is marked qunType 1
						// before being stored and announced.
						GroupInfo groupInfo = (GroupInfo) data;
						groupInfo.setQunType(1);
						notificationAddGroupWithEvent(groupInfo);
						callback.success(data);
						executeSuccessCallBack(url);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(url, errorType);
					}
				});
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/**
	 * 删除群
	 */
	public void dismissGroup(final Activity act, final long groupId, final BaseCallBack callback) {
		// On success the group is removed locally as type 1, with event, before the caller is
		// told.
		final String tag = RelationAction.ACTION_DISMISS_GROUP + "?groupId=" + groupId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.dismissGroup(act, groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteGroupWithEvent(1, groupId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 本地修改课后帮
	 */
	public void notificationModifyMateClass(final MateClassInfo groupInfo) {
		// Writes the mate class fields through RelationDB.modifyMateClass on the DB executor,
		// without an event.
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().modifyMateClass(groupInfo);
			}
		}, 10);
	}

	/**
	 * 修改群、讨论组信息,本地数据库
	 */
	public void notificationModifyGroup(final int groupType, final long groupId, final String groupName,
			final String groupAvatar, final String groupDesc, final Object otherInfo) {
		// Builds an event payload from the arguments, writes the change to the database, then
		// posts an event chosen by type: ModifyQunEvent for 1, ModifyClassEvent for 4, and
		// otherwise a session-name update plus ModifyDiscussEvent.
		CWLog.i(TAG, "通知中心：修改群/讨论组信息");
		final GroupInfo groupInfo = new GroupInfo();
		groupInfo.setQunType(groupType);
		groupInfo.setGroupId(groupId);
		groupInfo.setGroupName(groupName);
		groupInfo.setGroupAvatar(groupAvatar);
		groupInfo.setGroupDesc(groupDesc);
		// A null otherInfo leaves the payload's OtherInfo unset. The same null is still passed to
		// RelationDB.modifyGroup.
		if (otherInfo != null) {
			groupInfo.setOtherInfo(otherInfo);
		}
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				RelationDB.getInstance().modifyGroup(groupType, groupId + "", groupName, groupAvatar, groupDesc,
						otherInfo);
				if (groupType == 1) {
					ModifyQunEvent event = new ModifyQunEvent();
					event.setData(groupInfo);
					EventBus.getDefault().post(event);
				} else if (groupType == 4) {
					ModifyClassEvent event = new ModifyClassEvent();
					event.setData(groupInfo);
					EventBus.getDefault().post(event);
				} else {
					// 更新会话名称
					SessionHistoryDB.updateSessionName(SessionHistory.getSessionTypeByGroupType(groupType), groupId,
							groupName);
					ModifyDiscussEvent event = new ModifyDiscussEvent();
					event.setData(groupInfo);
					EventBus.getDefault().post(event);
				}
			}
		}, 10);
	}

	/**
	 * 申请修改群的信息
	 */
	public void applyModifyGroup(final Activity act, final long groupId, final String groupName,
			final String groupAvatar, final String groupDesc, final BaseCallBack callback) {
		// Name and description are added to the tag only when non-null, so different edits of one
		// group get different tags.
		String url = RelationAction.ACTION_MODIFY_GROUP + "?groupId=" + groupId;
		if (groupName != null) {
			url += "&groupName=" + groupName;
		}
		if (groupDesc != null) {
			url += "&groupDesc=" + groupDesc;
		}
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.applyModifyGroup(act, groupId, groupName, groupDesc, new BaseCallBack() {
					@Override
					public void success(Object data) {
						// The avatar given here is stored locally, though the request above sends
						// only name and description.
						notificationModifyGroup(1, groupId, groupName, groupAvatar, groupDesc, null);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/********************* 讨论组的增删改接口 ***************************/
	/**
	 * 主动退出讨论组
	 */
	public void quitDiscuss(final Activity act, final long groupId, final BaseCallBack callback) {
		// Leaving a discussion group removes the whole type-2 group locally, with event, once the
		// server confirms.
		final String url = RelationAction.ACTION_QUIT_DISCUSS + "?groupId=" + groupId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.quitDiscuss(act, groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteGroupWithEvent(2, groupId);
						callback.success(data);
						executeSuccessCallBack(url);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(url, errorType);
					}
				});
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/**
	 * 踢出讨论组
	 */
	public void kickDiscuss(final Activity act, final long groupId, final int userId, final BaseCallBack callback) {
		// Kicking a user removes only that member from the discussion group, and no event is
		// posted.
		String tag = RelationAction.ACTION_KICK_DISCUSS + "?groupId=" + groupId + "&userId=" + userId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.kickDiscuss(act, groupId, userId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteMember(2, groupId, userId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * userIds is the id string the server expects. userInfos is the same people as objects, and
	 * they are inserted locally after success.
	 */
	public void applyAddGroupMembers(final Activity act, final long groupId, final List<UserInfo> userInfos,
			String userIds, final BaseCallBack callback) {
		String tag = RelationAction.ACTIO_ADD_MEMBERS + "?groupId=" + groupId + "&userIds=" + userIds;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.applyAddGroupMember(act, groupId, userIds, new BaseCallBack() {
					@Override
					public void success(Object data) {
						// The caller is told before the members are queued for insertion, so an
						// immediate local query may miss them.
						callback.success(data);
						addMembers(1, groupId, userInfos);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 邀请加入讨论组
	 */
	public void applyInviteAddDiscuss(final Activity act, final long groupId, final List<UserInfo> userInfos,
			final BaseCallBack callback) {
		// Joins the ids with commas without a trailing one. Example: users 12, 34 and 56 give
		// "12,34,56".
		StringBuilder userIds = new StringBuilder();
		int index = 0;
		for (UserInfo userInfo : userInfos) {
			if (index != 0) {
				userIds.append(",");
			}
			userIds.append(userInfo.getUserId());
			index++;
		}
		final String ids = userIds.toString();
		final String tag = RelationAction.ACTION_ADD_DISCUSS_MEMBER + "?groupId=" + groupId + "&userIds=" + userIds;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.applyAddDiscussMember(act, groupId, ids, new BaseCallBack() {
					@Override
					public void success(Object data) {
						callback.success(data);
						addMembers(2, groupId, userInfos);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 邀请加入讨论组
	 */
	public void inviteAddDiscuss(final Activity act, final long groupId, final String groupName,
			final List<UserInfo> userInfos, final BaseCallBack callback) {
		// Collects the ids into an int array for appleaddDiscuss, in the same order as userInfos.
		final int userIds[] = new int[userInfos.size()];
		int index = 0;
		for (UserInfo userInfo : userInfos) {
			userIds[index] = userInfo.getUserId();
			index++;
		}
		final int ids[] = userIds;
		final String tag = RelationAction.ACTION_ADD_DISCUSS_MEMBER + "?groupId=" + groupId + "&userIds=" + userIds;
		final NetExecutor executor = NetExecutor.getExecutor();
		final NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.appleaddDiscuss(act, ids, groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						// The name produced by SessionDao.getDiscussGroupInfoName from the invited
						// users is what gets stored. It replaces the groupName set just before.
						GroupInfo groupInfo = new GroupInfo();
						groupInfo.setGroupId(groupId);
						groupInfo.setGroupName(groupName);
						groupInfo.setQunType(2);
						groupInfo.setGroupName(SessionDao.getDiscussGroupInfoName(userInfos));
						groupInfo.setMembers(userInfos);
						notificationAddGroup(groupInfo);// 加入本地数据库
						callback.success(groupInfo);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 申请创建讨论组接口
	 */
	public void applyCreateDiscuss(final Activity act, final List<UserInfo> userInfos, final BaseCallBack callback) {
		// Ids come from all users, but the provisional name joins at most the first four names
		// with "、". Example: five users A to E give "A、B、C、D".
		final int userIds[] = new int[userInfos.size()];
		StringBuilder groupName = new StringBuilder();
		int index = 0;
		for (UserInfo userInfo : userInfos) {
			userIds[index] = userInfo.getUserId();
			if (index < 4) {
				if (index != 0) {
					groupName.append("、");
				}
				groupName.append(userInfo.getUserName());
			}
			index++;
		}
		// An empty name, from an empty list or four empty names, falls back to the placeholder
		// that refreshGroupMember later recognizes as unnamed.
		if ("".equals(groupName.toString())) {
			groupName.append("未命名");
		}
		final int ids[] = userIds;
		final String name = groupName.toString();
		final String tag = RelationAction.ACTION_CREATE_DISCUSS + "?userIds=" + userIds.toString() + "&groupName=" + name;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.appleCreateDiscuss(act, ids, name, new BaseCallBack() {
					@Override
					public void success(Object data) {
						GroupInfo groupInfo = (GroupInfo) data;
						groupInfo.setQunType(2);
						// The stored name is rebuilt from the members, replacing the provisional
						// name sent to the server. The members are attached so
						// notificationAddGroup stores the group with them.
						groupInfo.setGroupName(SessionDao.getDiscussGroupInfoName(userInfos));
						groupInfo.setMembers(userInfos);
						notificationAddGroup(groupInfo);// 加入本地数据库
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 修改讨论组信息
	 */
	public void applyModifyDiscuss(final Activity act, final long groupId, final String groupName,
			final BaseCallBack callback) {
		// On success the new name is written locally as a type-2 change, which also updates the
		// session name and posts ModifyDiscussEvent.
		final String tag = RelationAction.ACTION_MODIFY_DISCUSS + "?groupId=" + groupId + "&groupName=" + groupName;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.applyModifyDiscuss(act, groupId, groupName, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationModifyGroup(2, groupId, groupName, null, null, null);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 获取讨论组成员
	 */
	public void getDiscussMember(final Activity act, final long groupId, final BaseCallBack callback) {
		// Fetches members from the server. The caller gets them first, then the type-2 detail rows
		// for the group are replaced under LOCK_GROUPDETAIL.
		final String tag = TPAction.ACTION_V2_DISCUSS_MENBER + "?groupId=" + groupId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.getDiscussMember(act, groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						callback.success(data);
						executeSuccessCallBack(tag);
						ThreadTask.getInstance().executorDBThread(new Runnable() {

							@Override
							public void run() {
								// The local rewrite is scheduled after executeNext, so the task
								// counts as finished before the rows are stored.
								synchronized (LOCK_GROUPDETAIL) {
									GroupInfo groupInfo = new GroupInfo();
									groupInfo.setGroupId(groupId);
									groupInfo.setQunType(2);
									groupInfo.setMembers((List<UserInfo>) data);
									RelationDB.getInstance().deleteGroupDetail(groupInfo.getQunType(),
											groupInfo.getGroupId());
									RelationDB.getInstance().insertGroupDetails(groupInfo, true);
								}

							}
						}, 10);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * A direct request with no local change and no executor tag.
	 */
	public void notificationRefuse(Activity act, String msgId, BaseCallBack callback) {
		RelationRequestUtil.rfuseNotification(act, msgId, callback);
	}

	/**
	 * Shared by the agree flows above. They perform their local inserts in the success callback of
	 * this request.
	 */
	private void notificationAgree(Activity act, ViewGroup container, String msgId, BaseCallBack callback) {
		RelationRequestUtil.agreeNotification(act, container, msgId, callback);
	}

	/**
	 * 关注公众号接口
	 */
	public void addAttentionPublic(final Activity act, final PublicAccountInfo publicAccountInfo,
			final BaseCallBack callback) {
		// After the server accepts the follow, the account is stored, its menu refresh is queued,
		// and the caller is notified on the main thread.
		final String tag = PublicAccountAction.ACTION_ADD_ATTENTION + "?publicId="
				+ publicAccountInfo.getPublicId();
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.addAttentionPublic(act, publicAccountInfo, new BaseCallBack() {
					@Override
					public void success(Object data) {
						// Insert and menu refresh run on the DB executor. The menu task is queued
						// after the insert is issued.
						ThreadTask.getInstance().executorDBThread(new Runnable() {
							@Override
							public void run() {
								// 本地数据库加入关注
								RelationDB.getInstance().insertPublicAccount(publicAccountInfo);
								// 刷新公众号菜单
								refreshPublicAccountMenu(publicAccountInfo.getPublicId(), true);
								handler.post(new Runnable() {
									@Override
									public void run() {
										callback.success();
									}
								});
								executeSuccessCallBack(tag);
							}
						}, 10);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 取消关注公众号接口
	 */
	public void deleteAttentionPublic(final PublicAccountInfo publicAccountInfo, final int sessionType,
			final BaseCallBack callback) {
		// Cancels a follow. The caller is notified on the main thread, and local cleanup runs
		// separately on the DB executor.
		final long publicId = publicAccountInfo.getPublicId();
		final String tag = PublicAccountAction.ACTION_CANCEL_ATTENTION + "?publicId=" + publicId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.deleteAttentionPublic(publicAccountInfo, new BaseCallBack() {
					@Override
					public void success(Object data) {
						// The caller callback and executeNext run together on the main thread,
						// independent of the cleanup task below.
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.success();
								executeSuccessCallBack(tag);
							}
						});

						ThreadTask.getInstance().executorDBThread(new Runnable() {
							@Override
							public void run() {
								RelationDB.getInstance().deletePublicAccountByPublicId(publicId);
								// The soft-deleted session uses the fixed session type 16 with the
								// id cast to int, while the message delete uses the sessionType
								// argument.
								SessionHistoryDB.softDelSessionByUIdAndSessType((int) publicId, 16);
								SessionDao.deleteAllMsgByUserIdAndSessionType(publicId, sessionType);
							}
						}, 10);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 申请公众号的信息接收状态
	 */
	public void applyModifyPublicAccountMsg(final Activity act, final long publicId, final int msgStus,
			final BaseCallBack callback) {
		// On success the new message status is queued for local storage, and the caller is called
		// back at once.
		final String tag = PublicAccountAction.ACTION_SHIELD_PUBLIC_ACCOUNT_MSG + "?publicId=" + publicId
				+ "&type=" + msgStus;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.applyModifyPublicAccountMsg(act, publicId, msgStus, new BaseCallBack() {
					@Override
					public void success(Object data) {
						ThreadTask.getInstance().executorDBThread(new Runnable() {
							@Override
							public void run() {
								RelationDB.getInstance().modifyPublicAccountMsgStus(publicId, msgStus);
							}
						}, 10);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * The fetched group is written back as a type-1 change. The GroupInfo itself is passed as
	 * otherInfo, so the event payload gets it too.
	 */
	public void fillGroupInfo(final long groupId, final BaseCallBack callBack) {
		final String tag = RelationAction.ACTION_GET_GROUP_BY_ID + "?groupId=" + groupId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.fillGroupInfo(groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						GroupInfo groupInfo = (GroupInfo) data;
						notificationModifyGroup(1, groupInfo.getGroupId(), groupInfo.getGroupName(),
								groupInfo.getGroupAvatar(), groupInfo.getGroupDesc(), groupInfo);
						callBack.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callBack.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * Stores the fetched discussion group as qunType 2, calls the caller back, then checks its
	 * member tag and refreshes members if due.
	 */
	public void fillDiscussInfo(final long groupId, final BaseCallBack callBack) {
		final String tag = RelationAction.ACTION_GET_DISCUSS_GROUP_BY_ID + "?groupId=" + groupId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.fillDiscussInfo(groupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						final GroupInfo groupInfo = (GroupInfo) data;
						groupInfo.setQunType(2);
						ThreadTask.getInstance().executorDBThread(new Runnable() {
							@Override
							public void run() {
								RelationDB.getInstance().insertGroupInfo(groupInfo);
							}
						}, 10);
						callBack.success(data);
						executeSuccessCallBack(tag);
						// refreshDiscussMemberByTag reads the RefreshTag by the group's own
						// groupType, not the qunType set above.
						refreshDiscussMemberByTag(groupInfo);// 刷新讨论组成员
					}

					@Override
					public void failed(int errorType, Object data) {
						callBack.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * The fetched class is stored as a type-4 change keyed by its class id, with a null
	 * description.
	 */
	public void fillClasssInfo(final long classId, final BaseCallBack callBack) {
		final String tag = RelationAction.ACTION_GET_CLASS_BY_ID + "?classId=" + classId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.fillClasssInfo(classId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						final GroupInfo groupInfo = (GroupInfo) data;
						notificationModifyGroup(4, groupInfo.getClassId(),
								groupInfo.getClassName(), groupInfo.getClassAvatar(), null, groupInfo);
						callBack.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callBack.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 绑定手机号
	 */
	public void bindingMobilePhone(String mobile, String verifyCode, BaseCallBack callback) {
		// A direct request with no local caching or executor tag.
		RelationRequestUtil.bindingMobilePhone(mobile, verifyCode, callback);
	}

	/**
	 * 检查手机号是否绑定
	 */
	public void getMobilesIsBingding(String mobiles, BaseCallBack callback) {
		// A direct request. The result goes straight to the caller.
		RelationRequestUtil.getMobilesIsBingding(mobiles, callback);
	}

	/**
	 * 终止所有关系链网络
	 */
	public void clearAllTask() {
		// Clears the whole shared NetExecutor queue, so queued tasks other than relation ones are
		// cleared too.
		NetExecutor.getExecutor().clear();
	}

	/****************************************** 离线通知 ********************************/
	private void getOffLineNotication(final int type, final long time, final int count) {
		// Pages offline notifications: handles each batch, saves next_time for the logged-in user,
		// and asks again while total is above 0.
		RelationRequestUtil.getOffLineNotification(type, time, count, new BaseCallBack() {

			@Override
			public void success(Object data) {
				OffLineNotification offLineNotification = (OffLineNotification) data;
				CWLog.i(TAG, "refreshOffLineNotication success");
				if (offLineNotification != null) {
					List<Notification> notifications = offLineNotification.getNoticeLits();
					if (notifications != null && !notifications.isEmpty()) {
						NotificationDao.getInstance().dealNotifications(notifications);
					}
					CWSys.setSharedLong("SP_FLAG_OFFLINE_NOTIFICATION_TIME"
							+ CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), offLineNotification.getNext_time());
					// Example: a call from time 0 gets next_time T and total 20, so T is saved and
					// the next page is requested from T. A reply with total 0 stops the loop, with
					// its next_time saved.
					if (offLineNotification.getTotal() > 0) {
						getOffLineNotication(type, offLineNotification.getNext_time(), count);
					}
				}
			}

			@Override
			public void failed(int errorType, Object data) {
				// Only error 405 resets the saved time to 0, so the next getOffLineNotication()
				// starts over with type 1. Other failures keep the saved time.
				if (errorType == 405) {
					CWSys.setSharedLong("SP_FLAG_OFFLINE_NOTIFICATION_TIME"
							+ CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), 0);
				}
			}
		});
	}

	/**
	 * 获取群/班级/讨论组的权限
	 */
	public void getGroupPermission(long groupId, BaseCallBack callBack) {
		RelationRequestUtil.getGroupPermission(groupId, callBack);
	}

	/**
	 * Writes the given members for the group under LOCK_GROUPDETAIL, using
	 * RelationDB.insertGroupManges.
	 */
	public void updateGroupMember(final int groupType, final long groupId, final List<UserInfo> members) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				synchronized (LOCK_GROUPDETAIL) {
					RelationDB.getInstance().insertGroupManges(groupType, groupId, members);
				}
			}
		}, 1);
	}

	/**
	 * A direct search request. Paging and the container view are passed through unchanged.
	 */
	public void searchFriendByString(Activity act, long schoolId, String contentKey, int page, int pageSize,
			ViewGroup container, BaseCallBack callBack) {
		RelationRequestUtil.searchFriendByString(act, schoolId, contentKey, page, pageSize, container, callBack);
	}

	/**
	 * 查找本校群列表
	 * 
	 * @param keyWord
	 *            关键字
	 * @param pageSize
	 *            每页显示总数
	 * @param page
	 *            当前页
	 */
	public void searchSchoolNativeGroup(int schoolId, String keyWord, int pageSize, int page, Activity act,
			ViewGroup container, AsyncLoadData.OnClickViewLoadDataListener listener, BaseCallBack callback) {
		// A direct request. The listener and container are handed to RelationRequestUtil for its
		// loading UI.
		RelationRequestUtil.searchSchoolNativeGroup(schoolId, keyWord, pageSize, page, act, container, listener,
				callback);
	}

	/**
	 * 搜索群列表
	 * 
	 * @param search
	 *            搜索字符
	 * @param page
	 *            当前页
	 * @param pagesize
	 *            每页显示总数
	 */
	public void searchGroupByKeywords(final Activity act, final String search, final int groupType, final int period,
			final int order, final int page, final int pagesize, final ViewGroup container,
			final AsyncLoadData.OnClickViewLoadDataListener listener, final BaseCallBack callBack) {
		// A direct request with every filter passed through. Nothing is cached locally.
		RelationRequestUtil.searchGroupByKeywords(act, search, groupType, period, order, page, pagesize, container,
				listener, callBack);
	}

	/**
	 * 根据id获取公众号信息
	 * 
	 * @param publicId
	 *            公众号id，为0时请求不带publicId参数
	 */
	public void fillPublicAccountInfo(final long publicId, final BaseCallBack callback) {
		// A publicId of 0 leaves the query part out of the tag. The request util receives the 0 as
		// given.
		String url = PublicAccountAction.ACTION_GET_PUBLIC_ACCOUNT_INFO;
		if (publicId != 0) {
			url = url + "?publicId=" + publicId;
		}
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				PublicAccountRequestUtil.fillPublicAccountInfo(publicId, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						// The caller and executeNext run on the main thread. The database update
						// is queued separately and may finish later.
						handler.post(new Runnable() {

							@Override
							public void run() {
								callback.success(data);
								executeSuccessCallBack(tag);
							}
						});

						ThreadTask.getInstance().executorDBThread(new Runnable() {

							@Override
							public void run() {
								RelationDB.getInstance().modifyPublicAccount((PublicAccountInfo) data);
							}
						}, 10);

					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 学校搜索通过区域
	 * 
	 * @param areaCode
	 *            区号
	 * @param period
	 *            学段
	 * @param wd
	 *            学校关键字
	 * @param page
	 *            当前页
	 * @param pagesize
	 *            每页显示总数
	 */
	public void searchSchoolListByArea(final int areaCode, final int period, final String wd, final int page,
			final int pagesize, final BaseCallBack callback) {
		// The tag includes area, period and keyword but not the page, so two pages of one search
		// share a tag.
		String url = TPAction.ACTION_SEACHER_SCHOOL_BY_AREA;
		url = url + "?areaCode=" + areaCode + "&period=" + period + "&wd=" + wd;
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.searchSchoolListByArea(areaCode, period, wd, page, pagesize, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 创建自定义班级
	 * 
	 * @param className
	 *            班级名字
	 * @param period
	 *            学段
	 * @param grade
	 *            年级
	 * @param schoolId
	 *            学校id
	 * @param callback
	 *            回调
	 */
	public void createCustomClass(final String className, final int period, final int grade, final int schoolId,
			final BaseCallBack callback) {
		// The tag lists the class fields. It is used only to track the task.
		String url = RelationAction.ACTION_CREATE_CUSTOM_CLASS;
		url = url + "?className=" + className + "&period=" + period + "&grade=" + grade + "&schoolId=" + schoolId;
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.createCustomClass(className, period, grade, schoolId, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						// The created class is marked qunType 4 with class type 6, then stored and
						// its members fetched through notificationAddGroup.
						GroupInfo groupInfo = (GroupInfo) data;
						groupInfo.setQunType(4);
						groupInfo.setClassType(6);
						notificationAddGroup(groupInfo);// 加入本地数据库
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 我的班级角色
	 */
	public void getMyClassRole(final long classId, final BaseCallBack callback) {
		// A classId of 0 or less leaves the tag without a query part. loadRole passes 0 this way.
		String url = RelationAction.ACTION_GET_MY_CLASS_ROLE;
		if (classId > 0) {
			url = url + "?classId=" + classId;
		}
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.getMyClassRole(classId, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 解散班级
	 * 
	 * @param classId
	 *            班级id
	 */
	public void destroyClass(final long classId, final BaseCallBack callback) {
		// On success the class is removed locally as group type 4, with event.
		String url = RelationAction.ACTION_DESTROY_CLASS;
		url = url + "?classId=" + classId;
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.destroyClass(classId, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						notificationDeleteGroupWithEvent(4, classId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 将成员移出班级
	 * 
	 * @param classId
	 *            班级id
	 * @param userId
	 *            被移出人Id
	 */
	public void outClass(final long classId, final int userId, final BaseCallBack callback) {
		// On success only that member is removed from class type 4, and no event is posted.
		String url = RelationAction.ACTION_OUT_CLASS;
		url = url + "?classId=" + classId + "&userId=" + userId;
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.outClass(classId, userId, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						notificationDeleteMember(4, classId, userId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 退出班级
	 * 
	 * @param classId
	 *            班级id
	 */
	public void quitClass(final long classId, final BaseCallBack callback) {
		// Leaving a class removes the whole type-4 group locally, with event, as destroyClass
		// does.
		String url = RelationAction.ACTION_QUIT_CLASS;
		url = url + "?classId=" + classId;
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.quitClass(classId, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						notificationDeleteGroupWithEvent(4, classId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 邀请某人加入班级
	 * 
	 * @param classId
	 *            班级id
	 * @param userId
	 *            被邀请人userId
	 */
	public void invateJoinClass(final long classId, final int role, final int userId, final String verifyMsg,
			final BaseCallBack callback) {
		// The tag is built from the arguments for tracking. The request util gets the real
		// arguments separately.
		String url = RelationAction.ACTION_INVATE_JOIN_CLASS;
		url = url + "?classId=" + classId + "&role" + role + "&userId" + userId;
		if (verifyMsg != null && !"".equals(verifyMsg)) {
			url = url + "&verifyMsg" + verifyMsg;
		}
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.invateJoinClass(classId, role, userId, verifyMsg, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 根据邀请加入班级
	 * 
	 * @param applyCode
	 *            邀请码
	 * @param userRole
	 *            此code对应的角色权限
	 */
	public void joinClassAccordingInvitation(final String applyCode, final int userRole, final BaseCallBack callback) {
		// The server may return no class. The local insert is skipped for null, but the caller is
		// still called back with the null.
		String url = RelationAction.ACTION_JOIN_CLASS_ACCORDING_INVITATION;
		url = url + "?applyCode=" + applyCode + "&userRole" + userRole;
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.joinClassAccordingInvitation(applyCode, userRole, new BaseCallBack() {

					@Override
					public void success(final Object data) {
						// A returned class is marked qunType 4 and class type 6, the same values
						// createCustomClass uses.
						if (data != null) {
							GroupInfo groupInfo = (GroupInfo) data;
							groupInfo.setQunType(4);
							groupInfo.setClassType(6);
							notificationAddGroupWithEvent(groupInfo);
						}
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 获取邀请码
	 * 
	 * @param classId
	 *            班级id
	 * @param userRole
	 *            在1到7之间时才加入请求标记
	 */
	public void getCustomClassInviteCode(final long classId, final int userRole, final BaseCallBack callback) {
		String url = RelationAction.ACTION_GET_CUSTOM_CLASS_INVITE_CODE;
		url = url + "?classId=" + classId;
		// A role from 1 to 7 is added to the tag only. getCustomClassInviteCode receives userRole
		// whatever its value.
		if (userRole > 0 && userRole <= 7) {
			url = url + "userRole" + userRole;
		}
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.getCustomClassInviteCode(classId, userRole, new BaseCallBack() {
					@Override
					public void success(final Object data) {
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(final int errorType, final Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * A direct request. The history is not cached here.
	 */
	public void getPublicAccountHistoryMessage(final int publicid, final BaseCallBack callback) {
		PublicAccountRequestUtil.getPublicAccountHistoryMessage(publicid, callback);
	}

	/**
	 * A direct search request passed through to PublicAccountRequestUtil.
	 */
	public void searchPublicAccountByKeyWords(final Activity act, final String keyWords, final int type,
			final int page, final int pagesize, final ViewGroup container, final BaseCallBack callback) {
		PublicAccountRequestUtil.searchPublicAccountByKeyWords(act, keyWords, type, page, pagesize, container, callback);
	}

	/**
	 * 刷新公众号菜单
	 */
	public void refreshMenu(final long publicId, final BaseCallBack cb) {
		// Always asks with isDirect true.
		refreshPublicAccountMenu(publicId, true);
	}

	/**
	 * Logs the database out, drops pending main-thread posts, and clears the singleton. Anyone
	 * still holding the old instance keeps its lists, but getInstance returns a new one.
	 */
	public void release() {
		RelationDB.getInstance().logOut();
		handler.removeCallbacksAndMessages(null);
		dao = null;
	}

	/**
	 * 获取所有学校信息
	 */
	public void getSchoolInfo(final int userId, final BaseCallBack callback) {
		// Caches the server's school info in shared preferences under a key that includes userId,
		// then calls the optional callback.
		final String tag = TPAction.ACTION_GET_SCHOOL_INFO + "?userId=" + userId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				TPRequestUtil.getSchoolInfo(userId, null, null, null, new BaseCallBack() {

					@Override
					public void success(Object result) {
						// A serialization failure is only printed, and the callback and
						// executeNext still run.
						try {
							CWSystem.setSharedSerializable("SP_FLAG_ALL_USER_SCHOOL" + userId,
									(Serializable) result);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (callback != null) {
							callback.success(result);
						}
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object msg) {
						if (callback != null) {
							callback.failed(errorType, msg);
						}
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/********************************************* 其他接口 ***********************************************************/

	public void updataGroupAvatar(long id, String avatar) {
		// Direct write on the caller's thread, with no executor or lock.
		RelationDB.getInstance().updataGroupAvatar(id, avatar);
	}

	public void updataUserAvatar(long id, String avatar) {
		RelationDB.getInstance().updataUserAvatar(id, avatar);
	}

	public void updataPublicAccountAvatar(long id, String avatar) {
		RelationDB.getInstance().updataPublicAccountAvatar(id, avatar);
	}

	/**
	 * Hands the tag to NetExecutor.executeNext. The tag must equal the one set on the task.
	 */
	private void executeSuccessCallBack(String tag) {
		NetExecutor.getExecutor().executeNext(tag);
	}

	/**
	 * Logs the failure, then calls executeNext just like the success path, so a failed task moves
	 * the queue on as well. The error type is used only in the log.
	 */
	private void executeFailedCallBack(String tag, int errorType) {
		CWLog.e(TAG, "executeFailed..." + tag);
		NetExecutor.getExecutor().executeNext(tag);
	}

	/**
	 * 获取在线状态
	 */
	public void queryUserStatus(final List<UserInfo> list, final BaseCallBack callback, int type) {
		// An empty or null list returns without calling the callback.
		if (list == null || list.isEmpty()) {
			return;
		}
		int ids[] = new int[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).getUserId();
		}
		// Asks the TCP channel for online status of the collected ids, passing type through.
		TCPCommand.getInstance().queryUserStatus(ids, new QueryUserOnlineStatusCallback() {

			@Override
			public void success(UserStatus.RetrieveUserStatusResp resp) {
				// Resets every status to 0 first, so users missing from the reply end up marked 0.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCstatus(0);
				}
				if (resp != null) {
					List<UserStatus.UserStatusInfo> userstatusList = resp.getUserstatusList();
					if (userstatusList != null) {
						// One probe object is reused for every lookup. indexOf matches through
						// UserInfo.equals against a probe that carries only the user id, and
						// updates the first equal entry.
						UserInfo tmpUser = new UserInfo();
						for (int j = 0; j < userstatusList.size(); j++) {
							tmpUser.setUserId(userstatusList.get(j).getDwuserid());
							int index = list.indexOf(tmpUser);
							if (index != -1) {
								list.get(index).setCstatus(userstatusList.get(j).getCstatus());
							}
						}
					}
				}
				callback.success();
			}

			@Override
			public void failed(int errCode) {
				callback.failed(errCode);
			}
		}, type);
	}

	/**
	 * 判断此id是否是老师
	 */
	public boolean isTeacher(int userId) {
		// Synchronous database read on the calling thread.
		return RelationDB.getInstance().isTeacher(userId);
	}

	/**
	 * 修改班级资料
	 */
	public void setClassInfoApply(final Activity act, final long classId, final String className,
			final String classDesc, final String classAvatar, final BaseCallBack callback) {
		// On success the class fields are written locally as a type-4 change, with event.
		final String tag = RelationAction.ACTION_SET_CLASS_INFO + "?classId=" + classId + "&className=" + className
				+ "&classDesc=" + classDesc + "&classAvatar=" + classAvatar;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.setClassInfoApply(act, classId, className, classDesc, classAvatar,
						new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationModifyGroup(4, classId, className, classAvatar, classDesc,
								null);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 修改群
	 */
	public void setGroupInfoApply(final Activity act, final long groupId, final String groupName,
			final String groupDesc, final String groupAvatar, final int hot, final int groupVerify,
			final String groupArea, final int recommend, final BaseCallBack callback) {
		final String tag = RelationAction.ACTION_SET_GROUP_INFO + "?groupId=" + groupId + "&groupName=" + groupName
				+ "&groupDesc=" + groupDesc + "&groupAvatar=" + groupAvatar + "&hot=" + hot + "&groupVerify="
				+ groupVerify + "&groupArea=" + groupArea + "&recommend=" + recommend;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				// The request sends 0 for hot and recommend. The passed values appear only in the
				// tag.
				RelationRequestUtil.setGroupInfoApply(act, groupId, groupName, groupDesc, groupAvatar, 0, groupVerify,
						groupArea, 0, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationModifyGroup(1, groupId, groupName, groupAvatar, groupDesc, null);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 创建学校
	 * 
	 * @param schoolName
	 *            学校名字
	 * @param schoolMaster
	 *            学校校长
	 * @param period
	 *            学段
	 * @param areaCode
	 *            区号
	 * @param phone
	 *            校长手机号
	 */
	public void applyCreateSchool(final String schoolName, final String schoolMaster, final int period,
			final String areaCode, final String phone, final BaseCallBack callback) {
		// Queued like the other tasks. The reply is handed to the caller unchanged.
		final String tag = RelationAction.ACTION_CREATE_SCHOOL + "?schoolName=" + schoolName + "&schoolMaster="
				+ schoolMaster + "&period=" + period + "&areaCode=" + areaCode + "&phone=" + phone;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.appleCreateSchool(schoolName, schoolMaster, period, areaCode, phone,
						new BaseCallBack() {
					@Override
					public void success(Object data) {
						School school = (School) data;
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errCode, Object data) {
						callback.failed(errCode, data);
						executeFailedCallBack(tag, errCode);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 修改群成员权限
	 */
	public void appleSetGroupAdmin(final Activity act, final int groupId, final int userId, final String nickName,
			final String mobile, final String email, final String desc, final int role, final BaseCallBack callback) {
		// On success the new role is written to group type 1 rows. This runs on the request's
		// callback thread, not the DB executor.
		final String tag = RelationAction.ACTION_SET_NICENAME + "?groupId=" + groupId + "&userId=" + userId
				+ "&nickName=" + nickName + "&mobile=" + mobile + "&email=" + email + "&desc=" + desc + "&role="
				+ role;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.appleSetNickName(act, groupId, userId, nickName, mobile, email, desc, role,
						new BaseCallBack() {
					@Override
					public void success(Object data) {
						RelationDB.getInstance().modifyGroupRole(1, groupId, userId, role);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 帮中老师学生权限设置
	 */
	public void appleSetGroupBangpaiAdmin(final Activity act, final int bangId, final int userId, final int job,
			final BaseCallBack callback) {
		// Maps job to the stored role: job 0 gives role 2, and any other job gives role 1, written
		// for bangId as group type 1.
		final String tag = StudyAction.ACTION_BANG_STUDENT + "?studentId=" + userId + "&job=" + job;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				StudyRequestUtil.applyModifyBangAdmin(userId, job, new BaseCallBack() {
					@Override
					public void success(Object data) {
						int role;
						if (job == 0) {
							role = 2;
						} else {
							role = 1;
						}
						RelationDB.getInstance().modifyGroupRole(1, bangId, userId, role);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 小班中老师学生权限设置
	 */
	public void appleSetGroupSmallClassAdmin(final Activity act, final long bangId, final String xbId, final int userId,
			final int isCreator, final BaseCallBack callback) {
		// Maps isCreator to the stored role: 2 gives role 1, and any other value gives role 2.
		final String tag = StudyAction.ACTION_BANG_STUDENT + "?bangId=" + bangId + "&studentId=" + userId
				+ "&isCreator=" + isCreator;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				TopicRequestUtil.applyModifySmallClassAdmin(xbId, userId, isCreator, new BaseCallBack() {
					@Override
					public void success(Object data) {
						int role;
						if (isCreator == 2) {
							role = 1;
						} else {
							role = 2;
						}
						RelationDB.getInstance().modifyGroupRole(1, bangId, userId, role);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 修改讨论组信息
	 */
	public void applyModifyDiscuss(final long groupId, final String groupName) {
		// Queued like the other tasks, but with no caller callback and no local update. The
		// callbacks only call executeNext.
		final String tag = RelationAction.ACTION_MODIFY_DISCUSS + "?groupId=" + groupId + "&groupName=" + groupName;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(1) {
			@Override
			public void execute() {
				RelationRequestUtil.applyModifyDiscuss(groupId, groupName, new BaseCallBack() {
					@Override
					public void success(Object data) {
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * Tests whether selectRole is a single bit present in role. 1 accepts roles 1, 3, 5 and 7. 2
	 * accepts 2, 3, 6 and 7. 4 accepts 4, 5, 6 and 7. Example: role 6 fits 2 and 4 but not 1, and
	 * any other selectRole gives false.
	 */
	private boolean selectRoleIsRight(int selectRole, int role) {
		switch (selectRole) {
		case 1:
			if (role == 1 || role == 5 || role == 3 || role == 7) {
				return true;
			}
			break;
		case 2:
			if (role == 2 || role == 3 || role == 7 || role == 6) {
				return true;
			}
			break;
		case 4:
			if (role == 4 || role == 5 || role == 7 || role == 6) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 加载角色
	 */
	public void loadRole(final UserInfo userInfo, final BaseCallBack callBack) {
		// Fetches the user's overall class role (classId 0), stores it, and returns either that
		// role or a validated chosen identity.
		RelationDao.getInstance().getMyClassRole(0L, new BaseCallBack() {
			@Override
			public void success(Object data) {
				String USER_ROLE = "USER_ROLE";
				int userId = userInfo.getUserId();
				// The reply is cast to Integer and saved under "USER_ROLE" plus the user id before
				// anything else.
				int role = (Integer) data;
				CWSystem.setSharedInt(USER_ROLE + userId, role);
				userInfo.setUserRole(role);
				// Roles -1 and 0 are returned as they are, and no identity choice is stored.
				if (role == -1 || role == 0) {
					if (callBack != null) {
						callBack.success(role);
					}
				} else {
					// Uses the saved identity, or UserInfo.getDefaultRole(role) if none is saved,
					// and falls back to the default when selectRoleIsRight rejects it. Example:
					// role 3 with saved 4 fails the test and the default is used, while saved 2 is
					// kept.
					int changeRole = CWSystem.getSharedInt("IDENTITY_CHANGE" + userInfo.getUserId(),
							UserInfo.getDefaultRole(role));
					boolean selectRoleisRight = selectRoleIsRight(changeRole, role);
					if (!selectRoleisRight) {
						changeRole = UserInfo.getDefaultRole(role);
					}
					CWSystem.setSharedInt("IDENTITY_CHANGE" + userId, changeRole);
					if (callBack != null) {
						callBack.success(changeRole);
					}
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				if (callBack != null) {
					callBack.failed(errCode, data);
				}
			}
		});
	}

	/**
	 * 获取学生角色
	 * 
	 * @param userIds
	 *            用户id
	 */
	public void getStudentRole(String userIds, BaseCallBack callBack) {
		// A direct request that takes ids as one string.
		RelationRequestUtil.getStudentRole(userIds, callBack);
	}

	/********************************************* 老师群接口 ***********************************************************/

	/**
	 * 刷新教师群
	 */
	public void refreshTeacherGroupList(final boolean isRefreshMember) {
		// Rewrites all qunType 10 rows. Each group's teacher group id, member count and owner are
		// packed into its OtherInfo first.
		CWLog.i(TAG, "refreshGroupList");
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(Object data) {
				final List<TeacherGoupInfo> tmpList = (List<TeacherGoupInfo>) data;
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						synchronized (LOCK_GROUPINFO) {
							RelationDB.getInstance().deleteGroupInfos(10);
							CWLog.e(TAG, tmpList.size() + "个教师群");
							for (TeacherGoupInfo groupInfo : tmpList) {
								groupInfo.setQunType(10);
								TeacherGoupInfo.OtherInfo otherInfo = new TeacherGoupInfo.OtherInfo(groupInfo.getTeacherGroupId(), groupInfo.getMemberCount(), groupInfo.getOwner());
								groupInfo.setOtherInfo(otherInfo);
								RelationDB.getInstance().insertGroupInfo(groupInfo);
							}
							RefreshTagDB.updateTeacherGroupListTag();
							executeSuccessCallBack(RelationAction.ACTION_CREATE_TEACHER_QUN);
						}
					}
				}, 5);
				// qunType 10 is set again here because this loop can run before the DB task above.
				if (isRefreshMember) {
					for (TeacherGoupInfo gInfo : tmpList) {
						gInfo.setQunType(10);
						refreshQunMemberByTag(gInfo);
					}
				}
			}

			@Override
			public void failed(int errorType, Object data) {
				executeFailedCallBack(RelationAction.ACTION_CREATE_TEACHER_QUN, errorType);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshTeacherGroup(callback);
			}
		};
		netTask.setTag(RelationAction.ACTION_CREATE_TEACHER_QUN);
		executor.addTask(netTask);
	}

	/**
	 * 刷新课后帮
	 */
	public void refreshMateClassList(final boolean isRefreshMember) {
		// Rewrites all qunType 11 rows. For each class the group id is copied from classNo and the
		// current userRole is stamped on.
		CWLog.i(TAG, "refreshMateClass");
		BaseCallBack callback = new BaseCallBack() {

			@Override
			public void success(Object data) {
				final List<MateClassInfo> tmpList = (List<MateClassInfo>) data;
				ThreadTask.getInstance().executorDBThread(new Runnable() {

					@Override
					public void run() {
						synchronized (LOCK_GROUPINFO) {
							RelationDB.getInstance().deleteGroupInfos(11);
							CWLog.e(TAG, tmpList.size() + "个班级群");
							for (MateClassInfo groupInfo : tmpList) {
								groupInfo.setQunType(11);
								// Mate classes are keyed by class number, so groupId is
								// overwritten with classNo before the insert.
								groupInfo.setGroupId(groupInfo.getClassNo());
								MateClassInfo.OtherInfo otherInfo = new MateClassInfo.OtherInfo(groupInfo.getId(), groupInfo.getStudentCount(), groupInfo.getManageId());
								groupInfo.setOtherInfo(otherInfo);
								groupInfo.setUserRole(getUserRole());
								RelationDB.getInstance().insertGroupInfo(groupInfo);
							}
							RefreshTagDB.updateMateClassListTag();
							executeSuccessCallBack(RelationAction.ACTION_REFRESH_MATE_CLASS);
						}
					}
				}, 5);
				// Sets qunType and groupId again on the same objects, because the DB task above
				// may not have run when this loop calls refreshQunMemberByTag.
				if (isRefreshMember) {
					for (MateClassInfo gInfo : tmpList) {
						gInfo.setQunType(11);
						gInfo.setGroupId(gInfo.getClassNo());
						refreshQunMemberByTag(gInfo);
					}
				}
			}

			@Override
			public void failed(int errorType, Object data) {
				executeFailedCallBack(RelationAction.ACTION_REFRESH_MATE_CLASS, errorType);
			}
		};
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.refreshMateClass(callback);
			}
		};
		netTask.setTag(RelationAction.ACTION_REFRESH_MATE_CLASS);
		executor.addTask(netTask);
	}

	/**
	 * 创建教师群
	 */
	public void applyCreateTeacherQun(final String qunName, final BaseCallBack callback) {
		// The tag joins the name straight after "?name" and is used only for tracking.
		final String url = RelationAction.ACTION_CREATE_TEACHER_QUN + "?name" + qunName;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.applyCreateTeacherQun(qunName, new BaseCallBack() {
					@Override
					public void success(Object data) {
						TeacherGoupInfo groupInfo = (TeacherGoupInfo) data;
						groupInfo.setQunType(10);
						// A new teacher group is stored with 1 as its member count, where
						// refreshTeacherGroupList uses getMemberCount().
						TeacherGoupInfo.OtherInfo otherInfo = new TeacherGoupInfo.OtherInfo(groupInfo.getTeacherGroupId(), 1, groupInfo.getOwner());
						groupInfo.setOtherInfo(otherInfo);
						notificationAddGroupWithEvent(groupInfo);
						callback.success(data);
						executeSuccessCallBack(url);
					}

					@Override
					public void failed(int errorType) {
						callback.failed(errorType, null);
						executeFailedCallBack(url, errorType);
					}
				});
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/**
	 * 创建课后帮群
	 */
	public void applyCreateMateClassQun(final String name, final String headImg, final String gradeId,
			final BaseCallBack callback) {
		// On success the class is stored as qunType 11, with groupId from classNo, the current
		// role and a packed OtherInfo, then announced.
		final String url = RelationAction.ACTION_CREATE_MATE_CLASS + "?name=" + name + "&headImg=" + headImg
				+ "&gradeId=" + gradeId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.applyCreateMateClass(name, headImg, gradeId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						final MateClassInfo groupInfo = (MateClassInfo) data;
						groupInfo.setQunType(11);
						groupInfo.setUserRole(getUserRole());
						groupInfo.setGroupId(groupInfo.getClassNo());
						MateClassInfo.OtherInfo otherInfo = new MateClassInfo.OtherInfo(groupInfo.getId(), groupInfo.getStudentCount(), groupInfo.getManageId());
						groupInfo.setOtherInfo(otherInfo);
						notificationAddGroupWithEvent(groupInfo);
						callback.success(data);
						executeSuccessCallBack(url);
					}

					@Override
					public void failed(int errorType) {
						callback.failed(errorType, null);
						executeFailedCallBack(url, errorType);
					}
				});
			}
		};
		netTask.setTag(url);
		executor.addTask(netTask);
	}

	/**
	 * 加入教师群
	 */
	public void joinTeacherQun(String teacherQunId, int userId, BaseCallBack callback) {
		// The request goes out directly, not as a NetTask. executeNext is still called with this
		// tag afterwards.
		final String url = RelationAction.ACTION_CREATE_TEACHER_QUN + teacherQunId;
		RelationRequestUtil.joinTeacherQun(teacherQunId, userId, new BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				TeacherGoupInfo groupInfo = (TeacherGoupInfo) data;
				groupInfo.setQunType(10);
				TeacherGoupInfo.OtherInfo otherInfo = new TeacherGoupInfo.OtherInfo(groupInfo.getTeacherGroupId(), groupInfo.getMemberCount(), groupInfo.getOwner());
				groupInfo.setOtherInfo(otherInfo);
				notificationAddGroupWithEvent(groupInfo);
				callback.success(data);
				executeSuccessCallBack(url);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				callback.failed(errCode);
				executeFailedCallBack(url, errCode);
			}
		});
	}

	/**
	 * 退出或踢出教师群
	 */
	public void delTeacherQun(final String teacherGroupId, final long groupId, final int userId,
			final BaseCallBack callback) {
		// On success the whole teacher group is removed locally, with event, for both quitting and
		// kicking.
		final String tag = RelationAction.ACTION_CREATE_TEACHER_QUN + "/" + teacherGroupId + "/members/" + userId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.delTeacherQun(teacherGroupId, userId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteGroupWithEvent(10, groupId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errCode) {
						callback.failed(errCode, null);
						executeFailedCallBack(tag, errCode);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 教师群解散
	 */
	public void dismissTeacherQun(final String teacherGroupId, final long groupId, final BaseCallBack callback) {
		// Dissolving removes the type-10 group locally, with event, once the server confirms.
		final String tag = RelationAction.ACTION_CREATE_TEACHER_QUN + "/" + teacherGroupId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.dismissTeacherQun(teacherGroupId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteGroupWithEvent(10, groupId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errCode) {
						callback.failed(errCode, null);
						executeFailedCallBack(tag, errCode);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 搜索教师群
	 */
	public void searchTeacherQunList(String name, int page, BaseCallBack callback) {
		// A direct search request.
		RelationRequestUtil.searchTeacherQunList(name, page, callback);
	}

	/**
	 * 移出课后帮成员，operateType为2时只删除成员，否则删除整个群
	 */
	public void delMateClassMember(String id, final int userId, final long groupId, final int operateType,
			final BaseCallBack callback) {
		// A direct request. The local change depends on operateType, as the comment above
		// describes.
		RelationRequestUtil.delMateClassMember(id, userId, new BaseCallBack() {
			@Override
			public void success(Object data) {
				if (operateType == 2) {
					notificationDeleteMemberWithEvent(11, groupId, userId);
				} else {
					notificationDeleteGroupWithEvent(11, groupId);
				}
				callback.success(data);
			}

			@Override
			public void failed(int errorType, Object data) {
				callback.failed(errorType, data);
			}
		});
	}

	/**
	 * 学生加入班级
	 */
	public void joinStudentToClass(final String id, final BaseCallBack callback) {
		// The request goes out directly. The returned class is marked qunType 11 with the current
		// role and stored through notificationAddGroup.
		final String url = RelationAction.ACTION_MMEBER_JOIN_CLASS + id;
		RelationRequestUtil.joinStudentToClass(id, new BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				MateClassInfo groupInfo = (MateClassInfo) data;
				groupInfo.setQunType(11);
				groupInfo.setUserRole(getUserRole());
				MateClassInfo.OtherInfo otherInfo = new MateClassInfo.OtherInfo(groupInfo.getId(), groupInfo.getStudentCount(), groupInfo.getManageId());
				groupInfo.setOtherInfo(otherInfo);
				notificationAddGroup(groupInfo);
				callback.success(data);
				executeSuccessCallBack(url);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				callback.failed(errCode);
				executeFailedCallBack(url, errCode);
			}
		});
	}

	/**
	 * On success the returned user gets a packed OtherInfo and is added to mate class groupId,
	 * with event.
	 */
	public void joinTeacherToClass(final String id, final long groupId, final int userId, final BaseCallBack callback) {
		RelationRequestUtil.joinTeacherToClass(id, userId, new BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				MateClassUserInfo userInfo = (MateClassUserInfo) data;
				MateClassUserInfo.OtherInfo otherInfo = new MateClassUserInfo.OtherInfo(userInfo.getChildId(),
						userInfo.getRelationship(), userInfo.getSubjectId());
				userInfo.setOtherInfo(otherInfo);
				notificationAddMemberWithEvent(11, groupId, userInfo);
				callback.success(data);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				callback.failed(errCode, data);
			}
		});
	}

	/**
	 * 解散课后帮群
	 */
	public void dismissMateClass(final String id, final long groupId, final BaseCallBack callback) {
		// On success the mate class is removed locally, with event.
		final String tag = RelationAction.ACTION_REFRESH_MATE_CLASS + "/" + id;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {
			@Override
			public void execute() {
				RelationRequestUtil.DismissMateClass(id, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteGroupWithEvent(11, groupId);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errCode) {
						callback.failed(errCode, null);
						executeFailedCallBack(tag, errCode);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 修改课后帮信息
	 */
	public void modifyMateClass(final MateClassInfo classInfo, final BaseCallBack callback) {
		// The tag is built from the class fields and is used only to track the task. The request
		// takes classInfo directly.
		String url = RelationAction.ACTION_REFRESH_MATE_CLASS + classInfo.getId() + "?";
		url += "manageId=" + classInfo.getManageId();
		url += "&name=" + classInfo.getGroupName();
		url += "&headImg=" + classInfo.getGroupAvatar();
		url += "&gradeId=" + classInfo.getGradeId();
		url += "&notAllowed=" + classInfo.getNotAllowed();
		final String tag = url;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.modifyMateClass(classInfo, new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationModifyMateGroupWithEvent(classInfo);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType) {
						callback.failed(errorType, "");
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 家长踢出家人
	 * 
	 * @param id
	 *            家人id
	 */
	public void deleteFamilyMember(String id, final int userId, final BaseCallBack callback) {
		// A direct request. On success the member is removed from family group type 9, id 2, with
		// event.
		RelationRequestUtil.parentDeleteFamilyMember(id, new BaseCallBack() {
			@Override
			public void success(Object data) {
				notificationDeleteMemberWithEvent(9, 2L, userId);
				callback.success(data);
			}

			@Override
			public void failed(int errorType) {
				callback.failed(errorType);
			}
		});
	}

	/**
	 * 学生解除家人关系
	 */
	public void studentDeleteFamily(final BaseCallBack callback) {
		// On success the whole family group is deleted locally without an event, and the in-memory
		// families list is cleared.
		final String tag = RelationAction.ACTION_AGREE_FAMILY_INVITATION + "?tag=mine";
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.studentDeleteFamily(new BaseCallBack() {
					@Override
					public void success(Object data) {
						notificationDeleteGroup(9, 2L);
						getFamilies().clear();
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType) {
						callback.failed(errorType);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 同意家人邀请
	 */
	public void agreeFamilyInvitation(final String invitationId, final UserInfo info, final BaseCallBack callback) {
		// On success a FamilyUserInfo is built from the given user plus the returned family id,
		// mate id and relationship, added with event, and the invitation is marked agreed.
		final String tag = RelationAction.ACTION_AGREE_FAMILY_INVITATION + invitationId;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(3) {

			@Override
			public void execute() {
				RelationRequestUtil.agreeFamilyInvitation(invitationId, new BaseCallBack() {
					@Override
					public void success(Object data) {
						Family family = (Family) data;
						FamilyUserInfo familyUserInfo = new FamilyUserInfo(info);
						FamilyUserInfo.OtherInfo otherInfo = new FamilyUserInfo.OtherInfo(family.getId(),
								family.getMateId(), family.getRelationship());
						familyUserInfo.setOtherInfo(otherInfo);
						notificationAddMemberWithEvent(9, 2L, familyUserInfo);
						InvitationDao.getInstance().updateAcceptedStatus(invitationId, Invitation.InvitationState.AGREE);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType) {
						callback.failed(errorType);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

	/**
	 * 获取孩子头像
	 * 
	 * @param userId
	 *            孩子Id
	 */
	public void getChildrenAvatar(int userId, BaseCallBack callback) {
		RelationRequestUtil.getChildrenAvatar(userId, callback);
	}

	/**
	 * 验证家长和孩子关系
	 * 
	 * @param userId
	 *            孩子Id
	 * @param imgId
	 *            被选中的头像id
	 * @param relationship
	 *            家长和孩子的关系
	 */
	public void valideChildrenAvatar(final int userId, final String imgId, final int relationship,
			final BaseCallBack callback) {
		// The tag joins the action, user id, image id and relationship with ":" so each attempt is
		// tracked separately.
		final String tag = RelationAction.ACTION_AGREE_FAMILY_INVITATION + ":" + userId + ":" + imgId + ":"
				+ relationship;
		NetExecutor executor = NetExecutor.getExecutor();
		NetTask netTask = new NetTask(4) {

			@Override
			public void execute() {
				RelationRequestUtil.valideChildAvatar(userId, imgId, relationship, new BaseCallBack() {
					@Override
					public void success(Object data) {
						Family family = (Family) data;
						// The family member is built from the mate info in the reply, not from a
						// caller-supplied user, then added to group type 9, id 2, with event.
						FamilyUserInfo familyUserInfo = new FamilyUserInfo(family.getMateInfo());
						FamilyUserInfo.OtherInfo otherInfo = new FamilyUserInfo.OtherInfo(family.getId(),
								family.getMateId(), family.getRelationship());
						familyUserInfo.setOtherInfo(otherInfo);
						notificationAddMemberWithEvent(9, 2L, familyUserInfo);
						callback.success(data);
						executeSuccessCallBack(tag);
					}

					@Override
					public void failed(int errorType, Object data) {
						callback.failed(errorType, data);
						executeFailedCallBack(tag, errorType);
					}
				});
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}

}
