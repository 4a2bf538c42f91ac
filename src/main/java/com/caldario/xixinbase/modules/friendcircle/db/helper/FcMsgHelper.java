/*
 * Opens a per-user SQLite database that holds the friend-circle message list and store tables.
 * Both tables are created on first open, from SQL strings built by their table classes.
 * getInstance caches one helper whose file name is fixed when it is built, and release drops it so
 * the next call reads the current login user again.
 */
package com.caldario.xixinbase.modules.friendcircle.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.friendcircle.db.table.FcMsgListTable;
import com.caldario.xixinbase.modules.friendcircle.db.table.FcStoreTable;

public class FcMsgHelper extends SQLiteOpenHelper {
	private static FcMsgHelper instance;
	private final String tag = FcMsgHelper.class.getSimpleName();
	private Context mContext;
	private static final String DB_NAME = "FcMsgHelper";

	public FcMsgHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	public FcMsgHelper(Context context) {
		// The file name is DB_NAME followed by the shared-preference user number, or 0 when none
		// is saved; user 42 gives FcMsgHelper42.
		this(context, DB_NAME
				+ CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0),
				null, CUR_DB_VERSION);
	}

	private static final int CUR_DB_VERSION = 1;

	public static synchronized FcMsgHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FcMsgHelper(context);
		}
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CWLog.d(tag, "db onCreate");
		db.execSQL(FcMsgListTable.create_fc_msg_sql);
		db.execSQL(FcStoreTable.create_fc_store_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
