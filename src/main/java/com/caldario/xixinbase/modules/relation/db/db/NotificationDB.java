/*
 * Keeps notifications in a SQLite table through static methods that share one helper and one
 * database handle under the SYNC_TAG lock. Every access runs through query, update, delete or the
 * insert in insertNotification. Each of these opens the writable database, runs one statement and
 * closes it again before releasing the lock, so no handle stays open between calls. setContext
 * must be called before the first access, because the helper is built lazily from mContext. Reads
 * come back newest first, and the by-sender methods fold one group's rows into NotificationGroups.
 */
package com.caldario.xixinbase.modules.relation.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.relation.bean.Notification;
import com.caldario.xixinbase.modules.relation.bean.NotificationBag;
import com.caldario.xixinbase.modules.relation.bean.NotificationGroup;
import com.caldario.xixinbase.modules.relation.db.helper.NotificationHelper;
import com.caldario.xixinbase.modules.relation.db.table.NotificationTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static DAO for the verification and relation notifications. Each method opens the helper under
 * the lock and closes it before leaving. A notification's group (Notification.Group) is stored in
 * the groupType column.
 */
public class NotificationDB {

    /**
     * Valid only between getWritableDB and dispose inside one locked block; dispose closes it
     * after every statement.
     */
    private static SQLiteDatabase db;

    private static NotificationHelper helper;

    private static Context mContext;

    /**
     * Every public method takes this lock, directly or through query, update or delete; Java
     * monitors are reentrant, so insertNotification can hold it while calling those.
     */
    private static final String SYNC_TAG = "NOTIFICATION_SYNC_TAG";

    public static void setContext(Context context) {
        NotificationDB.mContext = context;
    }

    /**
     * The helper is created once and reused; the database is reopened on every call because
     * dispose closed the previous handle.
     */
    private static void getWritableDB() {
        if (helper == null) {
            helper = new NotificationHelper(mContext);
        }
        db = helper.getWritableDatabase();
    }

    private static void dispose() {
        db.close();
        helper.close();
    }

    /**
     * Leaves out _ID, so an insert gets a new row id and an update keeps the row's existing one.
     */
    private static ContentValues getContentValues(Notification n) {
        ContentValues cv = new ContentValues();
        cv.put(NotificationTable.MSG_ID, n.getMsgId());
        cv.put(NotificationTable.MSG_TYPE, n.getMsgType());
        cv.put(NotificationTable.IS_HANDELN, n.getIsHandeln());
        cv.put(NotificationTable.MSG_TITLE, n.getMsgTitle());
        cv.put(NotificationTable.MSG_DESC, n.getDescJsonStr());
        cv.put(NotificationTable.MSG_TIME, n.getMsgTime());
        cv.put(NotificationTable.SEND_URER_INFO, n.getOptUsersStr());
        cv.put(NotificationTable.RECEIVE_USER_INFO, n.getReoptUsersStr());
        cv.put(NotificationTable.GROUP_TYPE, n.getMsgGroup());
        cv.put(NotificationTable.IS_READ, n.getIsRead());
        cv.put(NotificationTable.MSG_CHG, n.getMsgChgStr());
        cv.put(NotificationTable.OPT_OBJECT, n.getOptObjectStr());
        return cv;
    }

