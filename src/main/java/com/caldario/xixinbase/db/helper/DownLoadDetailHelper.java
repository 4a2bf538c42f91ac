/*
 * Opens the per-user download record database at schema version 3 and brings older files up to
 * date. A new file gets the full table from DownLoadDetailTable, which already holds every column
 * the upgrade adds. An older file is upgraded by adding columns in place, so its existing rows
 * keep their values and the new columns start as null.
 */
package com.caldario.xixinbase.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.db.table.DownLoadDetailTable;

public class DownLoadDetailHelper extends SQLiteOpenHelper implements
        XiXinDBHelper
{

    /**
     * Raising this makes onUpgrade run with the stored version the next time an older file is
     * opened.
     */
    public static final int DB_VERSION_NEW = 3;
    public static final String DB_NAME = "file_downLoad_table";

    public DownLoadDetailHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public DownLoadDetailHelper(Context context)
    {
        // The file name is the table name plus the login user id read at construction; user 42,
        // for example, opens file_downLoad_table42.
        this(context,
                DownLoadDetailTable.TABLE_NAME
                        + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), null,
                DB_VERSION_NEW);
    }

    // 通过sql语句，创建表格
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DownLoadDetailTable.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        String sql;
        CWLog.e("download_db", "onUpgrade");
        // 版本1需要依次执行两个版本的升级，故不加break
        switch (oldVersion)
        {
        // From version 1 the three columns below are added, then execution continues into case 2,
        // giving eight added columns in all.
        case 1:
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.LENGTH + " long";
            db.execSQL(sql);
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.SIZE + " varchar(50)";
            db.execSQL(sql);
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.CATEGORY
                    + " integer";
            db.execSQL(sql);
        // A version 2 file already has LENGTH, SIZE and CATEGORY, so only these five columns are
        // added.
        case 2:
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.CREATE_TIME + " long";
            db.execSQL(sql);
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.PREFIX + " varchar(100)";
            db.execSQL(sql);
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.FROMTYPE
                    + " integer";
            db.execSQL(sql);
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.DESCRIPTION
                    + " varchar(500)";
            db.execSQL(sql);
            sql = "alter table " + DownLoadDetailTable.TABLE_NAME
                    + " add column " + DownLoadDetailTable.FILESOURCE
                    + " varchar(100)";
            db.execSQL(sql);

        }
    }
}
