/*
 * Supplies a process-wide 2000 ms tick as a singleton TimerTask, scheduled on its own Timer with
 * no initial delay. On each tick it runs every registered Runnable in order on the timer thread,
 * holding the listener list's lock throughout.
 */
package com.caldario.msgcloud.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MsgCloudTimerTask extends TimerTask
{
    public static final long DURATION = 2000;
    private static MsgCloudTimerTask task;
    private Timer timer = new Timer();
    private boolean isStart;
    private List<Runnable> listener = new ArrayList<Runnable>();

    public static MsgCloudTimerTask getInstance()
    {
        if (task == null)
        {
            task = new MsgCloudTimerTask();
        }
        return task;
    }

    public void registerListener(Runnable lis)
    {
        synchronized (listener)
        {
            // Duplicates are found with equals, so registering the same listener twice still runs
            // it only once per tick.
            if (!listener.contains(lis))
            {
                listener.add(lis);
            }
        }
    }

    public void removeListener(Runnable lis)
    {
        synchronized (listener)
        {
            listener.remove(lis);
        }
    }

    private MsgCloudTimerTask()
    {
    }

    public void start()
    {
        if (!isStart)
        {
            isStart = true;
            if (timer == null)
            {
                timer = new Timer();
            }
            timer.schedule(this, 0, DURATION);
        }
    }

    public void stop()
    {
        timer.cancel();
        this.cancel();
        timer = null;
        // Clearing the singleton makes the next getInstance build a fresh task, because a
        // cancelled TimerTask cannot be scheduled again.
        task = null;
    }

    @Override
    public synchronized void run()
    {
        synchronized (listener)
        {
            for (Runnable lis:listener)
            {
                // An exception thrown here escapes run and ends the Timer thread, which stops the
                // ticks for all listeners.
                lis.run();
            }
        }
    }

}
