package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 (TBS) SDK's QbSdk. There is no X5 core here and none is downloaded: the
 * stand-in WebView runs on the system android.webkit.WebView. initX5Environment reports at once
 * that the core step is done and that the X5 view is not in use (onViewInitFinished(false)).
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /**
     * Nothing is downloaded or installed, so the listener is not kept.
     */
    public static void setTbsListener(TbsListener listener) {
    }
}
