/*
 * Receives three kinds of pushed TCP messages and applies them to local relation data. Pushed
 * notifications are parsed from JSON and queued, then drained on the DB thread by work(), which
 * skips ones already stored by msgId. Each new notification is dispatched by group and type, and
 * is either stored for the user to act on or turned into RelationDao group and member changes.
 * Avatar pushes update cached avatars, and online-status pushes are re-posted on EventBus. The
 * public methods run NotificationDB reads and writes on worker threads and report through
 * BaseCallBack. All of this hangs off one lazily built singleton.
 */
package com.caldario.xixinbase.modules.relation.dao;

import android.content.Context;
import android.content.Intent;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.msgpush.proto.TcpConn;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.event.EventBusFactory;
import com.caldario.xixinbase.modules.relation.bean.AvatarBean;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MsgCh;
import com.caldario.xixinbase.modules.relation.bean.MsgDesc;
import com.caldario.xixinbase.modules.relation.bean.Notification;
import com.caldario.xixinbase.modules.relation.bean.NotificationBag;
import com.caldario.xixinbase.modules.relation.bean.NotificationGroup;
import com.caldario.xixinbase.modules.relation.bean.NotificationType;
import com.caldario.xixinbase.modules.relation.bean.OptObject;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.relation.db.db.NotificationDB;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.tcp.MsgHandler;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.ui.BaseActivityGroup;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.XiXinNotifycation;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class NotificationDao extends BaseDao {

	public static final String TAG = NotificationDao.class.getSimpleName();
	/**
	 * Lazily created singleton; destroy() sets it back to null so the next getInstance() builds a
	 * fresh instance and registers the handlers again.
	 */
	private static NotificationDao dao;
	/**
	 * Stays null until setmContext is called; the class and family paths skip their role reload
	 * while it is null, and when it is set they cast it to BaseActivityGroup.
	 */
	private Context mContext;
	/**
	 * Unbounded FIFO of notifications waiting to be processed; producers call offer/addAll from
	 * the TCP handler or callers, and only the drain loop in work() polls it.
	 */
	private BlockingQueue<Notification> notificationLink;
	/**
	 * Starts true; the drain task sets it false while it loops and back to true when the queue is
	 * empty, so the enqueue methods schedule a new drain only when none is running.
	 */
	private boolean workFinished;
	/**
	 * Guards the check of workFinished in dealNotification and dealNotifications, so that two
	 * concurrent enqueuers cannot both schedule a drain task.
	 */
	private Object pullLock;

	public void setmContext(Context txt) {
		this.mContext = txt;
	}

	/**
	 * Instance field initializers run before this body, so the three handler beans are already
	 * built when they are registered below.
	 */
	private NotificationDao() {
		notificationLink = new LinkedBlockingQueue<Notification>();
		pullLock = new Object();
		workFinished = true;
		// The handler types registered here (1002, 1010 and 1) select which pushed messages reach
		// this class; removing a registration silences that whole path.
		TCPCommand.getInstance().registMsgHandler(mHandlerBean);
		TCPCommand.getInstance().registMsgHandler(mAvatarhandler);
		TCPCommand.getInstance().registMsgHandler(lineChangeHandler);
	}

	/**
	 * Avatar type 5 updates a single user's avatar, and types 4, 2, 1, 10 and 8 update a group
	 * avatar keyed by objectId; any other type is ignored.
	 */
	private void dealAvatar(AvatarBean avatarBean) {
		CWLog.i(TAG, "avatarBean = " + avatarBean.toString());
		if (avatarBean != null) {
			int avatarType = avatarBean.getAvatarType();
			String avatar = avatarBean.getAvatar();
			int objectId = avatarBean.getObjectId();
			if (avatarType == 5) {
				RelationDao.getInstance().updataUserAvatar(objectId, avatar);
			} else if (avatarType == 4
					|| avatarType == 2
					|| avatarType == 1
					|| avatarType == 10
					|| avatarType == 8) {
				RelationDao.getInstance().updataGroupAvatar(objectId, avatar);
			}
		}
	}

	/**
	 * Decodes the push payload as JSON into an AvatarBean; new String(bytes) uses the platform
	 * default charset, which is UTF-8 on Android.
	 */
	private AvatarBean getAvatarByBytes(byte[] bytes) {
		String str = new String(bytes);
		Gson gson = new Gson();
		AvatarBean avatarBean = gson.fromJson(str, AvatarBean.class);
		CWLog.i(TAG, avatarBean.toString());
		return avatarBean;
	}

	/**
	 * Creates the instance on first use; until destroy() runs, every later call returns that same
	 * object.
	 */
	public static NotificationDao getInstance() {
		if (dao == null) {
			dao = new NotificationDao();
		}
		return dao;
	}

	/**
	 * Clears pending notifications and unregisters the three handlers, so no new pushes reach this
	 * instance. A drain task that is already running finishes its current item and then finds the
	 * queue empty.
	 */
	public void destroy() {
		notificationLink.clear();
		TCPCommand.getInstance().removeMsgHandler(mHandlerBean);
		TCPCommand.getInstance().removeMsgHandler(mAvatarhandler);
		TCPCommand.getInstance().removeMsgHandler(lineChangeHandler);
		dao = null;
	}

	/**
	 * Same decoding as getAvatarByBytes but into a Notification; the result goes straight to
	 * dealNotification from the 1002 handler.
	 */
	private Notification getNotificationByBytes(byte[] bytes) {
		String str = new String(bytes);
		Gson gson = new Gson();
		Notification notif = gson.fromJson(str, Notification.class);
		CWLog.i(TAG, "notif = " + notif.toString());
		return notif;
	}

	/**
	 * The notification is queued before the flag is checked. If a drain is already running, its
	 * loop sees the new item on its next size check, so nothing is scheduled here.
	 */
	public void dealNotification(Notification notification) {
		CWLog.i(TAG, "dealNotification workFinished = " + workFinished);
		notificationLink.offer(notification);
		synchronized (pullLock) {
			if (workFinished) {
				work();
			}
		}
	}

	/**
	 * Batch form of dealNotification: every item is queued first, then at most one drain task is
	 * scheduled.
	 */
	public void dealNotifications(List<Notification> notifications) {
		CWLog.i(TAG, "dealNotifications workFinished = " + workFinished);
		notificationLink.addAll(notifications);
		synchronized (pullLock) {
			if (workFinished) {
				work();
			}
		}
	}

	/**
	 * Schedules one drain task on the DB thread; the second argument 10 is passed through to
	 * ThreadTask unchanged. Each item goes through a type-96/95 shortcut, group lookup, duplicate
	 * check by msgId, title building and dispatch.
	 */
	public void work() {
		CWLog.i(TAG, "work");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				// Re-checks the size each pass, so items enqueued while the loop runs are handled
				// in the same task.
				while (notificationLink.size() > 0) {
					// Cleared inside the loop rather than before it, so the flag reads false only
					// while there is work in progress.
					workFinished = false;
					Notification notifi = notificationLink.poll();
					int msgType = notifi.getMsgType();

					// Types 96 and 95 never reach the database or the group dispatch; they only
					// raise a system notification whose tap opens the main activity loaded by name
					// with CLEAR_TOP and SINGLE_TOP.
					if (msgType == 96 || msgType == 95) {
						CWLog.d("byou", "来了抢金币通知:" + notifi.getMsgTitle());
						try {
							// Loaded reflectively by class name; if that class is not on the
							// classpath, ClassNotFoundException is caught below, so no system
							// notification is shown and the loop continues.
							Class packclass = Class
									.forName("com.caldario.xixin.ui.StudentMainActivity");
							if (packclass != null) {
								Intent mIntent = new Intent(mContext, packclass);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								XiXinNotifycation.useNotification(mContext,
										-1L, R.mipmap.ic_base_launcher, null,
										notifi.getMsgTitle(),
										System.currentTimeMillis(), "通知",
										notifi.getMsgTitle(), mIntent, 0, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							workFinished = true;
						}
						// Skips the msgGroup, duplicate check and dispatch below for these two
						// types.
						continue;
					}

					// The group is derived from the type and written back onto the notification,
					// because switchNotification and insertNotification both read msgGroup from
					// it.
					int msgGroup = NotificationType.getMsgGroupByType(msgType);
					notifi.setMsgGroup(msgGroup);

					// A notification whose msgId is already stored is treated as a duplicate and
					// is neither retitled nor dispatched, so a repeated push has no effect.
					Notification not = NotificationDB
							.queryNotificationByMsgId(notifi.getMsgId());
					if (not == null) {
						CWLog.i(TAG, "是新来的通知 msgType = " + msgType);
						// The title has to be built before dispatch, because the handlers may
						// insert the notification with whatever title it carries then.
						spell(notifi);
						// A failure in one handler is logged and the loop moves on to the next
						// item instead of ending the drain.
						try {
							switchNotification(notifi);
						} catch (Exception e) {
							e.printStackTrace();
							workFinished = true;
						}
						notifi.setNotifyPushTime(notifi.getMsgTime());
					} else {
						CWLog.i(TAG, "数据库已经有这条通知了...");
					}

				}
				workFinished = true;
			}
		}, 10);
	}

	/**
	 * Routes by the msgGroup set in work(); the DISCUSS group and any unknown group both fall
	 * through to dealRelationChangedNotification.
	 */
	private void switchNotification(Notification notification) {
		int msgGroup = notification.getMsgGroup();

		switch (msgGroup) {
		case Notification.Group.CLASS:
			CWLog.i(TAG, "班级通知");
			dealClassNotification(notification);
			break;
		case Notification.Group.QUN:
			CWLog.i(TAG, "群通知");
			dealQunNotificaion(notification);
			break;
		case Notification.Group.FAMILY:
			CWLog.i(TAG, "家人通知");
			dealFamilyNotification(notification);
			break;
		case Notification.Group.FRIEND:
			CWLog.i(TAG, "好友通知");
			dealFriendNotification(notification);
			break;
		case Notification.Group.DISCUSS:
			CWLog.i(TAG, "讨论组通知");
			dealRelationChangedNotification(notification);
			break;
		default:
			dealRelationChangedNotification(notification);
			break;
		}
	}

	/**
	 * Reads only the first MsgCh entry: change type 200 updates a member's admin role, types 601
	 * and 701 are stored as notifications, and other types are dropped.
	 */
	private void dealRelationChangedNotification(Notification notification) {
		List<MsgCh> msgChg = notification.getMsgChg();
		if (msgChg == null) {
			return;
		}
		MsgCh msgCh = msgChg.get(0);
		if (msgChg != null) {
			int type = msgCh.getType();
			if (type == 200) {
				dealModifyQunAdmin(notification);
			} else if (type == 601 || type == 701) {
				insertNotification(notification);
			}
		}
	}

	/**
	 * The role comes from the first change entry's einfo: "1" or "2" is written to RelationDB for
	 * the first reopt user in group type 1, and any other value skips that write. The
	 * ModifyQunEvent is posted either way.
	 */
	private void dealModifyQunAdmin(Notification notification) {
		OptObject optObject = notification.getOptObject();
		int id = optObject.getId();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		if (reoptUsers != null) {
			MsgCh msgCh = notification.getMsgChg().get(0);
			String role = msgCh.getEinfo();
			if ("1".equals(role)) {
				RelationDB.getInstance().modifyGroupRole(1, id, reoptUsers.get(0).getUserId(), 1);
			} else if ("2".equals(role)) {
				RelationDB.getInstance().modifyGroupRole(1, id, reoptUsers.get(0).getUserId(), 2);
			}
			GroupInfo groupInfo = new GroupInfo();
			groupInfo.setQunType(1);
			groupInfo.setGroupId(optObject.getId());
			groupInfo.setGroupName(optObject.getName());
			groupInfo.setGroupAvatar(optObject.getAvatar());
			// The description is left null here, so subscribers receive only the id, name, avatar
			// and type taken from optObject.
			groupInfo.setGroupDesc(null);
			RelationEventFactory.ModifyQunEvent event = new RelationEventFactory.ModifyQunEvent();
			event.setData(groupInfo);
			event.setUserId(reoptUsers.get(0).getUserId());
			// If einfo is not numeric, the parse error is logged and the event is posted without a
			// role.
			try {
				event.setRole(Integer.parseInt(role));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * Apply requests are stored for later handling, while approve and unbind requests change the
	 * family list at once; other family types are ignored.
	 */
	private void dealFamilyNotification(Notification notification) {
		int msgType = notification.getMsgType();
		switch (msgType) {
		case Notification.NotifiType.MSG_TYPE_FAMILY_APPLY:
			CWLog.i(TAG, "申请绑定家人通知");
			dealApplyBindFamily(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_FAMILY_HANDLE:
			CWLog.i(TAG, "通过绑定家人验证的通知");
			dealBindFamilyVerify(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_FAMILY_DELETE:
			CWLog.i(TAG, "解除绑定家人的通知");
			dealCancelBindFamily(notification);
			break;
		default:
			break;
		}
	}

	/**
	 * Apply and invite requests are only stored, while the other handled types change groups or
	 * members right away; unlisted qun types do nothing.
	 */
	private void dealQunNotificaion(Notification notification) {
		int msgType = notification.getMsgType();
		switch (msgType) {
		case Notification.NotifiType.MSG_TYPE_QUN_CREATE:
			CWLog.i(TAG, "创建群/讨论组通知");
			dealCreateQun(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_QUN_MODIFY:
			CWLog.i(TAG, "修改群/讨论组通知");
			dealModifyQun(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_QUN_APPLY:
			CWLog.i(TAG, "申请加入群通知");
			dealApplyJoinQun(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_QUN_INVITE:
			CWLog.i(TAG, "邀请加入群/讨论组通知");
			dealInviteJoinQun(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_QUN_JOINED_IN:
			CWLog.i(TAG, "入群/讨论组通知");
			dealJoinedInQun(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_QUN_EXIT:
			CWLog.i(TAG, "退出群/讨论组通知");
			dealExitQun(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_QUN_T_EXIT:
			CWLog.i(TAG, "被T出群/讨论组通知");
			dealTExitQun(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_QUN_DISMISS:
			CWLog.i(TAG, "解散群/讨论组通知");
			dealDismissQun(notification);
			break;
		}
	}

	/**
	 * Only apply requests are stored; verify and delete change the friend list directly, and
	 * unlisted types are ignored.
	 */
	private void dealFriendNotification(Notification notification) {
		int msgType = notification.getMsgType();
		switch (msgType) {
		case Notification.NotifiType.MSG_TYPE_FRIEND_APPLY:
			CWLog.i(TAG, "申请加好友通知");
			dealApplyFriend(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_FRIEND_VERIFY:
			CWLog.i(TAG, "通过好友验证通知");
			dealFriendVerify(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_FRIEND_DELETE:
			CWLog.i(TAG, "删除好友通知");
			dealDeleteFriend(notification);
			break;
		}
	}

	/**
	 * Apply-to-join and invite-to-join requests are stored for later handling; the other seven
	 * handled class types change the class list or its members right away.
	 */
	private void dealClassNotification(Notification notification) {
		int msgType = notification.getMsgType();
		switch (msgType) {
		case Notification.NotifiType.MSG_TYPE_CLASS_APPLY_JOIN:
			CWLog.i(TAG, "申请加入班级通知");
			dealApplyJoinClass(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_INVITE_JOIN:
			CWLog.i(TAG, "班级邀请通知");
			dealInviteJoinClass(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_VERIFY:
			CWLog.i(TAG, "班级验证通知");
			dealClassVerify(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_INVITE_VERIFY:
			CWLog.i(TAG, "班级邀请验证通知");
			dealClassInviteVerify(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_EXIT:
			CWLog.i(TAG, "退出班级通知");
			dealExitClass(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_T_EXIT:
			CWLog.i(TAG, "T出班级通知");
			dealTExitClass(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_INVATE:
			CWLog.i(TAG, "直接被邀请加入班级通知");
			dealInviteClass(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_JOINED_IN:
			CWLog.i(TAG, "入班通知");
			dealJoinedInClass(notification);
			break;
		case Notification.NotifiType.MSG_TYPE_CLASS_DESTROY:
			CWLog.i(TAG, "解散班级通知");
			dealDestroyClass(notification);
			break;
		}
	}

	/**
	 * Deletes class type 4 by the described qunId, then reloads the user's roles through
	 * RelationDao when a context is set.
	 */
	private void dealDestroyClass(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		if (des != null) {
			RelationDao.getInstance().notificationDeleteGroupWithEvent(
					4, des.getQunId());
		}
		// Needs mContext to be a BaseActivityGroup, because getUserInfo is reached through that
		// cast.
		if(mContext!=null){
			RelationDao.getInstance().loadRole(
					((BaseActivityGroup) mContext).getUserInfo(), null);
		}
		
	}

	/**
	 * Only the first reopt user decides the branch. If it is the logged-in user, the class is
	 * added and roles are reloaded; otherwise every reopt user is added as a member.
	 */
	private void dealInviteClass(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		// The logged-in user's id is read from shared preferences, with 0 passed as the fallback.
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null) {
			int userId = reoptUsers.get(0).getUserId();
			if (userId == loginId) {
				joinToClass(des);
				if(mContext!=null){
					RelationDao.getInstance().loadRole(
							((BaseActivityGroup) mContext).getUserInfo(), null);
				}
			} else {
				anotherjoinedClass(des, reoptUsers);
			}
		}
	}

	/**
	 * Adds each operating user to the class with the role carried in the description; an empty or
	 * null list changes nothing.
	 */
	private void dealJoinedInClass(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		if (optUsers != null && !optUsers.isEmpty()) {
			anotherjoinedClass(des, optUsers);
		}
	}

	/**
	 * The group record is only added when there is at least one operating user, who becomes the
	 * owner. With no operating users the notification has no effect.
	 */
	private void dealCreateQun(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		if (des != null) {
			GroupInfo groupInfo = new GroupInfo();
			groupInfo.setClassId(des.getQunId());
			groupInfo.setGroupAvatar(des.getQunAvatar());
			groupInfo.setGroupName(des.getQunName());
			groupInfo.setQunType(des.getQunType());
			
			List<BaseUserInfo> optUsers = notification.getOptUsers();
			if (optUsers != null && !optUsers.isEmpty()) {
				UserInfo userInfo = UserInfo.getUserInfo(optUsers.get(0));
				userInfo.setRole(3);
				groupInfo.setOwner(userInfo.getUserId());
				groupInfo.setOwnerName(userInfo.getUserName());
				RelationDao.getInstance().notificationAddGroupWithEvent(groupInfo);
			}
		}
	}

	/**
	 * Deletes by the described type and id whether or not the logged-in user owned the group.
	 */
	private void dealDismissQun(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		if (des != null) {
			RelationDao.getInstance().notificationDeleteGroupWithEvent(des.getQunType(), des.getQunId());
		}
	}

	/**
	 * Only name and avatar are sent; the two null arguments leave the other group fields to
	 * RelationDao.
	 */
	private void dealModifyQun(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		if (des != null) {
			RelationDao.getInstance().notificationModifyGroup(des.getQunType(), des.getQunId(), des.getQunName()
					, des.getQunAvatar(), null, null);
		}
	}

	/**
	 * 群申请加入
	 * @param notification
	 */
	private void dealApplyJoinQun(Notification notification) {
		// Stored so the user can accept or reject it later; this also bumps the unread count and
		// plays the alert.
		insertNotification(notification);
	}

	private void dealInviteJoinQun(Notification notification) {
		insertNotification(notification);
	}

	/**
	 * Unlike joinToClass, this uses the plain add call and then posts the event itself, choosing
	 * the event type from qunType in postAddGroupEvent.
	 */
	private void joinToGroup(GroupInfo groupInfo) {
		CWLog.i(TAG, "我新加了一个group");
		RelationDao.getInstance().notificationAddGroup(groupInfo);
		postAddGroupEvent(groupInfo);
	}

	/**
	 * Class type 4 and class type 6 are fixed here rather than read from the description; the
	 * WithEvent call both stores the group and notifies listeners.
	 */
	private void joinToClass(MsgDesc des) {
		CWLog.i(TAG, "我新加了一个班级");
		GroupInfo groupInfo = new GroupInfo();
		groupInfo.setGroupId(des.getQunId());
		groupInfo.setGroupAvatar(des.getQunAvatar());
		groupInfo.setQunType(4);
		groupInfo.setClassType(6);
		groupInfo.setGroupName(des.getQunName());
		RelationDao.getInstance().notificationAddGroupWithEvent(groupInfo);
	}

	/**
	 * With more than one user, all of them go in one batch call keyed only by qunId; with exactly
	 * one, that user is added with role 2 through the event-posting call. For example, 3 users
	 * lead to one batch call and 1 user leads to one single add.
	 */
	private void anotherjoinedGroup(MsgDesc des, List<BaseUserInfo> users) {
		if (users.size() > 1) {
			CWLog.i(TAG, "有" + users.size() + "人同时加入讨论组");
			List<UserInfo> userInfos = new ArrayList<UserInfo>();
			for (BaseUserInfo bui : users) {
				userInfos.add(UserInfo.getUserInfo(bui));
			}
			RelationDao.getInstance().notificationAddDiscussMembers(des.getQunId(), userInfos);
		} else {
			CWLog.i(TAG, "有1人加入group了");
			UserInfo user = getUserInfo(users.get(0),
					2);
			RelationDao.getInstance().notificationAddMemberWithEvent(
					des.getQunType(), des.getQunId(), user);
		}
	}

	/**
	 * Issues one add call per user, always with class type 4 and the role from the description, so
	 * N users produce N member events.
	 */
	private void anotherjoinedClass(MsgDesc des, List<BaseUserInfo> users) {
		CWLog.i(TAG, "有人加入class了");
		for (BaseUserInfo bui : users) {
			RelationDao.getInstance().notificationAddMemberWithEvent(
					4, des.getQunId(),
					getUserInfo(bui, des.getRole()));
		}

	}

	/**
	 * A non-empty reopt list takes priority and the op list is consulted only when it is empty. In
	 * either case a match with the logged-in user adds the whole group for this user; otherwise
	 * the other users become members.
	 */
	private void dealJoinedInQun(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null) {
			if (!reoptUsers.isEmpty()) {
				// This probe carries only loginId, so the contains test depends on how
				// BaseUserInfo defines equals.
				BaseUserInfo baseUserInfo = new BaseUserInfo();
				baseUserInfo.setUserId(loginId);
				if (reoptUsers.contains(baseUserInfo)) {
					GroupInfo groupInfo = new GroupInfo();
					groupInfo.setGroupId(des.getQunId());
					groupInfo.setGroupAvatar(des.getQunAvatar());
					groupInfo.setQunType(des.getQunType());
					groupInfo.setGroupName(des.getQunName());
					joinToGroup(groupInfo);
				} else {
					anotherjoinedGroup(des, reoptUsers);
				}
			} else if (optUsers != null && !optUsers.isEmpty()) {
				int userId = optUsers.get(0).getUserId();
				if (userId == loginId) {
					GroupInfo groupInfo = new GroupInfo();
					groupInfo.setGroupId(des.getQunId());
					groupInfo.setGroupAvatar(des.getQunAvatar());
					groupInfo.setQunType(des.getQunType());
					groupInfo.setGroupName(des.getQunName());
					joinToGroup(groupInfo);
				} else {
					anotherjoinedGroup(des, optUsers);
				}

			}
		}
	}

	/**
	 * The first op user is the one leaving. If that is the logged-in user the whole group is
	 * removed locally; otherwise only that member is removed.
	 */
	private void dealExitQun(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && optUsers != null && optUsers.size() != 0 && optUsers.get(0) != null) {
			if (loginId == optUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我退出群/讨论组");
				RelationDao.getInstance().notificationDeleteGroupWithEvent(des.getQunType(), des.getQunId());
			} else {
				CWLog.i(TAG, "别人退出群/讨论组");
				RelationDao.getInstance().notificationDeleteMemberWithEvent(des.getQunType(), des.getQunId(), optUsers.get(0).getUserId());
			}
		}
	}

	/**
	 * Mirrors dealExitQun, but the person removed is the first reopt user rather than the op user.
	 */
	private void dealTExitQun(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null && reoptUsers.size() != 0
				&& reoptUsers.get(0) != null) {
			if (loginId == reoptUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我被T出群/讨论组");
				RelationDao.getInstance().notificationDeleteGroupWithEvent(des.getQunType(), des.getQunId());
			} else {
				CWLog.i(TAG, "别人被T出群/讨论组");
				RelationDao.getInstance().notificationDeleteMemberWithEvent(des.getQunType(), des.getQunId(), reoptUsers.get(0).getUserId());
			}
		}
	}

	private void dealApplyJoinClass(Notification notification) {
		insertNotification(notification);
	}

	private void dealInviteJoinClass(Notification notification) {
		insertNotification(notification);
	}

	/**
	 * 班级验证
	 * @param notification
	 */
	private void dealClassVerify(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		// All four checks must pass; an empty reopt list or a null first entry leaves the class
		// data unchanged.
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null && reoptUsers.size() != 0 && reoptUsers.get(0) != null) {
			// The logged-in user being the reopt user means this user now joins class type 4; any
			// other id adds that user as a member with the described role.
			if (loginId == reoptUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我通过班级验证");
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.setGroupId(des.getQunId());
				groupInfo.setGroupAvatar(des.getQunAvatar());
				groupInfo.setGroupName(des.getQunName());
				groupInfo.setQunType(4);
				RelationDao.getInstance().notificationAddGroupWithEvent(groupInfo);
			} else {
				CWLog.i(TAG, "别人通过班级验证");
				RelationDao.getInstance().notificationAddMemberWithEvent(
						4, des.getQunId(),
						getUserInfo(reoptUsers.get(0), des.getRole()));
			}
		}
	}

	/**
	 * The branch is decided by the op user. If that is the logged-in user, the reopt user is added
	 * as a member. Otherwise the class is added for this user, roles are reloaded, and an
	 * add-class event is posted as well.
	 */
	private void dealClassInviteVerify(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null && reoptUsers.size() != 0 && reoptUsers.get(0) != null
				&& optUsers != null && optUsers.size() != 0 && optUsers.get(0) != null) {
			if (loginId == optUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我邀请别人加入班级");
				RelationDao.getInstance().notificationAddMemberWithEvent(
						4, des.getQunId(),
						getUserInfo(reoptUsers.get(0), des.getRole()));
			} else {
				CWLog.i(TAG, "别人邀请我加入班级");
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.setGroupId(des.getQunId());
				groupInfo.setGroupAvatar(des.getQunAvatar());
				groupInfo.setGroupName(des.getQunName());
				groupInfo.setQunType(4);
				RelationDao.getInstance().notificationAddGroupWithEvent(groupInfo);
				if(mContext!=null){
					RelationDao.getInstance().loadRole(
							((BaseActivityGroup) mContext).getUserInfo(), null);
				}
				postAddGroupEvent(groupInfo);
			}
		}
	}

	/**
	 * Leaving removes the whole class (type 4) when the first op user is the logged-in user;
	 * otherwise only that member is removed.
	 */
	private void dealExitClass(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && optUsers != null && optUsers.size() != 0 && optUsers.get(0) != null) {
			if (loginId == optUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我退出班级");
				RelationDao.getInstance().notificationDeleteGroupWithEvent(4, des.getQunId());
			} else {
				CWLog.i(TAG, "别人退出班级");
				RelationDao.getInstance().notificationDeleteMemberWithEvent(4, des.getQunId(), optUsers.get(0).getUserId());
			}
		}
	}

	/**
	 * Same as dealExitClass but keyed on the reopt user; the role reload is done only when this
	 * user is the one removed.
	 */
	private void dealTExitClass(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null && reoptUsers.size() != 0 && reoptUsers.get(0) != null) {
			if (loginId == reoptUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我被T出班级");
				RelationDao.getInstance().notificationDeleteGroupWithEvent(4, des.getQunId());
				if(mContext!=null){
					RelationDao.getInstance().loadRole(
							((BaseActivityGroup) mContext).getUserInfo(), null);
				}
			} else {
				CWLog.i(TAG, "别人被T出班级");
				RelationDao.getInstance().notificationDeleteMemberWithEvent(4, des.getQunId(), reoptUsers.get(0).getUserId());
			}
		}
	}

	private void dealApplyFriend(Notification notification) {
		insertNotification(notification);
	}

	/**
	 * 通过好友验证
	 * @param notification
	 */
	private void dealFriendVerify(Notification notification) {
		// Both lists must have a non-null first entry. The friend added is the op user when the
		// login id matches the reopt user, otherwise the reopt user. For example, login 7 with
		// reopt 7 and op 9 adds 9, while login 9 with reopt 7 adds 7.
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (reoptUsers != null && reoptUsers.size() != 0 && reoptUsers.get(0) != null && optUsers != null
				&& optUsers.size() != 0 && optUsers.get(0) != null) {
			UserInfo user = null;
			if (loginId == reoptUsers.get(0).getUserId()) {
				CWLog.i(TAG, "是我申请加别人为好友");
				user = UserInfo.getUserInfo(optUsers.get(0));
			} else {
				CWLog.i(TAG, "是别人申请加我为好友");
				user = UserInfo.getUserInfo(reoptUsers.get(0));
			}

			// Group type 5 and id 3L are fixed here and are the same values dealDeleteFriend uses
			// for removal.
			RelationDao.getInstance().notificationAddMemberWithEvent(5, 3L, user);
		}
	}

	/**
	 * 删除好友
	 * @param notification
	 */
	private void dealDeleteFriend(Notification notification) {
		// The same selection as dealFriendVerify picks which friend to delete: the op user when
		// the logged-in user is the reopt user, otherwise the reopt user.
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		if (reoptUsers != null && reoptUsers.size() != 0 && reoptUsers.get(0) != null && optUsers != null
				&& optUsers.size() != 0 && optUsers.get(0) != null) {
			UserInfo user = null;
			int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
			if (loginId == reoptUsers.get(0).getUserId()) {
				CWLog.i(TAG, "别人把我删除好友了");
				user = UserInfo.getUserInfo(optUsers.get(0));
			} else {
				CWLog.i(TAG, "我把别人删除好友了");
				user = UserInfo.getUserInfo(reoptUsers.get(0));
			}
			RelationDao.getInstance().notificationDeleteMemberWithEvent(5, 3L,  user.getUserId());
		}
	}

	private void dealApplyBindFamily(Notification notification) {
		insertNotification(notification);
	}

	/**
	 * 绑定家人通过
	 * @param notification
	 */
	private void dealBindFamilyVerify(Notification notification) {
		// The lists are final so the anonymous callback below can capture reoptUsers.
		MsgDesc des = notification.getMsgDesc();
		final List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		final List<BaseUserInfo> optUsers = notification.getOptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null && reoptUsers.size() != 0
				&& reoptUsers.get(0) != null && optUsers != null
				&& optUsers.size() != 0 && optUsers.get(0) != null) {
			if (loginId == reoptUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我申请绑定别人");
				RelationDao.getInstance().notificationAddMemberWithEvent(9, 2L, 
						getUserInfo(optUsers.get(0), des.getRole()));
			} else {
				CWLog.i(TAG, "别人申请绑定我");
				// The relationship role is looked up asynchronously from the described role and
				// sex; the member is added only when the callback fires, not before this method
				// returns.
				RelationDao.getInstance().queryFamilyRelation(des.getRole(), des.getSex(), new BaseCallBack() {
					@Override
					public void success(Object data) {
						// The callback data is unboxed to int, so it must be a non-null Integer;
						// the static getUserInfo is reached through the class name from inside
						// this callback.
						RelationDao.getInstance().notificationAddMemberWithEvent(9, 2L, 
								NotificationDao.getUserInfo(reoptUsers.get(0), (Integer)data));
					}
				});
			}
		}
	}

	/**
	 * Unbinding removes whichever of the two parties is not the logged-in user, using the same
	 * type 9 and id 2L that dealBindFamilyVerify used to add them.
	 */
	private void dealCancelBindFamily(Notification notification) {
		MsgDesc des = notification.getMsgDesc();
		List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
		List<BaseUserInfo> optUsers = notification.getOptUsers();
		int loginId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		if (des != null && reoptUsers != null && reoptUsers.size() != 0
				&& reoptUsers.get(0) != null && optUsers != null
				&& optUsers.size() != 0 && optUsers.get(0) != null) {
			if (loginId == reoptUsers.get(0).getUserId()) {
				CWLog.i(TAG, "我解除家人关系");
				RelationDao.getInstance().notificationDeleteMemberWithEvent(9, 2L, optUsers.get(0).getUserId());
			} else {
				CWLog.i(TAG, "别人解除和我的家人关系");
				RelationDao.getInstance().notificationDeleteMemberWithEvent(9, 2L, reoptUsers.get(0).getUserId());
			}
		}
	}

	/**
	 * Converts through UserInfo.getUserInfo and then sets the role; it is static so the anonymous
	 * callback in dealBindFamilyVerify can call it.
	 */
	private static UserInfo getUserInfo(BaseUserInfo baseUserInfo, int role) {
		UserInfo userInfo = UserInfo.getUserInfo(baseUserInfo);
		userInfo.setUserRole(role);
		return userInfo;
	}

	/**
	 * Stores the notification, posts a count change of 1 in add mode for its msgGroup with the
	 * notification attached, then plays the alert. msgGroup must already be set, which work() does
	 * before dispatch.
	 */
	public void insertNotification(Notification notification) {
		CWLog.i(TAG, "插入通知");
		NotificationDB.insertNotification(notification);
		RelationEventFactory.RefreshMsgCountEvent event = new RelationEventFactory.RefreshMsgCountEvent(
				1,
				notification.getMsgGroup(), BaseEvent.Mode.add);
		event.setData(notification);
		EventBus.getDefault().post(event);
		XiXinNotifycation.soundAndVibrateNoti();
	}

	/**
	 * Runs the query on the DB thread and hands the bag to the callback on that thread; a null
	 * callback still runs the query but discards the result.
	 */
	public void queryFriendVerifyBySendUserInfoAndTime(final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				NotificationBag bag = NotificationDB.queryFriendVerifyBySendUserInfoAndTime();
				if (callBack != null) {
					callBack.success(bag);
				}
			}
		}, 10);
	}

	public void queryGroupVerifyBySendUserInfoAndTime(final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				NotificationBag bag = NotificationDB.queryGroupVerifyBySendUserInfoAndTime();
				if (callBack != null) {
					callBack.success(bag);
				}
			}
		}, 10);
	}

	/**
	 * page, pageSize and the type list go unchanged to NotificationDB.queryNotificationByType, and
	 * the list comes back through the callback on the worker thread.
	 */
	public void queryNotificationByType(final BaseCallBack callBack, final int page, final int pageSize, final int... type) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				List<Notification> allList = NotificationDB.queryNotificationByType(page, pageSize, type);
				if (callBack != null) {
					callBack.success(allList);
				}
			}
		}, 10);
	}

	/**
	 * Counts and marks only the entries that are still unread, then posts one delete-mode count
	 * event for the total. For example, 5 entries with 2 unread give 2 DB updates and an event of
	 * count 2; a null or empty list, or no unread entries, posts nothing.
	 */
	public void changeReadedStatus(final List<Notification> notifications, final int msgGroup) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				if (notifications == null || notifications.size() == 0) {
					return;
				}
				int count = 0;
				for (int i = 0; i < notifications.size(); i++) {
					Notification no = notifications.get(i);
					int isRead = no.getIsRead();
					if (isRead == 0) {
						count++;
						NotificationDB.changeReadStatus(1,
								no.getMsgId());
					}
				}
				if (count > 0) {
					RelationEventFactory.RefreshMsgCountEvent event = new RelationEventFactory.RefreshMsgCountEvent(count,
							msgGroup, BaseEvent.Mode.delete);
					EventBus.getDefault().post(event);
				}
			}
		}, 10);
	}

	/**
	 * The callback runs only when NotificationDB reports that a row changed, so an unchanged row
	 * gives the caller no reply.
	 */
	public void changeHandelnStatus(final Notification notification, final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				boolean hasChanged = NotificationDB.changeHandelnStatus(notification);
				if (hasChanged && callBack != null) {
					callBack.success();
				}
			}
		}, 10);
	}

	/**
	 * Writes isHandle onto each caller-supplied object before saving it, and calls back after the
	 * loop whatever each save returned. The list must be non-null.
	 */
	public void changeListHandelnStatus(final List<Notification> list, final int isHandle,
			final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				for (Notification n : list) {
					n.setIsHandeln(isHandle);
					NotificationDB.changeHandelnStatus(n);
				}
				if (callBack != null) {
					callBack.success();
				}
			}
		}, 10);
	}

	/**
	 * Unlike the other queries this runs through executorOtherThread, not the DB thread.
	 */
	public void getGroupUnreadCountByNcType(final BaseCallBack callBack, final int... ncType) {
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				int count = NotificationDB.getGroupUnreadCountByNcType(ncType);
				if (callBack != null) {
					callBack.success(count);
				}
			}
		}, 10);
	}

	/**
	 * Counts notifications of the given nc types that are still unhandled; the result is boxed
	 * into the callback on the worker thread.
	 */
	public void getGroupUnHandelnCountByNcType(final BaseCallBack callBack, final int... ncType) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				int count = NotificationDB.getGroupUnHandelnCountByNcType(ncType);
				if (callBack != null) {
					callBack.success(count);
				}
			}
		}, 10);
	}

	/**
	 * Sums two different counts: unhandled items of nc type 1 plus unread items of nc types 3 and
	 * 4. For example, 2 unhandled and 5 unread give 7.
	 */
	public void getAddressBookMsgCount(final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				int count = NotificationDB.getGroupUnHandelnCountByNcType(1);
				count += NotificationDB.getGroupUnreadCountByNcType(
						3, 4);
				if (callBack != null) {
					callBack.success(count);
				}
			}
		}, 10);
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the other DB methods here.
	 */
	public void logOut() {
		NotificationDB.logOut();
	}

	/**
	 * Fire-and-forget delete with no callback, so callers cannot tell when it has finished.
	 */
	public void delNotificationByNcType(final int ncType) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				NotificationDB.delNotificationByNcType(ncType);
			}
		}, 10);
	}

	/**
	 * Deletes the group's own list of notifications and then calls back; group must be non-null.
	 */
	public void delNotificationGroup(final NotificationGroup group, final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				NotificationDB.delNotificationList(group.getList());
				if (callBack != null) {
					callBack.success();
				}
			}
		}, 10);
	}

	/**
	 * Handles push type 1002. The payload is decoded as a JSON Notification and stamped with the
	 * push creation time, then queued for work(); returning true reports the message as handled.
	 */
	private TCPCommand.MsgHandlerBean mHandlerBean = new TCPCommand.MsgHandlerBean(
			1002, new MsgHandler() {

				@Override
				public boolean handlerMsg(int type, MsgPush.pushMessageReq req,
						boolean isOffline) {
					CWLog.i(TAG, "--------来通知了----->>>>>");
					byte[] notifiBytes = req.getBytemessagecontent()
							.toByteArray();
					Notification notification = getNotificationByBytes(notifiBytes);
					notification.setNotifyPushTime((req.getDwcreatetime()));

					dealNotification(notification);
					return true;
				}

			});
	/**
	 * Handles push type 1010: avatar changes are applied directly on the receiving thread without
	 * passing through the queue.
	 */
	private TCPCommand.MsgHandlerBean mAvatarhandler = new TCPCommand.MsgHandlerBean(
            1010, new MsgHandler() {

				@Override
				public boolean handlerMsg(int type, MsgPush.pushMessageReq req,
						boolean isOffLine) {
					byte[] avatarBytes = req.getBytemessagecontent()
							.toByteArray();
					AvatarBean avatarBean = getAvatarByBytes(avatarBytes);
					dealAvatar(avatarBean);
					return true;
				}

			});
	/**
	 * Handles push type 1 by parsing a protobuf user status record and re-posting its user id,
	 * status and terminal type as an EventBus event. A parse failure propagates out through the
	 * declared throws.
	 */
	private TCPCommand.MsgHandlerBean lineChangeHandler = new TCPCommand.MsgHandlerBean(
            1, new MsgHandler() {

				@Override
				public boolean handlerMsg(int type, MsgPush.pushMessageReq req,
                                          boolean isOffLine) throws Exception {
					byte[] lineBytes = req.getBytemessagecontent()
							.toByteArray();
					TcpConn.userStatusInfo info = TcpConn.userStatusInfo.parseFrom(lineBytes);
					int uId = info.getDwuserid();
					int online = info.getCstatus();
					int type2 = info.getCtermtype();

					EventBusFactory.UserOnLineChangedEvent event = new EventBusFactory.UserOnLineChangedEvent(
							uId, online, type2);
					EventBus.getDefault().post(event);
					return true;
				}

			});

	/**
	 * 通知没有标题时，按通知类型拼出标题
	 * @param notification
	 */
	private void spell(Notification notification) {
		// A title that is already present is left alone; only a null or empty title is rebuilt.
		if (notification.getMsgTitle() == null
				|| notification.getMsgTitle().length() == 0) {
			StringBuilder sb = new StringBuilder();
			MsgDesc msgDesc;
			List<BaseUserInfo> optUsers;
			switch (notification.getMsgType()) {
			case Notification.NotifiType.MSG_TYPE_QUN_APPLY:
				msgDesc = notification.getMsgDesc();
				optUsers = notification.getOptUsers();
				if (optUsers != null && !optUsers.isEmpty()) {
					sb.append(optUsers.get(0).getUserName());
					sb.append("(" + optUsers.get(0).getUserId() + ")");
					sb.append(" 申请加入");
					if (msgDesc != null) {
						// Qun type 1 picks the first wording and every other type picks the
						// second, followed by the name and id of the group.
						sb.append(msgDesc.getQunType() == 1 ? "群 "
								: "讨论组 ");
						sb.append(msgDesc.getQunName());
						sb.append("(" + msgDesc.getQunId() + ")");
					}
				}
				break;
			case Notification.NotifiType.MSG_TYPE_FRIEND_APPLY:
				optUsers = notification.getOptUsers();
				if (optUsers != null && !optUsers.isEmpty()) {
					sb.append(optUsers.get(0).getUserName());
					sb.append("(" + optUsers.get(0).getUserId() + ")");
					sb.append(" 请求添加您为好友");
				}
				break;
			case Notification.NotifiType.MSG_TYPE_FAMILY_APPLY:
				msgDesc = notification.getMsgDesc();
				optUsers = notification.getOptUsers();
				if (optUsers != null && !optUsers.isEmpty()) {
					sb.append(optUsers.get(0).getUserName());
					sb.append(" 申请绑定您为");
					if (msgDesc != null) {
						// Appends the numeric role from the description as it is.
						sb.append(msgDesc.getRole());
					}
				}
				break;
			default:
				break;
			}
			// Types without a branch, or branches whose op list is empty, set an empty title
			// rather than leaving it null.
			notification.setMsgTitle(sb.toString());
		}
	}

	/**
	 * Types 5 and 9 also remove the user from RelationDao's friend or family list, using an object
	 * built from the id alone, before posting; their groupId is not used. The other listed types
	 * only post an event, and any unlisted type does nothing.
	 */
	public void postDeleteMemberEvent(int groupType, long groupId, int userId) {
		if (groupType == 5) {
			RelationDao.getInstance().removFriend(new StudymateInfo(userId));
			RelationEventFactory.DeleteFriendEvent event = new RelationEventFactory.DeleteFriendEvent();
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		} else if (groupType == 9) {
			RelationDao.getInstance().removeFamily(new FamilyUserInfo(userId));
			RelationEventFactory.DeleteFamilyEvent event = new RelationEventFactory.DeleteFamilyEvent();
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		} else if (groupType == 1){
			RelationEventFactory.DeleteQunMemberEvent event = new RelationEventFactory.DeleteQunMemberEvent();
			event.setQunId(groupId);
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		} else if (groupType == 4) {
			RelationEventFactory.DeleteClassMemberEvent event = new RelationEventFactory.DeleteClassMemberEvent();
			event.setClassId(groupId);
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		} else if (groupType == 2) {
			RelationEventFactory.DeleteDiscussMemberEvent event = new RelationEventFactory.DeleteDiscussMemberEvent();
			event.setDiscussId(groupId);
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		} else if (groupType == 10) {
			RelationEventFactory.DeleteTeacherGroupMemberEvent event = new RelationEventFactory.DeleteTeacherGroupMemberEvent();
			event.setGroupId(groupId);
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		} else if (groupType == 11) {
			RelationEventFactory.DeleteMateClassMemberEvent event = new RelationEventFactory.DeleteMateClassMemberEvent();
			event.setGroupId(groupId);
			event.setUserId(userId);
			EventBus.getDefault().post(event);
		}
	}
	
	/**
	 * Chooses the event from qunType; types 1, 4, 10 and 11 have their own events, and every other
	 * value, including 2, falls through to AddDiscussEvent.
	 */
	public void postAddGroupEvent(GroupInfo groupInfo) {
		if (groupInfo.getQunType() == 1) {
			RelationEventFactory.AddQunEvent event = new RelationEventFactory.AddQunEvent();
			event.setData(groupInfo);
			EventBus.getDefault().post(event);
		} else if (groupInfo.getQunType() == 4) {
			RelationEventFactory.AddClassEvent event = new RelationEventFactory.AddClassEvent();
			event.setData(groupInfo);
			EventBus.getDefault().post(event);
		} else if (groupInfo.getQunType() == 10) {
			RelationEventFactory.AddTeacherQunEvent event = new RelationEventFactory.AddTeacherQunEvent();
			event.setData(groupInfo);
			EventBus.getDefault().post(event);
		} else if (groupInfo.getQunType() == 11) {
			RelationEventFactory.AddMateClassEvent event = new RelationEventFactory.AddMateClassEvent();
			event.setData(groupInfo);
			EventBus.getDefault().post(event);
		} else {
			RelationEventFactory.AddDiscussEvent event = new RelationEventFactory.AddDiscussEvent();
			event.setData(groupInfo);
			EventBus.getDefault().post(event);
		}
	}
	
	/**
	 * Types 5 and 9 cast userInfo to StudymateInfo or FamilyUserInfo, so callers must pass those
	 * subclasses or the cast throws. Type 2 has no branch here, so adding a discuss member this
	 * way posts nothing.
	 */
	public void postAddMemberEvent(int groupType, long groupId, UserInfo userInfo) {
		if (groupType == 5) {
			RelationDao.getInstance().addFriend((StudymateInfo)userInfo);
			RelationEventFactory.AddFriendEvent event = new RelationEventFactory.AddFriendEvent();
			event.setData(userInfo);
			EventBus.getDefault().post(event);
		} else if (groupType == 9) {
			RelationDao.getInstance().addFamily((FamilyUserInfo)userInfo);
			RelationEventFactory.AddFamilyEvent event = new RelationEventFactory.AddFamilyEvent();
			event.setData(userInfo);
			EventBus.getDefault().post(event);
		} else if (groupType == 1) {
			RelationEventFactory.AddQunMemberEvent event = new RelationEventFactory.AddQunMemberEvent();
			event.setData(userInfo);
			event.setQunId(groupId);
			EventBus.getDefault().post(event);
		} else if (groupType == 4) {
			RelationEventFactory.AddClassMemberEvent event = new RelationEventFactory.AddClassMemberEvent();
			event.setData(userInfo);
			event.setClassId(groupId);
			EventBus.getDefault().post(event);
		} else if (groupType == 10) {
			RelationEventFactory.AddTeacheQunMemberEvent event = new RelationEventFactory.AddTeacheQunMemberEvent();
			event.setData(userInfo);
			event.setGroupId(groupId);
			EventBus.getDefault().post(event);
		} else if (groupType == 11) {
			RelationEventFactory.AddMateClassMemberEvent event = new RelationEventFactory.AddMateClassMemberEvent();
			event.setData(userInfo);
			event.setGroupId(groupId);
			EventBus.getDefault().post(event);
		}
	}
	
	/**
	 * Type 9 posts a DeleteAllFamilyEvent that carries no groupId; any type not listed, including
	 * 2, is treated as a discuss group.
	 */
	public void postDeleteGroupEvent(int groupType, long groupId) {
		if (groupType == 1) {
			RelationEventFactory.DeleteQunEvent event = new RelationEventFactory.DeleteQunEvent();
			event.setQunId(groupId);
			EventBus.getDefault().post(event);
		} else if (groupType == 4) {
			RelationEventFactory.DeleteClassEvent event = new RelationEventFactory.DeleteClassEvent();
			event.setClassId(groupId);
			EventBus.getDefault().post(event);
		} else if (groupType == 10) {
			RelationEventFactory.DeleteTeacherQunEvent event = new RelationEventFactory.DeleteTeacherQunEvent();
			event.setGroupId(groupId);
			EventBus.getDefault().post(event);
		} else if (groupType == 11) {
			RelationEventFactory.DeleteMateClassEvent event = new RelationEventFactory.DeleteMateClassEvent();
			event.setGroupId(groupId);
			EventBus.getDefault().post(event);
		} else if (groupType == 9) {
			RelationEventFactory.DeleteAllFamilyEvent event = new RelationEventFactory.DeleteAllFamilyEvent();
			EventBus.getDefault().post(event);
		} else {
			RelationEventFactory.DeleteDiscussEvent event = new RelationEventFactory.DeleteDiscussEvent();
			event.setDiscussId(groupId);
			EventBus.getDefault().post(event);
		}
	}
	
}
