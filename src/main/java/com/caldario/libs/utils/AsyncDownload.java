/*
 * Queues and runs resumable HTTP downloads on background threads, and reports their progress on
 * the Android main thread. One shared instance keeps every live task by tag in a map, plus a
 * priority-ordered waiting queue, an active list and a paused list, mostly guarded by the async
 * lock. A single monitor thread is created by the first new task and ends when the map empties.
 * Every 500 ms it fills up to MAX_DOWNLOAD_COUNT active slots from the queue, starts each slot's
 * worker, wakes resumed workers, counts stalls and posts progress. Each worker sends a ranged GET,
 * writes the body into a cache file named from the save path, copies it to the save path when
 * complete and retries failures a bounded number of times. A main-looper Handler turns these
 * messages into calls on the task's own OnProgressUpdate listeners first and then on every global
 * Callback.
 */
package com.caldario.libs.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

public class AsyncDownload {
    private final static String TAG = "AsyncDownload";

    // 下载状态
    public static final int DOWNLOAD_STATUS_START = 0;//开始
    public static final int DOWNLOAD_STATUS_PAUSE = 1;
    public static final int DOWNLOAD_STATUS_STOP = 2;
    public static final int DOWNLOAD_STATUS_CANCEL = 3;
    public static final int DOWNLOAD_STATUS_RESUME = 4;// 恢复
    public static final int DOWNLOAD_STATUS_WAIT = 5;// 等待
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 4;// 下载中
    public static final int DOWNLOAD_STATUS_ALL_COMPLETE = 6;// 全部完成
    public static final int DOWNLOAD_STATUS_WAIT_COMPLETE = 7;// 等待完成(没有等待了，那么就当成完成)
    public static final int DOWNLOAD_STATUS_ERROR = 8;// 出错
    public static final int DOWNLOAD_STATUS_TASK_EXISTS = 9;// 任务存在不允许修改任务相关属性

    // 错误类型
    public static final int ERROR_TYPE_NET_DISABLE = 0;// 无网络链接
    public static final int ERROR_TYPE_URL = 1;// URL出错
    public static final int ERROR_TYPE_FAILURE = 2;// 下载失败(下载中断，下载超时)

    // 优先级
    public static final int PRIORITY_HIGHT = 1;
    public static final int PRIORITY_MIDDLE = 0;
    /**
     * Any priority other than PRIORITY_HIGHT or PRIORITY_MIDDLE, not only this value, is appended
     * at the tail of the queue.
     */
    public static final int PRIORITY_LOW = -1;

    /**
     * Created on the first getInstance call; every caller then shares its queues, headers and
     * listeners.
     */
    private static AsyncDownload mDownload;
    /**
     * Every task not yet finished, stopped or failed, keyed by tag; addTask uses it to spot a
     * repeat tag, and the monitor exits once it is empty.
     */
    private Map<Object, DownloadThread> downloadThreads;
    /**
     * Tasks not yet given an active slot, ordered high, then middle, then low; the monitor always
     * takes index 0.
     */
    private List<DownloadThread> downloadThreadList;
    /**
     * The monitor thread; it resets this to null on exit so that the next new task starts a fresh
     * one.
     */
    private Thread mainThread;
    /**
     * Lock for downloadThreads, downloadThreadList and downloading, and for the task stop check in
     * run.
     */
    private Object async = new Object();
    /**
     * Lock for a worker's pause flag and for waitThreads in puase and resume.
     */
    private Object puaseAsync = new Object();
    /**
     * Compared against half the monitor's 500 ms tick count, so the default 60 aborts a task after
     * 122 ticks, about 61 seconds, without new bytes.
     */
    private static int DOWNLOADING_TIME_OUT = 60;    // 超时60秒
    /**
     * Number of slots the monitor fills on each pass; addTask and resume also compare against it
     * to report WAIT.
     */
    public static int MAX_DOWNLOAD_COUNT = 2;        // 最大下载数
    /**
     * When true, the monitor stops each active task it reaches and deletes that task's save file.
     */
    private boolean isStop;
    /**
     * Extra request headers handed to HttpHelper for every GET built after they are set.
     */
    private Map<String, String> headers;
    /**
     * Global listeners, called after a task's own listeners for every message the handler
     * dispatches.
     */
    private List<Callback> mCallbacks;

    // Handler信息
    private static final int DOWNLOAD_COMPLETED = 1;
    private static final int DOWNLOAD_COMPLETE = 2;
    private static final int DOWNLOAD_PUASE = 3;
    private static final int DOWNLOAD_STOP = 4;
    private static final int DOWNLOAD_DOWNLOADING = 0;
    private static final int DOWNLOAD_START = 5;
    private static final int DOWNLOAD_ERROR = -1;

    /**
     * Tasks holding an active slot; the monitor visits indexes 0 to MAX_DOWNLOAD_COUNT - 1, and
     * resume can push the size past that.
     */
    private List<DownloadThread> downloading = new ArrayList<DownloadThread>();
    /**
     * Paused tasks; resume looks up the tag here before putting the task back into downloading.
     */
    private List<DownloadThread> waitThreads = new ArrayList<AsyncDownload.DownloadThread>();

