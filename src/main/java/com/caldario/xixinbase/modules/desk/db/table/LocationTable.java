/*
 * Names the location table and its columns, and builds the CREATE TABLE statement that
 * LocationHelper runs once, when the class loads.
 */
package com.caldario.xixinbase.modules.desk.db.table;

import android.provider.BaseColumns;

public class LocationTable implements BaseColumns{

	public final static String TABLE_NAME = "location_data_table";

	public final static String ACTION_TYPE = "action_type";
	public final static String LATITUDE = "latitude";
	public final static String LONGITUDE = "longitude";
	public final static String PHONE = "phone";
	public final static String DISTANCE = "distance";
	public final static String CREATE_TIME = "createTime";
	public final static String SENDER_ID = "senderId";
	
	private static String create_sql = null;
	
	static{
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(TABLE_NAME).append(" (");
		// _ID comes from BaseColumns and is the autoincrement key that LocationDB deletes by and
		// sorts pages on.
		sb.append(_ID).append(" integer primary key autoincrement,");
		sb.append(ACTION_TYPE).append(" integer,");
		sb.append(LATITUDE).append(" double,");
		sb.append(LONGITUDE).append(" double,");
		sb.append(PHONE).append(" varchar(50),");
		sb.append(DISTANCE).append(" integer,");
		// SQLite accepts any declared type name and works out the column affinity from it, so
		// these long columns still hold 64-bit integers.
		sb.append(SENDER_ID).append(" long,");
		sb.append(CREATE_TIME).append(" long");
		sb.append(")");
		
		create_sql = sb.toString();
	}
	
	public static String getCreateSql(){
		return create_sql;
	}
	
	
}
