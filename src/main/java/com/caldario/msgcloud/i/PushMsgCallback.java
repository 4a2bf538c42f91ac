/*
 * Receives each pushed message request as it arrives from the server.
 */
package com.caldario.msgcloud.i;

import com.caldario.msgcloud.msgpush.proto.MsgPush;

public interface PushMsgCallback {
	public void receiveMsg(MsgPush.pushMessageReq msg);
}
