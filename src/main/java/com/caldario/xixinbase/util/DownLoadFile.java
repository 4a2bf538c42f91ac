/*
 * Runs file downloads through one shared instance that hands DownLoadDetailInfo records to
 * AsyncDownload, keeps a list of records in flight, saves their status with DownLoadDetailDB and
 * passes progress and outcomes to registered listeners. A record moves from addTask to
 * startDownload and then to the AsyncDownload callbacks. Those callbacks end in checkFilesuccess
 * or error, and each of those removes the record from the in-flight list and stores its final
 * status. setContext must be called before installTask, because the stored context registers the
 * package receiver and starts the installer. installTask opens the saved file in the system
 * package installer, and a receiver marks the record installed when a package is added or
 * replaced.
 */
package com.caldario.xixinbase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.DownLoadDetailInfo.DownLoadStatus;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadFile
{
    /**
     * Scale for progress percentages: progress is cur * 100 / length, so 512 of 2048 bytes gives
     * 25.
     */
    public static final int FULL_PROGRESS = 100;

    private Context mContext;

    /**
     * Shared downloader, set in the same step that creates the singleton; tasks are passed to it
     * and stopped or removed through the record's save path.
     */
    private static AsyncDownload download;
    private static DownLoadFile mService;

    public interface NotifyChatUpdateListener
    {
        void update(int createType, DownLoadDetailInfo detail,
                AsyncDownload.DownloadTask downTask);
    }

    /**
     * Receiver bound to one record: on either package action it sets that record to
     * DOWN_INSTALLED, then unregisters whatever receiver mApkInstallReceiver holds.
     */
    public class ApkInstallReceiver extends BroadcastReceiver
    {

        private DownLoadDetailInfo loadBean;

        public ApkInstallReceiver(DownLoadDetailInfo bean)
        {
            this.loadBean = bean;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
            {
                CWLog.i("dl_progress", "安装完毕 ");
                loadBean.setStatus(DownLoadStatus.DOWN_INSTALLED);
            }
            if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED"))
            {
                loadBean.setStatus(DownLoadStatus.DOWN_INSTALLED);
            }

            // Unregistering throws if that receiver is not registered; the failure is only logged,
            // so onReceive never throws from here.
            try
            {
                mContext.unregisterReceiver(mApkInstallReceiver);
            } catch (Exception e)
            {
                CWLog.i("dl_task", "广播注销失败");
            }

        }

    }

    private ApkInstallReceiver mApkInstallReceiver;

    /**
     * Used only when a record has no save path; the trailing separator lets a file name be
     * appended directly.
     */
    public static final String DEFUALT_DOWNLOAD_DIR = CWSystem.getDownloadPath()
            + File.separator;

    /**
     * Creates the instance and fetches AsyncDownload together, so download is set once any caller
     * has received the instance.
     */
    public static DownLoadFile getInstance()
    {
        if (null == mService)
        {
            mService = new DownLoadFile();
            download = AsyncDownload.getInstance();
        }
        return mService;
    }

    private DownLoadFile()
    {
    }

    /**
     * notifyUI walks this list in insertion order; a listener added twice receives every update
     * twice.
     */
    private List<NotifyChatUpdateListener> mListListener = new ArrayList<NotifyChatUpdateListener>();

    public void setContext(Context mContext)
    {
        this.mContext = mContext;
    }

    /**
     * Records queued or downloading; membership goes through DownLoadDetailInfo.equals and stops
     * addTask from starting the same record twice.
     */
    private List<DownLoadDetailInfo> mListDownLoading = new ArrayList<DownLoadDetailInfo>();

    /**
     * Runs on a background thread; a null record or an empty URL is ignored, and a record already
     * in the list is not started again.
     */
    public void addTask(final DownLoadDetailInfo bean)
    {
        ThreadTask.getInstance().executorOtherThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != bean && !TextUtils.isEmpty(bean.getUrl()))
                {
                    // Example: with prefix "apk" the path is the default directory, then the MD5
                    // of the URL, then ".apk", so the same URL always maps to the same file.
                    if (TextUtils.isEmpty(bean.getSavePath()))
                    {
                        bean.setSavePath(DEFUALT_DOWNLOAD_DIR
                                + StringUtils.md5(bean.getUrl()) + "."
                                + bean.getPrefix());
                    }

                    // A record whose status is none of DOWN_LOADING, DOWN_ERROR or DOWN_STOP still
                    // enters the list, but no download is started for it.
                    if (!mListDownLoading.contains(bean))
                    {
                        mListDownLoading.add(bean);
                        File file = new File(bean.getSavePath());
                        // Parent directories are created first so the downloader can open the
                        // target file.
                        if (!file.getParentFile().exists())
                            file.getParentFile().mkdirs();

                        // 状态1或6时重新下载，状态3时继续下载
                        if (bean.getStatus() == DownLoadStatus.DOWN_LOADING
                                || bean.getStatus() == DownLoadStatus.DOWN_ERROR)
                        {
                            // Deleting the old file makes a restart begin at zero bytes; the
                            // DOWN_STOP branch leaves any existing file in place.
                            if (file.exists())
                                file.delete();
                            startDownload(bean);
                        } else if (bean.getStatus() == DownLoadStatus.DOWN_STOP)
                        {
                            startDownload(bean);
                        }
                    }
                }
            }
        }, Thread.MAX_PRIORITY);
    }

    /**
     * The status is set to DOWN_LOADING before the hand-off, so listeners and the database see a
     * running task from the first callback on.
     */
    private void startDownload(final DownLoadDetailInfo bean)
    {
        CWLog.i("dl_task", "startDownload");
        bean.setStatus(DownLoadStatus.DOWN_LOADING);
        download.addTask(bean.getUrl(), null, bean.getSavePath(),
                new AsyncDownload.OnProgressUpdate()
                {
                    @Override
                    public void progressUpdate(long length, long cur,
                            Object tag)
                    {
                        // Callbacks reporting zero bytes are skipped; example: cur 300 of length
                        // 1200 gives progress 25.
                        if (cur != 0)
                        {
                            int progress = (int) (cur * FULL_PROGRESS / length);
                            CWLog.i("dl_progress", "cur = " + cur
                                    + " , length = " + length + " , progress = "
                                    + progress);
                            bean.setProgress(progress);
                            notifyUI(DownLoadStatus.DOWN_LOADING, bean, null);
                        }
                    }

                    @Override
                    public void complete(AsyncDownload.DownloadTask task)
                    {
                        CWLog.i("dl_task", "complete  path = "
                                + bean.getSavePath());
                        // complete and completed both lead to the same size check in
                        // checkFilesuccess.
                        checkFilesuccess(bean, task);
                    }

                    @Override
                    public void start(AsyncDownload.DownloadTask task, long curSize, long totalSize)
                    {
                        CWLog.i("dl_task", "start");
                        // The record, now DOWN_LOADING, is written on the database thread once the
                        // transfer begins.
                        ThreadTask.getInstance().executorDBThread(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        DownLoadDetailDB.updateDetail(bean);
                                    }
                                }, Thread.MAX_PRIORITY);

                    }

                    @Override
                    public void error(int errorType, AsyncDownload.DownloadTask task)
                    {
                        CWLog.i("dl_task", "error");
                        // After this the record leaves the in-flight list as DOWN_ERROR, so a
                        // later addTask deletes the file again and restarts from scratch.
                        bean.setStatus(DownLoadStatus.DOWN_ERROR);
                        DownLoadDetailDB.updateDetail(bean);
                        File file = new File(bean.getSavePath());
                        if (file.exists())
                            file.delete();
                        notifyUI(DownLoadStatus.DOWN_ERROR, bean, task);
                        mListDownLoading.remove(bean);
                    }

                    @Override
                    public void completed(AsyncDownload.DownloadTask task)
                    {
                        CWLog.i("dl_task", "completed..  path = "
                                + bean.getSavePath());
                        checkFilesuccess(bean, task);
                    }

                }, bean.getSavePath());
    }

    /**
     * Success depends only on the task's total size matching the record's expected length: 2048
     * against 2048 gives DOWN_COMPLETE, and any mismatch deletes the file and reports DOWN_ERROR.
     */
    private void checkFilesuccess(final DownLoadDetailInfo bean,
            final AsyncDownload.DownloadTask task)
    {
        ThreadTask.getInstance().executorOtherThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Listeners hear the outcome before the record leaves the list and before the
                // status is saved.
                if (task.getTotalSize() == bean.getLength())
                {
                    bean.setStatus(DownLoadStatus.DOWN_COMPLETE);
                    notifyUI(DownLoadStatus.DOWN_COMPLETE, bean, task);
                } else
                {
                    File file = new File(task.getSavePath());
                    bean.setStatus(DownLoadStatus.DOWN_ERROR);
                    if (file.exists())
                        file.delete();
                    notifyUI(DownLoadStatus.DOWN_ERROR, bean, task);
                }
                mListDownLoading.remove(bean);
                DownLoadDetailDB.updateDetail(bean);
            }
        }, Thread.MAX_PRIORITY);
    }

    public void installTask(DownLoadDetailInfo bean)
    {
        try
        {
            // The receiver is registered before the installer starts so the package broadcast is
            // not missed; any exception, including one from an unset context, is only logged.
            registerInstallReceiver(bean);
            File file = new File(bean.getSavePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(Uri.fromFile(file), type);
            intent.putExtra("INTENT_FLAG_SOURCE", true);
            intent.putExtra("GO_BACK_ID", -1);
            mContext.startActivity(intent);
        } catch (Exception e)
        {
            CWLog.e("dl_task", e.getMessage());
        }
    }

    private void registerInstallReceiver(DownLoadDetailInfo bean)
    {
        mApkInstallReceiver = new ApkInstallReceiver(bean);

        IntentFilter filter = new IntentFilter();

        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");

        mContext.registerReceiver(mApkInstallReceiver, filter);
    }

    /**
     * Runs on the network thread: cancels the downloader entry, deletes the file, saves DOWN_STOP
     * and calls success before the record leaves the in-flight list.
     */
    public void removeTask(final DownLoadDetailInfo bean,
            final BaseDao.BaseCallBack callBack)
    {
        ThreadTask.getInstance().executorNetThread(new Runnable()
        {
            @Override
            public void run()
            {
                String path = bean.getSavePath();
                download.remove(path, true);
                File file = new File(path);
                if (file.exists())
                    file.delete();
                bean.setStatus(DownLoadStatus.DOWN_STOP);
                DownLoadDetailDB.updateDetail(bean);
                if (callBack != null)
                    callBack.success();

                mListDownLoading.remove(bean);
            }
        }, Thread.MAX_PRIORITY);
    }

    /**
     * Runs on the caller's thread, keeps the partial file and writes nothing to the database, so a
     * later addTask with DOWN_STOP resumes rather than restarts.
     */
    public void stopTask(DownLoadDetailInfo bean)
    {
        CWLog.i("dl_task", "stopTask");
        bean.setStatus(DownLoadStatus.DOWN_STOP);
        download.stop(bean.getSavePath());
        mListDownLoading.remove(bean);
    }

    public void addListener(NotifyChatUpdateListener listner)
    {
        mListListener.add(listner);
    }

    public void removeListener(NotifyChatUpdateListener listner)
    {
        mListListener.remove(listner);
    }

    /**
     * Listeners are called synchronously on the thread that produced the event; for completion and
     * errors found in checkFilesuccess that is a background thread.
     */
    public void notifyUI(int createType, DownLoadDetailInfo bean,
            AsyncDownload.DownloadTask task)
    {
        if (mListListener == null || mListListener.size() == 0)
        {
            return;
        }
        for (int i = 0; i < mListListener.size(); i++)
        {
            NotifyChatUpdateListener listener = mListListener.get(i);
            listener.update(createType, bean, task);
        }
    }

    /**
     * Uses equals, so a different object that is equal to a listed record counts as in flight.
     */
    public boolean contains(DownLoadDetailInfo bean)
    {
        return mListDownLoading.contains(bean);
    }
}
