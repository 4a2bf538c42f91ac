/*
 * Integer query status type codes 0 to 2, one for each attention-handling constant.
 */
package com.caldario.msgcloud.util;

public class QueryStatusType {
	public static final int QUERY_STATUS_TYPE_NOT_ATTENTION = 0;
	public static final int QUERY_STATUS_TYPE_ADD_ATTENTION = 1;
	public static final int QUERY_STATUS_TYPE_REPLACE_ATTENTION = 2;
}
