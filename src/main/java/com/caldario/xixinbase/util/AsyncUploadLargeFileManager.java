/*
 * Keeps one shared instance that runs AsyncUploadLargeFile tasks and keys them by the first file
 * path. addTask records the task and a 0% progress entry, replaces the task's callback with one
 * that relays events to every listener, and runs upload on a network thread. Progress updates the
 * percent map only while the task is still recorded. Completion, error or cancelUplaod removes
 * both entries, so getProgress falls back to 0. All maps and the listener list are guarded by this
 * instance's monitor.
 */
package com.caldario.xixinbase.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs upload tasks in the background and tells every registered listener of their progress,
 * answer or error, with the local path of the task's (first) file; keeps each running task's
 * progress in percent.
 */
public class AsyncUploadLargeFileManager
{
    private static AsyncUploadLargeFileManager instance;

    private final List<UploadFileListener> listeners = new ArrayList<UploadFileListener>();

    /**
     * Percent complete per first file path, from 0 to 100, present only while the task is
     * recorded.
     */
    private final Map<String, Integer> progress = new HashMap<String, Integer>();

    /**
     * Running tasks by first file path; adding a second task for the same path replaces the first
     * entry without cancelling that task.
     */
    private final Map<String, AsyncUploadLargeFile> tasks = new HashMap<String, AsyncUploadLargeFile>();

    public static synchronized AsyncUploadLargeFileManager getInstance()
    {
        if (instance == null)
        {
            instance = new AsyncUploadLargeFileManager();
        }
        return instance;
    }

    public abstract static class UploadFileListener
    {
        public void updateProgress(int transfered, int total, String path)
        {
        }

        public void updateCompleted(Object result, String path)
        {
        }

        public void error(int errorCode, String path)
        {
        }
    }

    public synchronized void registerListener(UploadFileListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterListener(UploadFileListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * A snapshot, so listeners run outside the lock and may register or unregister during a
     * callback.
     */
    private synchronized List<UploadFileListener> listeners()
    {
        return new ArrayList<UploadFileListener>(listeners);
    }

    /** Percent uploaded of the running task of the file, 0 when none runs. */
    public synchronized int getProgress(String path)
    {
        Integer p = progress.get(path);
        return p == null ? 0 : p;
    }

    public synchronized void cancleUplaod(String path)
    {
        // If the cancel lands while bytes are still being copied, the task fails and listeners
        // hear error(ERROR_NET, path); if it lands after sending, nothing more is reported.
        AsyncUploadLargeFile task = tasks.remove(path);
        progress.remove(path);
        if (task != null)
        {
            task.cancelUpload();
        }
    }

    private synchronized void finished(String path)
    {
        tasks.remove(path);
        progress.remove(path);
    }

    public void addTask(final AsyncUploadLargeFile task, int priority)
    {
        String[] paths = task.getPaths();
        // A raw-body task has no paths, so it is not recorded and its listeners receive a null
        // path.
        final String path = paths != null && paths.length > 0 ? paths[0] : null;
        synchronized (this)
        {
            if (path != null)
            {
                tasks.put(path, task);
                progress.put(path, 0);
            }
        }
        // Replaces any callback given to the task's constructor, so all events go through this
        // manager.
        task.setCallback(new AsyncUploadLargeFile.UploadFileCallback()
        {
            @Override
            public void updateProgress(int transfered, int total)
            {
                synchronized (AsyncUploadLargeFileManager.this)
                {
                    if (path != null && total > 0 && tasks.containsKey(path))
                    {
                        // Example: 300 of 1200 bytes gives 25; the 100L keeps the multiplication
                        // in long so it cannot overflow int.
                        progress.put(path, (int) (transfered * 100L / total));
                    }
                }
                for (UploadFileListener l : listeners())
                {
                    l.updateProgress(transfered, total, path);
                }
            }

            @Override
            public void updateCompleted(Object resultData)
            {
                finished(path);
                for (UploadFileListener l : listeners())
                {
                    l.updateCompleted(resultData, path);
                }
            }

            @Override
            public void uploadCompleted(int ret, Object resultData, String msg)
            {
                // Envelope answers routed here reach listeners as an error with ret as the code;
                // data and msg are not passed on.
                error(ret);
            }

            @Override
            public void error(int errorCode)
            {
                finished(path);
                for (UploadFileListener l : listeners())
                {
                    l.error(errorCode, path);
                }
            }
        });
        // Calls upload directly, so the task runs with the caller's priority instead of the fixed
        // 10 used by executeUpload.
        ThreadTask.getInstance().executorNetThread(new Runnable()
        {
            @Override
            public void run()
            {
                task.upload();
            }
        }, priority);
    }
}