    /**
     * Bound to the main looper, so listener calls run on the UI thread; every message posted in
     * this class carries its DownloadTask in obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            DownloadTask task = (DownloadTask) msg.obj;
            List<OnProgressUpdate> mUpdates = task.getOnProgressUpdate();
            // Sizes reach listeners in whole kilobytes by integer division, so 1,536,999 bytes is
            // reported as 1500.
            long total = task.getTotalSize() / 1024;
            long progress = task.getDownSize() / 1024;

            switch (msg.what) {
                case DOWNLOAD_DOWNLOADING:// 更新进度
                    if (null != mUpdates) {
                        for (OnProgressUpdate mUpdate : mUpdates) {
                            if (null != mUpdate) {
                                mUpdate.progressUpdate(total, progress, task.getTag());
                            }
                        }
                    }
                    if (mCallbacks != null) {
                        for (AsyncDownload.Callback mCall : mCallbacks) {
                            if (mCall != null)
                                mCall.progressUpdate(total, progress, task.getTag());
                        }
                    }
                    break;
                case DOWNLOAD_ERROR:
                    if (null != mUpdates) {
                        for (OnProgressUpdate mUpdate : mUpdates) {
                            if (null != mUpdate) {
                                // arg1 holds the ERROR_TYPE value the sender chose.
                                mUpdate.error(msg.arg1, task);
                            }
                        }
                    }
                    if (mCallbacks != null) {
                        for (AsyncDownload.Callback mCall : mCallbacks) {
                            if (mCall != null)
                                mCall.error(msg.arg1, task);
                        }
                    }
                    break;
                case DOWNLOAD_COMPLETED:// 任务完成
                    CWLog.d(TAG, "tag:" + task.getTag() + "     已经下载完成！");
                    if (null != mUpdates) {
                        for (OnProgressUpdate mUpdate : mUpdates) {
                            if (null != mUpdate) {
                                mUpdate.completed(task);
                            }
                        }
                    }
                    if (mCallbacks != null) {
                        for (AsyncDownload.Callback mCall : mCallbacks) {
                            if (mCall != null)
                                mCall.completed(task);
                        }
                    }
                    break;
                case DOWNLOAD_COMPLETE:// 任务完成
                    if (null != mUpdates) {
                        for (OnProgressUpdate mUpdate : mUpdates) {
                            if (null != mUpdate) {
                                // Both complete overloads are called, the second with the total in
                                // kilobytes.
                                mUpdate.complete(task);
                                mUpdate.complete(total, task.getTag());
                            }
                        }
                    }
                    if (mCallbacks != null) {
                        for (AsyncDownload.Callback mCall : mCallbacks) {
                            if (mCall != null){
                                mCall.complete(task);
                                mCall.complete(total, task.getTag());
                            }
                        }
                    }
                    break;
                case DOWNLOAD_START:
                    if (null != mUpdates) {
                        for (OnProgressUpdate mUpdate : mUpdates) {
                            if (null != mUpdate) {
                                mUpdate.start(task, progress, total);
                            }
                        }
                    }
                    if (mCallbacks != null) {
                        for (AsyncDownload.Callback mCall : mCallbacks) {
                            if (mCall != null)
                                mCall.start(task, progress, total);
                        }
                    }
                    break;
            }
            if (msg.what == DOWNLOAD_COMPLETE) {
                Log.e(TAG, "下载完成");
            }
        }

    };


    /**
     * 下载工具类
     */
    private AsyncDownload() {

    }

    /**
     * 获取工具实例化对象
     *
     * @return
     */
    public static AsyncDownload getInstance() {
        // Later calls return the same object.
        if (mDownload == null)
            mDownload = new AsyncDownload();
        return mDownload;
    }

    /**
     * 取消任务
     *
     * @param tag 任务的tag
     */
    public void cancel(Object tag) {
        // Also deletes the saved file.
        remove(tag, true);
    }

    /**
     * 取消任务,同时可以删除文件
     *
     * @param tag 任务的tag
     */
    public void cancel(Object tag, boolean delFile) {
        remove(tag, delFile);
    }

    /**
     * 设置下载的超时时间，默认60秒超时
     *
     * @param timeOut 超时时间
     */
    public static void setDownloadTimeOut(int timeOut) {
        // The monitor reads this on every pass, so a new value applies to tasks already running.
        DOWNLOADING_TIME_OUT = timeOut;
    }

    /**
     * 设置下载最大的任务数量，默认2个，最大能设置的任务为5个
     *
     * @param count 任务数
     */
    public static void setMaxDownloadCount(int count) {
        // Values above 5 are clamped: 8 becomes 5. Smaller values are kept as given and apply from
        // the monitor's next pass.
        MAX_DOWNLOAD_COUNT = count > 5 ? 5 : count;
    }

    /**
     * 设置请求头
     *
     * @param header
     */
    public void setHeaders(Map<String, String> header) {
        // Read when a worker builds its request, so it affects attempts started after this call.
        this.headers = header;
    }

    /**
     * Builds a task without a save path; its priority stays 0, which is PRIORITY_MIDDLE, until
     * set.
     */
    private DownloadTask addTask(String url, Map<String, String> params, OnProgressUpdate mOnProgressUpdate, Object tag) {
        DownloadTask task = new DownloadTask();
        task.setDownloadUrl(url);
        task.setParams(params);
        task.setTag(tag);
        if (null != mOnProgressUpdate)
            task.getOnProgressUpdate().add(mOnProgressUpdate);
        return task;
    }

