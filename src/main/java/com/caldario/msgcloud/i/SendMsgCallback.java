/*
 * Reports the result of sending a message, giving back the request builder and the server message
 * id.
 */
package com.caldario.msgcloud.i;

import com.caldario.msgcloud.msgsend.proto.MsgSend;

public interface SendMsgCallback {
	public void success(MsgSend.saveMessageReq.Builder msg, long serverMsgId);
	/**
	 * @param errCode 错误码
	 * @param msg 发送的消息
	 */
	public void failed(int errCode, MsgSend.saveMessageReq.Builder msg, long serverMsgId);
}
