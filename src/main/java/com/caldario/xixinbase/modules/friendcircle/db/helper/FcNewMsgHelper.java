/*
 * Opens a per-user SQLite database with a main and a child new-message table, both created on
 * first open. getInstance caches one helper whose file name is fixed when it is built from the
 * saved user number. release clears the cache so a later call builds a helper for the current
 * user.
 */
package com.caldario.xixinbase.modules.friendcircle.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.friendcircle.db.table.FcNewMsgTable;

public class FcNewMsgHelper extends SQLiteOpenHelper {
	private static FcNewMsgHelper instance;
	private final String tag = FcNewMsgHelper.class.getSimpleName();
	private Context mContext;
	private static final String DB_NAME = "fcnewmsgdb";

	public FcNewMsgHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	public FcNewMsgHelper(Context context) {
		this(context, DB_NAME
				+ CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0),
				null, CUR_DB_VERSION);
	}

	/**
	 * Raising this from 1 to 2 makes existing version-1 files go through onUpgrade.
	 */
	private static final int CUR_DB_VERSION = 2;

	public static synchronized FcNewMsgHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FcNewMsgHelper(context);
		}
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CWLog.d(tag, "db onCreate");
		db.execSQL(FcNewMsgTable.create_main_msg_sql);
		db.execSQL(FcNewMsgTable.create_child_msg_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// From version 1, the file named by DB_NAME alone, without the user number, is deleted and
		// the step is logged; any other old version is left as it is.
		switch (oldVersion) {
		case 1:
			mContext.deleteDatabase(DB_NAME);
			CWLog.d(tag, "db version is " + oldVersion + " onUpgrade to "
					+ newVersion);
			break;
		default:
			break;
		}

	};

}
