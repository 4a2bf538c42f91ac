/*
 * Declares the columns and create statement of the stored-message table, which has the same
 * columns as the message list table under the name fc_sore_table.
 */
package com.caldario.xixinbase.modules.friendcircle.db.table;

import android.provider.BaseColumns;

public class FcStoreTable implements BaseColumns{
	public static final String TABLE_NAME = "fc_sore_table";
	public static final String MSG_ID = "msg_id";
	public static final String POST_TIME = "post_time";
	public static final String USER_ID = "userid";
	
	public static final String DATA = "msg_data";
	
	
	
	public static final String DESCRIBE = "describe";

	public static String create_fc_store_sql;
	static {
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(TABLE_NAME);
		sb.append(" (");
		// With msg_id as primary key, only one stored row can exist per message id.
		sb.append(MSG_ID + " varchar(100) primary key UNIQUE,");
		sb.append(POST_TIME + " varchar(20) ,");
		sb.append(USER_ID + " varchar(20) ,");
		sb.append(DATA + " BLOB ,");
		sb.append(DESCRIBE + " TEXT )");
		create_fc_store_sql = sb.toString();
	}

	
}
