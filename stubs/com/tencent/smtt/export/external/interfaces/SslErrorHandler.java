package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) WebView's SslErrorHandler: a wrapper of the system
 * android.webkit.SslErrorHandler. WebViewClient's default cancels the load, as the system does.
 */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mHandler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        mHandler = handler;
    }

    /**
     * There is no proceed() here, unlike X5's handler, so a load with a certificate error can only
     * be cancelled.
     */
    public void cancel() {
        mHandler.cancel();
    }
}
