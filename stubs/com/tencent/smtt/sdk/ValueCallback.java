package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 (TBS) WebView's ValueCallback: the stand-in WebView hands the page's file
 * chooser result on to the system android.webkit.ValueCallback through it.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
