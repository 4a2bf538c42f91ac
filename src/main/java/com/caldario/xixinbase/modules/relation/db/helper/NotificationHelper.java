/*
 * Opens a per-user SQLite database that holds the notification table. The short constructor names
 * the file DB_NAME followed by the logged-in user id from shared preferences, or 0 if none is
 * stored, so each user gets a separate file. onCreate runs NotificationTable's create SQL, and
 * onUpgrade brings a version 1 file up to the current schema by adding two columns.
 */
package com.caldario.xixinbase.modules.relation.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.chat.db.helper.P1PDBHelper;
import com.caldario.xixinbase.modules.relation.db.table.NotificationTable;

public class NotificationHelper extends SQLiteOpenHelper implements
        P1PDBHelper {

    public static final String DB_NAME = "notification_db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, while a new file goes
     * straight to onCreate, whose SQL already has every column.
     */
    private static final int CUR_DB_VERSION = 2;

    public NotificationHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public NotificationHelper(Context context) {
        this(context,
                DB_NAME
                        + CWSys.getSharedInt(
                                "SHARE_PRE_CURR_LOGIN_USER", 0),
                null, CUR_DB_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NotificationTable.getCreateSql());
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 1 is handled, which is the only possible upgrade while CUR_DB_VERSION is
        // 2. A database created at version 2 already has both columns from the create SQL, so
        // these ALTERs never run on it.
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table " + NotificationTable.TABLE_NAME + " add column " + NotificationTable.MSG_CHG + " text");
                db.execSQL("alter table " + NotificationTable.TABLE_NAME + " add column " + NotificationTable.OPT_OBJECT + " text");
                break;
            default:
                break;
        }
    }

}
