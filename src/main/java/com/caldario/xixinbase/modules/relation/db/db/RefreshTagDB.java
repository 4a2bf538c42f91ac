/*
 * Records when each relation category was last refreshed, in an SQLite table "RefreshTag" keyed by
 * tag type, level and id, and answers whether that record is more than seven days old. Update
 * methods write the current time into the matching row, inserting it when absent. The needRefresh
 * methods read the stored time and report true when the row is missing or stale. Every database
 * step runs inside a lock on SYNC_TAG: it opens the database through the lazily built helper, uses
 * the shared db field, and closes both via dispose before releasing the lock. setContext must run
 * before the first access, because the helper is built from mContext.
 */
package com.caldario.xixinbase.modules.relation.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.modules.relation.bean.RefreshTag;
import com.caldario.xixinbase.modules.relation.db.helper.RefreshTagHelper;
import com.caldario.xixinbase.modules.relation.db.table.RefreshTagTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @说明:刷新标签
 */

public class RefreshTagDB {

    /**
     * Only used to construct the helper, so it has to be set through setContext before any query
     * or update runs.
     */
    private static Context mContext;
    private static RefreshTagHelper helper;
    /**
     * Handle from the latest getReadableDB or getWritableDB call; the private query helpers read
     * it directly, so they only work after one of those inside the same locked block.
     */
    private static SQLiteDatabase db;
    public static final String TAG = RefreshTagDB.class.getSimpleName();
    public static final int REFRESH_GROUP_COUNT = 8;
    private static final int SEVEN_DAY = 7;
    /**
     * Compile-time string literals are interned, so this lock is the same monitor that
     * RelationChainsDB uses for its equal literal, and the two classes serialize against each
     * other.
     */
    private static final String SYNC_TAG = "SYNC_TAG";

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Drops the references without closing them, so the next access builds a fresh helper from
     * mContext.
     */
    public static void logOut() {
        synchronized (SYNC_TAG) {
            db = null;
            helper = null;
        }
    }

    /**
     * 释放资源
     */
    public static void dispose() {
        // Locked operations here end with this call, so every read or write opens and closes the
        // database on its own.
        if (db != null) {
            db.close();
        }
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Matches on type and id only, at any level, and returns the first row or null when nothing
     * matches.
     */
    private static RefreshTag getTag(int type, long id) {
        RefreshTag rt = null;
        synchronized (SYNC_TAG) {
            getReadableDB();
            Cursor cur = queryTag(type, id);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                rt = getRefreshTag(cur);
            }
            cur.close();
            dispose();
        }
        return rt;
    }

