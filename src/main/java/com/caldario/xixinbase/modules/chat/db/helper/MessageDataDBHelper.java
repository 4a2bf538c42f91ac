/*
 * Opens a SQLite database for chat messages, with one database file per logged-in user, creates
 * the message table from MessageDataTable's DDL on first open, and brings older files up to date
 * by adding columns. onUpgrade has no break statements, so it starts at the case equal to
 * oldVersion and falls through every later case. For example, a version-5 file gets the columns
 * from cases 5 through 12.
 */
package com.caldario.xixinbase.modules.chat.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.chat.db.table.MessageDataTable;

public class MessageDataDBHelper extends SQLiteOpenHelper implements
		P1PDBHelper
{

	public static final String DB_NAME = "message_data_db";

	/**
	 * The last case in onUpgrade is 12, which moves a file to this version 13. Raising this number
	 * needs a new case, and the same column must also be added to MessageDataTable's create SQL.
	 */
	private static final int CUR_DB_VERSION = 13;

	private static final String TAG = "MessageDataDBHelper";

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
	public MessageDataDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	public MessageDataDBHelper(Context context)
	{
		// The user id from shared preferences is appended to the name: user 1234 opens
		// "message_data_db1234", and with no stored value the file is "message_data_db0".
		this(context, DB_NAME
				+ CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER",
						0), null, CUR_DB_VERSION);
	}

	/**
	 * 该函数是在第一次创建数据庫的时候執行的
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Fresh installs only run this create statement and never run onUpgrade, so it must
		// already contain every column that the upgrade cases add.
		db.execSQL(MessageDataTable.getCreateSql());
	}

	/**
	 * 当打开数据库时传入的版本号与当前的版本号不同时会调用该方法
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		CWLog.e(TAG, "onUpgrade");
		// With no breaks, an oldVersion of 2 or 3 drops through the empty cases to case 4. An
		// oldVersion outside 1..12 matches no case and changes nothing.
		switch (oldVersion)
		{

		case 1:
			// The table name here is a literal and must stay equal to MessageDataTable.TABLE_NAME.
			String addDeletelStatus = "ALTER TABLE message_date_table ADD COLUMN isRead integer;";
			db.execSQL(addDeletelStatus);

		case 2:

		case 3:

		case 4:
			db.execSQL("alter table message_date_table add column errorType integer");
			db.execSQL("alter table message_date_table add column errorMsg varchar(500)");

		case 5:
			db.execSQL("alter table message_date_table add column machineRoom varchar(100)");

		case 6:
			db.execSQL("alter table message_date_table add column msgByteContent blob");

		case 7:
			db.execSQL("alter table message_date_table add column description varchar(500)");
			db.execSQL("alter table message_date_table add column title varchar(100)");
			db.execSQL("alter table message_date_table add column source varchar(100)");

		case 8:
			db.execSQL("alter table message_date_table add column readRecycleStatus integer");

		case 9:
			db.execSQL("alter table message_date_table add column deleteStatus integer");

		case 10:
			db.execSQL("alter table message_date_table add column chatQipaoID varchar(60)");
			db.execSQL("alter table message_date_table add column userMedal varchar(100)");

		case 11:

			db.execSQL("alter table message_date_table add column messageID varchar(21)");

		case 12:
			db.execSQL("alter table message_date_table add column userHeadView varchar(60)");
			db.execSQL("alter table message_date_table add column userVip integer");

		}
	}

	

}
