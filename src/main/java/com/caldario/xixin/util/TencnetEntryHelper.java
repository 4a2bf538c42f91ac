/*
 * Keeps one lazily created, shared holder for the WeChat and QQ SDK entry objects. setContext must
 * run before initWxEntry or initQqEntry, because both hand the stored context to their SDK
 * factory. Each getter returns null until its matching init has run.
 */
package com.caldario.xixin.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 微信和QQ入口管理类
 */

public class TencnetEntryHelper {
    /**
     * 微信api
     */
    private IWXAPI mWeixinAPI;
    private Tencent mTencent;
    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    private static volatile TencnetEntryHelper instance;

    public static TencnetEntryHelper getInstance() {
        // Double-checked locking on the volatile field makes sure that only one instance is built,
        // even when the first calls come from several threads.
        if (instance == null) {
            synchronized (TencnetEntryHelper.class) {
                if (instance == null) {
                    instance = new TencnetEntryHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化微信api
     */
    public void initWxEntry() {
        mWeixinAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
    }

    public void initQqEntry() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
    }

    public IWXAPI getmWeixinAPI() {
        return mWeixinAPI;
    }

    public Tencent getmTencent() {
        return mTencent;
    }
}
