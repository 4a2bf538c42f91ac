/*
 * Stores and reads skin rows in a per-user SQLite database through static synchronized methods.
 * Each data method opens a connection through a lazily built SkinHelper, does its work, then calls
 * dispose to close both the connection and the helper, so nothing stays open between calls.
 * setContext must run before the first data call, because the helper is built from that context.
 */
package com.caldario.xixinbase.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldario.xixinbase.bean.Skin;
import com.caldario.xixinbase.db.helper.SkinHelper;
import com.caldario.xixinbase.db.table.SkinTable;

import java.util.ArrayList;
import java.util.List;

public class SkinDB
{
    private static SQLiteDatabase mDb;
    private static Context mContext;
    private static SkinHelper helper;

    public static void setContext(Context context)
    {
        mContext = context;
    }

    /**
     * Builds the helper on first use and leaves the open connection in mDb for the calling method;
     * the readable variant below works the same way.
     */
    private static synchronized void getWritableDB()
    {
        if (helper == null)
        {
            helper = new SkinHelper(mContext);
        }
        mDb = helper.getWritableDatabase();
    }

    private static synchronized void getReadableDB()
    {
        if (helper == null)
        {
            helper = new SkinHelper(mContext);
        }
        mDb = helper.getReadableDatabase();
    }

    /**
     * Closes the connection and then the helper, so it expects one of the open methods to have run
     * first.
     */
    public synchronized static void dispose()
    {
        mDb.close();
        helper.close();
    }

    /**
     * Leaves out _id, so an insert gets an autoincrement key and an update never changes it.
     */
    private static ContentValues getContentValues(Skin skin)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(SkinTable.SKIN_NAME, skin.getSkinName());
        contentValues.put(SkinTable.SKIN_PREVIEW, skin.getSkinImage());
        contentValues.put(SkinTable.SKIN_SIZE, skin.getSkinSize());
        contentValues.put(SkinTable.SKIN_STATUS, skin.getSkinStatus());
        contentValues.put(SkinTable.SKIN_URL, skin.getSkinUrl());
        contentValues.put(SkinTable.SKIN_ID, skin.getSkinId());
        return contentValues;
    }

    /**
     * Reads columns by name, so the projection must include _id and every skin column, in any
     * order.
     */
    private static Skin getSkin(Cursor cursor)
    {
        Skin skin = new Skin();
        skin.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
        skin.setSkinId(cursor.getInt(cursor.getColumnIndex(SkinTable.SKIN_ID)));
        skin.setSkinImage(cursor.getString(cursor
                .getColumnIndex(SkinTable.SKIN_PREVIEW)));

        skin.setSkinName(cursor.getString(cursor
                .getColumnIndex(SkinTable.SKIN_NAME)));

        skin.setSkinSize(cursor.getDouble(cursor
                .getColumnIndex(SkinTable.SKIN_SIZE)));

        skin.setSkinStatus(cursor.getInt(cursor
                .getColumnIndex(SkinTable.SKIN_STATUS)));

        skin.setSkinUrl(cursor.getString(cursor
                .getColumnIndex(SkinTable.SKIN_URL)));
        return skin;
    }

    /**
     * Inserts each skin whose skinId is not already stored and skips the rest. Rows go in one at a
     * time, so a list holding two skins with skinId 7 inserts the first and skips the second. An
     * empty list still opens and closes the database, and a null list throws NullPointerException
     * at the loop.
     */
    public synchronized static void insertSkin(List<Skin> skins)
    {
        getWritableDB();
        for (Skin skin : skins)
        {
            Cursor cursor = mDb.query(SkinTable.TABLE_NAME, new String[]
            { SkinTable.SKIN_ID }, "skinId = ?", new String[]
            { skin.getSkinId() + "" }, null, null, null);
            if (cursor!= null && cursor.getCount() > 0)
            {
                cursor.close();
                continue;
            }

            cursor.close();
            mDb.insert(SkinTable.TABLE_NAME, null, getContentValues(skin));
        }
        dispose();
    }

    /**
     * Overwrites every column of the row whose _id matches, so the skin should carry an _id read
     * back through getAllSkin.
     */
    public synchronized static void updateSkin(Skin skin)
    {
        getWritableDB();
        mDb.update(SkinTable.TABLE_NAME, getContentValues(skin),
                "_id = ?", new String[]
                { skin.get_id() + "" });
        dispose();
    }

    public synchronized static List<Skin> getAllSkin()
    {
        List<Skin> tmpList = new ArrayList<Skin>();
        Cursor cursor = null;

        getReadableDB();
        cursor = mDb.query(SkinTable.TABLE_NAME, SkinTable.getColumns(), null,
                null, null, null, null);
        while (cursor.moveToNext())
        {
            Skin skin = getSkin(cursor);
            tmpList.add(skin);
        }

        cursor.close();
        dispose();

        return tmpList;
    }

    public synchronized static void resetCurSkin()
    {
        getWritableDB();
        
        String sql = "update skin_table set skinIsCurrent =? where skinIsCurrent =?";
        
        // Sets skinIsCurrent from 3 to 1 on every matching row, passing both values as bound
        // arguments.
        Cursor cursor = mDb.rawQuery(sql, new String[]{"1","3"});
        System.out.println("cursor :" +cursor.getCount());
        cursor.close();
        dispose();
    }
    
    /**
     * Clears the references without closing them, so the next open builds a new helper named for
     * whichever user is logged in at that time.
     */
    public synchronized static void logOut()
    {
        mDb = null;
        helper = null;
    }
}
