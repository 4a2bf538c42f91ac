/*
 * Queues outgoing messages and delivers them to a remote AIDL service in another app, binding to
 * that service on demand. A caller registers a context once, then calls sendMsg on the main
 * thread; each message is appended to a shared queue and handMsg either starts a bind or drains
 * the queue at once if the interface is already held. When the connection arrives, the queue is
 * drained through the remote sendMsg. Callbacks receive code 2 when binding fails and code 1 when
 * a remote call throws.
 */
package com.caldario.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.caldario.sdk.bean.BaseInfo;
import com.caldario.xixin.sdk.IXixinAidlInterface;
import com.caldario.xixin.sdk.XixinCallback;

import java.util.LinkedList;

public class XixinAPI {
    private IXixinAidlInterface mIXixinAidlInterface;
    /**
     * 用于回调消息队列
     */
    private LinkedList<Msg> mMsgList = new LinkedList<Msg>();
    /**
     * Null means no connection has been made yet, or the service disconnected or was unbound;
     * handMsg treats null as "create a new connection and bind".
     */
    private ServiceConnection mConnection;
    private Context mContext;
    private static XixinAPI mXixinAPI;
    private String packageName;

    private XixinAPI() {
    }

    public static XixinAPI instance() {
        if (mXixinAPI == null) {
            mXixinAPI = new XixinAPI();
        }
        return mXixinAPI;
    }

    /**
     * Three cases: no connection object, so create one and bind; a connection object exists but no
     * interface yet, so bind again; interface ready, so drain the queue now.
     */
    private void handMsg() {

        if (mContext == null) {
            throw new RuntimeException("Context must be not null ! Please first call regist app context!");
        }

        if (mConnection == null) {
            mConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    XixinAPI.this.onServiceConnected(service);

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    XixinAPI.this.onServiceDisconnected(name);
                }
            };

            // Binding is asynchronous, so the queued message waits until onServiceConnected drains
            // it.
            bindService();
        } else {
            if (mIXixinAidlInterface == null) {
                bindService();
            } else {
                handSendMsg();
            }
        }

    }

    /**
     * 启动服务后调用执行
     * 
     * @param service
     */
    private void onServiceConnected(IBinder service) {
        mIXixinAidlInterface = IXixinAidlInterface.Stub.asInterface(service);
        handSendMsg();
    }

    private void onServiceDisconnected(ComponentName name) {
        // Clearing both fields makes the next sendMsg build a fresh connection and rebind.
        mConnection = null;
        mIXixinAidlInterface = null;
    }

    /**
     * 用来绑定AIDL服务的方法
     */
    private void bindService() {
        Intent in = new Intent();
        in.setAction("com.caldario.kehoubang.aidl");
        in.setPackage("com.caldario.kehoubang");
        // On failure only the oldest queued message is removed and told 2; any others stay queued
        // until a later sendMsg retries.
        boolean isSuccess = mContext.bindService(in, mConnection, Context.BIND_AUTO_CREATE);
        if (!isSuccess) {
            if (!mMsgList.isEmpty()) {
                Msg msg = mMsgList.remove();
                XixinCallback.Stub callback = msg.getCallback();
                if (callback != null) {
                    try {
                        callback.onCallBack(2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 在AIDL服务连接成功时，分发消息队列里的消息，调用AIDL的方法
     */
    private void handSendMsg() {
        // Every message is removed, even when its info is null or the interface is missing, so
        // such messages are dropped without a callback.
        while (!mMsgList.isEmpty()) {
            Msg msg = mMsgList.remove();
            if (msg != null) {
                BaseInfo baseInfo = msg.getInfo();
                if (baseInfo != null && mIXixinAidlInterface != null && mConnection != null) {
                    BaseInfo info = msg.getInfo();
                    if (info != null) {
                        Bundle bundle = new Bundle();
                        info.serialize(bundle);
                        // Written after serialize, so it replaces any packageName key the info put
                        // in the bundle.
                        bundle.putString("packageName", packageName);
                        try {
                            mIXixinAidlInterface.sendMsg(info.getMsgType(), msg.getTarget(), bundle, msg.getCallback());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            try {
                                msg.getCallback().onCallBack(1);
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
    }

    public void registApp(Context context) {
        // Only the first context is kept; later calls are ignored, even with a different context.
        if (mContext == null) {
            if (context != null) {
                this.mContext = context;
                packageName = mContext.getPackageName();
            } else {
                throw new RuntimeException("Context must be not null !");
            }
        }
    }

    public void unRegistApp() {
        // Queued messages are left in the queue and go out after the next sendMsg binds.
        if (mContext != null && mConnection != null) {
            mContext.unbindService(mConnection);
            this.mConnection = null;
            this.mIXixinAidlInterface = null;
        }
    }

    public void sendMsg(Msg msg) {
        // Service connection callbacks also run on the main thread, so the queue is only ever
        // touched from one thread.
        if (!isMainThred()) {
            throw new RuntimeException("please invoke sendMsg in main thread !");
        }
        if (msg != null) {
            mMsgList.add(msg);
            handMsg();
        }
    }

    private boolean isMainThred() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
