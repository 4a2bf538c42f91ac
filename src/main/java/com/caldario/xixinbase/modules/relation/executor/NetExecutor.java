/*
 * Runs network tasks through one shared executor. addTask rejects a task whose tag matches a
 * queued or running one; otherwise it queues the task by priority and starts the highest-priority
 * queued task if fewer than five are running. Tasks do not report completion by themselves, so the
 * caller has to call executeNext with the finished task's tag, which removes that task from the
 * running list and starts the next one. When nothing is queued or running, execute logs the time
 * since the user's stored refresh timestamp, stores the current time and asks RelationDao to
 * refresh group members.
 */
package com.caldario.xixinbase.modules.relation.executor;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class NetExecutor implements Executor {

    /**
     * Created lazily by getExecutor, which checks again under the class lock so concurrent first
     * calls build one instance.
     */
    private static NetExecutor mExecutor;

    public static final String TAG = NetExecutor.class.getSimpleName();

    /**
     * Counts tasks that have started but not yet been reported through executeNext. In normal use
     * it matches executingList's size.
     */
    private int executingCount = 0;
    /**
     * Monitor held by addTask, cancelTask, executeNext and clear while they touch the queue, list
     * and counter.
     */
    private final String taskLock = "executingCount";
    private final int maxExecutingCount = 5;
    private PriorityBlockingQueue<Task> taskQueue;
    private List<Task> executingList;

    private NetExecutor() {
        taskQueue = new PriorityBlockingQueue<Task>();
        executingList = new ArrayList<Task>();
        CWLog.w(TAG, "Create a NetExecutor");
    }

    public static NetExecutor getExecutor() {
        if (mExecutor == null) {
            synchronized (NetExecutor.class) {
                if (mExecutor == null) {
                    mExecutor = new NetExecutor();
                }
            }
        }
        return mExecutor;
    }
    
    /**
     * Scans the queue, then the running list, and returns the first task whose tag equals p's tag,
     * or null. A task with a null tag never matches, and a null tag on p matches nothing.
     */
    private Task contains(Task p){
        Object t1 = p.getTag();
        for(Task task : taskQueue){
            Object t2 = task.getTag();
            if(t2 != null && t2.equals(t1)){
                return task;
            }
        }
        for(Task task : executingList){
            Object t2 = task.getTag();
            if(t2 != null && t2.equals(t1)){
                return task;
            }
        }
        return null;
    }

    @Override
    public boolean addTask(Task task) {
        synchronized (taskLock) {
            Task existT = null;
            // The duplicate check and the insert happen under one lock, so two callers with the
            // same tag cannot both enqueue it.
            if ((existT = contains(task)) == null) {
                Object tag = task.getTag();
                CWLog.i(TAG, "[新任务加入队列] " + (tag == null ? null : tag.toString()));
                taskQueue.add(task);
                CWLog.i(TAG, "taskQueue.size = " + taskQueue.size());
                // Starts at most one task per call. If five are already running, the new task
                // waits until an executeNext frees a slot.
                execute();
                return true;
            } else {
                CWLog.e(TAG, "###这个任务已经存在了### " + task.toString());
                return false;
            }
           
        }

    }

    @Override
    public void cancelTask(Task task) {
        synchronized (taskLock) {
            // Removes only from the waiting queue, matching by NetTask.equals, that is by tag. A
            // running task stays in executingList until executeNext is called with its tag.
            taskQueue.remove(task);
        }
    }

    @Override
    public void executeNext(String tag) {
        synchronized (taskLock) {
            // This throwaway task carries only the tag, so indexOf, which relies on
            // NetTask.equals, finds the running task with the same tag string.
            NetTask tmpTask = new NetTask(0) {

                @Override
                public void execute() {
                }
            };
            tmpTask.requestTag = tag;
            CWLog.i(TAG, "任务执行完毕，下一个>>>");
            int index = executingList.indexOf(tmpTask);
            if (index >= 0) {
                Task finalTask = executingList.get(index);
                executingList.remove(finalTask);
                // This guard keeps the counter from going below zero.
                if (executingCount > 0) {
                    executingCount--;
                }
            }

            // Runs even when the tag was not found, so an unknown tag still starts the next queued
            // task or triggers the idle refresh.
            execute();
        }
    }

    public void execute() {
        // Example: with 5 running and 3 queued, this does nothing. After executeNext for one of
        // them, the count drops to 4, one queued task starts and the count is back at 5.
        if (taskQueue.size() > 0) {
            if (executingCount < maxExecutingCount) {
                Task task = taskQueue.poll();
                if (task != null) {
                    // From addTask or executeNext this runs while taskLock is held, so any time it
                    // takes blocks other callers of those methods.
                    task.execute();
                    Object tag = task.getTag();
                    CWLog.w(TAG, "执行任务>>>" + (tag == null ? null : tag.toString()));
                    executingCount++;
                    executingList.add(task);
                }
            }
        } else if (executingList.size() == 0 && executingCount == 0 && taskQueue.size() == 0) {
            // The key is the flag name plus the current user id, so each user keeps a separate
            // last-refresh time. The logged gap is measured from that stored time, which defaults
            // to 0, and the time is then overwritten with now.
            long time = CWSys.getSharedLong("FLAG_REFRESH_LAST_TIME"
                    + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0), 0L);
            long currentTime = System.currentTimeMillis();
            CWLog.e(TAG, "...没有任务了... 耗时" + (currentTime - time) + "毫秒");
            CWSys.setSharedLong("FLAG_REFRESH_LAST_TIME" + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0),
                    currentTime);
            RelationDao.getInstance().refreshGroupListMember();
        } else {
            CWLog.e(TAG, "executingList.size = " + executingList.size() + ", executingCount = " + executingCount);
        }
    }
    
    public int getExecutingCount(){
        // Running tasks are counted twice, once through the list and once through the counter.
        // With 2 running and 3 queued this returns 2 + 2 + 3 = 7, and only 0 means fully idle.
        return executingList.size() + executingCount + taskQueue.size();
    }

    /**
     * Resets everything without calling execute, so no idle refresh follows. Running tasks that
     * later call executeNext find nothing to remove.
     */
    public void clear() {
        synchronized (taskLock) {
            taskQueue.clear();
            executingList.clear();
            executingCount = 0;
        }
    }

    public static abstract class NetTask implements Task, Comparable<Task> {

        /**
         * Priority from the Task constants, 1 to 4; a larger value is polled first.
         */
        private int priroy;
        private String requestTag;
        /**
         * 执行状态
         */
        private int status;

        public NetTask(int p) {
            priroy = p;
        }

        @Override
        public int getPriroy() {
            return priroy;
        }

        /*
         * 优先级问题， 高优先级需要 在队列顶端， priroy:值大优先级高 如果返回int>0, 说明 other 优先级在
         * 高优先级，如果返回int==0, 说明 other 优先级等于自己
         */
        @Override
        public int compareTo(Task another) {
            // Returns -1 when this task has the higher priority, because PriorityBlockingQueue
            // polls the least element; priority 4 therefore leaves before 1. Equal priorities give
            // 0, and their relative order is unspecified.
            if (another == null) {
                return 1;
            } else {
                if (priroy >= another.getPriroy()) {

                    if (priroy > another.getPriroy()) {
                        return -1;
                    }
                    return 0;

                } else {
                    return 1;
                }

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
            // Stores toString(), so a null tag throws NullPointerException and tags are compared
            // as strings.
            requestTag = tag.toString();
        }

        @Override
        public String getTag() {
            return requestTag;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof NetTask) {
                NetTask task = (NetTask) o;
                try {
                    // Equality depends on the tag string alone. A null tag on either side raises
                    // NullPointerException, which is caught and turned into false.
                    return task.getTag().toString().equals(this.getTag().toString());
                } catch (NullPointerException e) {
                    return false;
                }

            }
            return false;
        }

    }
}
