/*
 * Puts message sending, queries, push connection and file transfer behind a single login state.
 * When logged in, each request goes straight to its service. Otherwise it is wrapped in an inner
 * callback object, which serves both as the login callback and as a deferred task, and is handed
 * to login. login lets one login run at a time and queues the wrappers of requests that arrive
 * during it. A successful wrapper calls loginSuccess, which gives the token to the four services,
 * optionally starts token refresh and replays the queue; the wrapper then re-calls its public
 * method. A failing wrapper calls loginFailed, which resets the state and tells the queued
 * wrappers, then reports to its own caller's callback.
 */
package com.caldario.msgcloud;

import com.caldario.msgcloud.file.FileDownloadService;
import com.caldario.msgcloud.file.FileUploadService;
import com.caldario.msgcloud.i.ChangeUserOnlineStatusCallback;
import com.caldario.msgcloud.i.CommonCallback;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.i.LoginCallback;
import com.caldario.msgcloud.i.NetHandler;
import com.caldario.msgcloud.i.PushMsgCallback;
import com.caldario.msgcloud.i.QueryBroadcastMsgCallback;
import com.caldario.msgcloud.i.QueryGroupMsgCallback;
import com.caldario.msgcloud.i.QueryGroupMsgCountCallback;
import com.caldario.msgcloud.i.QueryMsgCallback;
import com.caldario.msgcloud.i.QueryUserOnlineStatusCallback;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.msgcloud.login.LoginService;
import com.caldario.msgcloud.login.ServiceIpPortService;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.login.util.RefreshTokenTask;
import com.caldario.msgcloud.msgpush.IMService;
import com.caldario.msgcloud.msgsend.TcpSendMsgService;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.msgcloud.util.MsgCloudTimerTask;

import java.util.ArrayList;
import java.util.List;

public class MsgCloudCommand {
    /**
     * Token from the last successful login or setMcToken. It is pushed to the four services in
     * loginSuccess and read directly by getServerIpList.
     */
    private MCToken token;
    /**
     * Created on the first login that actually starts and reused afterwards; later logins only
     * change its callback.
     */
    private LoginService loginService;
    // 登录状态: 0 未登录, 1 登录中, 3 已登录
    private int loginStatus;
    private IMService imService;
    private TcpSendMsgService sendMsgService;
    private FileUploadService fileUploadService;
    private FileDownloadService fileDownloadService;
    private RefreshTokenTask refreshTokenTask;
    /**
     * Deferred requests that arrived while a login was in progress. It is guarded by this object's
     * lock, replayed and emptied on success, and drained on failure.
     */
    private List<NetHandler> waitTask;
    /**
     * Passed to LoginService when it is built, and echoed to failed callbacks by reLogin and
     * loginFailed.
     */
    private MCTokenApplyInfo applyInfo;
    private final int reloginMax = 3;
    /**
     * Only ever incremented, so the reloginMax limit covers this object's whole life, not each
     * session.
     */
    private int reloginCount;
    /**
     * When true, every successful login creates and starts a RefreshTokenTask for the new token.
     */
    private boolean autoRefreshToken;

    /**
     * The four services receive this object at construction but get their token only later, in
     * loginSuccess.
     */
    public MsgCloudCommand(MCTokenApplyInfo applyInfo, boolean autoRefreshToken) {
        this.applyInfo = applyInfo;
        this.autoRefreshToken = autoRefreshToken;

        imService = new IMService(this);
        sendMsgService = new TcpSendMsgService(this);
        fileUploadService = new FileUploadService(this);
        fileDownloadService = new FileDownloadService(this);
        synchronized (this) {
            waitTask = new ArrayList<NetHandler>();
        }
    }

    public void startTimer() {
        MsgCloudTimerTask.getInstance().start();
    }

    /**
     * Installs a token obtained elsewhere exactly as a login result: status becomes 3, services
     * get the token, refresh may start and queued requests run.
     */
    public void setMcToken(MCToken token) {
        loginSuccess(token);
    }

    /**
     * Every request method here dispatches the same way. Status 3 goes to the service; any other
     * status wraps the request and calls login, which starts a login at status 0 or queues the
     * wrapper at status 1. Example: sends A, B, C arrive at status 0. A starts the login, and B
     * and C are queued. When A's wrapper gets success, loginSuccess sends B and C, then A is sent.
     */
    public void sendMsg(MsgSend.saveMessageReq.Builder data, SendMsgCallback callback) {
        if (loginStatus == 3) {
            sendMsgService.sendMsg(data, callback);
        } else if (loginStatus == 1) {
            // login re-enters this same monitor (Java locks are reentrant) and re-checks the
            // status. If the login finished meanwhile, the wrapper runs at once; if it failed, a
            // new login starts.
            synchronized (this) {
                login(new SendMsgLoginCallback(data, callback), null);
            }
        } else {
            login(new SendMsgLoginCallback(data, callback), null);
        }
    }

