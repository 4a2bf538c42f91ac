/*
 * Reports whether a user's online status changed, with the new status or an error code.
 */
package com.caldario.msgcloud.i;

public interface ChangeUserOnlineStatusCallback {
	public void success(int status);
	public void failed(int ErrCode);
}
