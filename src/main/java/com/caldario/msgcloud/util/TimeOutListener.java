/*
 * Runs a callback once after a fixed delay, unless it is cancelled first or the callback is null.
 * The constructor starts a daemon Timer and schedules a one-shot task that passes the stored tag
 * to the callback. cancel stops both the timer and the task, and calling it again does nothing.
 */
package com.caldario.msgcloud.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimeOutListener {
    private TimerTask task;
    private boolean isCancel;
    private Timer timer;
    private Object mTag;

    public TimeOutListener(long timeOutDuration, final TimeOutCallback runnable, Object tag)
    {
        mTag = tag;
        timer = new Timer(true);
        task = new TimerTask() {
            @Override
            public void run() {
                if (runnable != null && !isCancel)
                {
                    runnable.timeOut(mTag);
                }
            }
        };
        // A negative delay makes schedule throw IllegalArgumentException, so the listener is never
        // built.
        timer.schedule(task, timeOutDuration);
    }

    public void cancel()
    {
        if (!isCancel)
        {
            timer.cancel();
            task.cancel();
            isCancel = true;
        }
    }
    public interface TimeOutCallback{
        public void timeOut(Object tag);
    }
}
