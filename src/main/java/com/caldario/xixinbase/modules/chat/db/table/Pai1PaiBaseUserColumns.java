/*
 * Column names shared by both chat tables: the user's id, name and avatar, plus BaseColumns' _id.
 */
package com.caldario.xixinbase.modules.chat.db.table;

import android.provider.BaseColumns;

/**
 * 基础字段
 */
public interface Pai1PaiBaseUserColumns extends BaseColumns
{
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String AVATAR = "avatar";
}
