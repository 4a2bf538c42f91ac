/*
 * Opens the app info SQLite database and creates its table from AppInfoTable's create statement on
 * first open. The file name is the table name plus the current login user id, so each user gets a
 * separate file.
 */
package com.caldario.xixinbase.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.db.table.AppInfoTable;

public class AppInfoHelper extends SQLiteOpenHelper implements XiXinDBHelper
{

    public static final int DB_VERSION_NEW = 1;
    public static final String DB_NAME = "app_info_table";

    public AppInfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    public AppInfoHelper(Context context)
    {
        this(context, AppInfoTable.TABLE_NAME + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0),
                null, DB_VERSION_NEW);
    }

    // 通过sql语句，创建表格
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(AppInfoTable.getCreateSql());
    }

    /**
     * With the version still at 1, no older file can exist to upgrade, so the body stays empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
