package com.caldario.xixinbase.modules.chat.dao;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.chat.db.table.SessionHistoryTable;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.util.ThreadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation-list logic over SessionHistoryDB: creating and finding sessions, unread counts,
 * top/notify/shield flags, soft deletion, and the fixed summary sessions that collect the group
 * chats (user 3, type 21), the small-class chats (user 11, type 31), the read accounts (type 18)
 * and the class broadcasts (type 22).
 */
public class SessionDao {

    /** 群消息合集会话的 userId 与类型 */
    private static final int GROUP_SUM_USER_ID = 3;
    private static final int GROUP_SUM_TYPE = 21;
    /** 小班消息合集会话的 userId 与类型 */
    private static final int CLASS_SUM_USER_ID = 11;
    private static final int CLASS_SUM_TYPE = 31;

    private static final String BY_ID = SessionHistoryTable._ID + " = ?";
    private static final String BY_UID_AND_TYPE = SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " = ?";

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 取得 (userId, sessionType) 的会话，没有就创建；isUpdate 为 true 时用给出的内容更新已有的会话。
     */
    public static SessionHistory getSessionHistory(String avatar, int userId, String userName, int sessionType, int msgType,
            String msgContent, int contentType, int delStatus, boolean isUpdate) {
        return getSessionHistory(avatar, userId, userName, sessionType, msgType, msgContent, contentType, delStatus, isUpdate, 0);
    }

    public static SessionHistory getSessionHistory(String avatar, int userId, String userName, int sessionType, int msgType,
            String msgContent, int contentType, int delStatus, boolean isUpdate, int groupType) {
        SessionHistory session = SessionHistoryDB.getSessionHisByUIdAndSessType(userId, sessionType);
        long now = MessageUtil.getCurServiceTime();
        if (session == null) {
            session = new SessionHistory();
            session.setUserId(userId);
            session.setSessionType(sessionType);
            session.setAvatar(avatar);
            session.setUserName(userName);
            session.setMsgType(msgType);
            session.setMsgContent(msgContent);
            session.setContentType(contentType);
            session.setDeletelStatus(delStatus);
            session.setGroupType(groupType);
            session.setCreatTime(now);
            session.setModifyTime(now);
            session = SessionHistoryDB.insertSession(session);
        } else if (isUpdate) {
            if (avatar != null) {
                session.setAvatar(avatar);
            }
            if (userName != null) {
                session.setUserName(userName);
            }
            session.setMsgType(msgType);
            session.setMsgContent(msgContent);
            session.setContentType(contentType);
            session.setDeletelStatus(delStatus);
            if (groupType != 0) {
                session.setGroupType(groupType);
            }
            session.setModifyTime(now);
            SessionHistoryDB.updateSession(session);
        }
        return session;
    }

    public static void updateSession(SessionHistory session) {
        SessionHistoryDB.updateSession(session);
    }

    public static void createFixSession(int situation, int chatType) {
        getSessionHistory(null, GROUP_SUM_USER_ID, null, GROUP_SUM_TYPE, 0, null, 0, SessionHistory.DeleteStatus.DEL_STATUS_DELETED, false);
        getSessionHistory(null, CLASS_SUM_USER_ID, null, CLASS_SUM_TYPE, 0, null, 0, SessionHistory.DeleteStatus.DEL_STATUS_DELETED, false);
    }

