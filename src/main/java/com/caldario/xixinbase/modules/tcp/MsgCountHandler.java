/*
 * Callback that takes a batch of group message counts with a continue flag and returns a boolean.
 */
package com.caldario.xixinbase.modules.tcp;

import com.caldario.msgcloud.msgsend.proto.MsgSend;

import java.util.List;

public interface MsgCountHandler {

    public boolean handlerMsg(List<MsgSend.groupMessageCount> groupMessageCount,
            boolean isContinue) throws Exception;
}
