/*
 * Opens the per-user skin database at version 2 and creates skin_table from SkinTable's create
 * statement on first open.
 */
package com.caldario.xixinbase.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.db.table.SkinTable;

public class SkinHelper extends SQLiteOpenHelper implements XiXinDBHelper
{

    public static final int DB_VERSION_NEW = 2;
    public static final String DB_NAME = "skin_db";

    public SkinHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    public SkinHelper(Context context)
    {
        // The file name is skin_db plus the login user id read at construction.
        this(context,
                DB_NAME + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0),
                null, DB_VERSION_NEW);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(SkinTable.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        String sql = "";
        switch (oldVersion)
        {
            case 1:
                // A version 1 file is dropped and rebuilt rather than altered, so every stored
                // skin row is lost and has to be inserted again.
                sql = "drop TABLE " + SkinTable.TABLE_NAME;
                db.execSQL(sql);
                db.execSQL(SkinTable.getCreateSql());
                break;
        }
    }
}
