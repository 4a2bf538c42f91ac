/*
 * Opens one SQLite file per logged-in user and creates the location table in it the first time
 * that file is opened.
 */
package com.caldario.xixinbase.modules.desk.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.chat.db.helper.P1PDBHelper;
import com.caldario.xixinbase.modules.desk.db.table.LocationTable;

public class LocationHelper extends SQLiteOpenHelper implements P1PDBHelper {

	private static final String DB_NAME = "locationdb";
	private static final int CUR_DB_VERSION = 1;

	public LocationHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public LocationHelper(Context context) {
		// The file name is DB_NAME followed by the int from CWSys.getSharedInt, so 42 gives
		// locationdb42.
		this(context, DB_NAME + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), null,
				CUR_DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the file has no schema yet, so the table is
		// created once for each user file.
		db.execSQL(LocationTable.getCreateSql());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