    /**
     * Looks columns up by name, so the cursor must come from a query over
     * NotificationTable.getColumns(); a missing column gives index -1 and the read fails.
     */
    private static Notification getNotification(Cursor cur) {
        Notification n = new Notification();
        n.setMsgId(cur.getString(cur.getColumnIndex(NotificationTable.MSG_ID)));
        n.setMsgType(cur.getInt(cur.getColumnIndex(NotificationTable.MSG_TYPE)));
        n.setIsHandeln(cur.getInt(cur.getColumnIndex(NotificationTable.IS_HANDELN)));
        n.setMsgTitle(cur.getString(cur.getColumnIndex(NotificationTable.MSG_TITLE)));
        n.setMsgDescStr(cur.getString(cur.getColumnIndex(NotificationTable.MSG_DESC)));
        n.setMsgTime(cur.getLong(cur.getColumnIndex(NotificationTable.MSG_TIME)));
        n.setOptUsersStr(cur.getString(cur.getColumnIndex(NotificationTable.SEND_URER_INFO)));
        n.setReoptUsersStr(cur.getString(cur.getColumnIndex(NotificationTable.RECEIVE_USER_INFO)));
        n.setMsgGroup(cur.getInt(cur.getColumnIndex(NotificationTable.GROUP_TYPE)));
        n.setIsRead(cur.getInt(cur.getColumnIndex(NotificationTable.IS_READ)));
        n.setMsgChgStr(cur.getString(cur.getColumnIndex(NotificationTable.MSG_CHG)));
        n.setOptObjectStr(cur.getString(cur.getColumnIndex(NotificationTable.OPT_OBJECT)));
        return n;
    }

    private static List<Notification> query(String selection, String[] args, String limit) {
        List<Notification> list = new ArrayList<Notification>();
        synchronized (SYNC_TAG) {
            getWritableDB();
            // Sorting by _ID after msgTime puts the later-inserted of two notifications with the
            // same time first; a null limit returns every row.
            Cursor cur = db.query(NotificationTable.TABLE_NAME, NotificationTable.getColumns(), selection, args, null, null,
                    NotificationTable.MSG_TIME + " desc, " + NotificationTable._ID + " desc", limit);
            while (cur.moveToNext()) {
                list.add(getNotification(cur));
            }
            cur.close();
            dispose();
        }
        return list;
    }

