/*
 * Checks a remote address for a newer build of the app and drives the upgrade that follows. excute
 * sends an HTTP request whose XML reply is parsed by UpdateXmlHandler into an ApkUpdateInfo. That
 * reply is compared with the installed version code to choose between a forced-upgrade warning, an
 * update dialog and a "latest" callback. Confirming the dialog hands the download to the nested
 * UpdateVersion, which shows progress in a dialog or, once sent to the background, in a
 * notification, then installs or posts an install notification. The static isUpgraded flag lets
 * the first of the timeout, an error or a reply settle a check so later ones return early, a
 * forced upgrade excepted.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.ApkUpdateInfo;
import com.caldario.xixinbase.ui.InstallActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.xml.UpdateXmlHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class CWUpdate
{

    /**
     * Context used for dialogs, resources and, when it is an Activity, for finishing the app on
     * exit.
     */
    private Context mContext;

    private String url;

    private Callback mCallback;

    /**
     * Holds the forced-upgrade warning dialog built by updateDialog.
     */
    private CWDialog mDialog;

    /**
     * Hooks the caller overrides; the defaults do nothing, and exitApp returns false so exit()
     * finishes the Activity itself.
     */
    public static abstract class Callback
    {
        /**
         * Return true when the caller has closed the app; false makes exit() finish the context if
         * it is an Activity.
         */
        public boolean exitApp()
        {
            return false;
        }

        public void excuteSelfMethod()
        {
        }

        /**
         * Receives one of the UPDATE_ flags (download errors pass two); most outcomes pair it with
         * a no-argument call, in an order that differs by path.
         */
        public void excuteSelfMethod(Object... obj)
        {
        }
    }

    /**
     * @param context
     *            上下文对象
     * @param url
     *            检测apk是否需要更新的地址
     * @param call
     *            回调
     */

    public CWUpdate(Context context, String url, Callback call)
    {
        mContext = context;
        this.url = url;
        mCallback = call;
    }

    /**
     * Milliseconds; used both as the watchdog delay and as the connect and response timeouts of an
     * automatic check.
     */
    private static final int REQUEST_TIME_OUT = 5000;

    /**
     * Static, so shared by every CWUpdate and UpdateVersion: isUpgraded marks the current check as
     * settled, isAutoUpdate records whether the last check was automatic, and versionTooLow marks
     * a forced upgrade, which makes declining or failing exit the app.
     */
    private static boolean isUpgraded, isAutoUpdate, versionTooLow;

    private Timer mTimer;

    /**
     * Lock guarding isUpgraded between the HTTP callbacks and the timer thread.
     */
    private static Object async = new Object();

    /**
     * 是否uncher界面自动更新或点击检查更新
     * 
     * @param isAutoUpdate
     */
    public void excute(boolean isAutoUpdate)
    {
        // Resetting the flag lets this new check report its outcome even if an earlier check
        // already settled.
        synchronized (async)
        {
            isUpgraded = false;
        }
        this.isAutoUpdate = isAutoUpdate;
        if (isAutoUpdate)
        {
            // Automatic checks get a watchdog: after REQUEST_TIME_OUT ms the task cancels the
            // request and reports an error unless a result already arrived.
            mTimer = new Timer();
            mTimer.schedule(task, REQUEST_TIME_OUT);
        }
        // The "don't remind me" choice saved by the checkbox in showUpdate silences automatic
        // prompts for APK_UPDATE_EXPIRE_TIME days.
        boolean temp = CWSys.getSharedBoolean(APK_UPDATE_CONFIG, false);
        if (temp)
        {
            long time = CWSys.getSharedLong(APK_UPDATE_EXPIRE_CONFIG,
                    System.currentTimeMillis());
            // Whole days since the box was ticked: ticked 3 days ago gives 259200000 / 86400000 =
            // 3, within 7, so prompts stay silenced, while 8 days turns them back on. A missing
            // timestamp defaults to now, giving 0 days.
            int days = (int) ((System.currentTimeMillis() - time) / (24 * 60 * 60 * 1000));
            if (days <= APK_UPDATE_EXPIRE_TIME)
            {
                temp = true;
            }
            else
            {
                temp = false;
            }
        }
        // Final copy so the anonymous callback can read the decision.
        final boolean noRemainMe = temp;
        final UpdateXmlHandler mXmlHandler = new UpdateXmlHandler();
        // The reply is parsed by the handler set through setXmlHandler below, and that handler is
        // what success receives.
        request = new AsyncHttpRequest(url, new AsyncHttpRequest.RequestCallback()
        {
            @Override
            public void error(int errorType)
            {
                synchronized (async)
                {
                    // A timeout or earlier reply already settled this check, so the error is
                    // dropped.
                    if (isUpgraded)
                    {
                        return;
                    }
                    isUpgraded = true;
                }
                CWLog.e("debug", "更新应用出错    errorType:" + errorType);
                if (mCallback != null)
                {
                    mCallback.excuteSelfMethod(UPDATE_FLAG_ERROR);
                    mCallback.excuteSelfMethod();
                }
            }

            @Override
            public void success(AsyncHttpRequest.CWXmlHandler xmlHandler, int ret, String msg)
            {
                UpdateXmlHandler mXmlHandler = (UpdateXmlHandler) xmlHandler;
                final ApkUpdateInfo mInfo = mXmlHandler.getUpdateInfo();
                int sysVersionCode = CWSystem.getSystemVersionCode(mContext);
                // A server minimum version above the installed one forces the upgrade.
                boolean isForceUpgrade = mInfo.getMinVersionCode() > sysVersionCode;
                CWLog.d("debug", "isForceUpgrade:" + isForceUpgrade
                        + "     isUpgraded:" + isUpgraded);
                synchronized (async)
                {
                    // A forced upgrade goes ahead even when the check already timed out or
                    // settled; any other reply is dropped in that case.
                    if (isUpgraded && !isForceUpgrade)
                    {
                        return;
                    }
                    isUpgraded = true;
                }
                if (isForceUpgrade)
                {
                    // Set before the warning so showUpdate hides the checkbox and declining exits
                    // the app.
                    versionTooLow = true;
                    updateDialog(mInfo, mCallback);
                }
                else
                {
                    if (mInfo.getVersionCode() > sysVersionCode)
                    {
                        // A newer version is offered unless the user opted out and this is an
                        // automatic check; a manual check shows it regardless.
                        if (!noRemainMe || !isAutoUpdate)
                        {
                            showUpdate(mInfo);
                        }
                        else
                        {
                            // Opted out, so the result is reported as if already on the latest
                            // version.
                            if (mCallback != null)
                            {
                                mCallback
                                        .excuteSelfMethod(UPDATE_FLAG_ISLATEST);
                                mCallback.excuteSelfMethod();
                            }
                        }
                    }
                    else
                    {

                        if (mCallback != null)
                        {
                            mCallback.excuteSelfMethod(UPDATE_FLAG_ISLATEST);
                            mCallback.excuteSelfMethod();
                        }
                    }
                }
            }

        });
        // Automatic checks use short timeouts and a single attempt so they finish near the
        // watchdog delay; manual checks keep the request defaults.
        if (isAutoUpdate)
        {
            request.setTimeOut(REQUEST_TIME_OUT);
            request.setResponseTimeOut(REQUEST_TIME_OUT);
            request.setRequestMaxCount(1);
        }
        request.setResultType(4);
        request.setXmlHandler(mXmlHandler);
        request.disableVerifyAction();
        request.execute();
    }

    /**
     * Shared-preference key for the checkbox state; public so other code can read or reset it.
     */
    public static final String APK_UPDATE_CONFIG = "APK_UPDATE_CONFIG";

    private static final String APK_UPDATE_EXPIRE_CONFIG = "APK_UPDATE_EXPIRE_CONFIG";

    /**
     * 设置静默更新时间
     */
    private static final int APK_UPDATE_EXPIRE_TIME = 7;

    private AsyncHttpRequest request;

    /**
     * Flags passed to Callback.excuteSelfMethod(Object...); a failed download sends
     * UPDATE_FLAG_ERROR followed by UPDATE_FLAT_DOWNLAOD_APK_ERROR.
     */
    public static final int UPDATE_FLAG_ERROR = -1, UPDATE_FLAT_DOWNLAOD_APK_ERROR = -2,
            UPDATE_FLAG_ISLATEST = 1, UPDATE_BACKGROUND = 2, UPDATE_CANCEL = 3;

    /**
     * Builds the non-cancelable dialog listing the new version's notes; confirming starts an
     * UpdateVersion download, declining exits on a forced upgrade or otherwise reports
     * UPDATE_CANCEL.
     */
    private void showUpdate(final ApkUpdateInfo mInfo)
    {
        final CWDialog updateDialog = new CWDialog(mContext, false, false);
        View root = LayoutInflater.from(mContext).inflate(
                R.layout.libs_apk_update_info, null);
        updateDialog.setTitleTextColor(Color.BLACK);
        CheckBox noRemainMe = (CheckBox) root.findViewById(R.id.noRemainMe);
        // Opting out is offered only for an automatic, non-forced prompt; INVISIBLE keeps the
        // box's space in the layout.
        if (versionTooLow || !isAutoUpdate)
        {
            noRemainMe.setVisibility(View.INVISIBLE);
        }
        noRemainMe
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked)
                    {
                        // Unticking clears the flag but keeps the old timestamp, which excute
                        // reads only while the flag is true.
                        CWSys.setSharedBoolean(APK_UPDATE_CONFIG, isChecked);
                        if (isChecked)
                        {
                            CWSys.setSharedLong(APK_UPDATE_EXPIRE_CONFIG,
                                    System.currentTimeMillis());
                        }
                    }
                });
        TextView updateInfos = (TextView) root.findViewById(R.id.updateInfos);
        String info = "";
        // Each note line gets a trailing newline; an empty list leaves the body empty.
        for (String s : mInfo.getUpdateInfos())
        {
            info += s + "\n";
        }

        updateDialog.setTitle(mContext.getString(R.string.update_info,
                mInfo.getVersionName()));
        updateDialog.setIcon(R.drawable.ic_update);
        updateInfos.setText(info);
        updateDialog.setContentView(root);
        updateDialog.setCancelable(false);
        updateDialog
                .setPositiveButton(R.string.update_immediately,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                UpdateVersion mUpdate = new UpdateVersion(
                                        mContext, mInfo.getVersionName(),
                                        mInfo.getFileName(),
                                        mInfo.getDownloadUrl(), mCallback);
                                mUpdate.startDownload();
                            }
                        })
                .setNegativeButton(R.string.update_temporary,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                if (versionTooLow)
                                {
                                    exit();
                                }
                                else
                                {
                                    if (mCallback != null)
                                    {
                                        mCallback.excuteSelfMethod();
                                        mCallback.excuteSelfMethod(UPDATE_CANCEL);
                                    }
                                }
                            }
                        });
        // A dialog is not shown on a finishing Activity; any other context shows it directly.
        if (mContext instanceof Activity)
        {
            if (!((Activity) mContext).isFinishing())
                updateDialog.show();
        }
        else
            updateDialog.show();
    }

    /**
     * Lets the callback close the app; if it declines and the context is a live Activity, that
     * Activity is finished. Used when a forced upgrade is declined.
     */
    private void exit()
    {
        boolean isExcute = false;
        if (mCallback != null)
        {
            isExcute = mCallback.exitApp();
        }
        if (mContext instanceof Activity && !isExcute)
        {
            Activity temp = ((Activity) mContext);
            if (!temp.isFinishing())
                temp.finish();
        }
    }

    /**
     * 版本过低时的提示框，确认后显示更新信息
     */
    private void updateDialog(final ApkUpdateInfo info, Callback callback)
    {
        // Kept in mDialog; being non-cancelable with one button, it can only lead on to
        // showUpdate.
        mDialog = new CWDialog(mContext, false, false);
        mDialog.setTitle(R.string.version_too_low_alert);
        mDialog.setCancelable(false);
        mDialog.setTitleTextColor(Color.BLACK);
        mDialog.setMessage(R.string.version_too_low_info).setNeutralButton(
                R.string.button_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        showUpdate(info);
                    }
                });
        if (mContext instanceof Activity)
        {
            if (!((Activity) mContext).isFinishing())
                mDialog.show();
        }
        else
            mDialog.show();
    }

    /**
     * Downloads one APK through AsyncDownload into APK_FILE_PATH and installs it, showing progress
     * in a dialog until the user chooses background mode, after which progress moves to the
     * notification with ID.
     */
    public static class UpdateVersion
    {

        /**
         * versionCode receives the version name from showUpdate and is only displayed.
         */
        private final String versionCode, apkFileName, downloadUrl;

        private Callback mCallback;

        private final Context mContext;

        private final NotificationManager mNotificationManager;

        /**
         * Static copy of the most recently constructed instance's manager, returned by
         * getNotificationManager; null until an UpdateVersion is created.
         */
        private static NotificationManager manager;

        private final Notification mNotification;

        private final Resources mResources;

        /**
         * Animation frames of the download indicator, cycled by index in send and progressUpdate.
         */
        private final int[] indicates =
        { R.drawable.stat_sys_download_anim1,
                R.drawable.stat_sys_download_anim2,
                R.drawable.stat_sys_download_anim3,
                R.drawable.stat_sys_download_anim4,
                R.drawable.stat_sys_download_anim5 };

        private final int len = indicates.length;

        /**
         * Fixed id, so each progress update, failure and completion replaces the same
         * notification.
         */
        public static final int ID = 90465501;

        /**
         * File names are appended to this path with no separator added, so the path string itself
         * must end with one.
         */
        public static final String APK_FILE_PATH = CWSystem
                .getDownloadPath();
        
        /**
         * Set by the background button; routes progress to send and completion to a notification
         * instead of the dialog.
         */
        private boolean backgroundUpdate;

        public UpdateVersion(Context context, String versionCode,
                String apkFileName, String downloadUrl, Callback callback)
        {
            mContext = context;
            this.versionCode = versionCode;
            this.apkFileName = apkFileName;
            this.downloadUrl = downloadUrl;
            mCallback = callback;
            // Creates the download directory on first use.
            File f = new File(APK_FILE_PATH);
            if (!f.exists())
            {
                f.mkdirs();
            }
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager = mNotificationManager;
            mResources = mContext.getResources();
            String apkName = mResources.getString(R.string.app_name);
            // Starts with the first frame and a ticker naming the app; the custom view shows name
            // and version, and send fills in progress later.
            mNotification = new Notification(indicates[0],
                    mResources.getString(R.string.downing_update, apkName),
                    System.currentTimeMillis());
            RemoteViews views = new RemoteViews(mContext.getPackageName(),
                    R.layout.libs_download_notice_view);
            views.setTextViewText(
                    R.id.app_version_info,
                    apkName
                            + "    "
                            + mResources.getString(R.string.version_code,
                                    versionCode));
            mNotification.contentView = views;
        }

        public static NotificationManager getNotificationManager()
        {
            return manager;
        }

        /**
         * Current frame in indicates, wrapped back to 0 on reaching len.
         */
        private int index = 0;

        /**
         * Percentages with two decimals, e.g. 25 becomes "25.00".
         */
        private DecimalFormat format = new DecimalFormat("0.00");

        /**
         * Reports a failed download: the callback gets the no-argument call and then both error
         * flags; the dialog is dismissed only in foreground mode, background mode posts a failure
         * notification, and a forced upgrade exits the app.
         */
        private void addTaskError(int errorType, AsyncDownload.DownloadTask task,
                CWDialog dialog)
        {
            CWLog.e("debug",
                    "下载更新apk出错     errorType:" + errorType + "     下载地址:"
                            + task.getDownloadUrl());
            if (mCallback != null)
            {
                mCallback.excuteSelfMethod();
                mCallback.excuteSelfMethod(UPDATE_FLAG_ERROR,
                        UPDATE_FLAT_DOWNLAOD_APK_ERROR);
            }
            // In forced mode the dialog has no buttons and stays up until exit closes the app.
            if (!backgroundUpdate && !versionTooLow && dialog.isShowing())
            {
                dialog.dismiss();
            }
            if (backgroundUpdate)
            {
                send(-1, -1);
            }
            if (versionTooLow)
            {
                exit();
            }
        }

        private void exit()
        {
            boolean isExcute = false;
            if (mCallback != null)
            {
                isExcute = mCallback.exitApp();
            }
            if (mContext instanceof Activity && !isExcute)
            {
                Activity temp = ((Activity) mContext);
                if (!temp.isFinishing())
                    temp.finish();
            }
        }

        /**
         * Pushes progress to the notification; (-1, -1) is the failure signal from addTaskError,
         * anything else clamps current to total, shows the percentage and advances the animation
         * frame.
         */
        void send(int currentSize, int totoalSize)
        {
            RemoteViews views = mNotification.contentView;
            if (totoalSize == -1 && currentSize == -1)
            {
                // The ongoing entry is cancelled and re-posted below with FLAG_AUTO_CANCEL, so the
                // failure entry can be dismissed.
                mNotificationManager.cancel(ID);
                views.setViewVisibility(R.id.download_progress, View.GONE);
                views.setViewVisibility(R.id.download_app_size, View.GONE);
                views.setTextViewText(R.id.download_percent, "下载失败");

                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                // Only API level 13 and below attach a content intent here, which opens
                // InstallActivity.
                if (Integer.parseInt(Build.VERSION.SDK) <= 13)
                {
                    PendingIntent mPendingIntent = PendingIntent
                            .getActivity(
                                    mContext,
                                    0,
                                    new Intent(mContext, InstallActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.contentIntent = mPendingIntent;
                }
            }
            else
            {
                // Clamping keeps the bar and percentage at no more than 100%.
                if (currentSize > totoalSize)
                {
                    currentSize = totoalSize;
                }
                views.setImageViewResource(R.id.download_indicate,
                        indicates[index]);
                // E.g. 512 of 2048 gives 512 * 100 / 2048 = "25.00%".
                views.setTextViewText(
                        R.id.download_percent,
                        format.format(currentSize * 100F / (float) totoalSize)
                                + "%");
                views.setProgressBar(R.id.download_progress, totoalSize,
                        currentSize, false);
                mNotification.icon = indicates[index];
                mNotification.tickerText = mContext
                        .getString(R.string.app_name);
                views.setTextViewText(R.id.download_app_size, totoalSize + "kb");
                // FLAG_ONGOING_EVENT keeps the entry from being dismissed while downloading.
                mNotification.flags = Notification.FLAG_SHOW_LIGHTS
                        | Notification.FLAG_ONGOING_EVENT;
                if (Integer.parseInt(Build.VERSION.SDK) <= 13)
                {
                    PendingIntent mPendingIntent = PendingIntent
                            .getActivity(
                                    mContext,
                                    0,
                                    new Intent(mContext, InstallActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.contentIntent = mPendingIntent;
                }
                index++;
                if (index >= len)
                {
                    index = 0;
                }
            }
            mNotificationManager.notify(ID, mNotification);
        }

        /**
         * Shows the progress dialog, deletes any old file of the same name, then queues the
         * download; its callbacks lead to send or the dialog views, addTaskError and instanll.
         */
        public void startDownload()
        {
            final AsyncDownload mDownload = AsyncDownload.getInstance();
            // Caps parallel downloads in the shared downloader at 5.
            mDownload.setMaxDownloadCount(5);
            final CWDialog mDownloadDialog = new CWDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(
                    R.layout.libs_update_download, null);
            final ProgressBar downloadProgress = (ProgressBar) root
                    .findViewById(R.id.downloadProgress);
            final TextView downloadPercent = (TextView) root
                    .findViewById(R.id.downloadPercent);
            final TextView downloadAppSize = (TextView) root
                    .findViewById(R.id.downloadAppSize);
            mDownloadDialog.setContentView(root);
            mDownloadDialog.setIcon(R.drawable.ic_update);
            index++;
            mDownloadDialog.setTitle(R.string.downloading);
            mDownloadDialog.setCancelable(false);
            // Forced upgrades get neither cancel nor background buttons, so the download can't be
            // skipped.
            if (!versionTooLow)
            {
                mDownloadDialog.setPositiveButton(R.string.button_cancel,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Cancels the task by its download URL.
                                mDownload.cancel(downloadUrl);
                                if (mCallback != null)
                                {
                                    mCallback.excuteSelfMethod();
                                    mCallback.excuteSelfMethod(UPDATE_CANCEL);
                                }
                            }
                        });
                mDownloadDialog.setNegativeButton(R.string.update_background,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // From the next progress report on, send updates the notification
                                // instead of the dialog views.
                                backgroundUpdate = true;
                                if (mCallback != null)
                                {
                                    mCallback.excuteSelfMethod();
                                    mCallback
                                            .excuteSelfMethod(UPDATE_BACKGROUND);
                                }
                            }
                        });
            }
            if (mContext instanceof Activity)
            {
                if (!((Activity) mContext).isFinishing())
                    mDownloadDialog.show();
            }
            else
                mDownloadDialog.show();
            // A leftover file from an earlier download is removed from the target path before the
            // new one is written.
            File f = new File(APK_FILE_PATH + apkFileName);
            f.delete();

            mDownload.addTask(downloadUrl, null, f.getAbsolutePath(),
                    new AsyncDownload.OnProgressUpdate()
                    {
                        @Override
                        public void progressUpdate(long totalSize, long position, Object tag) {
                            if (backgroundUpdate)
                            {
                                send((int) position, (int) totalSize);
                            }
                            else
                            {
                                index++;
                                if (index >= len)
                                {
                                    index = 0;
                                }
                                // The max is set before the zero check, so with an unknown size
                                // the bar's max is 0 while the percentage divides by 1.
                                downloadProgress.setMax((int) totalSize);
                                if (totalSize == 0)
                                {
                                    totalSize = 1;
                                }
                                downloadProgress.setProgress((int) position);
                                downloadPercent.setText(format.format(position
                                        * 100F / (float) totalSize)
                                        + "%");
                                downloadAppSize.setText(totalSize
                                        + "KB");
                            }
                        }

                        @Override
                        public void error(int errorType,
                                AsyncDownload.DownloadTask task)
                        {
                            addTaskError(errorType, task, mDownloadDialog);
                        }

                        @Override
                        public void complete(long totalSize, Object tag)
                        {
                            // Both completion callbacks lead to instanll.
                            instanll(mDownloadDialog);
                        }

                        @Override
                        public void completed(
                                AsyncDownload.DownloadTask task)
                        {
                            instanll(mDownloadDialog);
                        }
                    }, downloadUrl);
        }

        /**
         * Foreground mode closes the dialog and starts installation, then reports completion or,
         * for a forced upgrade, exits the app; background mode replaces the notification with one
         * whose tap opens InstallActivity with the file path.
         */
        void instanll(CWDialog mDownloadDialog)
        {
            if (!backgroundUpdate)
            {
                if (mContext instanceof Activity)
                {
                    if (!((Activity) mContext).isFinishing())
                        mDownloadDialog.dismiss();
                }
                else
                    mDownloadDialog.dismiss();
                install();
                if (!versionTooLow)
                {
                    if (mCallback != null)
                        mCallback.excuteSelfMethod();
                }
                else
                {
                    exit();
                }
            }
            else
            {
                Intent mIntent = new Intent(mContext, InstallActivity.class);
                // The extra's key is the APK_FILE_PATH string itself; its value is the full path
                // of the downloaded file.
                mIntent.putExtra(APK_FILE_PATH, APK_FILE_PATH + apkFileName);
                // Replacing the flags drops FLAG_ONGOING_EVENT, so the finished entry can be
                // dismissed.
                mNotification.flags = Notification.FLAG_SHOW_LIGHTS;
                mNotification.icon = R.drawable.ic_update;
                PendingIntent mPendingIntent = PendingIntent.getActivity(
                        mContext, 0, mIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.setLatestEventInfo(mContext,
                        mContext.getString(R.string.app_name), mContext
                                .getString(R.string.update_download_complete),
                        mPendingIntent);
                mNotificationManager.notify(ID, mNotification);
            }
        }

        private void install()
        {
            ActivityJumpManager.jumpToInstall(mContext, apkFileName);
        }

    }

    /**
     * Watchdog run by mTimer for automatic checks: if no outcome has been recorded, it cancels the
     * request, reports an error and marks the check settled.
     */
    private TimerTask task = new TimerTask()
    {

        @Override
        public void run()
        {
            if (request != null && !isUpgraded)
            {
                request.cancel(true);
                // Clearing the field leaves nothing to cancel if the task runs again.
                request = null;
                if (mCallback != null)
                {
                    mCallback.excuteSelfMethod();
                    mCallback.excuteSelfMethod(UPDATE_FLAG_ERROR);
                }
                synchronized (async)
                {
                    isUpgraded = true;
                }
                CWLog.d("debug", "更新取消");
            }
        }
    };

}
