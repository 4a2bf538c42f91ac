/*
 * Stores friend-circle "new message" notifications in two SQLite tables: one for child messages
 * and one for main messages. Each FriendGroupMsg is stored as a Java-serialized blob beside a few
 * plain columns that queries filter or sort on. The public methods read and write these tables.
 * Every database step runs inside a lock on synTag, reopens the writable database if it is closed,
 * and closes it again before releasing the lock. setContext must be called before the first
 * getInstance, and logOut discards the singleton so the next getInstance builds a fresh one.
 */
package com.caldario.xixinbase.modules.friendcircle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.db.helper.FcNewMsgHelper;
import com.caldario.xixinbase.util.ThreadTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FcNewMsgDao {
    /**
     * Lock object shared by every database operation and by the background task in
     * setAllMsgIsRead, so only one of them touches db at a time.
     */
    private final String synTag = "syntag";
    /**
     * Reopened lazily by each method and closed at the end of each one, so it is usually closed
     * between calls.
     */
    private SQLiteDatabase db;
    private static volatile FcNewMsgDao instance = null;
    /**
     * Read only by the constructor, so it must be set through setContext before getInstance first
     * creates the instance.
     */
    private static Context context;
    private FcNewMsgHelper helper;

    private FcNewMsgDao() {
        helper = FcNewMsgHelper.getInstance(context);
        db = helper.getWritableDatabase();
    }

    public static void setContext(Context c) {
        context = c;
    }

    /**
     * Double-checked lazy creation: the volatile instance field makes the unsynchronized first
     * check see a fully built object, and the second check inside the lock stops two threads from
     * each constructing one.
     */
    public static FcNewMsgDao getInstance() {
        if (null == instance) {
            synchronized (FcNewMsgDao.class) {
                if (null == instance) {
                    instance = new FcNewMsgDao();
                }
            }
        }
        return instance;
    }

    /**
     * 子消息保存
     */
    public long saveChildMsg(FriendGroupMsg childMsg) {
        long mid = 0;
        synchronized (synTag) {
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            // If serialization fails, values is null and the insert has nothing to store.
            ContentValues values = getChildMsgCV(childMsg);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. The isRead column is
            // not set here, so the table's default decides whether the message starts as read or
            // unread.
            mid = db.insert("fc_child_new_msg_table", null, values);
            db.close();
        }
        return mid;
    }


    /**
     * Serializes the whole message into msg_data and also copies time, message id and user id into
     * their own columns, so the queries can sort and filter without deserializing. Returns null
     * for a null message or when writing the object throws.
     */
    private static ContentValues getChildMsgCV(FriendGroupMsg childMsg) {
        if (null == childMsg) {
            return null;
        }
        ByteArrayOutputStream arrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            arrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            // 对象转换成byte[]
            objectOutputStream.writeObject(childMsg);
            // Flushes the object stream so that toByteArray sees all of the serialized bytes.
            objectOutputStream.flush();
            byte[] dataBytes = arrayOutputStream.toByteArray();
            cv.put("post_time", childMsg.getTime());
            cv.put("msg_id", childMsg.getMessageID());
            cv.put("userid", childMsg.getUserID());
            // 对象转换成byte[],保存到数据库
            cv.put("msg_data", dataBytes);

        } catch (Exception e) {
            e.printStackTrace();
            cv = null;
        } finally {
            try {
                if (null != objectOutputStream) {
                    objectOutputStream.close();
                }
                if (null != arrayOutputStream) {
                    arrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cv;
    }

    /**
     * 主消息保存
     */
    public long saveMainMsg(FriendGroupMsg mainMsg) {
        // Stays 0 when the message is null, has an empty id, or already exists, so callers cannot
        // tell these skips apart from one another by the return value.
        long mid = 0L;
        boolean has = false;
        if (null != mainMsg && !TextUtils.isEmpty(mainMsg.getMessageID())) {
            // queryMainMsg takes the same lock and closes db itself, which is why the block below
            // reopens it before inserting.
            has = queryMainMsg(mainMsg.getMessageID());
            if (!has) {
                synchronized (synTag) {
                    if (null == db || !db.isOpen()) {
                        db = helper.getWritableDatabase();
                    }
                    ContentValues values = getMainMsgCV(mainMsg);
                    mid = db.insert("fc_main_new_msg_table", null, values);
                    db.close();
                }
            }
        }
        return mid;
    }

    /**
     * Builds the same kind of row as getChildMsgCV, but with only msg_id and the serialized blob.
     */
    private static ContentValues getMainMsgCV(FriendGroupMsg mainMsg) {
        if (null == mainMsg) {
            return null;
        }
        ByteArrayOutputStream arrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            arrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(mainMsg);
            objectOutputStream.flush();
            byte[] dataBytes = arrayOutputStream.toByteArray();
            cv.put("msg_id", mainMsg.getMessageID());
            cv.put("msg_data", dataBytes);
        } catch (Exception e) {
            e.printStackTrace();
            cv = null;
        } finally {
            try {
                if (null != objectOutputStream) {
                    objectOutputStream.close();
                }
                if (null != arrayOutputStream) {
                    arrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cv;
    }

    /**
     * Returns true only when at least one row in tableName has this msg_id. An empty id returns
     * false without touching the database. The table name is joined into the SQL text while the id
     * is passed as a bound argument.
     */
    private boolean queryMsg(String msgId, String tableName) {
        int count = 0;
        synchronized (synTag) {
            if (TextUtils.isEmpty(msgId)) {
                return false;
            }
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            String sql = "select * from " + tableName + " where msg_id " + " = ?";
            Cursor cur = db.rawQuery(sql, new String[]{msgId});
            if (null != cur) {
                count = cur.getCount();
            }
            cur.close();
            db.close();
            if (count <= 0) {
                return false;
            }
        }
        return true;
    }

    private boolean queryMainMsg(String msgId) {
        return queryMsg(msgId, "fc_main_new_msg_table");
    }

    /**
     * Deletes every row of the given table, with no where clause.
     */
    private void delAllFcTable(String table) {
        synchronized (synTag) {
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            db.delete(table, null, null);
            db.close();
        }
    }

    /**
     * Returns the number of rows deleted, which is 0 for an empty id or when no row matches.
     */
    public int delChildMsgById(String childId) {
        int line = 0;
        synchronized (synTag) {
            if (!TextUtils.isEmpty(childId)) {
                if (null == db || !db.isOpen()) {
                    db = helper.getWritableDatabase();
                }
                String where = "msg_id = ?";
                String[] args = new String[]{childId};
                line = db.delete("fc_child_new_msg_table", where, args);
                db.close();
            }
        }
        return line;
    }

    public void delAllFcNewMsgChildTable() {
        delAllFcTable("fc_child_new_msg_table");
    }

    public void delAllFcNewMsgMainTable() {
        delAllFcTable("fc_main_new_msg_table");
    }

    /**
     * Selects child rows with isRead above 0, newest post_time first. Rows whose blob fails to
     * deserialize are left out, so the list can be shorter than the row count.
     */
    public List<FriendGroupMsg> getUnreadChildMsg() {
        List<FriendGroupMsg> msgList = new ArrayList<FriendGroupMsg>();
        synchronized (synTag) {
            String sql = "select msg_data from fc_child_new_msg_table where isRead > 0 order by post_time desc";
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            Cursor cur = db.rawQuery(sql, null);
            if (null != cur && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    byte[] msgData = cur.getBlob(0);
                    FriendGroupMsg fm = (FriendGroupMsg) getMsgObject(msgData);
                    if (null != fm) {
                        msgList.add(fm);
                    }
                }
            }
            if (null != cur) {
                cur.close();
            }
            db.close();
        }
        return msgList;
    }

    /**
     * @param index 0 based
     * @param count size
     */
    public List<FriendGroupMsg> getPageMsgList(int index, int count) {
        // Invalid arguments return null, while a valid page with no rows returns an empty list.
        if (index < 0 || count < 1) {
            return null;
        }
        List<FriendGroupMsg> msgList = new ArrayList<FriendGroupMsg>();
        synchronized (synTag) {
            // The page number becomes a row offset. For example, index 2 and count 10 give "limit
            // 20,10", which returns rows 21 to 30 of the isRead = 0 rows, newest first.
            String sql = "select msg_data from fc_child_new_msg_table where isRead = 0 order by post_time desc limit " + (index * count) + "," + count;
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            Cursor cur = db.rawQuery(sql, null);
            if (null != cur && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    byte[] msgData = cur.getBlob(0);
                    FriendGroupMsg fm = (FriendGroupMsg) getMsgObject(msgData);
                    if (null != fm) {
                        msgList.add(fm);
                    }
                }
            }
            if (null != cur) {
                cur.close();
            }
            db.close();
        }
        return msgList;
    }

    /**
     * Turns a stored blob back into an object. Returns null for a null or empty array, and also
     * when reading fails, because the exception is only printed.
     */
    private static Object getMsgObject(byte[] byteData) {

        Object object = null;
        if (null == byteData || byteData.length == 0) {
            object = null;
        } else {
            ByteArrayInputStream arrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                arrayInputStream = new ByteArrayInputStream(byteData);
                objectInputStream = new ObjectInputStream(arrayInputStream);
                object = objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != objectInputStream) {
                        objectInputStream.close();
                    }
                    if (null != arrayInputStream) {
                        arrayInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;

    }

    public FriendGroupMsg getMainMsgById(String mainMsgId) {
        FriendGroupMsg fm = null;
        synchronized (synTag) {
            // Returning from inside the synchronized block releases the lock, and db is never
            // opened on this path.
            if (TextUtils.isEmpty(mainMsgId)) {
                return null;
            }
            String sql = "select msg_data from fc_main_new_msg_table where msg_id = ? ";
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            Cursor cur = db.rawQuery(sql, new String[]{mainMsgId});
            if (null != cur && cur.getCount() > 0) {
                // Keeps reading matching rows until one deserializes, so a damaged blob in an
                // earlier row does not hide a readable later one.
                while (cur.moveToNext()) {
                    byte[] msgData = cur.getBlob(0);
                    fm = (FriendGroupMsg) getMsgObject(msgData);
                    if (null != fm) {
                        break;
                    }
                }
            }
            if (null != cur) {
                cur.close();
            }
            db.close();
        }
        return fm;
    }

    public void setAllMsgIsRead() {
        // The FriendCircleDao counters are cleared right away on the calling thread, before the
        // table update below has run.
        FriendCircleDao.getInstance().clearFcNewMsgUserID();
        FriendCircleDao.getInstance().clearFcNewMsgCount();

        // The update runs later on the DB executor, so a read straight after this method returns
        // may still see rows with isRead = 1. The lock keeps the update from running during
        // another method's database work.
        ThreadTask.getInstance().executorDBThread(new Runnable() {
            @Override
            public void run() {
                synchronized (synTag) {
                    if (null == db || !db.isOpen()) {
                        db = helper.getWritableDatabase();
                    }
                    String sql = "update fc_child_new_msg_table set isRead = 0 where isRead = 1";
                    db.execSQL(sql);
                    db.close();
                }
            }
        }, 10);
    }


    /**
     * 获取最晚的一条未读消息，只获取一条，根据时间倒序
     */
    public FriendGroupMsg getLaterUnReadMsg() {
        FriendGroupMsg msg = null;
        synchronized (synTag) {
            String sql = "select msg_data from fc_child_new_msg_table"
                    + " where isRead = 1 "
                    + " order by post_time desc limit 1";
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            Cursor cursor = db.rawQuery(sql, null);
            // limit 1 returns at most one row, so a single moveToNext is enough. A blob that fails
            // to deserialize makes the result null.
            if (null != cursor && cursor.moveToNext()) {
                byte[] msgData = cursor.getBlob(cursor.getColumnIndex("msg_data"));
                msg = (FriendGroupMsg) getMsgObject(msgData);
            }
            if (null != cursor) {
                cursor.close();
            }
            db.close();
        }
        return msg;
    }

    /**
     * After this, the old instance has no helper or database. Callers must get a new object from
     * getInstance, which builds one with the static context.
     */
    public void logOut() {
        synchronized (synTag) {
            if (null != db && db.isOpen()) {
                db.close();
            }
            if (null != helper) {
                helper.release();
            }
            db = null;
            helper = null;
            instance = null;
        }
    }

    /**
     * 获取所有的未读消息的条目
     */
    public int getUnReadMsgCount() {
        int count = 0;
        synchronized (synTag) {
            // COUNT(*) always returns exactly one row, so moveToFirst and getInt(0) read the count
            // even when it is zero.
            String sql = "select COUNT(*) from fc_child_new_msg_table"
                    + " where isRead = 1 ";
            if (null == db || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            Cursor cursor = db.rawQuery(sql, null);
            if (null != cursor) {
                cursor.moveToFirst();
                if (cursor.getColumnCount() > 0) {
                    count = cursor.getInt(0);
                }
            }
            if (null != cursor) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }
}
