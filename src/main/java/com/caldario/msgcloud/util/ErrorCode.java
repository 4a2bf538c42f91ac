/*
 * Integer error codes 1 to 3 for timeout, server and data failures.
 */
package com.caldario.msgcloud.util;

public class ErrorCode {
	public static final int ERROR_CODE_TIMEOUT = 1;
	public static final int ERROR_CODE_SERVER = 2;
	public static final int ERROR_CODE_DATA = 3;
}
