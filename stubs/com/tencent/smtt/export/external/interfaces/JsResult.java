package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) WebView's JsResult: a wrapper of the system android.webkit.JsResult
 * that the page's alert or confirm waits on.
 */
public class JsResult {
    private final android.webkit.JsResult mResult;

    public JsResult(android.webkit.JsResult result) {
        mResult = result;
    }

    public void confirm() {
        mResult.confirm();
    }

    public void cancel() {
        mResult.cancel();
    }
}
