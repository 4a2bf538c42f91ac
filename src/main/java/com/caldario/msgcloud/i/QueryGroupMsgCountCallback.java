/*
 * Returns a group message count ack on success, or an error code, with the tag.
 */
package com.caldario.msgcloud.i;

import com.caldario.msgcloud.msgsend.proto.MsgSend;

public interface QueryGroupMsgCountCallback {
	public void success(MsgSend.getGroupMsgCountAck ack, Object tag);
	public void failed(int errCode, Object tag);
}
