/*
 * Keeps favorites in favorite_table through FavoriteHelper, using filePath as the identity for
 * inserts, lookups and path deletes, and _id for updates. Unlike the other DB classes here, it has
 * no SYNC_TAG block: each public method is synchronized on the FavoriteDB class, opens the static
 * db, does its work and ends with dispose. setContext must be called before the first use, because
 * the helper is built from mContext.
 */
package com.caldario.xixinbase.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.bean.Favorite;
import com.caldario.xixinbase.db.helper.FavoriteHelper;
import com.caldario.xixinbase.db.table.FavoriteTable;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDB {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    private static FavoriteHelper helper;
    private static SQLiteDatabase db;

    private synchronized static void getWritableDB() {
        if (helper == null) {
            helper = new FavoriteHelper(mContext);
        }
        db = helper.getWritableDatabase();
    }

    private synchronized static void getReadableDB() {
        if (helper == null) {
            helper = new FavoriteHelper(mContext);
        }
        db = helper.getReadableDatabase();
    }

    /**
     * Both fields are set by getWritableDB or getReadableDB, which each public method calls before
     * reaching this.
     */
    public static synchronized void dispose() {
        db.close();
        helper.close();
    }

    private synchronized static ContentValues getContentValue(Favorite favorite) {
        ContentValues cv = new ContentValues();
        cv.put("contentType", favorite.getcContentType());
        cv.put("creatTime", favorite.getDwCreateTime());
        cv.put("fileName", favorite.getFileName());
        cv.put("filePath", favorite.getFilePath());
        cv.put("fileSize", favorite.getFileSize());
        cv.put("Reserve", favorite.getDwReserve());
        cv.put("fileUrl", favorite.getFileUrl());
        return cv;
    }

    /**
     * The cursor must already be on a row selected with the FavoriteTable columns.
     */
    private synchronized static Favorite getFavorite(Cursor cursor) {
        Favorite mFavorite = new Favorite();
        mFavorite.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
        mFavorite.setcContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
        mFavorite.setDwCreateTime(cursor.getLong(cursor.getColumnIndex("creatTime")));
        mFavorite.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        mFavorite.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        mFavorite.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
        mFavorite.setDwReserve(cursor.getString(cursor.getColumnIndex("Reserve")));
        mFavorite.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
        return mFavorite;
    }

    /**
     * Works in two steps. A row whose filePath equals path is overwritten with the bean's values;
     * otherwise a second lookup uses the bean's own filePath and inserts only if that also finds
     * nothing. So with path "a" and a bean whose filePath is "b", an existing "b" row blocks the
     * insert and nothing is written.
     */
    public synchronized static void insertFavorite(Favorite favorite, String path) {
        getWritableDB();
        // String.valueOf turns a null path into the text "null" for the match.
        Cursor cur = db.query("favorite_table",
                FavoriteTable.getColumns(),
                "filePath=?",
                new String[]{String.valueOf(path)}, null, null, null);
        if (cur.getCount() > 0) {
            getContentValue(favorite);
            db.update("favorite_table", getContentValue(favorite),
                    "filePath=?",
                    new String[]{path});
            cur.close();
            dispose();
        } else {
            cur.close();
            Cursor cursor = db.query("favorite_table",
                    FavoriteTable.getColumns(),
                    "filePath=?",
                    new String[]{String.valueOf(favorite.getFilePath())}, null, null, null);
            if (cursor.getCount() == 0) {
                ContentValues cv = getContentValue(favorite);
                db.insert("favorite_table", null, cv);
            }
            cursor.close();
            dispose();
        }
    }

    public synchronized static boolean checkFavoriteExistByPath(String path) {
        getReadableDB();
        boolean rs = false;
        Cursor cur = db.query("favorite_table",
                FavoriteTable.getColumns(),
                "filePath=?",
                new String[]{String.valueOf(path)}, null, null, null);
        if (cur.getCount() > 0) {
            rs = true;
        }
        cur.close();
        dispose();
        return rs;
    }

    /**
     * The ordering is appended to the selection text, so rows come back newest _id first; an empty
     * result gives an empty list.
     */
    public synchronized static List<Favorite> querFavoriteByType(
            int cContentType) {
        List<Favorite> mFavoriteList = new ArrayList<>();
        getWritableDB();
        Cursor cursor = db.query("favorite_table",
                FavoriteTable.getColumns(),
                "contentType=? order by _id desc ",
                new String[]{String.valueOf(cContentType)}, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                Favorite mFavorite = getFavorite(cursor);
                mFavoriteList.add(mFavorite);
            }
        }
        cursor.close();
        dispose();
        return mFavoriteList;
    }

    /**
     * Deletes by row id, whereas deleteFavoriteByPath removes every row with that filePath.
     */
    public synchronized static void deleteFavoriteId(long fid) {
        getWritableDB();
        db.delete("favorite_table", "_id=?",
                new String[]{String.valueOf(fid)});
        dispose();
    }

    public synchronized static void deleteFavoriteByPath(String path) {
        getWritableDB();
        db.delete("favorite_table", "filePath=?",
                new String[]{String.valueOf(path)});
        dispose();
    }

    /**
     * A null where clause deletes every favorite row.
     */
    public static synchronized void clearFavorite() {
        getWritableDB();
        db.delete("favorite_table", null, null);
        dispose();
    }

    /**
     * Matches by the bean's _id, so the bean must carry the id read from a query; all content
     * columns are overwritten.
     */
    public static synchronized void updateFavorite(Favorite favorite) {
        getWritableDB();
        db.update("favorite_table", getContentValue(favorite),
                "_id = ?",
                new String[]{favorite.get_id() + ""});
        dispose();
    }
    
    /**
     * Clearing both references makes the next call build a new helper from the current mContext;
     * it runs under the same class lock as the other methods.
     */
    public static synchronized void logOut() {
        db = null;
        helper = null;
    }
}
