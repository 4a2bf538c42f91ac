package com.caldario.xixinbase.modules.chat.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.db.helper.SessionHistoryDBHelper;
import com.caldario.xixinbase.modules.chat.db.table.SessionHistoryTable;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static DAO for the session (conversation list) table. Like MessageDataDB, each method opens the
 * helper under the SYNC_TAG lock and closes it again before leaving. A session is identified by
 * its _id, or by the pair (userId, sessionType); soft-deleted sessions (deletelStatus -1) are left
 * out of the lists.
 */
public class SessionHistoryDB {

    private static SQLiteDatabase db;

    private static SessionHistoryDBHelper helper;

    private static Context mContext;

    private static final String SYNC_TAG = "SESSION_SYNC_TAG";

    private static final String NOT_DELETED = "(" + SessionHistoryTable.DELETEL_STATUS + " is null or "
            + SessionHistoryTable.DELETEL_STATUS + " != " + SessionHistory.DeleteStatus.DEL_STATUS_DELETED + ")";

    /** 置顶的会话在前，其余按修改时间倒序，时间相同时按 _id 倒序 */
    private static final String ORDER = SessionHistoryTable.TOP_MSG + " desc, " + SessionHistoryTable.MODIFY_TIME + " desc, "
            + SessionHistoryTable._ID + " desc";

    public static void setContext(Context context) {
        SessionHistoryDB.mContext = context;
    }

    private static void getWritableDB() {
        if (helper == null) {
            helper = new SessionHistoryDBHelper(mContext);
        }
        db = helper.getWritableDatabase();
    }

    private static void getReadableDB() {
        if (helper == null) {
            helper = new SessionHistoryDBHelper(mContext);
        }
        db = helper.getReadableDatabase();
    }

    private static void dispose() {
        db.close();
        helper.close();
    }

    private static ContentValues getContentValues(SessionHistory session) {
        ContentValues cvs = new ContentValues();
        cvs.put(SessionHistoryTable.USER_ID, session.getUserId());
        cvs.put(SessionHistoryTable.USER_NAME, session.getUserName());
        cvs.put(SessionHistoryTable.AVATAR, session.getAvatar());
        cvs.put(SessionHistoryTable.SESSION_TYPE, session.getSessionType());
        cvs.put(SessionHistoryTable.MSG_TYPE, session.getMsgType());
        cvs.put(SessionHistoryTable.CONTENT_TYPE, session.getContentType());
        cvs.put(SessionHistoryTable.MSG_CONTENT, session.getMsgContent());
        cvs.put(SessionHistoryTable.CREAT_TIME, session.getCreatTime());
        cvs.put(SessionHistoryTable.MODIFY_TIME, session.getModifyTime());
        cvs.put(SessionHistoryTable.UNREAD_MSG, session.getUnreadMsg());
        cvs.put(SessionHistoryTable.INSTITUTION_NAME, session.getInstitutionsName());
        cvs.put(SessionHistoryTable.INSTITUTION_ID, session.getInstitutionsId());
        cvs.put(SessionHistoryTable.IS_ONLINE, session.getIsOnlne());
        cvs.put(SessionHistoryTable.ONLINE_TYPE, session.getOnlineType());
        cvs.put(SessionHistoryTable.DELETEL_STATUS, session.getDeletelStatus());
        cvs.put(SessionHistoryTable.TOP_MSG, session.getTopMsg());
        cvs.put(SessionHistoryTable.NEW_MSG_NOTIFY, session.isNewMsgNotify() ? 0 : 1);
        cvs.put(SessionHistoryTable.FRIEND_DEL_STATUS, session.getFriendDelStatus());
        cvs.put(SessionHistoryTable.DRAFT_MSG, session.getDraftMsg());
        cvs.put(SessionHistoryTable.IS_SHIELD_MSG, session.isShieldMsg() ? 1 : 0);
        cvs.put(SessionHistoryTable.IS_STRANGER, session.isStranger() ? 1 : 0);
        cvs.put(SessionHistoryTable.CHILD_SESSION_ID, session.getChildSessionId());
        cvs.put(SessionHistoryTable.LAST_READ_MSG_TIME, session.getLastReadMsgTime());
        cvs.put(SessionHistoryTable.GROUP_TYPE, session.getGroupType());
        return cvs;
    }

