/*
 * Defines the column names of the session-list table and builds its CREATE TABLE statement once,
 * in a static initializer; SessionHistoryDBHelper.onCreate executes it. getColumns returns a new
 * 25-entry projection with the same columns as the DDL in a different order. createSql is a
 * mutable static that setCreateSql can replace before a database is created.
 */
package com.caldario.xixinbase.modules.chat.db.table;

/**
 * 会话列表表格
 */
public class SessionHistoryTable implements Pai1PaiBaseUserColumns
{

	/**
	 * SessionHistoryDBHelper.onUpgrade repeats this name as a literal, so the two must change
	 * together.
	 */
	public static final String TABLE_NAME = "session_istory";

	public static final String SESSION_TYPE = "sessionType";
	public static final String MSG_TYPE = "msgType";
	public static final String CONTENT_TYPE = "contentType";
	public static final String MSG_CONTENT = "msgContent";
	public static final String CREAT_TIME = "creatTime";
	public static final String MODIFY_TIME = "modifyTime";
	public static final String UNREAD_MSG = "unreadMsg";
	public static final String ONLINE_TYPE = "onlineType";
	public static final String INSTITUTION_NAME = "institutionName";
	public static final String INSTITUTION_ID = "institutionId";
	public static final String IS_ONLINE = "isOnline";
	/**
	 * The stored column name is "deletelStatus", spelled this way in existing files, so the value
	 * can't change without a migration.
	 */
	public static final String DELETEL_STATUS = "deletelStatus";
	public static final String TOP_MSG = "topMsg";
	public static final String NEW_MSG_NOTIFY = "newMsgNotify";
	public static final String FRIEND_DEL_STATUS = "frienddelstatus";
	public static final String DRAFT_MSG = "draftMsg";
	public static final String IS_SHIELD_MSG = "isShieldMsg";
	public static final String IS_STRANGER = "isStranger";
	public static final String CHILD_SESSION_ID = "childSessionId";
	public static final String LAST_READ_MSG_TIME = "lastReadMsgTime";
	public static final String GROUP_TYPE = "groupType";

	private static String createSql;
	static
	{
		StringBuffer sb = new StringBuffer();
		sb.append("create table " + SessionHistoryTable.TABLE_NAME + " (");
		sb.append(SessionHistoryTable._ID + " integer primary key autoincrement,");
		sb.append(SessionHistoryTable.USER_ID + " integer,");
		// SQLite doesn't enforce declared varchar lengths, so names longer than 50 characters are
		// still stored.
		sb.append(SessionHistoryTable.USER_NAME + " varchar(50),");
		sb.append(SessionHistoryTable.AVATAR + " varchar(500),");
		sb.append(SessionHistoryTable.SESSION_TYPE + " integer,");
		sb.append(SessionHistoryTable.MSG_TYPE + " integer,");
		sb.append(SessionHistoryTable.CONTENT_TYPE + " integer,");
		sb.append(SessionHistoryTable.MSG_CONTENT + " varchar(500),");
		// "long" is not a SQLite type keyword, so under SQLite's affinity rules this column gets
		// NUMERIC affinity.
		sb.append(SessionHistoryTable.CREAT_TIME + " long,");
		sb.append(SessionHistoryTable.MODIFY_TIME + " long,");
		sb.append(SessionHistoryTable.UNREAD_MSG + " integer,");
		sb.append(SessionHistoryTable.IS_ONLINE + " integer,");
		sb.append(SessionHistoryTable.ONLINE_TYPE + " integer,");
		sb.append(SessionHistoryTable.INSTITUTION_ID + " integer,");
		sb.append(SessionHistoryTable.DELETEL_STATUS + " integer,");
		// Fresh tables default topMsg to 0. Files upgraded through case 3 add it with no default,
		// so their existing rows hold NULL instead.
		sb.append(SessionHistoryTable.TOP_MSG + " long default 0,");
		sb.append(SessionHistoryTable.NEW_MSG_NOTIFY + " integer default 0,");
		sb.append(SessionHistoryTable.INSTITUTION_NAME + " varchar(500),");
		sb.append(SessionHistoryTable.FRIEND_DEL_STATUS + " integer,");
		sb.append(SessionHistoryTable.DRAFT_MSG + " varchar(500),");
		sb.append(SessionHistoryTable.IS_SHIELD_MSG + " integer default 0,");
		sb.append(SessionHistoryTable.IS_STRANGER + " integer default 0,");
		sb.append(SessionHistoryTable.CHILD_SESSION_ID + " long,");
		sb.append(SessionHistoryTable.LAST_READ_MSG_TIME + " long default 0,");
		// The closing ")" sits on the last column, so any new column must be added before it and
		// this line given a comma.
		sb.append(SessionHistoryTable.GROUP_TYPE + " integer default 0)");
		
		createSql = sb.toString();
	}

	/**
	 * Array order differs from the DDL order, for example INSTITUTION_NAME comes right after
	 * UNREAD_MSG here. Read cursor values by column name, not by their position in the table.
	 */
	public static String[] getColumns()
	{
		return new String[] { _ID, USER_ID, USER_NAME, AVATAR, SESSION_TYPE,
				MSG_TYPE, CONTENT_TYPE, MSG_CONTENT, CREAT_TIME, MODIFY_TIME,
				UNREAD_MSG, INSTITUTION_NAME, INSTITUTION_ID, IS_ONLINE,
				DELETEL_STATUS, ONLINE_TYPE, TOP_MSG, NEW_MSG_NOTIFY, FRIEND_DEL_STATUS, DRAFT_MSG, IS_SHIELD_MSG,
				IS_STRANGER,CHILD_SESSION_ID,LAST_READ_MSG_TIME,GROUP_TYPE };
	}

	/**
	 * @return the createSql
	 */
	public static String getCreateSql()
	{
		return createSql;
	}

	/**
	 * @param createSql
	 *            the createSql to set
	 */
	public static void setCreateSql(String createSql)
	{
		// A replacement only reaches tables created after the call.
		SessionHistoryTable.createSql = createSql;
	}
}
