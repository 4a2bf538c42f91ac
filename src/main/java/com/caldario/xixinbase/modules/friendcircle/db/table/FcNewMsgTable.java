/*
 * Names the columns of two new-message tables and builds their create statements when the class
 * loads; FcNewMsgHelper runs both on first open.
 */
package com.caldario.xixinbase.modules.friendcircle.db.table;

import android.provider.BaseColumns;

public class FcNewMsgTable implements BaseColumns {
	public static final String MAIN_TABLE_NAME = "fc_main_new_msg_table";
	public static final String CHILD_TABLE_NAME = "fc_child_new_msg_table";

	public static final String MSG_ID = "msg_id";
	public static final String POST_TIME = "post_time";
	public static final String USER_ID = "userid";
	public static final String IS_READ = "isRead";
	public static String create_main_msg_sql;
	public static String create_child_msg_sql;
	public static final String DATA = "msg_data";

	static {

		// The child and main statements use separate buffers and share no state.
		StringBuffer child_sb = new StringBuffer();
		child_sb.append("create table ");
		child_sb.append(CHILD_TABLE_NAME);
		child_sb.append(" (");

		child_sb.append(MSG_ID + " varchar(100) primary key UNIQUE,");
		child_sb.append(POST_TIME + " varchar(20) ,");
		child_sb.append(USER_ID + " varchar(20) ,");
		child_sb.append(DATA + " BLOB ,");
		// A child row counts as read (1) unless its insert gives isRead another value.
		child_sb.append(IS_READ + " integer default 1)");
		create_child_msg_sql = child_sb.toString();

		StringBuffer main_sb = new StringBuffer();
		main_sb.append("create table ");
		main_sb.append(MAIN_TABLE_NAME);
		main_sb.append(" (");

		// The main table keeps only the id and a data blob, with no time, user or read flag.
		main_sb.append(MSG_ID + " varchar(100) primary key UNIQUE,");
		main_sb.append(DATA + " BLOB)");

		create_main_msg_sql = main_sb.toString();
		;
	}

}
