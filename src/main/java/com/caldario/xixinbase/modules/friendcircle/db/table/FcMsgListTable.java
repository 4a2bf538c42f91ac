/*
 * Holds the column names and create statement for the friend-circle message list table, built once
 * in a static block when the class loads.
 */
package com.caldario.xixinbase.modules.friendcircle.db.table;

import android.provider.BaseColumns;

public class FcMsgListTable implements BaseColumns{
	public static final String TABLE_NAME = "fc_msg_list_table";
	public static final String MSG_ID = "msg_id";
	public static final String POST_TIME = "post_time";
	public static final String USER_ID = "userid";
	public static final String DATA = "msg_data";
	public static final String DESCRIBE = "describe";

	public static String create_fc_msg_sql;
	static {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(TABLE_NAME);
		sb.append(" (");
		// msg_id is the primary key, so an insert of a second row with the same id is rejected.
		sb.append(MSG_ID + " varchar(100) primary key UNIQUE,");
		sb.append(POST_TIME + " varchar(20) ,");
		sb.append(USER_ID + " varchar(20) ,");
		sb.append(DATA + " BLOB ,");
		sb.append(DESCRIBE + " TEXT )");
		create_fc_msg_sql = sb.toString();
	}

	
	
}
