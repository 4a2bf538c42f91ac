/*
 * Receives a login result: the token on success, or an error code and the apply info on failure,
 * each with the caller's tag.
 */
package com.caldario.msgcloud.i;

import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;

public interface LoginCallback {
	public void success(MCToken token, Object tag);
	/**
	 * @param errCode 错误码：1,2
	 * @param applyInfo 
	 */
	public void failed(int errCode, MCTokenApplyInfo applyInfo, Object tag);
}
