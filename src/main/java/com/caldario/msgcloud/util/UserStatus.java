/*
 * Integer user presence codes 0 to 3, with YINSHEN as code 2.
 */
package com.caldario.msgcloud.util;

/**
 * 用户状态
 * 
 */
public class UserStatus {

	public static final int USER_STATUS_NOT_ONLINE = 0;

	public static final int USER_STATUS_ONLINE = 1;
	
	public static final int USER_STATUS_YINSHEN = 2;
	
	public static final int USER_STATUS_BUSY = 3;
	
}