    private static boolean update(long sessId, String column, Object value) {
        ContentValues values = new ContentValues();
        put(values, column, value);
        return SessionHistoryDB.updateById(sessId, values);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static SessionHistory get(long sessId) {
        return SessionHistoryDB.getSessionHisBySessId(sessId);
    }

    /**
     * 置顶：置顶值比现有最大值大 1，越新置顶的越靠前
     *
     * @return 新的置顶值
     */
    public static int topMsg(long sessId) {
        int max = 0;
        for (SessionHistory s : SessionHistoryDB.querySessions(null, null)) {
            max = Math.max(max, s.getTopMsg());
        }
        update(sessId, SessionHistoryTable.TOP_MSG, max + 1);
        return max + 1;
    }

    public static void cancelTopMsg(long sessId) {
        update(sessId, SessionHistoryTable.TOP_MSG, 0);
    }

    public static boolean isTopMsg(long sessId) {
        SessionHistory s = get(sessId);
        return s != null && s.getTopMsg() > 0;
    }

    public static void setNewMsgNotify(long sessId, boolean newMsgNotify) {
        update(sessId, SessionHistoryTable.NEW_MSG_NOTIFY, newMsgNotify ? 0 : 1);
    }

    public static boolean isNewMsgNotify(long sessId) {
        SessionHistory s = get(sessId);
        return s == null || s.isNewMsgNotify();
    }

    public static void setShieldMsg(long sessId, boolean shieldMsg) {
        update(sessId, SessionHistoryTable.IS_SHIELD_MSG, shieldMsg ? 1 : 0);
    }

    public static boolean isShieldMsg(long sessId) {
        SessionHistory s = get(sessId);
        return s != null && s.isShieldMsg();
    }

    public static boolean isStanger(long sessId) {
        SessionHistory s = get(sessId);
        return s != null && s.isStranger();
    }

    public static void updateSessionDelStatus(int delStatus, long sessId) {
        update(sessId, SessionHistoryTable.DELETEL_STATUS, delStatus);
    }

    public static void changeFriendDelStatus(int friendDelStatus, int sessionType, int userId) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.FRIEND_DEL_STATUS, friendDelStatus);
        SessionHistoryDB.updateWhere(values, BY_UID_AND_TYPE, new String[] { userId + "", sessionType + "" });
    }

    public static void updateFriendDelStatusAndDelStatus(int userId, int sessionType, int delStatus, int friendDelStatus) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.DELETEL_STATUS, delStatus);
        values.put(SessionHistoryTable.FRIEND_DEL_STATUS, friendDelStatus);
        SessionHistoryDB.updateWhere(values, BY_UID_AND_TYPE, new String[] { userId + "", sessionType + "" });
    }

    public static void updateSessionFaceAndName(long sessId, String avatar, String name) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.AVATAR, avatar);
        values.put(SessionHistoryTable.USER_NAME, name);
        SessionHistoryDB.updateById(sessId, values);
    }

    public static void updateSessionHistoryLastReadMsgTime(long sessId, long time) {
        update(sessId, SessionHistoryTable.LAST_READ_MSG_TIME, time);
    }

    /**
     * 发出消息后更新会话：显示出来，修改时间、最后一条内容和草稿
     */
    public static void updateSessionDelStatusAndModifyTime(int delStatus, long modifyTime, long sessId, String msgContent,
            int sessionType, String sumContent, String draft) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.DELETEL_STATUS, delStatus);
        values.put(SessionHistoryTable.MODIFY_TIME, modifyTime);
        values.put(SessionHistoryTable.MSG_CONTENT, msgContent);
        values.put(SessionHistoryTable.DRAFT_MSG, draft);
        SessionHistoryDB.updateById(sessId, values);
    }

    /**
     * 群会话发出消息后更新它所在的合集会话（sumUserId 为合集的 userId），内容为“群名:内容”
     */
    public static void updateGroupsumSessionDelStatusAndModifyTime(int delStatus, long modifyTime, int sumUserId, String msgContent,
            int sessionType, String sumContent, String draft, long childSessionId) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.DELETEL_STATUS, delStatus);
        values.put(SessionHistoryTable.MODIFY_TIME, modifyTime);
        values.put(SessionHistoryTable.MSG_CONTENT, sumContent);
        values.put(SessionHistoryTable.CHILD_SESSION_ID, childSessionId);
        SessionHistoryDB.updateWhere(values, SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " in (?, ?)",
                new String[] { sumUserId + "", GROUP_SUM_TYPE + "", CLASS_SUM_TYPE + "" });
    }

    /**
     * 把会话的未读数设为 unread（0 为已读，1 为标为未读）
     */
    public static void resumeUnreadMsg(long sessId, int unread) {
        update(sessId, SessionHistoryTable.UNREAD_MSG, unread);
    }

    public static void resumeUnreadMsgAndDraft(long sessId, String draft) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.UNREAD_MSG, 0);
        values.put(SessionHistoryTable.DRAFT_MSG, draft);
        SessionHistoryDB.updateById(sessId, values);
    }

    /**
     * 某一类型的会话全部标为已读
     */
    public static void resumeGroupMsg(int sessionType) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.UNREAD_MSG, 0);
        SessionHistoryDB.updateWhere(values, SessionHistoryTable.SESSION_TYPE + " = ?", new String[] { sessionType + "" });
    }

    /**
     * 订阅号与服务号会话全部标为已读
     */
    public static void resumeReaderServerMsg() {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.UNREAD_MSG, 0);
        SessionHistoryDB.updateWhere(values, SessionHistoryTable.SESSION_TYPE + " in (?, ?, ?)",
                new String[] { SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT + "", SessionHistory.SessionType.SESSION_TYPE_SERVER_ACCOUNT + "",
                        SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT_SUM + "" });
    }

    public static void setSessionUnreadMsgByUserIdAndUserType(int unread, int userId, int sessionType) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.UNREAD_MSG, unread);
        SessionHistoryDB.updateWhere(values, BY_UID_AND_TYPE, new String[] { userId + "", sessionType + "" });
    }

    /**
     * 用会话中最新的一条消息更新会话的内容与时间
     */
    public static void resetSessionLastMsg(SessionHistory session) {
        MessageData last = MessageDataDB.getOneMsgBySessionId(session.get_id());
        if (last.get_id() == null) {
            session.setMsgContent("");
        } else {
            session.setMsgContent(last.getDescription());
            session.setContentType(last.getContentType());
            session.setModifyTime(last.getCreatTime());
        }
        SessionHistoryDB.updateSession(session);
    }

    /**
     * 删除会话中的所有消息，会话的内容清空
     */
    public static void deleteAllMsgBySessId(long sessId) {
        MessageDataDB.deleteBySesId(sessId);
        update(sessId, SessionHistoryTable.MSG_CONTENT, "");
    }

    public static void deleteAllMsgByUserIdAndSessionType(long userId, int sessionType) {
        long sessId = SessionHistoryDB.get_IdByUserIdAndSessType(userId, sessionType);
        if (sessId != 0) {
            deleteAllMsgBySessId(sessId);
        }
    }

    /**
     * 订阅号里已经没有消息时，订阅号合集会话也删除
     */
    public static void dealEmptySubscribeCode() {
        for (SessionHistory s : SessionHistoryDB.getSessionByType(SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT)) {
            if (s.getMsgContent() != null && !"".equals(s.getMsgContent())) {
                return;
            }
        }
        for (SessionHistory sum : SessionHistoryDB.getSessionByType(SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT_SUM)) {
            updateSessionDelStatus(SessionHistory.DeleteStatus.DEL_STATUS_DELETED, sum.get_id());
        }
    }

    public static void deleteSessionBySessionId(long sessId) {
        deleteSessionBySessionId(sessId, true);
    }

    /**
     * 删除会话（软删除）；delMsg 为 true 时同时删除它的消息
     */
    public static void deleteSessionBySessionId(long sessId, boolean delMsg) {
        updateSessionDelStatus(SessionHistory.DeleteStatus.DEL_STATUS_DELETED, sessId);
        if (delMsg) {
            MessageDataDB.deleteBySesId(sessId);
        }
    }

    /**
     * 删除某类型的全部会话；delMsg 为 true 时同时删除消息，delSession 为 true 时删除会话行，否则软删除
     */
    public static void deleteSessionBySessionType(int sessionType, boolean delMsg, boolean delSession) {
        for (SessionHistory s : SessionHistoryDB.querySessions(SessionHistoryTable.SESSION_TYPE + " = ?", new String[] { sessionType + "" })) {
            if (delMsg) {
                MessageDataDB.deleteBySesId(s.get_id());
            }
            if (delSession) {
                SessionHistoryDB.deleteById(s.get_id());
            } else {
                updateSessionDelStatus(SessionHistory.DeleteStatus.DEL_STATUS_DELETED, s.get_id());
            }
        }
    }

    /**
     * 删除不在 groups 中的该类型群会话（已退出或已解散的群）
     */
    public static void deleteSessionBySessionTypeAndGroupList(int sessionType, List<GroupInfo> groups) {
        List<Long> ids = new ArrayList<Long>();
        if (groups != null) {
            for (GroupInfo g : groups) {
                ids.add(g.getGroupId());
            }
        }
        for (SessionHistory s : SessionHistoryDB.querySessions(SessionHistoryTable.SESSION_TYPE + " = ?", new String[] { sessionType + "" })) {
            if (!ids.contains((long) s.getUserId())) {
                deleteSessionBySessionId(s.get_id(), true);
            }
        }
    }

    /**
     * 删除 (userId, sessionType) 的会话与消息；callback 可为 null
     */
    public static void deleteSessionByUidAndSessionType(long userId, int sessionType, BaseDao.BaseCallBack callback) {
        long sessId = SessionHistoryDB.get_IdByUserIdAndSessType(userId, sessionType);
        if (sessId != 0) {
            deleteSessionBySessionId(sessId, true);
        }
        if (callback != null) {
            callback.success();
        }
    }

    /**
     * 找到会话对方（用户、群或公众号）的信息，在主线程回调 success(ChatUserBaseInfo)；找不到时回调 failed
     */
    public static void getChatUserBaseInfoByUIdAndType(final long userId, final int sessionType, final BaseDao.BaseCallBack callback) {
        ThreadTask.getInstance().executorDBThread(new Runnable() {
            @Override
            public void run() {
                final ChatUserBaseInfo info = queryChatUserBaseInfo(userId, sessionType);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            callback.success(info);
                        } else {
                            callback.failed(-1);
                        }
                    }
                });
            }
        }, 5);
    }

    private static ChatUserBaseInfo queryChatUserBaseInfo(long userId, int sessionType) {
        switch (sessionType) {
            case SessionHistory.SessionType.SESSION_TYPE_GROUP:
            case SessionHistory.SessionType.SESSION_TYPE_DISCUSS:
            case SessionHistory.SessionType.SESSION_TYPE_CLASS:
            case SessionHistory.SessionType.SESSION_TYPE_TEACHER_GROUP:
            case SessionHistory.SessionType.SESSION_TYPE_KHB_CLASS:
                return RelationDB.getInstance().queryGroupInfoWithoutMember(sessionType, userId);
            case SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT:
            case SessionHistory.SessionType.SESSION_TYPE_SERVER_ACCOUNT:
                return RelationDB.getInstance().queryPublicAccountInfoByPublicId(userId);
            default:
                return RelationDB.getInstance().queryUserInfoAll((int) userId);
        }
    }

    /**
     * 讨论组的名称：成员名以“、”连接
     */
    public static String getDiscussGroupInfoName(List<? extends UserInfo> members) {
        StringBuilder sb = new StringBuilder();
        if (members != null) {
            for (UserInfo u : members) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(u.getUserName());
            }
        }
        return sb.toString();
    }

    /**
     * 讨论组头像：取前四个成员的头像，在主线程回调 success(Object[]{String[] avatars})；没有成员时回调 failed
     */
    public static void getDiscussGroupAvatar(final long groupId, final BaseDao.BaseCallBack callback) {
        ThreadTask.getInstance().executorDBThread(new Runnable() {
            @Override
            public void run() {
                List<UserInfo> members = RelationDB.getInstance().queryGroupLimitUser(SessionHistory.SessionType.SESSION_TYPE_DISCUSS, groupId, 4,
                        UserInfo.class);
                final String[] avatars = new String[members == null ? 0 : members.size()];
                for (int i = 0; i < avatars.length; i++) {
                    avatars[i] = members.get(i).getAvatar();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (avatars.length > 0) {
                            callback.success(new Object[] { avatars });
                        } else {
                            callback.failed(-1);
                        }
                    }
                });
            }
        }, 5);
    }

    /**
     * 讨论组成员变动后头像要重新生成：清掉会话存的头像，下次显示时按成员重画
     */
    public static void saveDiscussGroupAvatar(SessionHistory session) {
        session.setAvatar(null);
        update(session.get_id(), SessionHistoryTable.AVATAR, null);
    }

    /**
     * 群会话收到消息后更新群消息合集：合集显示最新的群消息，未读数为各群未读数之和
     */
    public static void saveGroupSessionSum(SessionHistory session, boolean isUpdate, int unreadMsg) {
        saveSum(GROUP_SUM_USER_ID, GROUP_SUM_TYPE, session, isUpdate);
    }

    public static void saveGroupClassSessionSum(SessionHistory session, boolean isUpdate, int unreadMsg) {
        saveSum(CLASS_SUM_USER_ID, CLASS_SUM_TYPE, session, isUpdate);
    }

    /**
     * 只更新小班消息合集的显示内容
     */
    public static void saveGroupClassSessionSum(String msgTitle) {
        long sessId = SessionHistoryDB.get_IdByUserIdAndSessType(CLASS_SUM_USER_ID, CLASS_SUM_TYPE);
        if (sessId != 0) {
            update(sessId, SessionHistoryTable.MSG_CONTENT, msgTitle);
        }
    }

    /**
     * 公众号收到消息后更新订阅号合集
     */
    public static void saveReadPublicAccount(SessionHistory session, boolean isUpdate) {
        saveSum(0, SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT_SUM, session, isUpdate);
    }

    public static void saveBroadcastSessionSum(SessionHistory session, long childSessionId, boolean isUpdate) {
        saveBroadcastSessionSum(session, childSessionId, isUpdate, false);
    }

    /**
     * 班级广播会话更新后更新广播合集；isRead 为 true 时（自己发的）合集不加未读
     */
    public static void saveBroadcastSessionSum(SessionHistory session, long childSessionId, boolean isUpdate, boolean isRead) {
        SessionHistory sum = saveSum(0, SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM, session, isUpdate);
        if (sum != null && isRead) {
            resumeUnreadMsg(sum.get_id(), 0);
        }
    }

    /**
     * 保存产品体验的会话：没有就创建；isUpdate 为 true 时更新它的名称、时间和未读数
     *
     * @return 存入数据库的会话
     */
    public static SessionHistory saveProductExperienceSessionSum(SessionHistory session, int unreadMsg, boolean isUpdate) {
        SessionHistory stored = SessionHistoryDB.insertSession(session);
        if (isUpdate) {
            stored.setUserName(session.getUserName());
            stored.setModifyTime(session.getModifyTime());
            stored.setUnreadMsg(unreadMsg);
            SessionHistoryDB.updateSession(stored);
        }
        return stored;
    }

    private static SessionHistory saveSum(int sumUserId, int sumType, SessionHistory child, boolean isUpdate) {
        if (!isUpdate) {
            return null;
        }
        String content = child.getUserName() == null ? child.getMsgContent() : child.getUserName() + ":" + child.getMsgContent();
        SessionHistory sum = getSessionHistory(null, sumUserId, null, sumType, child.getMsgType(), content, child.getContentType(),
                SessionHistory.DeleteStatus.DEL_STATUS_NOT_DEL, true);
        int unread = 0;
        for (SessionHistory s : SessionHistoryDB.getSessionByType(child.getSessionType())) {
            if (sumType == GROUP_SUM_TYPE && s.getGroupType() == 19 || sumType == CLASS_SUM_TYPE && s.getGroupType() != 19) {
                continue;
            }
            unread += s.getUnreadMsg();
        }
        sum.setUnreadMsg(unread);
        sum.setChildSessionId(child.get_id());
        SessionHistoryDB.updateSession(sum);
        return sum;
    }
}