    private static SessionHistory getSessionHistory(Cursor cur) {
        SessionHistory s = new SessionHistory();
        s.set_id(cur.getLong(cur.getColumnIndex(SessionHistoryTable._ID)));
        s.setUserId(cur.getInt(cur.getColumnIndex(SessionHistoryTable.USER_ID)));
        s.setUserName(cur.getString(cur.getColumnIndex(SessionHistoryTable.USER_NAME)));
        s.setAvatar(cur.getString(cur.getColumnIndex(SessionHistoryTable.AVATAR)));
        s.setSessionType(cur.getInt(cur.getColumnIndex(SessionHistoryTable.SESSION_TYPE)));
        s.setMsgType(cur.getInt(cur.getColumnIndex(SessionHistoryTable.MSG_TYPE)));
        s.setContentType(cur.getInt(cur.getColumnIndex(SessionHistoryTable.CONTENT_TYPE)));
        s.setMsgContent(cur.getString(cur.getColumnIndex(SessionHistoryTable.MSG_CONTENT)));
        s.setCreatTime(cur.getLong(cur.getColumnIndex(SessionHistoryTable.CREAT_TIME)));
        s.setModifyTime(cur.getLong(cur.getColumnIndex(SessionHistoryTable.MODIFY_TIME)));
        s.setUnreadMsg(cur.getInt(cur.getColumnIndex(SessionHistoryTable.UNREAD_MSG)));
        s.setInstitutionsName(cur.getString(cur.getColumnIndex(SessionHistoryTable.INSTITUTION_NAME)));
        s.setInstitutionsId(cur.getInt(cur.getColumnIndex(SessionHistoryTable.INSTITUTION_ID)));
        s.setIsOnlne(cur.getInt(cur.getColumnIndex(SessionHistoryTable.IS_ONLINE)));
        s.setOnlineType(cur.getInt(cur.getColumnIndex(SessionHistoryTable.ONLINE_TYPE)));
        s.setDeletelStatus(cur.getInt(cur.getColumnIndex(SessionHistoryTable.DELETEL_STATUS)));
        s.setTopMsg(cur.getInt(cur.getColumnIndex(SessionHistoryTable.TOP_MSG)));
        s.setNewMsgNotify(cur.getInt(cur.getColumnIndex(SessionHistoryTable.NEW_MSG_NOTIFY)) == 0);
        s.setFriendDelStatus(cur.getInt(cur.getColumnIndex(SessionHistoryTable.FRIEND_DEL_STATUS)));
        s.setDraftMsg(cur.getString(cur.getColumnIndex(SessionHistoryTable.DRAFT_MSG)));
        s.setShieldMsg(cur.getInt(cur.getColumnIndex(SessionHistoryTable.IS_SHIELD_MSG)) == 1);
        s.setStranger(cur.getInt(cur.getColumnIndex(SessionHistoryTable.IS_STRANGER)) == 1);
        s.setChildSessionId(cur.getLong(cur.getColumnIndex(SessionHistoryTable.CHILD_SESSION_ID)));
        s.setLastReadMsgTime(cur.getLong(cur.getColumnIndex(SessionHistoryTable.LAST_READ_MSG_TIME)));
        s.setGroupType(cur.getInt(cur.getColumnIndex(SessionHistoryTable.GROUP_TYPE)));
        return s;
    }

    private static List<SessionHistory> query(String selection, String[] args, String limit) {
        List<SessionHistory> list = new ArrayList<SessionHistory>();
        synchronized (SYNC_TAG) {
            getReadableDB();
            Cursor cur = db.query(SessionHistoryTable.TABLE_NAME, SessionHistoryTable.getColumns(), selection, args, null, null,
                    ORDER, limit);
            while (cur.moveToNext()) {
                list.add(getSessionHistory(cur));
            }
            cur.close();
            dispose();
        }
        return list;
    }

    private static SessionHistory queryOne(String selection, String[] args) {
        List<SessionHistory> list = query(selection, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private static int update(ContentValues values, String where, String[] args) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            int count = db.update(SessionHistoryTable.TABLE_NAME, values, where, args);
            dispose();
            return count;
        }
    }

