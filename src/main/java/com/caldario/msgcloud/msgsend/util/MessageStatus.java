package com.caldario.msgcloud.msgsend.util;

/**
 * 消息状态
 * 
 */
public class MessageStatus {

    /**
     * 消息正常状态
     */
    public static final int MSG_STATUS_NORMAL = 0;

    /**
     * 消息已读状态
     */
    public static final int MSG_STATUS_READED = 1;

    /**
     * 消息已删除
     */
    public static final int MSG_STAUTS_DELETED = 2;

}
