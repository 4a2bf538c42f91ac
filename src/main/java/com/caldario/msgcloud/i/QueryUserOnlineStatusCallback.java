/*
 * Returns the retrieved user status response on success, or an error code on failure.
 */
package com.caldario.msgcloud.i;

import com.caldario.msgcloud.msgpush.proto.UserStatus;

public interface QueryUserOnlineStatusCallback {
	public void success(UserStatus.RetrieveUserStatusResp userStatus);
	public void failed(int errCode);
}
