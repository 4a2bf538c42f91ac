/*
 * Column names shared by user tables, on top of the _ID and _COUNT names inherited from
 * BaseColumns.
 */
package com.caldario.xixinbase.db.table;

import android.provider.BaseColumns;

/**
 * @Description: 用户信息表的定义
 * 
 */
public interface Pai1PaiBaseUserColumns extends BaseColumns
{
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String AVATAR = "avatar";
}