    /**
     * Goes through queryTag(type, level, id), so for level 1 the id is ignored.
     */
    private static RefreshTag getTag(int type, int level, long id) {
        RefreshTag rt = null;
        synchronized (SYNC_TAG) {
            getReadableDB();
            Cursor cur = queryTag(type, level, id);
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                rt = getRefreshTag(cur);
            }
            cur.close();
            dispose();
        }
        return rt;
    }


    public static void updateFriendListTag() {
        // Level 1 with id 0 stores a single list-wide timestamp for this type.
        updateTag(5, 1, 0);
        CWLog.w(TAG, "更新好友列表成功");
    }

    public static void updateFamilyListTag() {
        updateTag(9, 1, 0);
        CWLog.w(TAG, "更新家人列表成功");
    }

    public static void updateGroupListTag() {
        updateTag(1, 1, 0);
        CWLog.w(TAG, "更新群列表成功");
    }

    public static void updateTeacherGroupListTag() {
        updateTag(10, 1, 0);
        CWLog.w(TAG, "更新教师群列表成功");
    }

    public static void updateMateClassListTag() {
        updateTag(11, 1, 0);
        CWLog.w(TAG, "更新课后帮班级列表成功");
    }


    public static void updateGroupMemberTag(long groupId) {
        // Level 2 rows carry the group id, so each group keeps its own timestamp next to the
        // list-level one.
        updateTag(1, 2, groupId);
        CWLog.w(TAG, "更新群成员列表成功 groupId = " + groupId);
    }

    public static void updateTeacherQunMemberTag(long groupId) {
        updateTag(10, 2, groupId);
        CWLog.w(TAG, "更新教师群成员列表成功 groupId = " + groupId);
    }

    public static void updateMateClassMemberTag(long groupId) {
        updateTag(11, 2, groupId);
        CWLog.w(TAG, "更新班级列表成功 groupId = " + groupId);
    }

    public static void updateDiscussListTag() {
        updateTag(2, 1, 0);
        CWLog.w(TAG, "更新讨论组列表成功");
    }

    /**
     * The given qunType is used directly as the tag type; the result is null when no row exists.
     */
    public static RefreshTag getGroupTag(int qunType, long groupId) {
        return getTag(qunType, groupId);
    }

    public static void updateDiscussMemberTag(long discussId) {
        updateTag(2, 2, discussId);
        CWLog.w(TAG, "更新讨论组成员列表成功 discussId = " + discussId);
    }

    public static void updateClassListTag() {
        updateTag(4, 1, 0);
        CWLog.w(TAG, "更新班级列表成功");
    }

    public static void updateClassMemberTag(long classId) {
        updateTag(4, 2, classId);
        CWLog.w(TAG, "更新班级成员列表成功 classId = " + classId);
    }


    public static void updatePublicAccountListTag() {
        updateTag(RefreshTagTable.RefreshType.GROUP_TYPE_PUBLIC_ACCOUNT, 1, 0);
        CWLog.w(TAG, "更新公众号列表成功");
    }

    public static void updatePublicAccountMenuTag(long accountId) {
        updateTag(RefreshTagTable.RefreshType.GROUP_TYPE_PUBLIC_ACCOUNT, 2, accountId);
        CWLog.w(TAG, "更新公众号菜单成功 accountId = " + accountId);
    }

    /**
     * Checks the level 2 row for this id; true means the row is missing or older than seven days.
     */
    public static boolean needRefresh(int type, long id) {
        boolean flag = true;
        synchronized (SYNC_TAG) {
            getReadableDB();
            Cursor cur = queryTag(type, 2, id);
            // contrastResult closes the cursor and disposes the database itself.
            flag = contrastResult(cur);
        }
        return flag;

    }

    /**
     * Checks the level 1 row for the type; queryTag ignores the id at that level.
     */
    public static boolean needRefresh(int type) {
        boolean flag = true;
        synchronized (SYNC_TAG) {
            getReadableDB();
            Cursor cur = queryTag(type, 1, 0);
            flag = contrastResult(cur);
        }
        return flag;
    }

    private static boolean contrastResult(Cursor cur) {
        boolean flag = true;
        // A null cursor leaves flag true, so the caller is told to refresh.
        if (cur == null) {
            CWLog.e(TAG, "contrastResult cur = null");
        } else {
            RefreshTag rt = null;
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                rt = getRefreshTag(cur);
            }
            cur.close();
            dispose();
            // A missing row also yields true, so a type or id that was never stamped always counts
            // as stale.
            if (rt == null) {
                CWLog.e(TAG, "contrastResult getRefreshTag = null");
            } else {
                long lastRefreshTime = rt.getTime();
                flag = contrastTime(lastRefreshTime);
            }
        }
        return flag;
    }

    /**
     * Subtracts seven calendar days from now and returns true only when the last refresh is
     * strictly earlier; a stamp from seven days and one minute ago gives true, one from six days
     * ago gives false, and 0 always gives true.
     */
    public static boolean contrastTime(long lastRefreshTime) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -SEVEN_DAY);
        long aWeekAgo = cal.getTimeInMillis();
        return aWeekAgo > lastRefreshTime;
    }


    /**
     * Writes the current time for one key, updating the existing row or inserting a new one.
     */
    private static void updateTag(int type, int level, long id) {
        synchronized (SYNC_TAG) {
            getWritableDB();
            RefreshTag rt = new RefreshTag();
            rt.setType(type);
            rt.setLevel(level);
            rt.setId(id);
            rt.setTime(System.currentTimeMillis());
            // The lookup decides between update and insert, so repeated calls for the same key
            // rewrite one row instead of adding more.
            Cursor cur = queryTag(type, level, id);
            if (cur != null && cur.getCount() > 0) {
                // The where clause filters on the id as well as type and level, so list tags rely
                // on callers always passing id 0.
                db.update("RefreshTag", getContentValue(rt), "TAG_TYPE = ? and TAG_LEVEV = ? and TAG_ID = ?", new String[]{type + "", level + "", id + ""});
            } else {
                insertTag(rt);
            }
            cur.close();
            dispose();
        }
    }

    /**
     * Returns the list-level timestamps in the order given by the array below; a slot stays 0 when
     * its type has no row.
     */
    public static long[] queryTagArray() {

        // Index order of the result: friends, family, groups, discussions, classes, public
        // accounts, teacher groups, mate classes. Its length matches REFRESH_GROUP_COUNT, 8.
        int[] type = {5, 9, 1, 2, 4, RefreshTagTable.RefreshType.GROUP_TYPE_PUBLIC_ACCOUNT, 10, 11};
        long[] timeArray = new long[type.length];
        synchronized (SYNC_TAG) {
            getReadableDB();
            for (int i = 0; i < type.length; i++) {
                // Each type is read in its own try, so a failing query is logged, leaves that slot
                // at 0, and the loop goes on.
                try {
                    Cursor cur = queryTag(type[i], 1, 0);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        timeArray[i] = cur.getLong(cur.getColumnIndex("TAG_TIME"));
                    }
                    cur.close();
                } catch (Exception e) {
                    CWLog.e(RefreshTagDB.class.getSimpleName(), e.getMessage());
                }

            }
            // Disposed once after the loop so all queries share one open database.
            dispose();
        }
        return timeArray;
    }


    /**
     * Returns every row of the type at any level, in query order; the list is empty, not null,
     * when nothing matches.
     */
    public static List<RefreshTag> queryAllMemberTagList(int type) {
        List<RefreshTag> refreshTagList = null;
        synchronized (SYNC_TAG) {
            getReadableDB();
            refreshTagList = new ArrayList<>();
            Cursor cursor = queryAllMemberTag(type);
            if (cursor != null) {
                // A fresh cursor sits before the first row, so moveToNext visits every row.
                while (cursor.moveToNext()) {
                    RefreshTag rt = getRefreshTag(cursor);
                    refreshTagList.add(rt);
                }
            }
            cursor.close();
            dispose();
        }
        return refreshTagList;
    }


    private static Cursor queryAllMemberTag(int type) {
        return db.query("RefreshTag", RefreshTagTable.getColumns(), "TAG_TYPE = ?", new String[]{type + ""}, null, null, null);
    }

    /**
     * Level 1 rows are matched on type and level only; any other level also filters by id.
     */
    private static Cursor queryTag(int type, int level, long id) {
        Cursor cur = null;
        if (level == 1) {
            cur = db.query("RefreshTag", RefreshTagTable.getColumns(), "TAG_TYPE = ? and TAG_LEVEV = ?", new String[]{type + "", level + ""}, null, null, null);
        } else {
            cur = db.query("RefreshTag", RefreshTagTable.getColumns(), "TAG_TYPE = ? and TAG_LEVEV = ? and TAG_ID = ?", new String[]{type + "", level + "", id + ""}, null, null, null);
        }
        return cur;
    }

    /**
     * Ignores the level, so list and member rows of the same type and id both match.
     */
    private static Cursor queryTag(int type, long id) {
        return db.query("RefreshTag", RefreshTagTable.getColumns(), "TAG_TYPE = ? and TAG_ID = ?", new String[]{type + "", id + ""}, null, null, null);
    }

    /**
     * 从RefreshTag中获取ContentValues
     */
    private static ContentValues getContentValue(RefreshTag rt) {
        // The keys are the same column names used by the queries, including TAG_LEVEV as spelled.
        ContentValues cv = new ContentValues();
        cv.put("TAG_ID", rt.getId());
        cv.put("TAG_TYPE", rt.getType());
        cv.put("TAG_TIME", rt.getTime());
        cv.put("TAG_LEVEV", rt.getLevel());
        return cv;
    }

    /**
     * 从cursor种获取RefreshTag
     */
    private static RefreshTag getRefreshTag(Cursor cursor) {
        // Columns are looked up by name, so RefreshTagTable.getColumns must include all four.
        RefreshTag rt = new RefreshTag();
        rt.setId(cursor.getLong(cursor.getColumnIndex("TAG_ID")));
        rt.setType(cursor.getInt(cursor.getColumnIndex("TAG_TYPE")));
        rt.setLevel(cursor.getInt(cursor.getColumnIndex("TAG_LEVEV")));
        rt.setTime(cursor.getLong(cursor.getColumnIndex("TAG_TIME")));
        return rt;
    }

    /**
     * 往数据库中插入标签
     */
    private static void insertTag(RefreshTag rt) {
        // Only reached from updateTag when no row matches the key.
        db.insert("RefreshTag", null, getContentValue(rt));
    }


    /**
     * 获取可操作数据库表
     */
    private static void getWritableDB() {
        // The helper is created once and kept until logOut; after dispose closes it, the next
        // getWritableDatabase or getReadableDatabase call on it opens the database again.
        if (helper == null) {
            helper = new RefreshTagHelper(mContext);
        }
        db = helper.getWritableDatabase();
    }

    /**
     * 获取可读数据库表
     */
    private static void getReadableDB() {
        if (helper == null) {
            helper = new RefreshTagHelper(mContext);
        }
        db = helper.getReadableDatabase();
    }
}
