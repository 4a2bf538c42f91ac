/*
 * Notifies listeners of connection progress: connected, connecting, or connection lost.
 */
package com.caldario.msgcloud.i;

public interface ConnectCallback {
	public void connected();
	public void connecting();
	public void connectionLost();
}
