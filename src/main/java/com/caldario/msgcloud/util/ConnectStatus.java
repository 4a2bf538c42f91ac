/*
 * Connection state codes; connected is 3, not 2, so don't treat the codes as consecutive.
 */
package com.caldario.msgcloud.util;

public class ConnectStatus {
	public static final int CONNECT_STATUS_DISCONNECT = 0;
	public static final int CONNECT_STATUS_CONNECTING = 1;
	public static final int CONNECT_STATUS_CONNECTED = 3;
}