    /**
     * 添加下载任务，该方法项并不立即下载，而是将任务放入下载队列,默认中等优先级
     *
     * @param url 下载的地址
     * @param params 下载的请求参数
     * @param path 保存在本地的路径
     * @param mOnProgressUpdate 监听下载的接口Listener
     * @return 任务的下载状态
     */
    public int addTask(String url, Map<String, String> params, String path, OnProgressUpdate mOnProgressUpdate, Object tag) {
        // Priority 0 is PRIORITY_MIDDLE.
        return addTask(url, params, path, mOnProgressUpdate, tag, 0);
    }

    /**
     * 添加下载任务，该方法项并不立即下载，而是将任务按指定优先级放入下载队列
     *
     * @param url 下载的地址
     * @param params 下载的请求参数
     * @param path 保存在本地的路径
     * @param mOnProgressUpdate 监听下载的接口Listener
     * @param priority 优先级
     * @return 任务的下载状态
     */
    public int addTask(String url, Map<String, String> params, String path, OnProgressUpdate mOnProgressUpdate, Object tag, int priority) {
        DownloadTask task = addTask(url, params, mOnProgressUpdate, tag);
        task.setSavePath(path);
        task.setPriority(priority);
        return addTask(task);
    }

    /**
     * This returns the index just after the last middle or high priority entry, or 0 if there is
     * none. Inserting there places a new middle task behind the last such entry, and ahead of all
     * low entries.
     */
    private int getMiddleIndex() {
        synchronized (async) {
            int index = 0;
            int len = downloadThreadList.size();
            // Scanning from the tail finds the last middle or high entry: for [H, M, L, L] it
            // stops at index 1 and returns 2.
            for (int i = len - 1; i >= 0; i--) {
                int priority = downloadThreadList.get(i).getPriority();
                if (priority == PRIORITY_MIDDLE || priority == PRIORITY_HIGHT) {
                    index = i + 1;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * High goes to the head, ahead of earlier high tasks; middle goes after the last middle or
     * high entry; anything else goes to the tail. Example: [H, M, L] plus a new M gives [H, M, M,
     * L], and plus a new H gives [H, H, M, L].
     */
    private void setPriority(DownloadTask task, DownloadThread thread) {
        if (task.getPriority() == PRIORITY_HIGHT) {
            downloadThreadList.add(0, thread);
        } else if (task.getPriority() == PRIORITY_MIDDLE) {
            int middleIndex = getMiddleIndex();
            downloadThreadList.add(middleIndex, thread);
        } else {
            downloadThreadList.add(thread);
        }
    }

    /**
     * 添加下载任务到线程池，该方法项并不立即下载，而是将任务放入下载线程池，适用于某个任务多次加入
     *
     * @param task 任务
     * @return 任务的下载状态
     */
    public int addTask(DownloadTask task) {
        // Stays DOWNLOADING unless a branch below changes it.
        int result = DOWNLOAD_STATUS_DOWNLOADING;
        //判断是否已经存在该任务
        if (null != downloadThreads && downloadThreads.containsKey(task.getTag())) {
            DownloadThread existsThread = downloadThreads.get(task.getTag());
            if (null != task.getOnProgressUpdate()
                    && task.getOnProgressUpdate().size() > 0) {
                // The added listeners then get every later message for the existing task,
                // alongside its earlier listeners.
                existsThread.getTask().getOnProgressUpdate()
                        .addAll(task.getOnProgressUpdate());
            }
            // Only a task still waiting in the queue is moved; an active or paused task keeps its
            // old priority.
            if (task.getPriority() != existsThread.getPriority()
                    && downloadThreadList.contains(existsThread)) {
                existsThread.setPriority(task.getPriority());
                downloadThreadList.remove(existsThread);
                setPriority(task, existsThread);
            }
            // Reports the existing worker's current status, for example WAIT, DOWNLOADING or
            // PAUSE.
            result = existsThread.status;
        } else {
            DownloadThread thread = new DownloadThread();
            thread.setTask(task);

            // The worker keeps its own priority for queue placement and for the check in
            // getThread.
            thread.setPriority(task.getPriority());

            if (null == downloadThreads) {
                downloadThreads = new HashMap<Object, DownloadThread>();
            }
            if (null == downloadThreadList) {
                downloadThreadList = new ArrayList<DownloadThread>();
            }
            thread.setThreadTag(task.getTag());
            // Queue insertion and map entry happen under one lock, so the monitor sees both
            // together.
            synchronized (async) {
                setPriority(task, thread);
                CWLog.d(TAG, "添加新任务，task.getTag()：" + task.getTag());
                downloadThreads.put(thread.getThreadTag(), thread);
            }
            // At most one monitor is created here at a time; it clears mainThread itself when it
            // ends.
            if (mainThread == null) {
                mainThread = new Thread() {
                    @Override
                    public void run() {
                        boolean stop = false;
                        boolean isNone;
                        while (!stop) {
                            synchronized (async) {
                                // The loop ends only when the map is empty, not when the queue is,
                                // so active and paused tasks keep it running.
                                isNone = (null == downloadThreads || downloadThreads.isEmpty());
                            }
                            if (isNone) {
                                break;
                            }
                            // Slot i is filled from the queue head when free, or checked when
                            // occupied.
                            for (int i = 0; i < MAX_DOWNLOAD_COUNT; i++) {
                                DownloadThread thread = null;
                                synchronized (async) {
                                    // A slot is free when downloading has i or fewer entries: with
                                    // MAX 2 and one active task, i = 1 pulls the next queued task.
                                    if (downloading.size() <= i) {
                                        if (null != downloadThreadList
                                                && !downloadThreadList.isEmpty()) {
                                            thread = downloadThreadList.remove(0);
                                        }
                                        if (null != thread)
                                            downloading.add(thread);
                                    } else {
                                        thread = downloading.get(i);
                                    }
                                }
                                if (null == thread) {
                                    continue;
                                }
                                CWLog.e(TAG, "tag:" + thread.getTask().getTag());
                                DownloadTask task = thread.getTask();

                                if (isStop) {
                                    thread.stop();
                                    thread.status = DOWNLOAD_STATUS_STOP;
                                    File f = new File(task.getSavePath());
                                    f.delete();
                                    continue;
                                }
                                // A worker that has not started, or whose thread was released
                                // after a run, is started now and checked from the next pass on.
                                if (!thread.isAlive()) {
                                    thread.getThread().start();
                                    continue;
                                }
                                int what = DOWNLOAD_DOWNLOADING;
                                thread.status = DOWNLOAD_STATUS_DOWNLOADING;
                                // isWaited is set by resume; notify wakes the worker blocked in
                                // thread.wait() inside run, which waits on the same object.
                                if (thread.isWaited()) {
                                    synchronized (thread) {
                                        thread.notify();
                                    }
                                    thread.isWaited = false;
                                    CWLog.i(TAG, "notify");
                                }
                                CWLog.d(TAG, "seconds:" + thread.seconds + "    cur:"
                                        + task.getDownSize() / 1024 + "    last:"
                                        + task.getLastSize() / 1024 + "    total:"
                                        + task.getTotalSize() / 1024);
                                // A tick with no new bytes adds one to seconds; any progress
                                // resets it.
                                if (task.getDownSize() == task.getLastSize()) {
                                    thread.addSecond(1);
                                } else {
                                    thread.resetSecond();
                                }
                                task.setLastSize(task.getDownSize());
                                // 每轮间隔500毫秒，seconds/2即无进度的秒数
                                if (thread.seconds / 2 > DOWNLOADING_TIME_OUT) {
                                    thread.resetSecond();
                                    thread.stop();
                                    // The abort only ends this attempt, so the worker may retry.
                                    thread.isStop = false;
                                    // Stall aborts count against the same limit as worker retries;
                                    // once the count reaches MAX_REQUEST_COUNT the task is dropped
                                    // and an ERROR_TYPE_FAILURE is posted.
                                    thread.addRequestCount();
                                    if (thread.getRequestCount() >= DownloadThread.MAX_REQUEST_COUNT) {
                                        what = DOWNLOAD_ERROR;
                                        removeDownloading(thread);
                                        remove(thread);
                                    }
                                }
                                // Each pass posts one message per active task: normally a progress
                                // update, or an error after the final stall.
                                Message msg = mHandler.obtainMessage(what);
                                msg.obj = task;
                                if (what == DOWNLOAD_ERROR) {
                                    msg.arg1 = ERROR_TYPE_FAILURE;
                                }
                                msg.sendToTarget();
                            }
                            try {
                                // This 500 ms tick is the unit of the stall counter.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Cleared after the loop so that addTask starts a new monitor for later
                        // tasks.
                        mainThread = null;
                    }
                };
                mainThread.start();
            }
            int downloadingSize, downloadSize;
            synchronized (async) {
                downloadingSize = downloading.size();
                downloadSize = downloadThreadList.size();
            }
            // Counts the queue including this task: with MAX 2, two active tasks plus this queued
            // one give 3, so it is WAIT.
            if (downloadingSize + downloadSize <= MAX_DOWNLOAD_COUNT) {
                thread.status = DOWNLOAD_STATUS_DOWNLOADING;
            } else {
                thread.status = DOWNLOAD_STATUS_WAIT;
                result = DOWNLOAD_STATUS_WAIT;
            }
        }
        return result;
    }

    /**
     * Drops the task from the map only; callers clear downloading separately.
     */
    private void remove(DownloadThread thread) {
        synchronized (async) {
            downloadThreads.remove(thread.getThreadTag());
            CWLog.d(TAG, "remove:" + thread.getThreadTag());
        }
    }

    /**
     * Puts the worker in the map and at the queue tail, whatever its priority.
     */
    private void add(DownloadThread thread) {
        synchronized (async) {
            downloadThreads.put(thread.getThreadTag(), thread);
            downloadThreadList.add(thread);
        }
    }

    /**
     * Worker body, run on the worker's own thread. It makes one download attempt and, when
     * isReRequest allows, calls itself for the next attempt before releasing the thread reference.
     */
    private void run(DownloadThread thread) {
        boolean reRequest = false;
        DownloadTask task = thread.getTask();
        if (null != task) {
            // An existing save file counts as done: listeners get COMPLETED and the task leaves
            // the map and the active list without any request.
            if (new File(task.getSavePath()).exists()) {
                Message msg = mHandler.obtainMessage(DOWNLOAD_COMPLETED);
                msg.obj = task;
                msg.sendToTarget();
                remove(thread);
                removeDownloading(thread);
                return;
            }
            // Being offline counts as a failed attempt; the 10-second sleep comes before the retry
            // that may follow.
            if (!NetworkUtils.isOnline()) {
                CWLog.e(TAG, "下载出错:无网络连接...");
                reRequest = isReRequest(thread, task, ERROR_TYPE_NET_DISABLE);
                try {
                    Thread.sleep(1000 * 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                boolean isStop = false;
                // A task flagged through DownloadTask.stop is skipped; reRequest stays false, so
                // the worker just ends.
                synchronized (async) {
                    isStop = task.isStop();
                }
                if (!isStop) {
                    RandomAccessFile cacheOut = null;
                    HttpClient client;
                    GetMethod getRequest = null;
                    try {
                        // Failing to build the request counts as an ERROR_TYPE_URL attempt.
                        getRequest = HttpHelper.getGetConnection(null, task.getDownloadUrl(), headers);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reRequest = isReRequest(thread, task, ERROR_TYPE_URL);
                    }
                    if (null != getRequest) {
                        // Stored so that DownloadThread.stop can abort this request from another
                        // thread.
                        thread.setRequest(getRequest);
                        client = new HttpClient();
                        // Resumes from the cache file: with 40,960 bytes cached the header asks
                        // for bytes=40960-, and with no cache file it asks for bytes=0-.
                        long curSize = getCurrDownloadSize(task.getCachePath());
                        getRequest.addRequestHeader("Range", "bytes=" + curSize + "-");
                        // Only connecting is bounded by this 6000 ms; stalls after that are caught
                        // by the monitor.
                        client.setConnectionTimeout(6000);
                        try {
                            client.executeMethod(getRequest);
                            task.setRunning();
                            int resultCode = getRequest.getStatusCode();
                            int what = DOWNLOAD_COMPLETE;
                            // 206 is a partial body and 200 the whole file.
                            final boolean grant = (resultCode == 206 || resultCode == 200);

                            CWLog.e(TAG, "tag:" + task.getTag() + "  请求地址:" + task.getDownloadUrl() + "    请求返回码:" + resultCode);
                            if (!grant) {
                                // HTTP 416 means the start is past the end, so the cache is taken
                                // as the full file and published without reading a body.
                                if (resultCode == 416) {//如果该任务已经完成
                                    FileUtils.copyFile(task.getCachePath(), task.getSavePath());
                                    new File(task.getCachePath()).delete();
                                    Message msg = mHandler.obtainMessage(DOWNLOAD_COMPLETED);
                                    task.setTotalSize(curSize);
                                    task.setDownSize(curSize);
                                    msg.obj = task;
                                    msg.sendToTarget();
                                    remove(thread);
                                    removeDownloading(thread);
                                } else {
                                    CWLog.e(TAG, "tag:" + task.getTag() + "     下载出错        请求地址:" + task.getDownloadUrl() + "    请求返回码:" + resultCode);
                                    // Any other status is a failed attempt of type
                                    // ERROR_TYPE_FAILURE.
                                    reRequest = isReRequest(thread, task, ERROR_TYPE_FAILURE);
                                }
                            } else {
                                // A 200 response carries the whole body, so writing starts at the
                                // beginning of the cache file.
                                if (resultCode == 200) curSize = 0;
                                long totalSize = 0;
                                // Total is the remaining bytes plus the bytes already cached:
                                // 60,000 left after 40,960 cached gives 100,960.
                                totalSize = getRequest.getResponseContentLength() + curSize;
                                //获取文件流下载文件
                                InputStream in = getRequest.getResponseBodyAsStream();
                                if (null != task.getCachePath()) {
                                    File cache = new File(task.getCachePath());
                                    // Mode rwd writes content changes synchronously to storage, so
                                    // the cache length a later attempt reads covers the bytes
                                    // counted here.
                                    cacheOut = new RandomAccessFile(cache, "rwd");
                                    task.setTotalSize(totalSize);
                                    Message msg = mHandler.obtainMessage(DOWNLOAD_START);
                                    msg.obj = task;
                                    msg.sendToTarget();
                                    //记录下载的文件大小
                                    int bufLength = 1024 * 2;
                                    // Writing continues at the cached length, or at 0 after a 200.
                                    cacheOut.seek(curSize);
                                    byte[] buffer = new byte[bufLength];
                                    long size = curSize;
                                    int len;
                                    while ((len = in.read(buffer)) > 0) {
                                        cacheOut.write(buffer, 0, len);
                                        size += len;
                                        // The monitor reads downSize to detect stalls, and the
                                        // handler reads it for progress.
                                        task.setDownSize(size);
                                        boolean temp;
                                        synchronized (puaseAsync) {
                                            temp = thread.isPause();
                                        }
                                        // The pause flag is checked after every 2 KB chunk. A
                                        // paused worker reports DOWNLOAD_PUASE and blocks on its
                                        // own monitor until the monitor loop or a stop notifies it.
                                        if (temp) {
                                            task.pause();
                                            what = DOWNLOAD_PUASE;
                                            synchronized (thread) {
                                                Message msg2 = mHandler.obtainMessage(what);
                                                msg2.obj = task;
                                                msg2.sendToTarget();
                                                if (!thread.isStop()) thread.wait();
                                            }
                                        }
                                        // A stop ends the loop even right after a pause; the task
                                        // is then reported as DOWNLOAD_STOP.
                                        if (thread.isStop()) {
                                            task.stop();
                                            what = DOWNLOAD_STOP;
                                            break;
                                        }
                                    }
                                    // A byte count equal to totalSize counts as complete even if
                                    // the loop set what to PUASE or STOP.
                                    if (size == totalSize) what = DOWNLOAD_COMPLETE;
                                    //完成则把缓存文件复制到保存路径，否则中断请求
                                    if (what == DOWNLOAD_COMPLETE) {
                                        FileUtils.copyFile(task.getCachePath(), task.getSavePath());
                                        new File(task.getCachePath()).delete();
                                        in.close();
                                    } else {
                                        getRequest.abort();
                                    }
                                    msg = mHandler.obtainMessage(what);
                                    msg.obj = task;
                                    msg.sendToTarget();
                                }
                                // Stop and complete drop the task from the map and the active
                                // list; other outcomes leave both in place.
                                if (what == DOWNLOAD_STOP || what == DOWNLOAD_COMPLETE) {
                                    remove(thread);
                                    removeDownloading(thread);
                                }
                            }

                        } catch (Exception e) {
                            // An exception during the transfer counts as an ERROR_TYPE_FAILURE
                            // attempt and deletes the save path, but not the cache file.
                            CWLog.e(TAG, "tag:" + task.getTag() + "     下载捕获异常 :" + e.getMessage() + "     url:" + thread.getTask().getDownloadUrl());
                            reRequest = isReRequest(thread, task, ERROR_TYPE_FAILURE);
                            FileUtils.delete(task.getSavePath());
                            e.printStackTrace();
                        } finally {
                            if (null != getRequest)
                                getRequest.releaseConnection();
                            if (null != cacheOut)
                                try {
                                    cacheOut.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                }
            }
        }
        CWLog.e(TAG, "tag:" + task.getTag() + "      count:" + thread.getRequestCount() + "     任务结束:" + reRequest + ";thread" + thread.isStop);
        // Each retry runs recursively on the same thread; the count rises on every retry, so this
        // path makes at most three attempts with MAX_REQUEST_COUNT 2.
        if (reRequest) {
            run(thread);
            thread.resetSecond();
        }
        // Releasing the reference lets the monitor start a new thread if the task still holds an
        // active slot.
        synchronized (async) {
            thread.relaseThread();
        }
    }

    /**
     * When no retry is allowed, it posts DOWNLOAD_ERROR with errorType, stops the worker and drops
     * it from the map.
     */
    private boolean isReRequest(DownloadThread thread, DownloadTask task, int errorType) {
        boolean reRequest = false;
        reRequest = isReRequest(thread);
        if (!reRequest) {
            Message msg = mHandler.obtainMessage(DOWNLOAD_ERROR);
            msg.obj = task;
            msg.arg1 = errorType;
            msg.sendToTarget();
            //不进行重新请求
            thread.stop();
            remove(thread);
        }
        return reRequest;
    }

    private void removeDownloading(DownloadThread thread) {
        synchronized (async) {
            downloading.remove(thread);
        }
    }

    /**
     * Counts 0 and 1 allow a retry and are incremented. At 2 the task is removed from the active
     * list and the map, and false is returned. A stopped worker below the limit gets false without
     * being removed here.
     */
    private boolean isReRequest(DownloadThread thread) {
        boolean reRequest = false;
        CWLog.e(TAG, "requestCount:" + thread.getRequestCount() + "   stop:"
                + thread.isStop);
        boolean canRetry;
        canRetry = thread.getRequestCount() < DownloadThread.MAX_REQUEST_COUNT;
        if (canRetry && !thread.isStop) {
            thread.addRequestCount();
            reRequest = true;
        }
        if (!canRetry) {
            //不进行重新请求
            removeDownloading(thread);
            remove(thread);
        }
        return reRequest;
    }


    /**
     * 注册一个全局下载状态变化监听器
     *
     * @param mCallback
     */
    public void addListener(Callback mCallback) {
        // The list is created on first use. Null is ignored, and adding the same listener twice
        // means it is called twice.
        if (null == mCallbacks) mCallbacks = new ArrayList<AsyncDownload.Callback>();
        if (mCallback != null) mCallbacks.add(mCallback);
    }

    /**
     * 删除一个全局下载状态变化监听器
     *
     * @param mCallback
     */
    public void removeListener(Callback mCallback) {
        // Removes only the first equal entry.
        if (null != mCallback && null != mCallbacks)
            mCallbacks.remove(mCallback);
    }

    /**
     * 获取文件的下载大小
     *
     * @param filePath 缓存文件的路径
     * @return
     */
    private long getCurrDownloadSize(String filePath) {
        // The result is the Range start: the cache length, or 0 when the file is missing or is a
        // directory.
        File file = new File(filePath);
        long size = 0;
        if (file.exists() && !file.isDirectory()) {
            size = file.length();
        }
        return size;
    }

    /**
     * 根据Tag停止某个下载任务
     *
     * @param tag 任务的tag
     */
    public DownloadThread stop(Object tag) {
        // Sets the stop flag, aborts the request, wakes a worker waiting in a pause, and removes
        // the task from the active list, the map and the queue. Returns null for an unknown tag; a
        // paused task stays in waitThreads.
        DownloadThread mThread;
        if (null == downloadThreads) {
            mThread = null;
        } else {
            mThread = downloadThreads.get(tag);
            if (null == mThread) {
                mThread = null;
            } else {
                synchronized (async) {
                    mThread.stop();
                    // Without this notify, a worker blocked in its pause wait would not see the
                    // stop.
                    synchronized (mThread) {
                        mThread.notify();
                    }
                    downloading.remove(mThread);
                    downloadThreads.remove(tag);
                    downloadThreadList.remove(mThread);
                }
            }
        }
        return mThread;
    }

    /**
     * 暂停指定Tag的任务
     *
     * @param tag 任务的tag
     */
    public void puase(Object tag) {
        // The worker blocks after its next 2 KB chunk. Leaving downloading frees its slot for the
        // queue and stops the monitor's stall count for it.
        if (downloadThreads == null) return;
        DownloadThread mThread = downloadThreads.get(tag);
        if (null == mThread) return;
        synchronized (puaseAsync) {
            mThread.pause();
            mThread.status = DOWNLOAD_STATUS_PAUSE;
            waitThreads.add(mThread);
        }
        synchronized (async) {
            removeDownloading(mThread);
        }
    }

    /**
     * 根据Tag停止某个任务，delFile为true时删除文件
     *
     * @param tag 任务的tag
     */
    public void remove(Object tag, boolean delFile) {
        // The save file is deleted only for a known tag; the cache file is left.
        DownloadThread mThread = stop(tag);
        if (null != downloadThreads && null != mThread && delFile) {
            String path = mThread.getTask().getSavePath();
            if (null != path) {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 恢复指定Tag的任务
     *
     * @param tag 任务的tag
     */
    public int resume(Object tag) {
        // Returns ALL_COMPLETE before any task was added, WAIT_COMPLETE when nothing is paused,
        // and -1 for a tag not found among paused tasks. Otherwise it returns DOWNLOADING or WAIT,
        // and the monitor's next visit to the task notifies the blocked worker.
        int result;
        if (downloadThreads == null) {
            result = DOWNLOAD_STATUS_ALL_COMPLETE;
        } else {
            DownloadThread mThread = downloadThreads.get(tag);
            if (null != mThread) {
                mThread.resumse();
                if (waitThreads == null || waitThreads.isEmpty()) {
                    result = DOWNLOAD_STATUS_WAIT_COMPLETE;
                    return result;
                }
                int size = waitThreads.size();
                for (DownloadThread waitThread : waitThreads) {
                    Object waitTag = waitThread.getTask().getTag();
                    // Tags match by identity or equals, so a null tag matches a paused task whose
                    // tag is null.
                    if (waitTag == tag || (tag != null && tag.equals(waitTag))) {
                        synchronized (puaseAsync) {
                            waitThreads.remove(waitThread);
                            waitThread.isWaited = true;
                        }
                        synchronized (async) {
                            downloading.add(waitThread);
                            // With MAX 2 and two active tasks, the resumed one becomes third and
                            // reports WAIT; the monitor reaches it once an earlier entry leaves.
                            if (downloading.size() <= MAX_DOWNLOAD_COUNT) {
                                result = DOWNLOAD_STATUS_DOWNLOADING;
                            } else {
                                result = DOWNLOAD_STATUS_WAIT;
                            }
                        }
                        // Returning right after the removal keeps the for-each iterator from being
                        // used on the changed list.
                        return result;
                    }
                }
                result = -1;
            } else
                result = -1;
        }
        return result;
    }

    /**
     * 下载任务
     */
    public static class DownloadTask implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The worker writes the sizes and flags below, and the monitor and handler read them.
         */
        private String downloadUrl;

        private String savePath;
        private List<OnProgressUpdate> mOnProgressUpdates;
        private Map<String, String> params;
        /**
         * Set when a body starts: content length plus resumed offset, or the cache length after a
         * 416.
         */
        private long totalSize;
        private long downSize;
        /**
         * The downSize seen at the monitor's previous tick, used only for stall counting.
         */
        private long lastSize;
        private boolean isPause;
        /**
         * Checked by run before a request; DownloadThread.stop sets its own flag, not this one.
         */
        private boolean isStop;
        private boolean isRunning;
        private int priority;
        /**
         * Key in downloadThreads; tasks with equal tags are treated as one.
         */
        private Object tag;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getCachePath() {
            // The cache file is named by the MD5 of the save path, so a task with the same save
            // path resumes from the same file; null without a save path.
            return getSavePath() != null ? CWSys.getAppCacheFile() + File.separator + StringUtils.md5(getSavePath()) : null;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public long getDownSize() {
            return downSize;
        }

        public void setDownSize(long downSize) {
            this.downSize = downSize;
        }

        private long getLastSize() {
            return lastSize;
        }

        private void setLastSize(long lastSize) {
            this.lastSize = lastSize;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public List<OnProgressUpdate> getOnProgressUpdate() {
            // Created on first access so that callers can add to it directly.
            if (null == mOnProgressUpdates)
                mOnProgressUpdates = new ArrayList<AsyncDownload.OnProgressUpdate>();
            return mOnProgressUpdates;
        }

        public void setOnProgressUpdate(List<OnProgressUpdate> mOnProgressUpdate) {
            this.mOnProgressUpdates = mOnProgressUpdate;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public boolean isPause() {
            return isPause;
        }

        /**
         * Set by the worker when it blocks in a pause.
         */
        public void pause() {
            isPause = true;
        }

        public boolean isStop() {
            return isStop;
        }

        public void stop() {
            isStop = true;
        }

        public boolean isRunning() {
            return isRunning;
        }

        /**
         * Set once a request has executed, and stays true.
         */
        public void setRunning() {
            isRunning = true;
        }
    }

    /**
     * 下载线程
     */
    public class DownloadThread {
        /**
         * Limit shared by worker retries and monitor stall aborts.
         */
        public static final int MAX_REQUEST_COUNT = 2;
        /**
         * The current request, kept so that stop can abort it.
         */
        private HttpMethod request;
        /**
         * Created lazily by getThread and cleared by relaseThread after each run.
         */
        private Thread mThread;
        private DownloadTask mTask;
        private Object threadTag;
        /**
         * Counts monitor ticks of 500 ms each without new bytes.
         */
        private int seconds;
        private boolean pause;
        private boolean isStop;
        /**
         * Set by resume so that the monitor notifies the worker once; cleared by the monitor and
         * by pause.
         */
        private boolean isWaited;
        private int priority;
        /**
         * Incremented by each retry and each stall abort.
         */
        private int requestCount;
        /**
         * 下载的状态
         */
        private int status;

        public int getSeconds() {
            return seconds;
        }

        public void resetSecond() {
            seconds = 0;
        }

        public void setRequest(HttpMethod request) {
            this.request = request;
        }

        public void addSecond(int second) {
            seconds += second;
        }

        public Thread getThread() {
            if (null == mThread) {
                // Reused until relaseThread clears it; the next call then builds a new thread.
                mThread = new Thread() {

                    @Override
                    public void run() {
                        AsyncDownload.this.run(DownloadThread.this);
                    }
                };
                if (priority == PRIORITY_HIGHT) {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO
                    );
                } else if (priority == PRIORITY_MIDDLE) {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                } else {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
            return mThread;
        }

        public void relaseThread() {
            mThread = null;
        }

        public boolean isAlive() {
            return null == mThread ? false : mThread.isAlive();
        }

        public Object getThreadTag() {
            return threadTag;
        }

        public void setThreadTag(Object threadTag) {
            this.threadTag = threadTag;
        }

        public DownloadTask getTask() {
            return mTask;
        }

        public void setTask(DownloadTask mTask) {
            this.mTask = mTask;
        }

        public boolean isStop() {
            return isStop;
        }

        /**
         * The worker checks this flag after each chunk and after waking from a pause.
         */
        public void stop() {
            CWLog.e(TAG, "tag:" + threadTag + "      request:" + request);
            isStop = true;
            if (null != request) {
                request.abort();
                request.releaseConnection();
            }
        }

        public boolean isPause() {
            return pause;
        }

        /**
         * Clearing isWaited stops a pending resume from notifying a worker that is paused again.
         */
        public void pause() {
            isWaited = false;
            pause = true;
        }

        public boolean isWaited() {
            return isWaited;
        }


        /**
         * Clears only the flag; AsyncDownload.resume moves the worker back into downloading.
         */
        public void resumse() {
            pause = false;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void addRequestCount() {
            requestCount++;
        }

        public int getRequestCount() {
            return requestCount;
        }
    }

    /**
     * 下载线程监听器
     */
    public static abstract class OnProgressUpdate {
        /**
         * Called on the main thread when a body starts to arrive, with sizes in KB as they stand
         * when the message is handled.
         */
        public void start(DownloadTask task, long curSize, long totalSize) {

        }


        /**
         * Called on every monitor tick, about 500 ms, while the task holds a slot; sizes in KB.
         */
        public abstract void progressUpdate(long totalSize, long curSize, Object tag);

        /**
         * Called when a task ends without reading a body: save file already present or a 416
         * reply.
         */
        public abstract void completed(DownloadTask task);

        /**
         * errorType is one of the ERROR_TYPE values.
         */
        public abstract void error(int errorType, DownloadTask task);

        /**
         * 下载完成后回调
         *
         * @param task
         */
        public void complete(DownloadTask task) {
        }
        /**
         * Called right after complete(task), with the total in KB.
         */
        public void complete(long totalSize, Object tag) {
        }
    }

    /**
     * 下载线程统一回调监听
     */
    public static abstract class Callback {
        /**
         * Same calls as OnProgressUpdate, but for every task, made after that task's own
         * listeners.
         */
        public void start(DownloadTask task, long curSize, long totalSize) {

        }


        /**
         * Sizes in KB, on every monitor tick.
         */
        public abstract void progressUpdate(long totalSize, long curSize, Object tag);

        public abstract void completed(DownloadTask task);

        public abstract void error(int errorType, DownloadTask task);

        /**
         * 下载完成后回调
         *
         * @param task
         */
        public void complete(DownloadTask task) {
        }

        /**
         * Called right after complete(task), with the total in KB.
         */
        public void complete(long totalSize, Object tag) {
        }
    }
}