    /**
     * 将会话存入会话表：没有就创建；有就在已存在的会话上存入新的内容、时间、删除状态，未读数加上新的未读数（按 userId 与 sessionType 查找）
     */
    public static SessionHistory insertSession(SessionHistory session) {
        synchronized (SYNC_TAG) {
            SessionHistory exist = getSessionHisByUIdAndSessType(session.getUserId(), session.getSessionType());
            if (exist != null) {
                exist.setMsgType(session.getMsgType());
                exist.setContentType(session.getContentType());
                exist.setMsgContent(session.getMsgContent());
                exist.setModifyTime(session.getModifyTime());
                exist.setDeletelStatus(session.getDeletelStatus());
                exist.setUnreadMsg(exist.getUnreadMsg() + session.getUnreadMsg());
                exist.setIsPlayMusic(session.getIsPlayMusic());
                updateSession(exist);
                return exist;
            }
            getWritableDB();
            long id = db.insert(SessionHistoryTable.TABLE_NAME, null, getContentValues(session));
            dispose();
            session.set_id(id);
            return session;
        }
    }

    /**
     * @return 会话在数据库中的 _id，没有时为 0
     */
    public static long get_IdByUserIdAndSessType(long userId, int sessionType) {
        SessionHistory session = getSessionHisByUIdAndSessType(userId, sessionType);
        return session == null ? 0 : session.get_id();
    }

    public static SessionHistory getSessionHisBySessId(long sessId) {
        return queryOne(SessionHistoryTable._ID + " = ?", new String[] { sessId + "" });
    }

    public static SessionHistory getSessionHisByUIdAndSessType(long userId, int sessionType) {
        return queryOne(SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " = ?",
                new String[] { userId + "", sessionType + "" });
    }

    /**
     * 分页取会话列表，置顶的在前；lastId 为 -1 时从第一条开始，否则取排序在 lastId 对应会话之后的
     */
    public static List<SessionHistory> getSessionByPage(long lastId, int pageSize) {
        if (lastId == -1) {
            return query(NOT_DELETED, null, "" + pageSize);
        }
        SessionHistory last = getSessionHisBySessId(lastId);
        if (last == null) {
            return query(NOT_DELETED + " and " + SessionHistoryTable._ID + " < ?", new String[] { lastId + "" }, "" + pageSize);
        }
        String top = SessionHistoryTable.TOP_MSG;
        String time = SessionHistoryTable.MODIFY_TIME;
        String after = "(" + top + " < ? or (" + top + " = ? and (" + time + " < ? or (" + time + " = ? and "
                + SessionHistoryTable._ID + " < ?))))";
        return query(NOT_DELETED + " and " + after, new String[] { last.getTopMsg() + "", last.getTopMsg() + "",
                last.getModifyTime() + "", last.getModifyTime() + "", lastId + "" }, "" + pageSize);
    }

    /**
     * @return 会话类型为给出的任一类型的会话
     */
    public static List<SessionHistory> getSessionByType(int... sessionTypes) {
        StringBuilder sb = new StringBuilder(NOT_DELETED);
        String[] args = new String[sessionTypes.length];
        sb.append(" and ").append(SessionHistoryTable.SESSION_TYPE).append(" in (");
        for (int i = 0; i < sessionTypes.length; i++) {
            sb.append(i == 0 ? "?" : ", ?");
            args[i] = sessionTypes[i] + "";
        }
        sb.append(")");
        return query(sb.toString(), args, null);
    }

    /**
     * @return 小班（群类型 19）的群会话
     */
    public static List<SessionHistory> getSessionByTypeInClass() {
        return query(NOT_DELETED + " and " + SessionHistoryTable.SESSION_TYPE + " = ? and " + SessionHistoryTable.GROUP_TYPE + " = ?",
                new String[] { SessionHistory.SessionType.SESSION_TYPE_GROUP + "", GroupInfo.SelfGroupType.SELF_GROUP_TYPE_KHB_XIAOCLASS + "" }, null);
    }

    /**
     * @return 既不是帮派（18）也不是小班（19）的群会话
     */
    public static List<SessionHistory> getSessionByTypeNoInBangAndClass() {
        return query(NOT_DELETED + " and " + SessionHistoryTable.SESSION_TYPE + " = ? and (" + SessionHistoryTable.GROUP_TYPE + " is null or "
                + SessionHistoryTable.GROUP_TYPE + " not in (?, ?))",
                new String[] { SessionHistory.SessionType.SESSION_TYPE_GROUP + "", GroupInfo.SelfGroupType.SELF_GROUP_TYPE_KHB_BANG + "",
                        GroupInfo.SelfGroupType.SELF_GROUP_TYPE_KHB_XIAOCLASS + "" }, null);
    }