    /**
     * 查询离线消息
     *
     * @param msgCount   一次获取的消息数
     */
    public void queryMsg(int beginIndex, int msgCount, int getReadedMsg, QueryMsgCallback callback, int type) {
        // The wrapper keeps all five arguments, so a deferred replay issues the identical query.
        if (loginStatus == 3) {
            sendMsgService.queryMsg(beginIndex, msgCount, getReadedMsg, callback, type);
        } else if (loginStatus == 1) {
            synchronized (this) {
                login(new QueryMsgLoginCallback(beginIndex, msgCount, getReadedMsg, callback, type), null);
            }
        } else {
            login(new QueryMsgLoginCallback(beginIndex, msgCount, getReadedMsg, callback, type), null);
        }
    }

    /**
     * 查询群历史消息
     */
    public void queryGroupMsg(int appId, int groupId, int groupType, String beginMsgId, String endMsgId, QueryGroupMsgCallback callback, int pageSize) {
        if (loginStatus == 3) {
            sendMsgService.queryGroupMsg(appId, groupId, groupType, beginMsgId, endMsgId, callback, pageSize);
        } else if (loginStatus == 1) {
            synchronized (this) {
                login(new QueryGroupMsgLoginCallback(appId, groupId, groupType, beginMsgId, endMsgId, callback, pageSize), null);
            }
        } else {
            login(new QueryGroupMsgLoginCallback(appId, groupId, groupType, beginMsgId, endMsgId, callback, pageSize), null);
        }
    }

    /**
     * 查询群消息数量
     */
    public void queryGroupMsgCount(int appId, ArrayList<MsgSend.getGroupMsgCountInfo.Builder> groupCounts, QueryGroupMsgCountCallback callback, int pageSize) {
        // The wrapper holds groupCounts by reference, so changes the caller makes to that list
        // before a deferred replay are seen by it.
        if (loginStatus == 3) {
            sendMsgService.queryGroupMsgCount(appId, groupCounts, callback, pageSize);
        } else if (loginStatus == 1) {
            synchronized (this) {
                login(new QueryGroupMsgCountLoginCallback(appId, groupCounts, callback, pageSize), null);
            }
        } else {
            login(new QueryGroupMsgCountLoginCallback(appId, groupCounts, callback, pageSize), null);
        }
    }

    /**
     * 查询公共消息
     */
    public void queryBroadcastMsg(int appId, String beginMsgId, QueryBroadcastMsgCallback callback, int pageSize) {
        if (loginStatus == 3) {
            // The service takes pageSize before callback, the reverse of this method's parameter
            // order.
            sendMsgService.queryBroadcastMsg(appId, beginMsgId, pageSize, callback);
        } else if (loginStatus == 1) {
            synchronized (this) {
                login(new QueryBroadcastMsgLoginCallback(appId, beginMsgId, callback, pageSize), null);
            }
        } else {
            login(new QueryBroadcastMsgLoginCallback(appId, beginMsgId, callback, pageSize), null);
        }
    }

    /**
     * 检测连接状态
     */
    public void setMsgPushConnectCallback(ConnectCallback listener) {
        imService.setConnectCallback(listener);
    }

    /**
     * 设置消息通知监听器
     */
    public void setPushMsgCallback(PushMsgCallback listener) {
        imService.setPushMsgCallback(listener);
    }

    /**
     * 连接服务
     */
    public void connectMsgPushService() {
        // Connecting needs a token. Without one this logs in first, and
        // ConnectMsgPushLoginCallback calls back into this method afterwards.
        if (loginStatus == 3)
            imService.ConnectService();
        else if (loginStatus == 1)
            synchronized (this) {
                login(new ConnectMsgPushLoginCallback(), null);
            }
        else
            login(new ConnectMsgPushLoginCallback(), null);
    }

    /**
     * 获取服务器ip列表
     */
    public void getServerIpList(CommonCallback callback) {
        // Unlike the other requests, a call made while not logged in does nothing: no login starts
        // and the callback is never called.
        if (loginStatus == 3){
            new ServiceIpPortService(token, callback).getServiceIp();
        }
    }

