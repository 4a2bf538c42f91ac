package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler). There is no Weibo app
 * on this device, so the user can't confirm: authorize answers onCancel.
 */
public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