    private static int update(ContentValues cv, String where, String[] args) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            // Returns the number of rows changed, which changeHandelnStatus turns into its
            // boolean.
            int count = db.update(NotificationTable.TABLE_NAME, cv, where, args);
            dispose();
            return count;
        }
    }

    private static int delete(String where, String[] args) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            int count = db.delete(NotificationTable.TABLE_NAME, where, args);
            dispose();
            return count;
        }
    }

    /** "groupType in (?, ?)" with one placeholder per value */
    private static String in(String column, int[] values, String[] args, int from) {
        StringBuilder sb = new StringBuilder(column).append(" in (");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "?" : ", ?");
            // Example: values {2, 5} with from 0 yield "<column> in (?, ?)" and set args[0] to "2"
            // and args[1] to "5"; args must have room for values.length entries starting at from.
            args[from + i] = values[i] + "";
        }
        return sb.append(")").toString();
    }

    /**
     * 存入通知；msgId 已存在时更新那一条
     */
    public static void insertNotification(Notification n) {
        // The lock spans the lookup and the write, so no other thread can insert the same msgId in
        // between.
        synchronized (SYNC_TAG) {
            if (queryNotificationByMsgId(n.getMsgId()) != null) {
                update(getContentValues(n), NotificationTable.MSG_ID + " = ?", new String[] { n.getMsgId() });
                return;
            }
            getWritableDB();
            db.insert(NotificationTable.TABLE_NAME, null, getContentValues(n));
            dispose();
        }
    }

    public static Notification queryNotificationByMsgId(String msgId) {
        List<Notification> list = query(NotificationTable.MSG_ID + " = ?", new String[] { msgId }, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 分页取属于 groups 中任一组的通知，新的在前；page 从 1 开始
     */
    public static List<Notification> queryNotificationByType(int page, int pageSize, int[] groups) {
        String[] args = new String[groups.length];
        // LIMIT takes offset, count: page 3 with pageSize 20 gives "40, 20", the 41st to 60th
        // newest rows.
        return query(in(NotificationTable.GROUP_TYPE, groups, args, 0), args, (page - 1) * pageSize + ", " + pageSize);
    }

    /**
     * @return 处理状态是否有变化
     */
    public static boolean changeHandelnStatus(Notification n) {
        ContentValues cv = new ContentValues();
        cv.put(NotificationTable.IS_HANDELN, n.getIsHandeln());
        // The != condition matches nothing when the stored status already equals the new one, so
        // false means either no change was needed or no row has this msgId.
        return update(cv, NotificationTable.MSG_ID + " = ? and " + NotificationTable.IS_HANDELN + " != ?",
                new String[] { n.getMsgId(), n.getIsHandeln() + "" }) > 0;
    }

    public static void changeReadStatus(int isRead, String msgId) {
        ContentValues cv = new ContentValues();
        cv.put(NotificationTable.IS_READ, isRead);
        update(cv, NotificationTable.MSG_ID + " = ?", new String[] { msgId });
    }

    public static void delNotificationById(String msgId) {
        delete(NotificationTable.MSG_ID + " = ?", new String[] { msgId });
    }

    public static void delNotificationByNcType(int group) {
        delete(NotificationTable.GROUP_TYPE + " = ?", new String[] { group + "" });
    }

    /**
     * Deletes one msgId at a time, each in its own open-delete-close cycle.
     */
    public static void delNotificationList(List<Notification> list) {
        if (list == null) {
            return;
        }
        for (Notification n : list) {
            delNotificationById(n.getMsgId());
        }
    }

    /**
     * @return groups 中各组未处理的通知数
     */
    public static int getGroupUnHandelnCountByNcType(int... groups) {
        String[] args = new String[groups.length + 1];
        // Args hold the group values first and the status last, in placeholder order: groups {1,
        // 2} give ['1', '2', HANDELN_NORMAL].
        args[groups.length] = Notification.Handeln.HANDELN_NORMAL + "";
        // Counts by loading every matching row and taking the list size.
        return query(in(NotificationTable.GROUP_TYPE, groups, args, 0) + " and " + NotificationTable.IS_HANDELN + " = ?", args, null).size();
    }

    /**
     * @return groups 中各组未读的通知数
     */
    public static int getGroupUnreadCountByNcType(int... groups) {
        String[] args = new String[groups.length + 1];
        args[groups.length] = Notification.IsRead.UNREAD + "";
        return query(in(NotificationTable.GROUP_TYPE, groups, args, 0) + " and " + NotificationTable.IS_READ + " = ?", args, null).size();
    }

    public static NotificationBag queryFriendVerifyBySendUserInfoAndTime() {
        return groupBySender(Notification.Group.FRIEND);
    }

    public static NotificationBag queryGroupVerifyBySendUserInfoAndTime() {
        return groupBySender(Notification.Group.QUN);
    }

    /**
     * 把一组通知按发送者归并：每个发送者一组，组内新的在前，组按最新通知的时间排列
     */
    private static NotificationBag groupBySender(int group) {
        // Rows arrive newest first, so the first row seen for a sender supplies the group's title
        // and time, and the LinkedHashMap keeps groups in the order of each sender's newest
        // notification.
        List<Notification> all = query(NotificationTable.GROUP_TYPE + " = ?", new String[] { group + "" }, null);
        Map<Integer, NotificationGroup> groups = new LinkedHashMap<Integer, NotificationGroup>();
        for (Notification n : all) {
            // The sender is the first opt user; rows with no opt users all fall into one group
            // under id 0.
            BaseUserInfo sender = n.getOptUsers() == null || n.getOptUsers().isEmpty() ? null : n.getOptUsers().get(0);
            int senderId = sender == null ? 0 : sender.getUserId();
            NotificationGroup g = groups.get(senderId);
            if (g == null) {
                g = new NotificationGroup();
                g.setUserInfo(sender);
                g.setMsgTitle(n.getMsgTitle());
                g.setDate(n.getMonthDate());
                g.setSpecificTime(n.getHourMinute());
                groups.put(senderId, g);
            }
            g.addNotification(n);
        }
        // The bag carries the flat list as well as the per-sender groups.
        return new NotificationBag(all, new ArrayList<NotificationGroup>(groups.values()));
    }

    public static void logOut() {
        synchronized (SYNC_TAG) {
            // Handles are already closed after each access; clearing them makes the next access
            // build a new helper from mContext.
            db = null;
            helper = null;
        }
    }
}
