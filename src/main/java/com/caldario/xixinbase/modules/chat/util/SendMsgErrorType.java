/*
 * Integer codes, 1 to 6, for why sending a chat message failed, each paired with a short note
 * naming its cause.
 */
package com.caldario.xixinbase.modules.chat.util;

public class SendMsgErrorType
{
    public static final int SENDMSG_NONET = 1;  //无网络
    public static final int SENDMSG_LOGOUT = 2; //已登出
    public static final int SENDMSG_TCPCATCH = 3;//TCP异常
    public static final int SENDMSG_DATACATCH = 4;//解析数据异常
    public static final int SENDMSG_TIMEOUT = 5;//超时
    public static final int SENDMSG_AGING = 5; //聊天服过期(聊天服已断开连接)
    public static final int SENDMSG_SENSITIVE = 6;//敏感词

}
