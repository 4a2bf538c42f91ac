/*
 * Opens the per-user favorites database at version 2, creating the favorite table on first open
 * and adding the fileUrl column when a version 1 file is opened.
 */
package com.caldario.xixinbase.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.db.table.FavoriteTable;

public class FavoriteHelper extends SQLiteOpenHelper implements XiXinDBHelper
{

    public static final int DB_VERSION_NEW = 2;
    public static final String DB_NAME = "favorite_helper";

    private static final String TAG = "FavoriteHelper";

    public FavoriteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    public FavoriteHelper(Context context)
    {
        // The file name is DB_NAME plus the login user id, for example favorite_helper42 for user
        // 42.
        this(context, DB_NAME
                + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), null,
                DB_VERSION_NEW);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(FavoriteTable.getCreateSql());
        CWLog.e(TAG, "onUpgrade");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        CWLog.e(TAG, "onUpgrade");
        switch (oldVersion)
        {
        // A version 1 file lacks fileUrl; the fresh create statement already includes it, so only
        // upgraded files need this step.
        case 1:
            String addDeletelStatus = "ALTER TABLE favorite_table ADD COLUMN fileUrl varchar(500);";
            db.execSQL(addDeletelStatus);
        }
    }
}
