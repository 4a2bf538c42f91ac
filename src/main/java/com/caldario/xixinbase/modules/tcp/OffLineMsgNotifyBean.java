/*
 * Holds the current and total counts of offline resends as private ints.
 */
package com.caldario.xixinbase.modules.tcp;

public class OffLineMsgNotifyBean
{
	/**指示现在几次离线重发**/
	private int currCount;
	/**离线重发总共次数**/
	private int totalCount;
}
