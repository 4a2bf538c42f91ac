/*
 * Bound service behind the SDK's AIDL interface. Each sendMsg call goes straight to the subclass's
 * distributor when a user is logged in and the app is initialized or token init succeeds.
 * Otherwise the message is queued in mMsgList while the subclass opens login. A later start
 * command carrying the isFromLogin extra drains that queue into distributeMsg. A start command
 * without it shows the return-to-caller dialog for its packageName extra.
 */
package com.caldario.xixinbase.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.sdk.IXixinAidlInterface;
import com.caldario.xixin.sdk.XixinCallback;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.dao.LoginDao;

import java.util.LinkedList;

public abstract class XixinSDKBaseService extends Service
{
    /**
     * Only the extra's presence is checked, so any non-null string, even an empty one, triggers
     * draining.
     */
    public static final String FLAG = "isFromLogin";
    /**
     * Holds one call's arguments so the message can be replayed unchanged after login.
     */
    static class StoreMsg
    {
        private int infoType;
        private int target;
        private Bundle bundle;
        private XixinCallback callback;
        private String packegeName;
    }
    private LinkedList<StoreMsg> mMsgList = new LinkedList<StoreMsg>();
    private SDKMsgBaseDistribute mSDKMsgBaseDistribute;
    private SDKServiceBaseUtil mSDKServiceBaseUtil;

    @Override
    public void onCreate()
    {
        CWLog.d("service", "---------onCreate--------------------");
        super.onCreate();
        // Both helpers are built once with the application context, and the binder and
        // onStartCommand use them without null checks, so subclasses must return real objects.
        mSDKMsgBaseDistribute = getMsgDistribute(getApplication());
        mSDKServiceBaseUtil = getSDKServiceBaseUtil(getApplication());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        CWLog.d("service", "---------onDestroy--------------------");
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Each bind gets a new binder, but all of them share this service's queue and helpers.
        return new XixinBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        /*--
         * 判断是否是来源于登录: 带有isFromLogin时分发暂存的信息，
         * 否则显示返回上一个应用的dialog
         */
        if(intent != null)
        {
            String isFromLogin = intent.getStringExtra(FLAG); 
            if(isFromLogin != null )
            {
                // remove takes from the head while storeMsg appends at the tail, so messages A
                // then B stored before login replay as A then B.
                while(!mMsgList.isEmpty())
                {
                    StoreMsg msg = mMsgList.remove();
                    if(msg != null)
                    {
                       mSDKMsgBaseDistribute.distributeMsg(msg.infoType, msg.target, msg.bundle, msg.callback);
                    }
                }
            }
            else
            {
                // A missing or empty package name makes showDiaLog log a warning and show nothing.
                String packName = intent.getStringExtra("packageName"); //上一个应用的包名 
                mSDKServiceBaseUtil.showDiaLog(this, packName,null);
            }
            
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class XixinBinder extends IXixinAidlInterface.Stub
    {
        @Override
        public void sendMsg(int infoType, int target, Bundle bund, XixinCallback callback) throws RemoteException
        {
            /**判断是否登录了 
             * 1. 弹出登录界面
             * 2. 存储发来的信息
             */
            int userId = CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
            //没有user登录
            if(userId == 0)
            {
               // A stored user id of 0, the default when the key is absent, means no one is logged
               // in; the message is queued before login is opened so it can be replayed
               // afterwards.
               storeMsg(infoType, target, bund, callback); 
               jumpLoginActivity();
            }
            else
            {
                //检测token
                if(!((XiXinApplication)getApplication()).isAppInit())
                {
                    // When the application is not yet initialized, token init is tried with the
                    // subclass credentials; on failure the message is queued and login opened as
                    // in the logged-out case, and the return skips distribution.
                    boolean success = LoginDao.initToken((XiXinApplication)getApplication(), getClientId(), getClientSecret());
                    if(!success){
                        storeMsg(infoType, target, bund, callback); 
                        jumpLoginActivity();
                        return;
                    }
                }
                //成功
                mSDKMsgBaseDistribute.distributeMsg(infoType, target, bund, callback);
            }
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            return super.onTransact(code, data, reply, flags);
        }
        
    }
    
    /**
     * The client id and secret are passed to LoginDao.initToken when the application still needs
     * its token set up.
     */
    protected abstract int getClientId();
    protected abstract String getClientSecret();
    protected abstract void jumpLoginActivity();
    protected abstract SDKMsgBaseDistribute getMsgDistribute(Context c);
    
    protected abstract SDKServiceBaseUtil getSDKServiceBaseUtil(Context c);
    
    
    private void storeMsg(int infoType, int target, Bundle bund, XixinCallback callback)
    {
        StoreMsg msg = new StoreMsg();
        msg.infoType = infoType;
        msg.target = target;
        msg.bundle = bund;
        msg.callback = callback;
        mMsgList.add(msg);
    }
    
}
