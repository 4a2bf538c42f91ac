/*
 * Defines the column names of the message table and builds its CREATE TABLE statement once, in a
 * static initializer; MessageDataDBHelper.onCreate runs that statement. getColumns returns a new
 * projection array holding all 31 columns, including _ID, USER_ID, USER_NAME and AVATAR from the
 * base columns interface. createSql is a mutable static: setCreateSql changes what later
 * getCreateSql calls return, and so what a newly created database gets.
 */
package com.caldario.xixinbase.modules.chat.db.table;

public class MessageDataTable implements Pai1PaiBaseUserColumns
{

	/**
	 * MessageDataDBHelper.onUpgrade repeats this name as a literal, so a rename here also needs
	 * every ALTER statement there changed.
	 */
	public static final String TABLE_NAME = "message_date_table";

	public static final String SESSION_ID = "sessionID";
	/** 消息ID */
	public static final String MSG_ID = "msgID";
	public static final String MSG_TYPE = "msgType";
	public static final String CONTENT_TYPE = "contentType";
	public static final String MSG_CONTENT = "msgContent";
	public static final String MEDIA_URL = "mediaUrl";
	public static final String MEDIA_PATH = "mediaPath";
	/**
	 * The stored column name is "creatTime". Existing databases already use this string, and the
	 * upgrade path never renames columns, so the value must stay as it is.
	 */
	public static final String CREATE_TIME = "creatTime";
	public static final String MEDIA_DURATION = "mediaDuration";
	public static final String MSGSEND_STATUS = "msgSendStatus";
	public static final String MEDIA_SIZE = "mediaSize";
	public static final String IS_READ = "isRead";
	public static final String RESERVE = "reserve";
	public static final String MSG_BYTE_CONTENT = "msgByteContent";
	public static final String ERROR_MSG = "errorMsg";
	public static final String ERROR_TYPE = "errorType";
	public static final String MACHINE_ROOM = "machineRoom";
	public static final String TITLE = "title";
	public static final String SOURCE = "source";
	public static final String DESCRIPTION = "description";
	public static final String READ_RECYCLE_STATUS = "readRecycleStatus";
	public static final String DELETE_STATUS = "deleteStatus";
	public static final String CHAT_QIPAOID = "chatQipaoID";
	public static final String USER_MEDAL = "userMedal";
	public static final String MESSAGE_ID = "messageID";
	public static final String USER_HEAD_VIEW = "userHeadView";
	public static final String USER_VIP = "userVip";

	/**
	 * Set once when the class loads and replaceable through setCreateSql.
	 */
	private static String createSql;
	static
	{
		StringBuffer sb = new StringBuffer();
		// The built text starts as "create table message_date_table(_id integer primary key
		// autoincrement,msgID varchar(20),...", because BaseColumns._ID is "_id".
		sb.append("create table " + MessageDataTable.TABLE_NAME + "(");
		sb.append(MessageDataTable._ID + " integer primary key autoincrement,");
		sb.append(MessageDataTable.MSG_ID + " varchar(20),");
		sb.append(MessageDataTable.SESSION_ID + " integer,");
		sb.append(MessageDataTable.USER_ID + " integer,");
		sb.append(MessageDataTable.USER_NAME + " varchar(100),");
		sb.append(MessageDataTable.AVATAR + " varchar(500),");
		sb.append(MessageDataTable.MSG_TYPE + " integer,");
		sb.append(MessageDataTable.CONTENT_TYPE + " integer,");
		sb.append(MessageDataTable.MSG_CONTENT + " varchar(500),");
		sb.append(MessageDataTable.MEDIA_URL + " varchar(500),");
		sb.append(MessageDataTable.MEDIA_PATH + " varchar(500),");
		sb.append(MessageDataTable.CREATE_TIME + " long,");
		sb.append(MessageDataTable.MEDIA_DURATION + " integer,");
		sb.append(MessageDataTable.MSGSEND_STATUS + " integer,");
		sb.append(MessageDataTable.MEDIA_SIZE + " long,");
		sb.append(MessageDataTable.IS_READ + " integer,");
		sb.append(MessageDataTable.ERROR_TYPE + " integer,");
		sb.append(MessageDataTable.ERROR_MSG + " varchar(500),");
		sb.append(MessageDataTable.RESERVE + " varchar(500),");
		sb.append(MessageDataTable.MACHINE_ROOM + " varchar(100),");
		sb.append(MessageDataTable.TITLE + " varchar(100),");
		sb.append(MessageDataTable.SOURCE + " varchar(100),");
		sb.append(MessageDataTable.DESCRIPTION + " varchar(500),");
		// Fresh tables put columns in this order, while upgraded tables append them in ALTER
		// order. Column positions therefore differ between installs, so cursors have to be read by
		// column name.
		sb.append(MessageDataTable.MSG_BYTE_CONTENT + " blob,");
		sb.append(MessageDataTable.READ_RECYCLE_STATUS + " integer,");
		sb.append(MessageDataTable.DELETE_STATUS + " integer,");
		sb.append(MessageDataTable.CHAT_QIPAOID + " varchar(60),");
		sb.append(MessageDataTable.USER_MEDAL + " varchar(100),");
		sb.append(MessageDataTable.MESSAGE_ID + " varchar(21),");
		sb.append(MessageDataTable.USER_HEAD_VIEW + " varchar(60),");
		// The last column closes the parenthesis with no trailing comma. Adding a column means
		// giving this line a comma and moving ")" to the new last line.
		sb.append(MessageDataTable.USER_VIP + " integer)");
		createSql = sb.toString();
	}

	/**
	 * Lists the same 31 columns as the DDL but in a different order, for example RESERVE before
	 * ERROR_MSG. Array indexes are therefore not table positions, and getColumnIndex is needed on
	 * the resulting cursor.
	 */
	public static String[] getColumns()
	{
		return new String[] { _ID, MSG_ID, SESSION_ID, USER_ID, USER_NAME,
				AVATAR, MSG_TYPE, CONTENT_TYPE, MSG_CONTENT, MEDIA_URL,
				MEDIA_PATH, CREATE_TIME, MEDIA_DURATION, MSGSEND_STATUS,
				MEDIA_SIZE, IS_READ, RESERVE, ERROR_MSG, ERROR_TYPE,
				MACHINE_ROOM, MSG_BYTE_CONTENT, TITLE, SOURCE, DESCRIPTION,
				READ_RECYCLE_STATUS, DELETE_STATUS, CHAT_QIPAOID, USER_MEDAL,
				MESSAGE_ID, USER_HEAD_VIEW, USER_VIP};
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
		// This only affects tables created after the call. Existing database files keep their
		// schema.
		MessageDataTable.createSql = createSql;
	}

}
