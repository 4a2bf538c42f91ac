package com.caldario.xixinbase.modules.friendcircle.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.db.helper.FcMsgHelper;
import com.caldario.xixinbase.util.ThreadTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FcMsgDao {
    private final String synTag = "syntag";
    private static volatile FcMsgDao instance;
    private FcMsgHelper helper;
    private SQLiteDatabase db;
    private static Context context;

    public static class Table {
        public static final String MSG_TABLE = "fc_msg_list_table";
        public static final String STORE_TABLE = "fc_sore_table";
    }

    public static void setContext(Context context) {
        FcMsgDao.context = context;
    }

    /**
     * Calling setContext first is required, because the helper is built from the static context
     * when the first instance is created.
     */
    private FcMsgDao() {
        helper = FcMsgHelper.getInstance(context);
        db = helper.getWritableDatabase();
    }

    public static FcMsgDao getInstance() {
        if (instance == null) {
            synchronized (FcMsgDao.class) {
                if (instance == null) {
                    instance = new FcMsgDao();
                }
            }
        }
        return instance;
    }

    public long saveMsg(String m_table, FriendGroupMsg msg) {
        long mid;
        // Every database method locks on this one shared string so the shared db field is never
        // reopened or closed by one thread while another thread is using it.
        synchronized (synTag) {
            if (db == null || !db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            ContentValues values = getMsgCV(msg);
            mid = db.insert(m_table, null, values);
            // Each method closes the connection when it finishes. The isOpen check at the start of
            // the next call reopens it.
            db.close();
        }
        return mid;
    }

    /**
     * 将消息序列化后组装成数据库行，失败时返回null
     */
    private static ContentValues getMsgCV(FriendGroupMsg msg) {
        // The result is null when msg is null or serialization throws.
        ContentValues cvs = null;
        if (msg == null) {
            return cvs;
        }
        ByteArrayOutputStream byteStream = null;
        ObjectOutputStream objStream = null;
        try {
            cvs = new ContentValues();
            byteStream = new ByteArrayOutputStream();
            objStream = new ObjectOutputStream(byteStream);
            objStream.writeObject(msg);
            objStream.flush();
            byte[] data = byteStream.toByteArray();
            // Only msg_data is read back and deserialized. post_time, msg_id and isRead are used
            // just for filtering and ordering.
            cvs.put("post_time", msg.getTime());
            cvs.put("msg_id", msg.getMessageID());
            cvs.put("userid", msg.getUserID());
            cvs.put("msg_data", data);
            cvs.put("describe", msg.getContent());
        } catch (Exception e) {
            e.printStackTrace();
            cvs = null;
        } finally {
            try {
                if (objStream != null) {
                    objStream.close();
                }
                if (byteStream != null) {
                    byteStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cvs;
    }

    /**
     * 查询某个消息
     *
     * @param msg_id
     *            消息id
     * @param m_table
     *            所查的表
     * @return 是否存在
     */
    private boolean queryMsg(String msg_id, String m_table) {
        boolean exite = false;
        synchronized (synTag) {
            // An empty id returns false without opening the database.
            if (TextUtils.isEmpty(msg_id)) {
                return exite;
            }
            if (db == null || !db.isOpen()) {

                db = helper.getWritableDatabase();
            }
            // The table name is joined into the SQL text. Only msg_id is passed as a bound
            // argument.
            String query_sql = "select * from " + m_table + " where msg_id = ?";
            Cursor cur = null;
            int count = 0;
            cur = db.rawQuery(query_sql, new String[] { msg_id });
            if (cur != null) {
                count = cur.getCount();
            }
            cur.close();
            db.close();
            exite = count > 0;
        }
        return exite;

    }

    /**
     * 查询某条主消息
     *
     * @param msg_id
     *            消息id
     * @param m_table
     *            所查的表
     */
    private boolean queryMainMsg(String msg_id, String m_table) {
        return queryMsg(msg_id, m_table);
    }

    /**
     * 清空对应表
     *
     * @param m_table
     *            所查的表
     */
    private void delAllFcTable(String m_table) {
        synchronized (synTag) {
            if (db == null || !db.isOpen())
                db = helper.getWritableDatabase();
            // Null arguments for the where clause make this delete every row in the table.
            db.delete(m_table, null, null);
            db.close();
        }
    }

    // 根据消息id删除某条消息
    public int delChildMsgById(String m_table, String mid) {
        int count = 0;
        synchronized (synTag) {
            // An empty id returns 0 without touching the table, so an empty id never becomes a
            // delete with a blank match.
            if (TextUtils.isEmpty(mid)) {
                return count;
            }
            if (db == null || !db.isOpen())
                db = helper.getWritableDatabase();
            String whereClause = "msg_id = ?";
            String whereArgs[] = new String[] { mid };
            // The result is the number of rows removed, which can be more than one if msg_id is
            // repeated in the table.
            count = db.delete(m_table, whereClause, whereArgs);
            db.close();
        }
        return count;
    }

    /**
     * 删除新的追评表
     */
    public void delAllFcNewMsgChildTable() {
        delAllFcTable("fc_child_new_msg_table");
    }

    public void delAllFcNewMsgMainTable() {
        delAllFcTable("fc_main_new_msg_table");
    }

    /**
     * 获取所有未读消息列表
     */
    public List<FriendGroupMsg> getUnreadChildMsg() {
        List<FriendGroupMsg> msgList = new ArrayList<FriendGroupMsg>();
        synchronized (synTag) {
            // Any positive isRead value counts here. The result is an empty list, never null, when
            // no rows match.
            String sql = "select msg_data from fc_child_new_msg_table"
                    + " where isRead > 0"
                    + " order by post_time desc";
            if (db == null || !db.isOpen())
                db = helper.getWritableDatabase();

            Cursor cur = db.rawQuery(sql, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    byte[] msgData = cur.getBlob(0);
                    FriendGroupMsg msg = (FriendGroupMsg) getMsgObject(msgData);
                    if (msg != null) {
                        msgList.add(msg);
                    }
                }
            }
            cur.close();
            db.close();
        }
        return msgList;
    }

    /**
     * 获取消息列表
     *
     * @param pageNum
     *            从0开始
     * @param pageSize
     *            一页多少个
     */
    public List<FriendGroupMsg> getPageMsgList(int pageNum, int pageSize) {
        List<FriendGroupMsg> msgList = null;
        // Invalid paging arguments return null rather than an empty list. Callers must handle both
        // results.
        if (pageNum < 0 || pageSize < 1) {
            return msgList;
        }
        msgList = new ArrayList<FriendGroupMsg>();
        synchronized (synTag) {
            // This page only takes rows with isRead = 0. That is the value setAllMsgIsRead writes,
            // while the unread queries below look for isRead = 1.
            String sql = "select msg_data from fc_child_new_msg_table"
                    + " where isRead = 0"
                    + " order by post_time desc";
            // The offset is pageNum * pageSize. For example, pageNum 2 and pageSize 10 give "limit
            // 20,10", which returns rows 21 to 30 in order of newest post_time.
            sql += " limit " + (pageNum * pageSize) + "," + pageSize;
            if (db == null || !db.isOpen())
                db = helper.getWritableDatabase();

            Cursor cur = db.rawQuery(sql, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    byte[] msgData = cur.getBlob(0);
                    FriendGroupMsg msg = (FriendGroupMsg) getMsgObject(msgData);
                    if (msg != null) {
                        msgList.add(msg);
                    }
                }
            }
            cur.close();
            db.close();
        }
        return msgList;
    }

    /**
     * 将数据库中的字节数据反序列化为对象，失败时返回null
     */
    private static Object getMsgObject(byte[] data) {
        // A null or empty blob gives null without trying to deserialize. The callers skip null
        // results, so a corrupt row is dropped instead of stopping the query.
        if (data == null || data.length == 0) {
            return null;
        }
        Object obj = null;
        ByteArrayInputStream byteStream = null;
        ObjectInputStream objStream = null;
        try {
            byteStream = new ByteArrayInputStream(data);
            objStream = new ObjectInputStream(byteStream);
            obj = objStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        } finally {
            try {
                if (objStream != null) {
                    objStream.close();
                }
                if (byteStream != null) {
                    byteStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 根据大消息id获取大消息实体
     */
    public FriendGroupMsg getMainMsgById(String mainMsgId) {
        synchronized (synTag) {
            if (TextUtils.isEmpty(mainMsgId))
                return null;
            String sql = "select msg_data from fc_main_new_msg_table"
                    + " where msg_id = ? ";
            if (db == null || !db.isOpen())
                db = helper.getWritableDatabase();

            Cursor cur = db.rawQuery(sql, new String[] { mainMsgId });
            if (cur != null && cur.getCount() > 0) {
                // The first row whose blob deserializes becomes the result. Rows that fail to
                // deserialize are skipped.
                while (cur.moveToNext()) {
                    byte[] msgData = cur.getBlob(0);
                    FriendGroupMsg msg = (FriendGroupMsg) getMsgObject(msgData);
                    if (msg != null) {
                        // The cursor and database are closed before the early return. The return
                        // happens inside the lock, so the next caller finds the database closed
                        // and reopens it.
                        cur.close();
                        db.close();
                        return msg;
                    }
                }
            }
            cur.close();
            db.close();
            return null;
        }
    }

    /**
     * 设置所有消息为已读
     */
    public void setAllMsgIsRead() {
        FriendCircleDao.getInstance().clearFcNewMsgUserID();
        FriendCircleDao.getInstance().clearFcNewMsgCount();
        // The shared counters are cleared right away on the calling thread. The table update runs
        // later on the database thread, so it may not be done yet when this method returns.
        ThreadTask.getInstance().executorDBThread(new Runnable() {

            @Override
            public void run() {
                synchronized (synTag) {
                    if (db == null || !db.isOpen())
                        db = helper.getWritableDatabase();
                    // Only rows with isRead = 1 are changed. Rows with other positive values are
                    // still returned by getUnreadChildMsg.
                    String sql = "update fc_child_new_msg_table"
                            + " set isRead = 0"
                            + " where isRead = 1";
                    db.execSQL(sql);
                    db.close();
                }
            }
        }, 10);

    }

    /**
     * 获取最新一条未读消息
     */
    public FriendGroupMsg getLaterUnReadMsg() {
        synchronized (synTag) {
            FriendGroupMsg msg = null;
            // Here a row with isRead = 1 counts as unread. Only the newest one by post_time is
            // returned.
            String sql = "select msg_data from fc_child_new_msg_table where isRead = 1 order by post_time desc limit 1";
            if (db == null || !db.isOpen())
                db = helper.getWritableDatabase();

            Cursor cur = db.rawQuery(sql, null);
            // On a new cursor, moveToNext moves to the first row, so this reads the single row
            // that "limit 1" allows.
            if (cur != null && cur.moveToNext()) {
                byte[] msgData = cur.getBlob(cur
                        .getColumnIndex("msg_data"));
                msg = (FriendGroupMsg) getMsgObject(msgData);
                if (msg != null) {
                    cur.close();
                    db.close();
                    return msg;
                }
            }
            cur.close();
            db.close();
            return msg;
        }
    }

    public void logOut() {
        synchronized (synTag) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper != null) {
                FcMsgHelper.release();
            }

            db = null;
            helper = null;
            // Clearing the singleton makes the next getInstance call build a new helper from the
            // static context. Without this, the instance would keep a helper that has already been
            // released.
            instance = null;
        }
    }

    public int getUnReadMsgCount() {
        synchronized (synTag) {
            int count = 0;
            // COUNT(*) always returns exactly one row, so moveToFirst succeeds even when the table
            // is empty, and the count is then 0.
            String sql = "select COUNT(*) from fc_child_new_msg_table where isRead = 1 ";
            if (db == null || !db.isOpen())
                db = helper.getWritableDatabase();
            Cursor cur = db.rawQuery(sql, null);
            if (cur != null) {
                cur.moveToFirst();
                int colunmCount = cur.getColumnCount();
                if (colunmCount > 0) {
                    count = cur.getInt(0);
                }
            }
            cur.close();
            db.close();
            return count;
        }

    }

}
