package com.caldario.xixinbase.util;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's background threads: one pool each for database work, network work, sending
 * messages and everything else. A task with a higher priority number runs before the
 * waiting tasks with a lower one; equal priorities run in the order given.
 */
public class ThreadTask
{
    private static ThreadTask instance;

    private final ThreadPoolExecutor dbThreadPool = newPool(1);

    private final ThreadPoolExecutor netThreadPool = newPool(4);

    private final ThreadPoolExecutor sendmsgThreadPool = newPool(1);

    private final ThreadPoolExecutor otherThreadPool = newPool(4);

    private static final AtomicLong SEQ = new AtomicLong();

    private ThreadTask()
    {
    }

    public static synchronized ThreadTask getInstance()
    {
        if (instance == null)
        {
            instance = new ThreadTask();
        }
        return instance;
    }

    private static ThreadPoolExecutor newPool(int threads)
    {
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    public void executorDBThread(Runnable task, int priority)
    {
        dbThreadPool.execute(new PriorityTask(task, priority));
    }

    public void executorNetThread(Runnable task, int priority)
    {
        netThreadPool.execute(new PriorityTask(task, priority));
    }

    public void executorSendmsgThread(Runnable task, int priority)
    {
        sendmsgThreadPool.execute(new PriorityTask(task, priority));
    }

    public void executorOtherThread(Runnable task, int priority)
    {
        otherThreadPool.execute(new PriorityTask(task, priority));
    }

    /**
     * The pool for other work as an Executor; what it is given runs at priority 0.
     */
    public Executor getOtherThreadPool()
    {
        return new Executor()
        {
            @Override
            public void execute(Runnable command)
            {
                executorOtherThread(command, 0);
            }
        };
    }

    /**
     * Stops all pools; the next getInstance() makes new ones.
     */
    public void shutDownAll()
    {
        dbThreadPool.shutdownNow();
        netThreadPool.shutdownNow();
        sendmsgThreadPool.shutdownNow();
        otherThreadPool.shutdownNow();
        synchronized (ThreadTask.class)
        {
            if (instance == this)
            {
                instance = null;
            }
        }
    }

    private static class PriorityTask implements Runnable, Comparable<PriorityTask>
    {
        private final Runnable task;

        private final int priority;

        private final long seq = SEQ.getAndIncrement();

        PriorityTask(Runnable task, int priority)
        {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run()
        {
            task.run();
        }

        @Override
        public int compareTo(PriorityTask o)
        {
            if (priority != o.priority)
            {
                return priority > o.priority ? -1 : 1;
            }
            return seq < o.seq ? -1 : (seq == o.seq ? 0 : 1);
        }
    }
}
