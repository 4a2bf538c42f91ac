package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) WebView's SslError: a wrapper of the system android.net.http.SslError
 * that WebViewClient.onReceivedSslError receives.
 */
public class SslError {
    private final android.net.http.SslError mError;

    /**
     * It holds the system error but gives none of it back, unlike X5's SslError, which has
     * getPrimaryError and getUrl.
     */
    public SslError(android.net.http.SslError error) {
        mError = error;
    }
}
