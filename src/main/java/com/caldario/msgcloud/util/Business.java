/*
 * String business keys: lowercase tags for the xixin and friendzone businesses.
 */
package com.caldario.msgcloud.util;

public class Business {
	public static final String BUSINESS_XIXIN = "xixin";
	public static final String BUSINESS_FRIEND_ZONE = "friendzone";
}
