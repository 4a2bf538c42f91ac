/*
 * Callback for one pushed message with its sub-command and a continue flag, returning a boolean.
 */
package com.caldario.xixinbase.modules.tcp;

import com.caldario.msgcloud.msgpush.proto.MsgPush;

public interface MsgHandler {

    public boolean handlerMsg(int subCmd, MsgPush.pushMessageReq pushMsg,
            boolean isContinue) throws Exception;
}
