/*
 * Message status codes: normal 0, read 1, deleted 2.
 */
package com.caldario.msgcloud.util;

public class MsgStatus {
	public static final int MSG_STATUS_NORMAL = 0;
	public static final int MSG_STATUS_READED = 1;
	public static final int MSG_STATUS_DELETED = 2;
}
