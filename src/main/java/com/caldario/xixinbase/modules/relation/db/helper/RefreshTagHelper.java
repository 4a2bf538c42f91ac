/*
 * Opens a per-user SQLite database for refresh tags, named DB_NAME followed by the current login
 * user id from shared preferences, or 0 if unset. onCreate creates RefreshTagTable's single table,
 * and onUpgrade has no steps because the version is still 1.
 */
package com.caldario.xixinbase.modules.relation.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.chat.db.helper.P1PDBHelper;
import com.caldario.xixinbase.modules.relation.db.table.RefreshTagTable;

public class RefreshTagHelper extends SQLiteOpenHelper implements P1PDBHelper {

    public static final String DB_NAME = "refreshTag";

    private static final int CUR_DB_VERSION = 1;

    public RefreshTagHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public RefreshTagHelper(Context context) {
        this(context,
                DB_NAME
                        + CWSys.getSharedInt(
                                "SHARE_PRE_CURR_LOGIN_USER", 0),
                null, CUR_DB_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(RefreshTagTable.getCreateSql());
    }

    /**
     * Empty. Raising CUR_DB_VERSION without adding steps here leaves existing files on their old
     * schema while only their stored version number changes.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
