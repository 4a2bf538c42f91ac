/*
 * Android service started with an intent flag that selects either running TCPCommand's timer or
 * opening the push connection. Connecting goes ahead only when TCPCommand's shared online status
 * is not 1, 2 or 3 and its message command and token info are present. With a network it marks the
 * status as connecting, closes the old link and, after a delay on TCPCommand's handler, installs
 * TCPCommand's callbacks and connects. Without a network it sets the status to -1 and notifies
 * each registered listener of the lost connection.
 */
package com.caldario.xixinbase.modules.tcp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.msgcloud.i.ConnectCallback;

public class ChatService extends Service {
    public static final int START_TYPE_START_TIMER = 1;
    public static final int START_TYPE_CONNECT_SERVICE = 2;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent, or one without the INTENT_FLAG_TYPE extra, falls back to starting the
        // timer; only START_TYPE_CONNECT_SERVICE triggers a connect.
        int type = START_TYPE_START_TIMER;
        if (intent != null) {
            type = intent.getIntExtra("INTENT_FLAG_TYPE",
                    START_TYPE_START_TIMER);
        }
        CWLog.d("debug", "chatservice=" + type);
        if (type == START_TYPE_CONNECT_SERVICE) {
            connectServer();
        } else {
            startTimer();
        }
    }

    private void startTimer() {
        TCPCommand.getInstance().startTimer();
    }

    /**
     * 连接推送服务; 无网络时通知连接断开
     */
    private void connectServer() {
        // 如果为在线(1)、正在连接(3)或正在下线(2)
        if (TCPCommand.getInstance().getOnlineStatus() == 1
                || TCPCommand.getInstance().getOnlineStatus() == 3
                || TCPCommand.getInstance().getOnlineStatus() == 2) {
            return;
        }

        if (TCPCommand.getInstance().getMsgCommand() == null) {
            return;
        }

        // Connecting requires token info; without it a message goes to standard error and no
        // connection is attempted.
        if (TCPCommand.getInstance().tokenInfo == null) {
            System.err
                    .println("\u8bf7\u5148\u8c03\u7528setApplyInfo(MCTokenApplyInfo applyInfo)");
            return;
        }

        if (TCPCommand.getInstance().getOnlineStatus() == 2) {
            return;
        }
        if (NetworkUtils.isOnline()) {
            TCPCommand.getInstance().setOnlineStatus(3); // 设置链接状态
            // The status is set to connecting before the old link is closed, so a second start
            // that arrives meanwhile hits the status guard above and returns.
            TCPCommand.getInstance().closeMsgPushService(); // 关闭原有链接

            // 链接服务器
            TCPCommand.getInstance().mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    // The status is checked again because it may have become online (1) during the
                    // 3000 millisecond delay; in that case nothing is done.
                    if (TCPCommand.getInstance().getOnlineStatus() != 1) {

                        TCPCommand.getInstance().setOnlineStatus(3);
                        for (ConnectCallback connectCallback : TCPCommand
                                .getInstance().getConnectList()) // 连接回调监听器
                        {
                            connectCallback.connecting();
                        }

                        // Both callbacks are set before connectMsgPushService so that connection
                        // and push events from the new link reach TCPCommand's handlers.
                        TCPCommand.getInstance()
                                .getMsgCommand() // 设置连接回调监听器
                                .setMsgPushConnectCallback(
                                        TCPCommand.getInstance().connectCallback);
                        // 设置推送消息回调监听器
                        TCPCommand.getInstance().getMsgCommand()
                                .setPushMsgCallback(TCPCommand.getInstance().pushMsgCallback);
                        TCPCommand.getInstance().getMsgCommand()
                                .connectMsgPushService(); // 连接推送服务
                    }
                }
            }, 3000);

        } else {
            TCPCommand.getInstance().setOnlineStatus(-1);
            for (ConnectCallback connectCallback : TCPCommand.getInstance()
                    .getConnectList()) {
                connectCallback.connectionLost();
            }
        }

    }

}
