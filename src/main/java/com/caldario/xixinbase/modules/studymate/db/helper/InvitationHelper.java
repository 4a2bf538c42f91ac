/*
 * SQLiteOpenHelper whose file name is built per login user; a new file gets InvitationTable's
 * create SQL.
 */
package com.caldario.xixinbase.modules.studymate.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.studymate.db.table.InvitationTable;

/**
 * Opens the current user's invitation database, one file per login user.
 */
public class InvitationHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "invitation_db";

    private static final int CUR_DB_VERSION = 1;

    public InvitationHelper(Context context) {
        // The name is fixed when the helper is built: if CWSys.getSharedInt returns 1234 the file
        // is invitation_db1234, and with the 0 default it is invitation_db0.
        super(context, DB_NAME + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), null, CUR_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(InvitationTable.getCreateSql());
    }

    /**
     * Empty, so a higher CUR_DB_VERSION only updates the stored version; tables are left
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
