/*
 * Lets a download list act on one DownLoadDetailInfo at a time: add, pause, resume, stop, remove
 * or install it.
 */
package com.caldario.xixinbase.i;

import com.caldario.xixinbase.bean.DownLoadDetailInfo;

/**
 * Controls the download tasks a download list shows.
 */
public interface DownLoadController
{
    void addTask(DownLoadDetailInfo bean);

    void installTask(DownLoadDetailInfo bean);

    void pauseTask(DownLoadDetailInfo bean);

    void resumeTask(DownLoadDetailInfo bean);

    void removeTask(DownLoadDetailInfo bean);

    void stopTask(DownLoadDetailInfo bean);
}
