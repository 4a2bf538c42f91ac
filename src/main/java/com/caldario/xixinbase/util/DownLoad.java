/*
 * Singleton download manager. It keeps a list of every download record plus the uncompleted
 * subset, both loaded once from DownLoadDetailDB at construction, and it drives AsyncDownload
 * keyed by save path. addTask runs on a worker thread, skips files already finished on disk, and
 * otherwise registers the record and starts or resumes the transfer. Transfer callbacks update the
 * shared bean, persist it through DB-thread tasks and notify the single RefereshListener. A
 * finished APK triggers a package receiver and the system installer, but only once a Context has
 * been supplied through setContext.
 */
package com.caldario.xixinbase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.AsyncDownload.DownloadTask;
import com.caldario.libs.utils.AsyncDownload.OnProgressUpdate;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.DownLoadDetailInfo.DownLoadStatus;
import com.caldario.xixinbase.bean.DownLoadDetailInfo.FileCagegorys;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.i.DownLoadController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoad implements DownLoadController {

    public static final int FULL_PROGRESS = 100;
    public static final String DEFUALT_DOWNLOAD_DIR = CWSystem.getDownloadPath()
            + File.separator;

    private Context mContext;
    /**
     * Shared AsyncDownload instance, assigned in getInstance right after the first constructor
     * call.
     */
    private static AsyncDownload download;

    private static DownLoad mService;

    /**
     * Filled from the database. mUnCompletedTastList holds the same bean objects, so a status
     * change made through either list is seen in both.
     */
    private List<DownLoadDetailInfo> mAllTaskList;
    private List<DownLoadDetailInfo> mUnCompletedTastList;
    private ApkInstallReceiver mApkInstallReceiver;

    /**
     * 更新界面的监听器
     */
    private RefereshListener listener;

    /**
     * setAllTask must run first because setUncompleteTask filters mAllTaskList. The handler is
     * bound to the main looper so that adding to mAllTaskList and the add notifications happen on
     * the UI thread.
     */
    private DownLoad() {
        setAllTask();
        setUncompleteTask();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Created lazily; download is set only on the first call.
     */
    public static DownLoad getInstance() {
        if (mService == null) {
            mService = new DownLoad();
            download = AsyncDownload.getInstance();
        }
        return mService;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public RefereshListener getRefereshListener() {
        return this.listener;
    }

    public void setRefereshListener(RefereshListener listen) {
        this.listener = listen;
    }

    @Override
    public void addTask(final DownLoadDetailInfo bean) {
        // All the work, including the database lookup, runs off the calling thread through
        // ThreadTask.
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                CWLog.i("dlog", "path = " + bean.getSavePath());

                String path = bean.getSavePath();
                DownLoadDetailInfo queryBean = DownLoadDetailDB
                        .queryDetailBySavePath(path, bean.getFromType());
                final DownLoadDetailInfo finalAddBean;
                // A finished record whose file still exists only produces a DOWN_EXIST
                // notification on the main thread, and no transfer starts.
                if (queryBean != null
                        && queryBean.getStatus() == DownLoadStatus.DOWN_COMPLETE
                        && new File(queryBean.getSavePath()).exists()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            referesh(DownLoadStatus.DOWN_EXIST, bean);
                            bean.setStatus(DownLoadStatus.DOWN_EXIST);
                        }
                    });
                } else {
                    // Uses DownLoadDetailInfo equality to find the in-memory record. A null
                    // queryBean is also treated as new.
                    int index = mAllTaskList.indexOf(queryBean);
                    // A new record goes into the uncompleted list at once, on the worker thread,
                    // and to the head of mAllTaskList on the main thread.
                    if (queryBean == null || index == -1) {
                        finalAddBean = bean;
                        mUnCompletedTastList.add(finalAddBean);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAllTaskList.add(0, finalAddBean);
                                referesh(DownLoadStatus.DOWN_REFRESH, finalAddBean);
                            }
                        });
                    } else {
                        // An existing record reuses the in-memory instance, so progress updates
                        // land on the object the listener already holds.
                        finalAddBean = mAllTaskList.get(index);
                    }
                    startDownload(finalAddBean);
                }
            }
        }, 10);
    }

    /**
     * A paused record resumes its AsyncDownload task by save path. Any other status starts a new
     * task with the callbacks below.
     */
    private void startDownload(final DownLoadDetailInfo bean) {
        CWLog.i("dtask", "startDownload");
        if (bean.getStatus() == DownLoadStatus.DOWN_PAUSE) {
            resumeTask(bean);
        } else {
            bean.setStatus(DownLoadStatus.DOWN_LOADING);
            download.addTask(bean.getUrl(), null, bean.getSavePath(),
                    new OnProgressUpdate() {

                        @Override
                        public void start(DownloadTask task, long curSize,
                                          long totalSize) {
                            CWLog.i("dtask", "start");
                            // The record is written to the database only once the transfer reports
                            // its start, with length stored as totalSize times 1024.
                            bean.setLength(totalSize * 1024);
                            bean.setPrefix(bean.getUrl());
                            insertDetailToDB(bean);
                        }

                        @Override
                        public void progressUpdate(long totalSize, long curSize,
                                                   Object tag) {
                            CWLog.i("dtask", "progressUpdate");
                            // Skips a zero total to avoid division by zero. For example, 512 of
                            // 2048 gives progress 25.
                            if (totalSize != 0) {
                                int pro = (int) (curSize * 100 / totalSize);
                                CWLog.i("dlog", "arg0 = " + totalSize + " , arg1 = "
                                        + curSize + " , progress = " + pro);
                                bean.setProgress(pro);
                                referesh(DownLoadStatus.DOWN_LOADING, bean);
                            }
                        }

                        @Override
                        public void error(int errorType, DownloadTask task) {
                            CWLog.i("dtask", "error");
                            bean.setStatus(DownLoadStatus.DOWN_ERROR);
                            updateDetailToDB(bean);
                            referesh(DownLoadStatus.DOWN_ERROR, bean);
                        }

                        // completed and complete both mark the record finished and drop it from
                        // the uncompleted list. Only complete starts the APK install.
                        @Override
                        public void completed(DownloadTask task) {
                            CWLog.i("dtask", "completed");
                            CWLog.i("dlog",
                                    "completed..  path = " + bean.getSavePath());
                            bean.setStatus(DownLoadStatus.DOWN_COMPLETE);
                            mUnCompletedTastList.remove(bean);
                            updateDetailToDB(bean);
                            referesh(DownLoadStatus.DOWN_COMPLETE, bean);
                        }

                        @Override
                        public void complete(DownloadTask task) {
                            CWLog.i("dtask", "complete");
                            CWLog.i("dlog", "complete  path = "
                                    + bean.getSavePath());
                            bean.setStatus(DownLoadStatus.DOWN_COMPLETE);
                            mUnCompletedTastList.remove(bean);
                            updateDetailToDB(bean);
                            referesh(DownLoadStatus.DOWN_COMPLETE, bean);
                            // The receiver is registered before the installer opens, so the
                            // package-added broadcast can be caught.
                            if (FileCagegorys.FILE_CATEGORY_APK == bean
                                    .getFileCategory() && mContext != null) {
                                // 如果是应用类型，下载完成后注册安装广播，并且安装
                                registerInstallReceiver(bean);
                                installTask(bean);
                            }
                        }
                    }, bean.getSavePath());
        }
    }

    @Override
    public void installTask(DownLoadDetailInfo bean) {
        try {
            File file = new File(bean.getSavePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(Uri.fromFile(file), type);
            intent.putExtra("INTENT_FLAG_SOURCE", true);
            intent.putExtra("GO_BACK_ID", -1);
            mContext.startActivity(intent);
        } catch (Exception e) {
            CWLog.e("dlog", e.getMessage());
        }
    }

    /**
     * The filter matches package add and replace broadcasts with the "package" data scheme.
     */
    private void registerInstallReceiver(DownLoadDetailInfo bean) {
        mApkInstallReceiver = new ApkInstallReceiver(bean);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        mContext.registerReceiver(mApkInstallReceiver, filter);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void referesh(int conmmendCode, DownLoadDetailInfo bean) {
        if (listener != null) {
            listener.referesh(conmmendCode, bean);
        }
    }

    @Override
    public void pauseTask(DownLoadDetailInfo bean) {
        CWLog.i("dtask", "pauseTask");
        CWLog.i("dlog", "puase  path = " + bean.getSavePath());
        bean.setStatus(DownLoadStatus.DOWN_PAUSE);
        download.puase(bean.getSavePath());
        referesh(DownLoadStatus.DOWN_REFRESH, bean);
        updateDetailToDB(bean);
    }

    @Override
    public void resumeTask(DownLoadDetailInfo bean) {
        CWLog.i("dtask", "resumeTask");
        CWLog.i("dlog", "resume  path = " + bean.getSavePath());
        bean.setStatus(DownLoadStatus.DOWN_LOADING);
        download.resume(bean.getSavePath());
        referesh(DownLoadStatus.DOWN_REFRESH, bean);
    }

    @Override
    public void removeTask(final DownLoadDetailInfo bean) {
        mAllTaskList.remove(bean);
        referesh(DownLoadStatus.DOWN_REFRESH, bean);
        ThreadTask.getInstance().executorNetThread(new Runnable() {
            @Override
            public void run() {
                String path = bean.getSavePath();
                download.remove(path, true);

                if (mUnCompletedTastList.contains(bean)) {
                    mUnCompletedTastList.remove(bean);
                }

                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

                deleteDetailBySavePathFromDB(path);
            }
        }, 10);
    }

    @Override
    public void stopTask(final DownLoadDetailInfo bean) {
        CWLog.i("dtask", "stopTask");
        bean.setStatus(DownLoadStatus.DOWN_STOP);
        download.stop(bean.getSavePath());
        updateDetailToDB(bean);
    }

    /**
     * Stops every unfinished record on a worker thread.
     */
    public void stopTaskList() {
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                for (DownLoadDetailInfo bean : mUnCompletedTastList) {
                    if (bean.getStatus() != DownLoadStatus.DOWN_COMPLETE) {
                        stopTask(bean);
                    }
                }
            }
        }, 10);
    }

    /**
     * Setting DOWN_STOP first makes startDownload take the fresh-start branch rather than resume.
     * addTask then finds the existing record and reuses it.
     */
    public void resumeUnCompletedList() {
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                for (DownLoadDetailInfo bean : mUnCompletedTastList) {
                    if (bean.getStatus() != DownLoadStatus.DOWN_COMPLETE) {
                        bean.setStatus(DownLoadStatus.DOWN_STOP);
                        addTask(bean);
                    }
                }
            }
        }, 10);
    }

    private void setUncompleteTask() {
        mUnCompletedTastList = new ArrayList<DownLoadDetailInfo>();
        for (DownLoadDetailInfo bean : mAllTaskList) {
            if (bean.getStatus() != DownLoadStatus.DOWN_COMPLETE) {
                mUnCompletedTastList.add(bean);
            }
        }
    }

    public List<DownLoadDetailInfo> getUncompleteList() {
        return mUnCompletedTastList;
    }

    private void setAllTask() {
        // Loads every record for argument 2, the same value deleteDetailBySavePathFromDB passes.
        mAllTaskList = DownLoadDetailDB.queryAllDetail(2);
    }

    public List<DownLoadDetailInfo> getAll() {
        return mAllTaskList;
    }

    private void insertDetailToDB(final DownLoadDetailInfo bean) {
        ThreadTask.getInstance().executorDBThread(new Runnable() {
            @Override
            public void run() {
                DownLoadDetailDB.insertDetail(bean);
            }
        }, 10);

    }

    /**
     * Upserts by save path and fromType, so a status write still lands when no row has been
     * inserted yet.
     */
    private void updateDetailToDB(final DownLoadDetailInfo bean) {
        ThreadTask.getInstance().executorDBThread(new Runnable() {
            @Override
            public void run() {
                String path = bean.getSavePath();
                DownLoadDetailInfo queryBean = DownLoadDetailDB
                        .queryDetailBySavePath(path, bean.getFromType());
                if (queryBean == null) {
                    DownLoadDetailDB.insertDetail(bean);
                } else {
                    DownLoadDetailDB.updateDetail(bean);
                }
            }
        }, 10);
    }

    private void deleteDetailBySavePathFromDB(final String path) {
        ThreadTask.getInstance().executorDBThread(new Runnable() {
            @Override
            public void run() {
                DownLoadDetailDB.delDetailBySavePath(path, 2);
            }
        }, 10);
    }

    /**
     * Assigned in the constructor and used to post list changes and notifications to the main
     * thread.
     */
    private Handler mHandler;

    /**
     * Receives a DownLoadStatus code with the affected record. addTask posts its notifications to
     * the main thread; progress and error callbacks call it directly from AsyncDownload.
     */
    public interface RefereshListener {
        void referesh(int conmmendCode, DownLoadDetailInfo bean);

    }

    /**
     * Watches install broadcasts for one downloaded APK and marks that record installed.
     */
    public class ApkInstallReceiver extends BroadcastReceiver {
        private DownLoadDetailInfo loadBean;

        public ApkInstallReceiver(DownLoadDetailInfo bean) {
            loadBean = bean;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The installed package name comes from the data URI's scheme-specific part, and the
            // expected name is read from the saved APK file.
            String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            PackageInfo info = context.getPackageManager()
                    .getPackageArchiveInfo(loadBean.getSavePath(), 0);
            // Broadcasts for other packages are ignored. If either name is unknown, the broadcast
            // counts as a match.
            if (info != null && pkg != null && !pkg.equals(info.packageName)) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                CWLog.i("dlog", "安装完毕 ");
                loadBean.setStatus(DownLoadStatus.DOWN_INSTALLED);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                loadBean.setStatus(DownLoadStatus.DOWN_INSTALLED);
            }
            // Notifies for every broadcast that matched, even when the status did not change.
            referesh(DownLoadStatus.DOWN_REFRESH, loadBean);

            // Unregisters after the first match; a failure is only logged.
            try {
                mContext.unregisterReceiver(mApkInstallReceiver);
            } catch (Exception e) {
                CWLog.i("dtask", "广播注销失败");
            }
        }

    }
}
