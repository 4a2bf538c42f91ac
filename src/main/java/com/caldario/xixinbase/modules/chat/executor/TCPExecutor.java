/*
 * Runs TCP tasks one at a time from a priority queue, held in a lazily created singleton. addTask
 * rejects a task whose tag matches a queued or running one; otherwise it queues the task and calls
 * execute, which starts the queue head only while no task is running. A finished task must be
 * reported to executeNext with its tag; that call removes it from the running list and starts the
 * next one. When nothing is queued or running, execute stores the finish time for the logged-in
 * user and posts two loading-status events.
 */
package com.caldario.xixinbase.modules.chat.executor;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.relation.executor.Executor;
import com.caldario.xixinbase.modules.relation.executor.Task;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStuts;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStutsEventFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * TCP execute in series.
 */
public class TCPExecutor implements Executor {

    public static final String TAG = TCPExecutor.class.getSimpleName();

    private static TCPExecutor mExecutor;

    private final String taskLock = "executingTCPCount";
    private final int maxExecutingCount = 1;

    private int executingCount = 0;
    private PriorityBlockingQueue<Task> taskQueue = new PriorityBlockingQueue<Task>();
    private List<Task> executingList = new ArrayList<Task>();
    /**
     * addTask adds tags here and executeNext removes them; cancelTask and clear leave this list
     * unchanged.
     */
    private List<Object> taskTagList = new ArrayList<Object>();

    private TCPExecutor() {
        CWLog.w(TAG, "Create a TCPExecutor");
    }

    public static TCPExecutor getExecutor() {
        if (mExecutor == null)
            synchronized (TCPExecutor.class) {
                if (mExecutor == null) {
                    mExecutor = new TCPExecutor();
                }
            }
        return mExecutor;
    }

    /**
     * Returns the first queued task, then the first running task, whose tag equals t's tag, or
     * null if none does. A task with a null tag never matches, because by the equals contract no
     * stored tag equals null.
     */
    private Task contains(Task t) {
        Task task = null;
        Iterator<Task> it;
        Object tag = t.getTag();
        for (it = taskQueue.iterator(); it.hasNext(); ) {
            task = it.next();
            Object otag = task.getTag();
            if (otag != null && otag.equals(tag))
                return task;
        }
        for (it = executingList.iterator(); it.hasNext(); ) {
            task = it.next();
            Object otag = task.getTag();
            if (otag != null && otag.equals(tag))
                return task;
        }
        return null;
    }

    @Override
    public boolean addTask(Task task) {
        boolean result = false;
        synchronized (taskLock) {
            // Duplicates are judged by tag alone, so two tasks with the same tag cannot both be
            // pending.
            Task existT = contains(task);
            if (existT == null) {
                Object tag = task.getTag();
                String strTag = tag == null ? null : tag.toString();
                CWLog.i(TAG, "[新任务加入队列] " + strTag);
                taskQueue.add(task);
                taskTagList.add(task.getTag());
                CWLog.i(TAG, "taskQueue.size = " + taskQueue.size());
                execute();
                result = true;
            } else {
                CWLog.e(TAG, "###这个任务已经存在了### " + task.toString());
            }
        }
        return result;
    }

    @Override
    public void cancelTask(Task task) {
        synchronized (taskLock) {
            // This removes the task from the queue only; a task that is already running stays in
            // executingList, and its tag stays in taskTagList.
            taskQueue.remove(task);
        }
    }

    /*
     * 这里的任务中只有requestTag 是有用的，其他无用。
     */
    @Override
    public void executeNext(String tag) {
        synchronized (taskLock) {
            // A throwaway task that carries only the tag: TCPTask.equals compares tags, so indexOf
            // finds the running task with that tag.
            Task tmpTask = new TCPTask(0) {

                @Override
                public void execute() {

                }
            };
            ((TCPTask) tmpTask).requestTag = tag;
            CWLog.i(TAG, "任务执行完毕，下一个>>>");
            int nIndex = executingList.indexOf(tmpTask);
            Task t = null;
            // An unknown tag removes nothing, but execute still runs, so the call can start the
            // next queued task whenever the counter is zero.
            if (nIndex >= 0) {
                t = executingList.get(nIndex);
                executingList.remove(t);
                taskTagList.remove(t.getTag());
                if (executingCount > 0) {
                    --executingCount;
                }
            }
            execute();
        }
    }

    public void execute() {
        if (taskQueue.size() > 0) {
            // next request.
            if (executingCount < maxExecutingCount) {
                Task task = taskQueue.poll();
                if (task != null) {
                    // execute takes no lock of its own; addTask and executeNext call it while they
                    // hold taskLock. The task is counted and listed as running only after its
                    // execute returns.
                    task.execute();
                    Object tag = task.getTag();
                    String strTag = tag == null ? null : tag.toString();
                    CWLog.w(TAG, "执行任务>>>" + strTag);
                    ++executingCount;
                    executingList.add(task);
                }
            }
        } else if ((executingList.size() == 0) && (executingCount == 0)
                && (taskQueue.size() == 0)) {
            // The key ends with the current login user's id; for example, user 1005 gives
            // FLAG_REFRESH_MSG_LAST_TIME1005. Each user therefore keeps a separate last-finish
            // time, and the logged gap is measured from 0 the first time.
            String key = "FLAG_REFRESH_MSG_LAST_TIME"
                    + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
            long time = CWSys.getSharedLong(key, 0);
            long currentTime = System.currentTimeMillis();
            CWLog.e(TAG, "...没有任务了... 耗时" + (currentTime - time) + "毫秒");
            CWSys.setSharedLong(key, currentTime);

            LoadingStuts loadingStuts = new LoadingStuts(7, 1, 17);
            LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(
                    loadingStuts);

            loadingStuts = new LoadingStuts(8, 1, 13);
            LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(
                    loadingStuts);
        } else {
            CWLog.e(TAG, "executingList.size = " + executingList.size()
                    + ", executingCount = " + executingCount);
        }
    }

    /**
     * Drops queued and running tasks and resets the counter. Nothing is called on the running
     * tasks, and their tags stay in taskTagList.
     */
    public void clear() {
        synchronized (taskLock) {
            taskQueue.clear();
            executingList.clear();
            executingCount = 0;
        }
    }

    /**
     * Returns the live list, so callers see later changes.
     */
    public List<Object> getTaskTagList() {
        return taskTagList;
    }

    public abstract static class TCPTask implements Task, Comparable<Task> {

        private int priroy;
        private String requestTag;
        private int status;

        public TCPTask(int priroy) {
            this.priroy = priroy;
        }

        @Override
        public int getPriroy() {
            return priroy;
        }

        @Override
        public int compareTo(final Task another) {
            // Higher priority sorts first: priority 5 against 3 gives -1, equal priorities give 0,
            // and a lower priority or a null other task gives 1.
            if (another != null && priroy >= another.getPriroy()) {
                return priroy > another.getPriroy() ? -1 : 0;
            } else {
                return 1;
            }
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void setTag(Object tag) {
            // The tag is stored as its string, so tags 7 and "7" count as equal; a null tag throws
            // NullPointerException.
            this.requestTag = tag.toString();
        }

        @Override
        public String getTag() {
            return requestTag;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof TCPTask) {
                TCPTask t = (TCPTask) o;
                // If either tag is null, the call throws, and the catch treats the two tasks as
                // unequal.
                try {
                    return t.getTag().toString()
                            .equals(this.getTag().toString());
                } catch (NullPointerException e) {
                    return false;
                }
            }
            return false;
        }

    }
}