    /**
     * @return 名称中含有 content 的会话
     */
    public static List<SessionHistory> getSessionByContent(String content) {
        return query(NOT_DELETED + " and " + SessionHistoryTable.USER_NAME + " like ?", new String[] { "%" + content + "%" }, null);
    }

    /**
     * @return 所有班级广播会话的 _id，以逗号分隔，例如 "3,7"；没有时为 "-1"
     */
    public static String getBoradcastIds() {
        List<SessionHistory> list = query(SessionHistoryTable.SESSION_TYPE + " = ?",
                new String[] { SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST + "" }, null);
        StringBuilder sb = new StringBuilder();
        for (SessionHistory s : list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(s.get_id());
        }
        return sb.length() == 0 ? "-1" : sb.toString();
    }

    /**
     * 删除所有班级会话
     */
    public static void deleteClassSession() {
        synchronized (SYNC_TAG) {
            getWritableDB();
            db.delete(SessionHistoryTable.TABLE_NAME, SessionHistoryTable.SESSION_TYPE + " = ?",
                    new String[] { SessionHistory.SessionType.SESSION_TYPE_CLASS + "" });
            dispose();
        }
    }

    /**
     * @return 该用户的会话中未读消息数之和，没有时为 "0"
     */
    public static String queryUnReadByUserId(int userId) {
        int count = 0;
        for (SessionHistory s : query(NOT_DELETED + " and " + SessionHistoryTable.USER_ID + " = ?", new String[] { userId + "" }, null)) {
            count += s.getUnreadMsg();
        }
        return count + "";
    }

    public static void softDelSessionByUIdAndSessType(int userId, int sessionType) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.DELETEL_STATUS, SessionHistory.DeleteStatus.DEL_STATUS_DELETED);
        update(values, SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " = ?",
                new String[] { userId + "", sessionType + "" });
    }

    public static void updateAvatarUrl(long userId, int sessionType, String avatar) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.AVATAR, avatar);
        update(values, SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " = ?",
                new String[] { userId + "", sessionType + "" });
    }

    public static void updateIsStanger(int userId, int sessionType, int isStranger) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.IS_STRANGER, isStranger);
        update(values, SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " = ?",
                new String[] { userId + "", sessionType + "" });
    }

    /**
     * 把群的类型写到对应的群会话上
     */
    public static void updateSessionGroupType(List<GroupInfo> groups) {
        if (groups == null) {
            return;
        }
        for (GroupInfo group : groups) {
            ContentValues values = new ContentValues();
            values.put(SessionHistoryTable.GROUP_TYPE, group.getGroupType());
            update(values, SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " = ?",
                    new String[] { group.getGroupId() + "", SessionHistory.SessionType.SESSION_TYPE_GROUP + "" });
        }
    }

    public static void updateSessionName(int sessionType, long userId, String name) {
        ContentValues values = new ContentValues();
        values.put(SessionHistoryTable.USER_NAME, name);
        update(values, SessionHistoryTable.USER_ID + " = ? and " + SessionHistoryTable.SESSION_TYPE + " = ?",
                new String[] { userId + "", sessionType + "" });
    }

    /**
     * @return 满足条件的会话（包括已删除的），置顶的在前
     */
    public static List<SessionHistory> querySessions(String selection, String[] args) {
        return query(selection, args, null);
    }

    /**
     * 用会话的全部字段更新 _id 对应的行
     */
    public static boolean updateSession(SessionHistory session) {
        return updateById(session.get_id(), getContentValues(session));
    }

    public static boolean updateById(long sessId, ContentValues values) {
        return update(values, SessionHistoryTable._ID + " = ?", new String[] { sessId + "" }) > 0;
    }

    public static int updateWhere(ContentValues values, String where, String[] args) {
        return update(values, where, args);
    }

    public static void deleteById(long sessId) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            db.delete(SessionHistoryTable.TABLE_NAME, SessionHistoryTable._ID + " = ?", new String[] { sessId + "" });
            dispose();
        }
    }

    public static void logOut() {
        synchronized (SYNC_TAG) {
            db = null;
            helper = null;
        }
    }
}
