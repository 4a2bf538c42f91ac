package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 (TBS) core download listener. The stand-in QbSdk downloads and installs no
 * core, so it is never called.
 */
public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int percent);
}
