/*
 * Integer application ids, numbered one after another from 2001 to 2005, one constant per
 * application name.
 */
package com.caldario.msgcloud.util;

public class AppId {
	public static final int XIXIN = 2001;
	public static final int FRIEND_ZONE = 2002;
	public static final int RELATION_CHAIN = 2003;
	public static final int SERVER_ACCOUNT = 2004;
	public static final int READ_ACCOUNT = 2005;
}
