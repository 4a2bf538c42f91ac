/*
 * Stores and reads chat messages in the SQLite table "message_date_table", using a helper built
 * from the context that setContext supplies. Each database method takes the SYNC_TAG lock and
 * opens the database into the shared static db field. It then runs its SQL, and most methods close
 * the database and helper again through dispose, so no connection stays open between calls.
 * getContentValues maps a MessageData to columns for inserts and full updates, and getMessageData
 * maps a cursor row back, passing the stored bytes to MessageUtil. The time-anchored reads skip
 * soft-deleted rows and can widen one session to a list of broadcast session ids, and some status
 * updates run later on ThreadTask's DB thread.
 */
package com.caldario.xixinbase.modules.chat.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.db.helper.MessageDataDBHelper;
import com.caldario.xixinbase.modules.chat.db.table.MessageDataTable;
import com.caldario.xixinbase.util.ThreadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MessageDataDB {

    /**
     * Shared by every method, and each call reassigns it. It is only valid between a getWritableDB
     * or getReadableDB call and the matching dispose, inside the SYNC_TAG lock.
     */
    private static SQLiteDatabase db;

    /**
     * Created lazily on first open and kept after dispose closes it, so later opens reuse the same
     * helper object; only logOut clears it.
     */
    private static MessageDataDBHelper helper;

    /**
     * Must be set through setContext before the first database access, because the helper is
     * constructed from it.
     */
    private static Context mContext;

    /**
     * Lock object for the database methods. Without it, one thread's dispose could close the
     * database another thread is still reading from, since both use the static db field.
     */
    private static final String SYNC_TAG = "SYNC_TAG";

    public static void setContext(Context context) {
        MessageDataDB.mContext = context;
    }

    /**
     * Opens a writable database into db, creating the helper on first use. After dispose has
     * closed it, getWritableDatabase opens it again through the same helper.
     */
    private static void getWritableDB() {
        if (helper == null) {
            helper = new MessageDataDBHelper(mContext);
        }
        db = helper.getWritableDatabase();
    }

    /**
     * Same as getWritableDB, but asks the helper for a readable database.
     */
    private static void getReadableDB() {
        if (helper == null) {
            helper = new MessageDataDBHelper(mContext);
        }
        db = helper.getReadableDatabase();
    }

    /**
     * Closes both the database and the helper. Nothing may touch db or a cursor from it
     * afterwards, which is why the methods close their cursors before calling this.
     */
    private static void dispose() {
        db.close();
        helper.close();
    }

    /**
     * Builds the column values for an insert or a full-row update. deleteStatus is always written
     * as 0, so updateMessage on a soft-deleted row makes it visible again. The msgContent column
     * receives the url; mediaPath and mediaUrl are not set here and are only written by
     * uploadMessagePath and changeMsgMediaUrl.
     */
    private static ContentValues getContentValues(MessageData data) {

        ContentValues cvs = new ContentValues();

        cvs.put("msgID", data.getMsgID());
        cvs.put("sessionID", data.getSessionID());
        cvs.put("contentType", data.getContentType());
        cvs.put("creatTime", data.getCreatTime());
        cvs.put("userId", data.getUserId());
        cvs.put("userName", data.getUserName());
        cvs.put("avatar", data.getAvatar());
        cvs.put("msgSendStatus", data.getMsgSendStatus());
        cvs.put("reserve", data.getReserve());
        cvs.put("isRead", data.getIsRead());
        cvs.put("errorMsg", data.getErrMsg());
        cvs.put("errorType", data.getErrorType());
        cvs.put("machineRoom", data.getMachineRoomIp());
        cvs.put("msgType", data.getMsgType());
        cvs.put("msgByteContent", data.getMsgBytesContent());
        cvs.put("title", data.getTitle());
        cvs.put("source", data.getSource());
        cvs.put("description", data.getDescription());
        cvs.put("msgContent", data.getUrl());
        cvs.put("readRecycleStatus", data.getReadRecycleStatus());
        cvs.put("deleteStatus", 0);
        cvs.put("chatQipaoID", data.getChatQipaoID());
        cvs.put("userMedal", data.getUserMedal());
        cvs.put("userHeadView", data.getUserHeadView());
        cvs.put("userVip", data.getUserVip());
        cvs.put("messageID", data.getMessageID());

        return cvs;
    }

    /**
     * Rebuilds a MessageData from the cursor's current row, so the cursor must include every
     * column read here. The partial selects used by search go through getSearchMsgData and
     * getSearchMsgDataById instead.
     */
    private static MessageData getMessageData(Cursor cur) {
        MessageData md = new MessageData();
        md.set_id(cur.getLong(cur.getColumnIndex("_id")));
        md.setAvatar(cur.getString(cur.getColumnIndex("avatar")));
        md.setContentType(cur.getInt(cur.getColumnIndex("contentType")));
        md.setCreatTime(cur.getLong(cur.getColumnIndex("creatTime")));
        md.setMsgID(cur.getString(cur.getColumnIndex("msgID")));
        md.setMsgSendStatus(cur.getInt(cur.getColumnIndex("msgSendStatus")));
        md.setReserve(cur.getString(cur.getColumnIndex("reserve")));
        md.setSessionID(cur.getInt(cur.getColumnIndex("sessionID")));
        md.setUserId(cur.getInt(cur.getColumnIndex("userId")));
        md.setUserName(cur.getString(cur.getColumnIndex("userName")));
        md.setIsRead(cur.getInt(cur.getColumnIndex("isRead")));
        md.setErrMsg(cur.getString(cur.getColumnIndex("errorMsg")));
        md.setErrorType(cur.getInt(cur.getColumnIndex("errorType")));
        md.setMachineRoomIp(cur.getString(cur.getColumnIndex("machineRoom")));
        md.setMsgType(cur.getInt(cur.getColumnIndex("msgType")));
        // The stored bytes sit on the object only for the MessageUtil call below and are cleared
        // right after it, so the returned message does not carry the raw blob.
        md.setMsgBytesContent(cur.getBlob(cur.getColumnIndex("msgByteContent")));

        // Only rows whose contentType is 1 have their msgContent column read back as the url.
        if (md.getContentType() == 1) {
            md.setUrl(cur.getString(cur.getColumnIndex("msgContent")));
        }
        MessageUtil.setMsgContentByType(md, true);

        md.setMsgBytesContent(null);
        md.setDescription(cur.getString(cur.getColumnIndex("description")));
        md.setTitle(cur.getString(cur.getColumnIndex("title")));
        md.setSource(cur.getString(cur.getColumnIndex("source")));
        md.setReadRecycleStatus(cur.getInt(cur.getColumnIndex("readRecycleStatus")));
        md.setChatQipaoID(cur.getString(cur.getColumnIndex("chatQipaoID")));
        md.setUserMedal(cur.getString(cur.getColumnIndex("userMedal")));
        md.setMessageID(cur.getString(cur.getColumnIndex("messageID")));
        md.setUserHeadView(cur.getString(cur.getColumnIndex("userHeadView")));
        md.setUserVip(cur.getInt(cur.getColumnIndex("userVip")));
        // Gets the cursor as well as the message, so it can read columns beyond those copied
        // above; it runs last, after every other field is set.
        MessageUtil.adapteOldMsg(md, cur);
        return md;
    }

    /**
     * @param data
     * @return 消息插入到本地数据库
     */
    public static long insertMessageData(MessageData data) {
        // Holds the row id from db.insert, which Android returns as -1 when the insert fails.
        long mid = 0;
        synchronized (SYNC_TAG) {
            getWritableDB();
            ContentValues values = getContentValues(data);
            mid = db.insert("message_date_table", null, values);
            dispose();
        }
        return mid;
    }

    /**
     * @param messageDataList
     *            <p>
     *            批量插入消息，已存在的消息跳过
     *            </p>
     */
    public static void insertMessageData(List<MessageData> messageDataList) {
        // Inserts the whole list under one lock and one open database. A message counts as already
        // stored when a row has the same msgID and sessionID pair, and null entries are skipped.
        // Each insert happens before the next lookup, so two equal messages in one list are stored
        // once: the first is inserted, and the second finds it and is logged as a duplicate.
        synchronized (SYNC_TAG) {
            getWritableDB();
            for (MessageData data : messageDataList) { // 遍历每条记录，如果数据库中没有就插入数据库
                if (data != null) {
                    Cursor cursor = db.query("message_date_table", MessageDataTable.getColumns(),
                            "msgID" + " = ? and " + "sessionID" + " = ?", new String[] { String.valueOf(data.getMsgID()),
                                    String.valueOf(data.getSessionID()) }, null, null, "_id");
                    if (cursor != null && cursor.getCount() > 0) {
                        CWLog.d("MessageDataDB",
                                "重复消息，data.getMsgID()=" + data.getMsgID());
                    } else {
                        ContentValues values = getContentValues(data);
                        db.insert("message_date_table", null, values);
                    }
                    cursor.close();
                }
            }
            dispose();
        }
    }

    /**
     * @param msgId
     * @return 根据消息id得到就数据库中的id
     */
    public static long getMsg_idByMsgId(String msgId) {
        // Returns the _id of a row whose msgID matches, or 0 when none does. With no order clause,
        // SQLite decides which row wins when several share the msgID.
        synchronized (SYNC_TAG) {
            long mid = 0;
            getWritableDB();
            String sql = "select " + "_id" + " from " + "message_date_table" + " where "
                    + "msgID" + " = ?";
            Cursor cur = db.rawQuery(sql, new String[] { msgId });
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                mid = cur.getLong(0);
            }
            cur.close();
            return mid;
        }
    }

    /**
     * Pages one session's messages oldest first by _id, with a 1-based page. For example, page 3
     * and pageSize 20 give offset (3 - 1) * 20 = 40, so rows 41 to 60 are returned. Soft-deleted
     * rows are included.
     */
    public static List<MessageData> getMsgBySessionId(long sessionId, int page, int pageSize) {
        List<MessageData> tmpList = new ArrayList<>();
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sql = "select * from " + "message_date_table" + " where "
                    + "sessionID" + " = ? order by " + "_id" + " asc limit ? , ?";

            Cursor cur = db.rawQuery(sql, new String[] { "" + sessionId, "" + (page - 1) * pageSize, "" + pageSize });
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    tmpList.add(getMessageData(cur));
                }
            }
            cur.close();
            dispose();
        }
        // Callers get null rather than an empty list when the page has no rows, unlike
        // getMsgBySession, which returns an empty list.
        if (tmpList.isEmpty()) {
            tmpList = null;
        }
        return tmpList;
    }

    /**
     * 获取该会话中最新的一条消息，如果没有就返回空的MessageData
     * @param sessionId
     * @return
     */
    public static MessageData getOneMsgBySessionId(long sessionId) {
        // Starts as an empty MessageData, so the method never returns null. With "desc limit 0 ,
        // 1" the loop runs at most once and takes the row with the highest _id.
        MessageData tmpList = new MessageData();
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sql = "select * from " + "message_date_table" + " where "
                    + "sessionID" + " = ? order by " + "_id" + " desc limit 0 , 1";

            Cursor cur = db.rawQuery(sql, new String[] { "" + sessionId });
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    tmpList = getMessageData(cur);
                }
            }
            cur.close();
            dispose();
        }
        return tmpList;

    }

    /**
     * Uses the same paging arithmetic as getMsgBySessionId, but reads newest first and is keyed by
     * session.get_id(). Each message gets the session object attached, and an empty page gives an
     * empty list.
     */
    public static List<MessageData> getMsgBySession(SessionHistory session, int page, int pageSize) {
        List<MessageData> tmpList = new ArrayList<>();
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sql = "select * from " + "message_date_table" + " where "
                    + "sessionID" + " = ? order by " + "_id" + " desc limit ? , ?";

            Cursor cur = db.rawQuery(sql,
                    new String[] { "" + session.get_id(), "" + (page - 1) * pageSize, "" + pageSize });
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MessageData msg = getMessageData(cur);
                    msg.setSession(session);
                    tmpList.add(msg);
                }
            }
            cur.close();
            dispose();
        }
        return tmpList;
    }

    /**
     * 获取这条消息之前或者之后一页的数据，isPre为true则取它之前一页的数据，false则取它之后一页的数据。每页的数据总数为pageSize
     *
     * @param lastId
     * @param pageSize
     * @param isPre
     * @return
     */
    public static List<MessageData> getSessionByPreviousAndNextPage(long sessionId, long lastId, int pageSize,
            boolean isPre) {
        // lastId is compared with creatTime, so it is a creation time, not a row id, and -1 means
        // start from the newest message. Only rows that are not soft-deleted and whose contentType
        // is neither 24 nor 20 are returned.
        List<MessageData> list = new ArrayList<MessageData>();
        String sessionIds = "" + sessionId;
        synchronized (SYNC_TAG) {
            getReadableDB();
            // For a session of type SESSION_TYPE_CLASS_BROADCAST_SUM, the single id is replaced by
            // the id list from SessionHistoryDB, so the query spans all those sessions.
            String tmp = getBroadcastSessId(sessionId);
            if (tmp != null) {
                sessionIds = tmp;
            }
            Cursor cur;
            // With no anchor, the newest pageSize rows are read in descending time; isPre still
            // decides the order of the result below.
            if (lastId == -1) {
                String sql = "select * from " + "message_date_table" + " where "
                        + "sessionID" + " in ("
                        + sessionIds
                        + ") and deleteStatus != 1 and contentType != 24 and contentType != 20 order by "
                        + "creatTime" + " desc , " + "_id" + " desc limit 0,?";
                cur = db.rawQuery(sql,
                        new String[] { "" + pageSize });
            } else {
                String sql;
                // Before the anchor, strictly older rows are read newest first, so the limit keeps
                // the pageSize rows closest to the anchor. After the anchor, strictly newer rows
                // are read oldest first for the same reason.
                if (isPre) {
                    sql = "select * from " + "message_date_table" + " where "
                            + "sessionID" + " in ("
                            + sessionIds
                            + ") and creatTime < ? and deleteStatus != 1 and contentType != 24 and contentType != 20 order by "
                            + "creatTime" + " desc , " + "_id" + " desc limit 0,?";
                    cur = db.rawQuery(sql,
                            new String[] { "" + lastId, "" + pageSize });
                } else {
                    sql = "select * from " + "message_date_table" + " where "
                            + "sessionID" + " in ("
                            + sessionIds
                            + ") and creatTime > ? and deleteStatus!= 1 and contentType != 24 and contentType != 20 order by "
                            + "creatTime" + " asc , " + "_id" + " asc limit 0,?";
                    cur = db.rawQuery(sql,
                            new String[] { "" + lastId, "" + pageSize });
                }
            }
            // For isPre, the descending cursor is walked from its last row back, so the list comes
            // out oldest first. Example with times 100 to 500 in steps of 100, lastId 400 and
            // pageSize 2: the query returns 300 then 200, and the list is 200, 300. With isPre
            // false and lastId 400, the list is just 500.
            if (cur != null && cur.getCount() > 0) {
                if (isPre) {
                    cur.moveToLast();
                    list.add(getMessageData(cur));
                    while (cur.moveToPrevious()) {
                        list.add(getMessageData(cur));
                    }
                } else {
                    while (cur.moveToNext()) {
                        list.add(getMessageData(cur));
                    }
                }
            }
            cur.close();
            dispose();
        }
        return list;
    }

    /**
     * Returns the comma-separated id list for an "in (...)" clause when the session is a class
     * broadcast summary, and null otherwise so callers keep the plain session id. The string goes
     * into the SQL text as it is, so it must hold only ids and commas.
     */
    private static String getBroadcastSessId(long sessId) {
        SessionHistory sess = SessionHistoryDB.getSessionHisBySessId(sessId);
        if (sess != null && sess.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM) {
            return SessionHistoryDB.getBoradcastIds();
        }
        return null;

    }

    /**
     * @param creatTime
     *            消息创建的时间
     * @param middleSize
     * @return 取creatTime及之前的middleSize条消息，按时间先后排列，最后一条消息为creatTime创建的
     */
    public static List<MessageData> getMsgDataPreByMsgId(long sessionId, long creatTime, int middleSize) {
        // Takes rows at or before creatTime, so the message at creatTime itself is included and
        // ends up last. Only deleteStatus filters here; no contentType is excluded. Example: times
        // 100, 200 and 300 with creatTime 300 and middleSize 2 give a query result of 300, 200 and
        // a list of 200, 300.
        List<MessageData> list = new ArrayList<MessageData>();
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sessionIds = "" + sessionId;
            String tmp = getBroadcastSessId(sessionId);
            if (tmp != null) {
                sessionIds = tmp;
            }
            String sql = "select * from " + "message_date_table" + " where "
                    + "sessionID" + " in (" + sessionIds
                    + ") and " + "creatTime" + " <= ? and deleteStatus != 1" + " order by "
                    + "creatTime" + " desc , " + "_id" + " desc limit 0,?";
            Cursor cur = db.rawQuery(sql,
                    new String[] { "" + creatTime, "" + middleSize });

            if (cur != null && cur.getCount() > 0) {
                cur.moveToLast();
                list.add(getMessageData(cur));
                while (cur.moveToPrevious()) {
                    list.add(getMessageData(cur));
                }
            }
            cur.close();
            dispose();
        }
        return list;
    }

    /**
     * @param sessionId
     * @param creatTime
     *            消息创建的时间
     * @param middleSize
     * @return 取creatTime之后的middleSize条消息，按时间先后排列
     */
    public static List<MessageData> getMsgDataNextByMsgId(long sessionId, long creatTime, int middleSize) {
        // Counterpart of getMsgDataPreByMsgId. It takes strictly later rows, so the anchor message
        // is not repeated, and reads up to middleSize of them oldest first. Together the two give
        // a window around one message.
        List<MessageData> list = new ArrayList<MessageData>();
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sessionIds = "" + sessionId;
            String tmp = getBroadcastSessId(sessionId);
            if (tmp != null) {
                sessionIds = tmp;
            }
            String sql = "select * from " + "message_date_table" + " where "
                    + "sessionID" + " in ("
                    + sessionIds
                    + ") and creatTime > ? and deleteStatus != 1 order by " + "creatTime" + " asc , " + "_id" + " asc limit 0,?";
            Cursor curNext = db.rawQuery(sql,
                    new String[] { "" + creatTime, "" + middleSize });
            if (curNext != null && curNext.getCount() > 0) {
                while (curNext.moveToNext()) {
                    list.add(getMessageData(curNext));
                }
            }
            curNext.close();
            dispose();
        }
        return list;
    }

    /**
     * 标记删除数据
     */
    public static void softDeleteMsgData(String msgId) {
        // Marks rows by msgID instead of removing them, and every row sharing the msgID is marked.
        // The time-anchored reads skip them through deleteStatus != 1, while getMsgBySessionId,
        // getTotalPages and the other unfiltered reads still return them.
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "update " + "message_date_table"
                    + " set " + "deleteStatus" + " = " + 1 + " where "
                    + "msgID" + "= ?";
            db.execSQL(sql,
                    new String[] { msgId });

            dispose();

        }
    }

    /**
     * 标记删除数据
     */
    public static void softDeleteMsgData(long msgId) {
        // Same soft delete, matched on the row's _id instead of msgID.
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "update " + "message_date_table"
                    + " set " + "deleteStatus" + " = " + 1 + " where "
                    + BaseColumns._ID + "= ?";
            db.execSQL(sql,
                    new String[] { msgId + "" });

            dispose();

        }
    }

    /**
     * @param sessionId
     *            根据sessionId来查MessageData
     * @return 数量
     */
    public static int queryMessageDataBySessionId(long sessionId) {
        // Counts a session's rows that are not soft-deleted by fetching them and taking the
        // cursor's row count; an unknown session gives 0.
        synchronized (SYNC_TAG) {
            int count = 0;
            getWritableDB();
            Cursor cursor = db.query("message_date_table",
                    MessageDataTable.getColumns(), "sessionID" + "= ? and deleteStatus != ?",
                    new String[] { String.valueOf(sessionId), "1" }, null, null, "_id");
            if (cursor != null) {
                count = cursor.getCount();
            }
            cursor.close();
            dispose();
            return count;
        }
    }

    /**
     * 根据会话id,得到最新一条消息的内容
     * @param _id
     * @return
     */
    public static String querySessionLastMsgDesBySessionId(long _id) {
        // Returns the description of the row with the highest _id in the session, or an empty
        // string if the session has no rows. Soft-deleted rows are not skipped.
        String rs;
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "select description from " + "message_date_table" + " where "
                    + "sessionID" + " = ? order by " + "_id" + " desc limit 0,1";
            Cursor cursor = db.rawQuery(sql, new String[] { "" + _id });

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                rs = cursor.getString(0);
            } else {
                rs = "";
            }

            cursor.close();
            dispose();
            return rs;
        }
    }

    /**
     * Builds the comma-separated contentType list for the "not in" clause of
     * query24HNotReadMsgCount; the uneven spacing inside it does not matter to SQL.
     */
    public static String getNotCareMessageData()
    {
        int noNeecareMessageType = 11;
        int noNeecareMessageType2 = 20;
        int noNeecareMessageType3 = 23;
        int noNeecareMessageType4 = 24;
        return noNeecareMessageType + " , " + noNeecareMessageType2
                + "," + noNeecareMessageType3 + " , " + noNeecareMessageType4;
    }

    /**
     * 查询24小时以内的未读消息数
     *
     * @param sessionId
     *            当前会话id
     * @param lastReadMsgId
     *            当前会话的最后已读消息id
     * @param loginUserId：
     *            用户id
     * @return 24小时以内的未读消息数
     */
    public static int query24HNotReadMsgCount(long sessionId, long lastReadMsgId, int loginUserId) {
        // 86400000 ms is 24 hours, so this is the cutoff one day before now.
        long hourAgo = System.currentTimeMillis() - 86400000L;
        synchronized (SYNC_TAG) {
            getReadableDB();
            // A row counts only if all of these hold: its creatTime is later than both the cutoff
            // and lastReadMsgId; it is in this session; it was sent by someone other than
            // loginUserId; and its contentType is not in the excluded list. All values are numbers
            // concatenated into the SQL text. For example, if reading reached time 1000, a message
            // from another user at 2000 within the last day counts, and one at 900 does not.
            String sql = "select count(*) from " + "message_date_table" + " where "
                    + "creatTime" + " > "
                    + hourAgo
                    + " and "
                    + "creatTime" + " > "
                    + lastReadMsgId
                    + " and "
                    + "sessionID"
                    + " = "
                    + sessionId + " and " + "userId" + " != " + loginUserId + " and "
                    + "contentType" + " not in ( "
                    + MessageDataDB.getNotCareMessageData() + ")";

            // count(*) returns exactly one row, so moving to the first row needs no count check.
            Cursor cur = db.rawQuery(sql, null);
            cur.moveToFirst();
            int count = cur.getInt(0);
            cur.close();
            return count;
        }
    }

    /**
     * @param sessionId
     *            根据sessionId来查MessageData
     * @return 数量
     */
    public static int queryMessageDataBySessionIdandUserId(long sessionId, int userId) {
        // Counts one user's non-deleted rows in a session, the same way
        // queryMessageDataBySessionId counts.
        synchronized (SYNC_TAG) {
            int count = 0;
            getWritableDB();
            Cursor cursor = db.query("message_date_table",
                    MessageDataTable.getColumns(), "sessionID" + "=? and userId=? and deleteStatus != 1",
                    new String[] { String.valueOf(sessionId), String.valueOf(userId) }, null, null, "_id");
            if (cursor != null) {
                count = cursor.getCount();
            }
            cursor.close();
            dispose();
            return count;
        }
    }

    /**
     * @param msgID
     *            根据msgID来查MessageData
     * @return 数量
     */
    public static int queryMessageDataMsgID(String msgID) {
        // Counts rows with this msgID across all sessions, soft-deleted ones included, so a result
        // above 0 means the message is stored.
        synchronized (SYNC_TAG) {
            int count = 0;
            getWritableDB();
            Cursor cursor = db.query("message_date_table",
                    MessageDataTable.getColumns(), "msgID" + "=?",
                    new String[] { String.valueOf(msgID) }, null, null, "_id");
            if (cursor != null) {
                count = cursor.getCount();
            }
            cursor.close();
            dispose();
            return count;
        }
    }

    /**
     * @param id
     *            根据msgID来删除MessageData
     * @return 数量
     */
    public static int deleteMsgByMsgId(String id) {
        // Removes rows outright rather than through deleteStatus, and returns how many were
        // removed, 0 when none matched.
        synchronized (SYNC_TAG) {
            int count = 0;
            getWritableDB();
            count = db.delete("message_date_table", "msgID"
                    + "=?", new String[] { id });
            dispose();
            return count;
        }

    }

    /**
     * 获取会话历史消息的页数，每页的数据记录数为pageSize。
     *
     * @param pageSize
     *            每页的数据记录数
     * @return 页数
     */
    public static int getTotalPages(int pageSize, int sessionId) {
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sql = "select " + "_id" + " from " + "message_date_table" + " where "
                    + "sessionID" + " = ?";
            Cursor cur = db.rawQuery(sql, new String[] { "" + sessionId });
            int totalCount = cur.getCount();
            cur.close();
            dispose();
            // Rounds up: 45 rows with pageSize 20 give (45 + 19) / 20 = 3 pages, and 40 rows give
            // 2. Soft-deleted rows count too, and a pageSize of 0 makes the integer division throw
            // ArithmeticException.
            return (totalCount + pageSize - 1) / pageSize;
        }
    }

    public static boolean deleteById(long id) {
        synchronized (SYNC_TAG) {
            boolean rs;
            getWritableDB();
            // delete returns the number of removed rows, so true means at least one row had this
            // _id.
            if (db.delete("message_date_table", "_id = ?", new String[] { id + "" }) == 0) {
                rs = false;
            } else {
                rs = true;
            }
            dispose();
            return rs;
        }

    }

    /**
     * 根据会话id，删除会话消息
     *
     * @param sessId
     */
    public static void deleteBySesId(long sessId) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            // Hard delete of every row in the session, soft-deleted or not.
            db.delete("message_date_table", "sessionID = ?", new String[] { sessId + "" });
            dispose();
        }
    }

    /**
     * 根据会话列表，删除该会话之下的所有消息
     *
     * @param tmpList
     */
    public static void deleteBySesList(List<SessionHistory> tmpList) {
        // Returns before taking the lock or opening the database when there is nothing to delete.
        if (tmpList == null || tmpList.isEmpty()) {
            return;
        }
        synchronized (SYNC_TAG) {
            getWritableDB();
            for (SessionHistory sh : tmpList) {
                if (db != null) {
                    // Each session is deleted by its own statement inside the same open database.
                    db.delete("message_date_table", "sessionID = ?", new String[] { sh.get_id() + "" });
                }
            }
            dispose();
        }
    }

    /**
     * Serializes the message's current content into bytes first, so msgByteContent matches the
     * in-memory content. The row is matched by _id, and the result is true when a row changed.
     * Because getContentValues writes every column, all stored fields, including deleteStatus, are
     * overwritten.
     */
    public static synchronized boolean updateMessage(MessageData msg) {
        synchronized (SYNC_TAG) {
            boolean rs;
            getWritableDB();
            msg.setMsgBytesContent(MessageUtil.getMsgContentBytesByType(msg, true));
            if (db.update("message_date_table",
                    getContentValues(msg), BaseColumns._ID + " = ?", new String[] { msg.get_id() + "" }) > 0) {
                rs = true;
            } else {
                rs = false;
            }
            // Clears the bytes again, leaving the caller's object without the blob just as
            // getMessageData returns it.
            msg.setMsgBytesContent(null);
            dispose();
            return rs;
        }
    }

    /**
     * @param readstatus
     *            已读状态
     * @param _id
     *            消息id
     */

    public static void updateReadStatus(long _id, int readstatus) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "update " + "message_date_table" + " set "
                    + "isRead" + " = ? where "
                    + BaseColumns._ID + " = ?";
            // Sets isRead on the single row with this _id; both values are bound as strings.
            db.execSQL(sql,
                    new String[] { readstatus + "", _id + "" });
            dispose();
        }
    }

    /**
     * @param msg
     *            更新消息的本地媒体路径
     */

    public static void uploadMessagePath(MessageData msg) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "update " + "message_date_table" + " set "
                    + "mediaPath" + " = ? where "
                    + BaseColumns._ID + " = " + msg.get_id();
            // The message content must be a MediaInfo, or the cast throws ClassCastException. Its
            // local path goes into mediaPath of the row with the message's _id.
            db.execSQL(sql,
                    new String[] { ((MediaInfo) msg.getMsgContent()).getLocalPath() });
            dispose();
        }
    }

    public static void changeAllMsgStatusToFailed() {
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "update " + "message_date_table" + " set "
                    + "msgSendStatus" + " = -1 where "
                    + "msgSendStatus" + " = 3";
            // Every row with msgSendStatus 3 is set to -1 in one statement.
            db.execSQL(sql);
            dispose();
        }
    }

    /**
     * 把用户id为userId的用户的信息改掉
     *
     * @param userId
     * @param userName
     * @param avator
     */
    public static void changeUserInfoOfMsgdata(int userId, String userName, String avator) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "update " + "message_date_table" + " set "
                    + "userName" + " = ? , "
                    + "avatar" + " = ? "
                    + " where " + "userId" + " = ?";
            // Rewrites name and avatar on every stored message of this user, so older messages
            // show the new values too.
            db.execSQL(sql,
                    new String[] { userName, avator, "" + userId });
            dispose();
        }
    }

    public static void changeMsgSendStatus(final long minId, final long maxId, final int sendStatus, final long time) {
        // Queued on ThreadTask's DB thread, so the method returns before the update is done, and
        // the task takes SYNC_TAG there. The range is inclusive: minId 10 and maxId 12 update rows
        // 10, 11 and 12, and minId equal to maxId updates one row. sendStatus and time are
        // concatenated into the SQL.
        ThreadTask.getInstance().executorDBThread(new Runnable() {

            @Override
            public void run() {
                synchronized (SYNC_TAG) {
                    getWritableDB();
                    String sql = "update " + "message_date_table"
                            + " set " + "msgSendStatus" + " = " + sendStatus + ","
                            + "creatTime" + " = " + time + " where "
                            + BaseColumns._ID + " between ? and ?";

                    db.execSQL(sql, new String[] { minId + "", maxId + "" });
                    dispose();
                }
            }
        }, 5);

    }

    /**
     * @param minId
     *            多条消息中最小消息的id
     * @param maxId
     *            多条消息中最大的消息id, 如果只改变一条消息，限制maxId=minId
     * @param sendStatus
     *            消息最终的sendStatus
     * @param time
     *            最终的消息时间
     * @param msgId
     *            最终的消息msgID
     * @param messageId
     *            最终的消息messageID
     */
    public static void changeMsgSendStatus(final long minId, final long maxId, final int sendStatus, final long time,
            final String msgId, final String messageId) {
        // Like the previous overload, this is asynchronous and covers an inclusive _id range, but
        // it also writes msgID and messageID. Every row in the range receives the same two ids.
        ThreadTask.getInstance().executorDBThread(new Runnable() {

            @Override
            public void run() {
                synchronized (SYNC_TAG) {
                    getWritableDB();
                    String sql = "update " + "message_date_table"
                            + " set " + "msgSendStatus" + " = " + sendStatus + ","
                            + "creatTime" + " = " + time + ","
                            + "msgID" + " = ?,"
                            + "messageID" + " = ? where "
                            + BaseColumns._ID + " between ? and ?";
                    CWLog.d("MessageDataDB", "changeMsgSendStatus：sql=" + sql + "&_ID=" + minId + " between " + maxId);
                    db.execSQL(sql, new String[] { msgId, messageId, minId + "", maxId + "" });
                    dispose();
                }
            }
        }, 5);

    }

    /**
     * @param minId
     *            多条消息中最小消息的id
     * @param maxId
     *            多条消息中最大的消息id, 如果只改变一条消息，限制maxId=minId
     * @param mediaUrl
     *            消息的图片url
     */
    public static void changeMsgMediaUrl(long minId, long maxId, String mediaUrl) {
        // Writes the url into mediaUrl for the inclusive _id range; unlike changeMsgSendStatus, it
        // runs on the calling thread.
        synchronized (SYNC_TAG) {
            getWritableDB();
            String sql = "update " + "message_date_table" + " set "
                    + "mediaUrl" + " = ?" + " where "
                    + BaseColumns._ID + " between ? and ?";
            db.execSQL(sql,
                    new String[] { mediaUrl, minId + "", maxId + "" });
            dispose();
        }
    }

	/* 更新MSGData */

    public static void changeIMGMsgDate(final MessageData mMessageData) {
        // Queued on ThreadTask's DB thread and updates only msgContent and msgByteContent of the
        // row with this _id. The url and bytes are read when the task runs, so they must still be
        // on the object at that point.
        ThreadTask.getInstance().executorDBThread(new Runnable() {

            @Override
            public void run() {
                synchronized (SYNC_TAG) {
                    getWritableDB();
                    ContentValues values = new ContentValues();
                    values.put("msgContent", mMessageData.getUrl());
                    values.put("msgByteContent", mMessageData.getMsgBytesContent());
                    db.update("message_date_table", values,
                            BaseColumns._ID + "=?", new String[] { mMessageData.get_id() + "" });
                    dispose();
                }
            }
        }, 5);
    }

    /**
     * @param msgId
     *            从某个ID开始
     * @param msgIdMax
     *            从某个ID结束
     * @param sessId
     *            会话ID
     * @return 取得所有消息中的图片地址, 并按先后顺序排列
     */
    public static List<String[]> getAllImgMsgUrl(long msgId, long msgIdMax, long sessId) {
        // msgId and msgIdMax bound creatTime, both exclusive, and only contentType 1 rows of the
        // session are read, ordered by time and then _id. Each entry is {_id, msgContent}; the
        // select lists msgContent first, so the indices are swapped when copying.
        List<String[]> list = new ArrayList<String[]>();
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sql = "select msgContent,_id from "
                    + "message_date_table" + " where "
                    + "contentType" + " = " + 1
                    + " and "
                    + "creatTime" + " > " + msgId + " and "
                    + "creatTime" + " < " + msgIdMax + " and " + "sessionID"
                    + " = " + sessId + " order by "
                    + "creatTime" + " , "
                    + BaseColumns._ID;
            Cursor cur = db.rawQuery(sql, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    list.add(new String[] { cur.getString(1), cur.getString(0) });
                }
                cur.close();
            }
            dispose();
        }
        return list;
    }

    public static Map<Long, String> getAllImgMsgUrl(long msgId, long sessId) {
        // Reads contentType 1 rows of the session whose _id lies strictly within 100 of msgId, so
        // msgId 500 covers 401 to 599. The TreeMap orders results by ascending _id and maps each
        // to its msgContent.
        TreeMap<Long, String> map = new TreeMap<Long, String>();
        synchronized (SYNC_TAG) {
            getReadableDB();
            String sql = "select msgContent,_id from "
                    + "message_date_table" + " where "
                    + "contentType" + " = " + 1
                    + " and "
                    + BaseColumns._ID + " > " + (msgId - 100)
                    + " and " + BaseColumns._ID + " < " + (msgId + 100)
                    + " and " + "sessionID" + " = " + sessId;
            Cursor cur = db.rawQuery(sql, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    map.put(cur.getLong(1), cur.getString(0));
                }
                cur.close();
            }
            dispose();
        }
        return map;
    }

    /**
     * Locks on the class as well as on SYNC_TAG, like the other methods that share the static db
     * field.
     */
    public static synchronized void delAllMsg() {
        synchronized (SYNC_TAG) {
            getWritableDB();
            db.delete("message_date_table", null, null);
            dispose();
        }
    }

    /**
     * Searches all sessions, and the content is wrapped in % so it matches anywhere in
     * description. Any % or _ in the content also acts as a LIKE wildcard. Rows with msgType 0 are
     * left out. Grouping by sessionID gives one result per session with its match count, and
     * description and creatTime come from one row of that group.
     */
    public static synchronized List<MessageData> getMsgDataByContent(String content) {
        List<MessageData> list = new ArrayList<MessageData>();
        synchronized (SYNC_TAG) {
        getReadableDB();
        String sql = "select sessionID, count(*), description, creatTime from "
                + "message_date_table" + " where "
                + "description" + " like ? and " + "msgType" + " != 0 group by "
                + "sessionID";
        Cursor cur = db.rawQuery(sql, new String[] { "%" + content + "%" });

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                list.add(getSearchMsgData(cur));
            }
        }
        cur.close();
        dispose();
        }
        return list;
    }

    /**
     * Same match within one session, giving one result per matching row, newest first; sessionId
     * is concatenated into the SQL text.
     */
    public static synchronized List<MessageData> getMsgDataByContentAndSessionId(long sessionId, String content) {
        List<MessageData> list = new ArrayList<MessageData>();
        synchronized (SYNC_TAG) {
        getReadableDB();
        String sql = "select _id, sessionID, description, creatTime from "
                + "message_date_table" + " where "
                + "description" + " like ? and "
                + "msgType" + " != 0 and "
                + "sessionID" + "="
                + sessionId + " order by creatTime desc";
        Cursor cur = db.rawQuery(sql, new String[] { "%" + content + "%" });
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                list.add(getSearchMsgDataById(cur));
            }
        }
        cur.close();
        dispose();
        }
        return list;
    }

    /**
     * Reads columns by position, so it depends on the select order _id, sessionID, description,
     * creatTime; only these four fields are filled.
     */
    private static synchronized MessageData getSearchMsgDataById(Cursor cur) {
        MessageData msgData = new MessageData();
        msgData.set_id(cur.getLong(0));
        msgData.setSessionID(cur.getLong(1));
        msgData.setDescription(cur.getString(2));
        msgData.setCreatTime(cur.getLong(3));
        return msgData;
    }

    /**
     * Reads by position in the order sessionID, count(*), description, creatTime. The count
     * becomes searchCount, and _id stays unset.
     */
    private static synchronized MessageData getSearchMsgData(Cursor cur) {
        MessageData msgData = new MessageData();
        msgData.setSessionID(cur.getLong(0));
        msgData.setSearchCount(cur.getInt(1));
        msgData.setDescription(cur.getString(2));
        msgData.setCreatTime(cur.getLong(3));
        return msgData;
    }

    /**
     * Clears both references, so the next database access builds a new helper from mContext.
     */
    public static void logOut() {
        db = null;
        helper = null;
    }

}
