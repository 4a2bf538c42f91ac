/*
 * Opens the login account database at version 3, creating the table on first open and adding the
 * time column to older files. Its file name is the bare table name with no user suffix, so all
 * users share one file.
 */
package com.caldario.xixinbase.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.db.table.LoginAccountTable;

public class LoginAccountHelper extends SQLiteOpenHelper implements XiXinDBHelper
{
    public static final int DB_VERSION_NEW = 3;

    public static final String DB_NAME = "login_account_table";

    public LoginAccountHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public LoginAccountHelper(Context context)
    {
        this(context, LoginAccountTable.TABLE_NAME, null, DB_VERSION_NEW);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        CWLog.d("login_db", "LoginAccountHelper onCreate");
        db.execSQL(LoginAccountTable.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        CWLog.d("login_db", "LoginAccountHelper onUpgrade");
        String sql = "";
        // Databases at version 1 or 2 gain the time column here.
        switch (oldVersion)
        {
        case 1:
        case 2:
            sql = "alter table " + LoginAccountTable.TABLE_NAME + " add column " + LoginAccountTable.LOGIN_TIME
                + " long";
            // Rows already present get null in the new column; a fresh table built from
            // LoginAccountTable has it from the start.
            db.execSQL(sql);
        }
    }

}
