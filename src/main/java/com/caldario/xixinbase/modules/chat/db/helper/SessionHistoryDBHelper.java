/*
 * Opens a per-user SQLite database for the session list, builds it from SessionHistoryTable's DDL
 * on first open, and migrates older files with a fall-through switch from oldVersion to case 11.
 * Besides adding columns, some steps rename or delete rows keyed by fixed userId values. The
 * version-10 step also queries RelationDB for group info to fill the new groupType column, so
 * RelationDB has to be usable while this database is being opened for upgrade.
 */
package com.caldario.xixinbase.modules.chat.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.chat.db.table.SessionHistoryTable;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.db.RelationDB;

import java.util.List;

public class SessionHistoryDBHelper extends SQLiteOpenHelper implements
		P1PDBHelper
{

	public static final String DB_NAME = "session_history_db";

	/**
	 * One past the last upgrade case (11). A new schema change needs both a bump here and a new
	 * case below.
	 */
	public static final int DB_VERSION_NEW = 12;

	private static final String TAG = "SessionHistoryDBHelper";

	/**
	 * 在SQLiteOpenHelper的子类当中，必须有该构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param name
	 *            数据库名称
	 * @param factory
	 * @param version
	 *            当前数据库的版本，值必须是整数并且是递增的状态
	 */
	public SessionHistoryDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	public SessionHistoryDBHelper(Context context)
	{
		// The file name gets the current login user's id, for example "session_history_db1234", or
		// a suffix of 0 when no id is stored.
		this(context, DB_NAME
				+ CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER",
						0), null, DB_VERSION_NEW);
	}

	/**
	 * 该函数是在第一次创建数据庫的时候執行的
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(SessionHistoryTable.getCreateSql());
	}

	/**
	 * 当打开数据库时传入的版本号与当前的版本号不同时会调用该方法
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		CWLog.e(TAG, "onUpgrade");
		// The cases fall through. An oldVersion of 8 runs the two renames, then deletes userId 6,
		// adds groupType, and finally renames userId 11.
		switch (oldVersion)
		{
		case 1:
			// Upgraded files get a default of 0 for deletelStatus here, while the fresh create SQL
			// declares this column without a default.
			String addDeletelStatus = "ALTER TABLE session_istory ADD COLUMN deletelStatus INTEGER DEFAULT 0;";
			db.execSQL(addDeletelStatus);
		case 2:

		case 3:
			db.execSQL("alter table session_istory add column topMsg long");
			db.execSQL("alter table session_istory add column newMsgNotify integer");

		case 4:
			db.execSQL("alter table session_istory add column frienddelstatus integer");

		case 5:
			db.execSQL("alter table session_istory add column draftMsg varchar(500)");
			db.execSQL("alter table session_istory add column isStranger integer");
			db.execSQL("alter table session_istory add column isShieldMsg integer");
		case 6:
			db.execSQL("alter table session_istory add column childSessionId long");
		case 7:
			db.execSQL("alter table session_istory add column lastReadMsgTime long");
		case 8:
			db.execSQL("update session_istory set userName = '每日一学' where userId = 5;");
			db.execSQL("update session_istory set userName = '最新播报' where userId = 8;");
			
		case 9:
			db.execSQL("delete from session_istory where userId = 6;");
		case 10:
			db.execSQL("alter table session_istory add column groupType long");

			db.execSQL("update session_istory set userName = '发现学伴' where userId = 10;");
			
			// A null or empty result skips the loop. Each returned group sets groupType on the row
			// whose userId equals the group id and whose sessionType is 1.
			List<GroupInfo> groups = RelationDB.getInstance().queryGroupsByTypesInBangAndClass(1);
			if (groups != null && !groups.isEmpty()) {
				for (GroupInfo group : groups) {
					db.execSQL("update session_istory set groupType = " + group.getGroupType()+ " where userId = " + group.getGroupId()+ " and sessionType = 1;");

				}
				
			}
			
		case 11:
			db.execSQL("update session_istory set userName = '帮团群聊' where userId = 11;");

		}
	}

}