    /**
     * 关闭消息连接
     */
    public void closeMsgPushService() {
        // This and the online-status calls below go straight to imService with no login check or
        // deferral.
        imService.closeService();
    }

    /**
     * 查询用户在线状态
     *
     * @param userIds     用户ids
     * @param concernType 关注类型
     */
    public void queryUserOnlineStatus(int[] userIds, int concernType, QueryUserOnlineStatusCallback callback) {
        imService.queryUserOnlineStatus(userIds, concernType, callback);
    }

    /**
     * 修改用户在线状态
     */
    public void changeUserStatus(int status, ChangeUserOnlineStatusCallback callback, long uniqueId) {
        imService.changeUserOnlineStatus(status, callback, uniqueId);
    }

    /**
     * 改变消息已读未读状态
     */
    public void changeMsgStatus(Iterable<String> msgIds, int status, CommonCallback callback, int appId) {
        // A List argument resolves to the List overload below; any other Iterable comes here.
        // Neither checks the login state.
        sendMsgService.changeMsgStatus(status, msgIds, callback, appId);
    }

    /**
     * 改变消息已读未读状态
     */
    public void changeMsgStatus(List<String> msgIds, int status, CommonCallback callback, int appId) {
        sendMsgService.changeMsgStatus(status, msgIds, callback, appId);
    }

    /**
     * 重新登录
     */
    public void reLogin(LoginCallback callback, Object obj) {
        // Setting status to 0 forces login to start a fresh attempt even if one is marked in
        // progress. Example: with reloginMax 3, calls one to three pass (count 0, 1, 2 → 3). The
        // fourth reports reason 1 at once without trying.
        if (reloginCount < reloginMax) {
            reloginCount++;
            loginStatus = 0;
            login(callback, obj);
        } else callback.failed(1, applyInfo, obj);
    }

    /**
     * 上传文件
     */
    public void uploadFile(FileUploadService.FileInfo path) {
        // Failure of the login triggered here is reported through the FileInfo's own callback (see
        // UploadFileLoginCallback).
        if (loginStatus == 3)
            fileUploadService.sendFile(path);
        else if (loginStatus == 1)
            synchronized (this) {
                login(new UploadFileLoginCallback(path), null);
            }
        else login(new UploadFileLoginCallback(path), null);
    }

    //取消所有上传任务
    public void cancelAllUploadTask() {
        fileUploadService.cancelAll();
    }

    /**
     * 取消下载
     */
    public void cancelDownload(FileDownloadService.DownloadInfo downInfo) {
        // Cancelling needs no login, so this goes straight to the service.
        fileDownloadService.cancel(downInfo);
    }

    /**
     * 下载文件
     */
    public void downloadFile(FileDownloadService.DownloadInfo downloadInfo) {
        if (loginStatus == 3)
            fileDownloadService.download(downloadInfo);
        else if (loginStatus == 1)
            synchronized (this) {
                login(new DownloadFileLoginCallback(downloadInfo), null);
            }
        else login(new DownloadFileLoginCallback(downloadInfo), null);
    }

    /**
     * 登录
     */
    public void login(LoginCallback callback, Object obj) {
        // Only a logged-out state starts a login; in status 1 a request callback is queued, and
        // in status 3 it runs at once.
        boolean start = false;
        // The decision is made under the lock and acted on after the block, so LoginService and a
        // task run at once are called outside this block. A callback that is not a NetHandler,
        // such as one passed to reLogin, is neither queued nor run unless status is 0.
        boolean runNow = false;
        synchronized (this) {
            if (loginStatus == 0) {
                loginStatus = 1;
                start = true;
            } else if (loginStatus == 1 && callback instanceof NetHandler) {
                waitTask.add((NetHandler) callback);
            } else if (loginStatus == 3 && callback instanceof NetHandler) {
                runNow = true;
            }
        }
        if (runNow) {
            ((NetHandler) callback).invoke();
        }
        if (start) {
            System.out.println("MsgCloudCommand start Login");

            // The LoginService is built with the first starting callback. Every later login only
            // swaps the callback through setLoginCallback before calling login.
            if (loginService == null) {
                loginService = new LoginService(applyInfo, callback);
            }
            loginService.setLoginCallback(callback);
            loginService.login(obj);
        }
    }

