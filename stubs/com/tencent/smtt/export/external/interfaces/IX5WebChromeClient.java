package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) WebView's chrome-client interface: only its CustomViewCallback, which
 * the stand-in WebView hands to WebChromeClient.onShowCustomView over the system callback.
 */
public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
