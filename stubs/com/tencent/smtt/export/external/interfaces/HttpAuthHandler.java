package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) WebView's HttpAuthHandler: a wrapper of the system
 * android.webkit.HttpAuthHandler. WebViewClient's default cancels the request, as the system does.
 */
public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler mHandler;

    public HttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        mHandler = handler;
    }

    /**
     * There is no proceed(username, password) here, unlike X5's handler, so no credentials can be
     * given.
     */
    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }

    public void cancel() {
        mHandler.cancel();
    }
}
