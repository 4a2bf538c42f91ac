package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's sign-in listener (com.sina.weibo.sdk.auth): SsoHandler answers through it.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();
}
