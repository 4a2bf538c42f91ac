package com.caldario.xixinbase.i;

/**
 * Told when sending the messages with ids startMsgId..endMsgId failed.
 */
public interface SendMessageDataListener
{
    /**
     * Both ids bound the range of messages whose sending failed.
     */
    void failed(long startMsgId, long endMsgId);
}
