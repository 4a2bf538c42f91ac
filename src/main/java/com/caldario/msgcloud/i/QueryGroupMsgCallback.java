/*
 * Returns a group message query's ack on success, or an error code, with the tag.
 */
package com.caldario.msgcloud.i;

import com.caldario.msgcloud.msgsend.proto.MsgSend;

public interface QueryGroupMsgCallback {
	public void success(MsgSend.getGroupMessageAck ack, Object tag);
	public void failed(int errCode, Object tag);
}