    /**
     * 登录成功回调
     */
    private void loginSuccess(MCToken token) {
        System.out.println("MsgCloudCommand Login Success");

        // Status 3 is set before the queue is replayed, so each replayed request takes its direct
        // branch instead of queuing again.
        loginStatus = 3;
        this.token = token;
        // All four services get the same token before any deferred request runs.
        sendMsgService.setToken(this.token);
        imService.setToken(this.token);
        fileUploadService.setToken(this.token);
        fileDownloadService.setToken(this.token);
        if (autoRefreshToken) {
            startRefreshTask();
        }
        synchronized (this) {
            // Replays run in arrival order under this object's lock. The list is then emptied so
            // that a later login does not replay them again.
            try {
                for (NetHandler task : waitTask) {
                    task.invoke();
                }
                waitTask.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startRefreshTask() {
        // Uses the token field just set by loginSuccess, so the refresh follows the newest token.
        refreshTokenTask = new RefreshTokenTask(token);
        refreshTokenTask.startRefresh();
    }

    /**
     * 登录失败回调
     */
    private void loginFailed(int failReason, Object obj) {
        // Queued tasks are told of the failure with the same reason, as is the request that
        // started the login.
        synchronized (this) {
            loginStatus = 0;
            // The queue is copied and cleared first, so any request a failure callback issues
            // belongs to a new login (status is already 0) and not to this list.
            List<NetHandler> queued = new ArrayList<NetHandler>(waitTask);
            waitTask.clear();
            for (NetHandler task : queued) {
                // Every wrapper class here implements LoginCallback; any other queued NetHandler
                // is dropped without being told.
                if (task instanceof LoginCallback)
                    ((LoginCallback) task).failed(failReason, applyInfo, obj);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Leaves loginStatus and token unchanged, so later requests still take the logged-in
        // branch.
        MsgCloudTimerTask.getInstance().stop();
        fileUploadService.cancelAll();
        imService.closeService();
        sendMsgService.closeSocket();
    }


    /**
     * Deferred push connection. On failure it also signals connectionLost to the connect listener,
     * if one is set.
     */
    public class ConnectMsgPushLoginCallback implements LoginCallback, NetHandler {

        @Override
        public void success(MCToken token, Object obj) {
            // The token is installed before the re-call, so connectMsgPushService finds status 3
            // and connects directly.
            loginSuccess(token);
            connectMsgPushService();
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            if(imService.getConnectCallback() != null)imService.getConnectCallback().connectionLost();
        }

        @Override
        public void invoke() {
            connectMsgPushService();
        }
    }

    /**
     * Deferred send that keeps the message builder and its callback until the login outcome is
     * known.
     */
    public class SendMsgLoginCallback implements LoginCallback, NetHandler {
        private MsgSend.saveMessageReq.Builder data;
        private SendMsgCallback sendMsgCallback;

        public SendMsgLoginCallback(MsgSend.saveMessageReq.Builder data, SendMsgCallback sendMsgCallback) {
            this.data = data;
            this.sendMsgCallback = sendMsgCallback;
        }

        @Override
        public void success(MCToken token, Object obj) {
            loginSuccess(token);
            sendMsg(data, sendMsgCallback);
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            // The failure callback gets the login reason, the unsent builder and the current time
            // in seconds; for example, 5,999 ms gives 5.
            if (sendMsgCallback != null)
                sendMsgCallback.failed(failReason, data, System.currentTimeMillis() / 1000);
        }

        @Override
        public void invoke() {
            sendMsg(data, sendMsgCallback);
        }

    }

    /**
     * Deferred offline-message query. On failure its callback gets the login reason and a null
     * result.
     */
    public class QueryMsgLoginCallback implements LoginCallback, NetHandler {
        private int beginIndex;
        private int msgCount;
        private int getReadedMsg;
        private int type;
        private QueryMsgCallback callback;

        public QueryMsgLoginCallback(int beginIndex, int msgCount, int getReadedMsg, QueryMsgCallback callback, int type) {
            this.beginIndex = beginIndex;
            this.msgCount = msgCount;
            this.getReadedMsg = getReadedMsg;
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void success(MCToken token, Object obj) {
            loginSuccess(token);
            queryMsg(beginIndex, msgCount, getReadedMsg, callback, type);
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            if (callback != null)
                callback.failed(failReason, null);
        }

        @Override
        public void invoke() {
            queryMsg(beginIndex, msgCount, getReadedMsg, callback, type);
        }
    }

    /**
     * Deferred group-history query; on failure its callback gets the login reason and a null
     * result.
     */
    public class QueryGroupMsgLoginCallback implements LoginCallback, NetHandler {
        private int appId;
        private int groupId;
        private int groupType;
        private String beginMsgId;
        private String endMsgId;
        private QueryGroupMsgCallback callback;
        private int pageSize;

        public QueryGroupMsgLoginCallback(int appId, int groupId, int groupType, String beginMsgId, String endMsgId, QueryGroupMsgCallback callback, int pageSize) {
            this.appId = appId;
            this.groupId = groupId;
            this.groupType = groupType;
            this.beginMsgId = beginMsgId;
            this.endMsgId = endMsgId;
            this.callback = callback;
            this.pageSize = pageSize;
        }

        @Override
        public void success(MCToken token, Object obj) {
            loginSuccess(token);
            queryGroupMsg(appId, groupId, groupType, beginMsgId, endMsgId, callback, pageSize);
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            if (callback != null)
                callback.failed(failReason, null);
        }

        @Override
        public void invoke() {
            queryGroupMsg(appId, groupId, groupType, beginMsgId, endMsgId, callback, pageSize);
        }
    }


    /**
     * Deferred group message-count query; on failure its callback gets the login reason and a null
     * result.
     */
    public class QueryGroupMsgCountLoginCallback implements LoginCallback, NetHandler {
        private int appId;
        private ArrayList<MsgSend.getGroupMsgCountInfo.Builder> groupCounts;
        private QueryGroupMsgCountCallback callback;
        private int pageSize;

        public QueryGroupMsgCountLoginCallback(int appId, ArrayList<MsgSend.getGroupMsgCountInfo.Builder> groupCounts, QueryGroupMsgCountCallback callback, int pageSize) {
            this.appId = appId;
            this.groupCounts = groupCounts;
            this.callback = callback;
            this.pageSize = pageSize;
        }

        @Override
        public void success(MCToken token, Object obj) {
            loginSuccess(token);
            queryGroupMsgCount(appId, groupCounts, callback, pageSize);
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            if (callback != null)
                callback.failed(failReason, null);
        }

        @Override
        public void invoke() {
            queryGroupMsgCount(appId, groupCounts, callback, pageSize);
        }
    }


    /**
     * Deferred broadcast query; on failure its callback gets the login reason and a null result.
     */
    public class QueryBroadcastMsgLoginCallback implements LoginCallback, NetHandler {
        private int appId;
        private String beginMsgId;
        private QueryBroadcastMsgCallback callback;
        private int pageSize;

        public QueryBroadcastMsgLoginCallback(int appId, String beginMsgId, QueryBroadcastMsgCallback callback, int pageSize) {
            this.appId = appId;
            this.beginMsgId = beginMsgId;
            this.callback = callback;
            this.pageSize = pageSize;
        }

        @Override
        public void success(MCToken token, Object obj) {
            loginSuccess(token);
            queryBroadcastMsg(appId, beginMsgId, callback, pageSize);
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            if (callback != null)
                callback.failed(failReason, null);
        }

        @Override
        public void invoke() {
            queryBroadcastMsg(appId, beginMsgId, callback, pageSize);
        }
    }

    /**
     * Deferred upload. On failure it reports error 2 through the FileInfo's callback rather than
     * passing on the login reason.
     */
    public class UploadFileLoginCallback implements LoginCallback, NetHandler {

        private FileUploadService.FileInfo path;

        public UploadFileLoginCallback(FileUploadService.FileInfo path) {
            this.path = path;
        }

        @Override
        public void success(MCToken token, Object obj) {
            loginSuccess(token);
            uploadFile(path);
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            // path must be non-null here, since its callback field is read without a check.
            if (path.callback != null)
                path.callback.error(2, path);
        }

        @Override
        public void invoke() {
            uploadFile(path);
        }
    }

    /**
     * Deferred download. On failure each callback registered on the DownloadInfo gets error 2,
     * whatever the login reason was.
     */
    public class DownloadFileLoginCallback implements LoginCallback, NetHandler {
        private FileDownloadService.DownloadInfo downloadInfo;

        public DownloadFileLoginCallback(FileDownloadService.DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }


        @Override
        public void success(MCToken token, Object obj) {
            loginSuccess(token);
            downloadFile(downloadInfo);
        }

        @Override
        public void failed(int failReason, MCTokenApplyInfo applyInfo, Object obj) {
            loginFailed(failReason, obj);
            if (downloadInfo.callbacks != null)
                for (FileDownloadService.DownloadCallback callback : downloadInfo.callbacks) {
                    callback.error(2, downloadInfo);
                }
        }

        @Override
        public void invoke() {
            downloadFile(downloadInfo);
        }
    }
}
