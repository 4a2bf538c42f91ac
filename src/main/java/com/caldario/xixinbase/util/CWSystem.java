/*
 * Gathers static helpers: folder paths below the caldario root that are created on demand,
 * pass-through wrappers over CWSys shared settings, Java serialization to files, device, network
 * and package facts, and a one-button alert. getANDROID_ID and getImei read the stored mContext,
 * so setContext must run before them, while the other device methods take a Context argument. Each
 * folder getter checks for its folder and creates it on every call.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The app's folders on the SD card, its shared settings (kept by CWSys), objects saved to
 * files, device facts and the plain alert dialogs.
 */
public class CWSystem
{
    /** The app's own folder below the caldario root. */
    private static final String APP_FOLDER = "xixin";

    /**
     * Application context, so a static reference does not hold an activity; null until setContext
     * runs.
     */
    private static Context mContext;

    public static void setContext(Context context)
    {
        mContext = context.getApplicationContext();
    }

    /**
     * Run after the alert's button is pressed.
     */
    public interface CallBack
    {
        void callback();
    }

    // ---------------------------------------------------------------- folders

    private static String folder(String path)
    {
        // The folder is a child of whatever FileUtils.getCaldarioRootFolder returns.
        File file = new File(FileUtils.getCaldarioRootFolder(), path);
        if (!file.exists())
        {
            // The result of mkdirs is not checked, so callers get the path whether or not the
            // folder could be made.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getMobilePatpatPath()
    {
        // The app's folder, parent of most of the folders below.
        return folder(APP_FOLDER);
    }

    public static String getImagePath()
    {
        return folder(APP_FOLDER + File.separator + "image");
    }

    public static String getPhotoAlbumPath()
    {
        // DCIM sits directly below the root, not inside the app's folder.
        return folder("DCIM");
    }

    public static String getAudioRecordPath()
    {
        return folder(APP_FOLDER + File.separator + "audio");
    }

    public static String getVedioRecordPath()
    {
        return folder(APP_FOLDER + File.separator + "video");
    }

    public static String getMediaStorePath()
    {
        // This folder is at root level and differs from getVedioRecordPath's folder inside the
        // app's folder.
        return folder("video");
    }

    public static String getTopicPath()
    {
        return folder(APP_FOLDER + File.separator + "topic");
    }

    public static String getUserTopicPath(int userId)
    {
        // One subfolder per user, e.g. user 42 gets xixin/topic/42.
        return folder(APP_FOLDER + File.separator + "topic" + File.separator + userId);
    }

    public static String getGamePath(int userId)
    {
        // One subfolder per user, as with the topic folders.
        return folder(APP_FOLDER + File.separator + "game" + File.separator + userId);
    }

    public static String getSkinPath()
    {
        return folder(APP_FOLDER + File.separator + "skin");
    }

    public static String getSkinThemePath()
    {
        return folder(APP_FOLDER + File.separator + "skin" + File.separator + "theme");
    }

    public static String getSkinHeaderWearPath()
    {
        return folder(APP_FOLDER + File.separator + "skin" + File.separator + "headerwear");
    }

    public static String getEmjoPath()
    {
        return folder(APP_FOLDER + File.separator + "emjo");
    }

    public static String getTemplatePath()
    {
        return folder(APP_FOLDER + File.separator + "template");
    }

    public static String getDownloadPath()
    {
        return folder(APP_FOLDER + File.separator + "download");
    }

    public static String getImageCompressPath()
    {
        return folder(APP_FOLDER + File.separator + "compress");
    }

    // ---------------------------------------------------------------- shared settings

    public static boolean getSharedBoolean(String key, boolean defValue)
    {
        // The shared-setting methods pass keys and values to CWSys unchanged.
        return CWSys.getSharedBoolean(key, defValue);
    }

    public static void setSharedBoolean(String key, boolean value)
    {
        CWSys.setSharedBoolean(key, value);
    }

    public static int getSharedInt(String key, int defValue)
    {
        return CWSys.getSharedInt(key, defValue);
    }

    public static void setSharedInt(String key, int value)
    {
        CWSys.setSharedInt(key, value);
    }

    public static long getSharedLong(String key, long defValue)
    {
        return CWSys.getSharedLong(key, defValue);
    }

    public static void setSharedLong(String key, long value)
    {
        CWSys.setSharedLong(key, value);
    }

    public static String getSharedString(String key)
    {
        return CWSys.getSharedString(key);
    }

    public static void setSharedString(String key, String value)
    {
        CWSys.setSharedString(key, value);
    }

    public static void setSharedSerializable(String key, Serializable value) throws IOException
    {
        CWSys.setSharedSerializable(key, value);
    }

    public static Object getSharedSerializable(String key) throws IOException, ClassNotFoundException
    {
        return CWSys.getSharedSerializable(key);
    }

    // ---------------------------------------------------------------- objects in files

    public static void setSerializableObject(String path, Object obj) throws IOException
    {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent; otherwise missing folders are made so the stream below
        // can open.
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }
        // Opening the file overwrites any earlier contents; an object that is not Serializable
        // makes writeObject throw.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try
        {
            out.writeObject(obj);
        }
        finally
        {
            // Closing the object stream flushes it and closes the file stream beneath.
            out.close();
        }
    }

    public static Object getSerializableObject(String path) throws IOException, ClassNotFoundException
    {
        // A missing file throws FileNotFoundException; the caller casts the returned object.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
        try
        {
            return in.readObject();
        }
        finally
        {
            in.close();
        }
    }

    // ---------------------------------------------------------------- device

    public static String getANDROID_ID()
    {
        // Uses the stored context, so it throws if setContext has not run.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei()
    {
        try
        {
            // Without phone-state permission the call throws SecurityException, which becomes "".
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        }
        catch (SecurityException e)
        {
            return "";
        }
    }

    /**
     * Takes its own context, unlike getImei.
     */
    public static String getImsi(Context context)
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        }
        catch (SecurityException e)
        {
            return "";
        }
    }

    public static String getMac()
    {
        try
        {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                // Only the interface named wlan0 is read; with no wlan0 the loop ends and "" is
                // returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName()))
                {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null)
                {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac)
                {
                    if (sb.length() > 0)
                    {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, negatives as unsigned, e.g.
                    // bytes 0x0A and 0xF3 give "0A:F3".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        }
        catch (Exception e)
        {
            // Any exception, including a null interface list, ends in "".
            e.printStackTrace();
        }
        return "";
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getBrand()
    {
        return Build.BRAND;
    }

    public static String getSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception e)
        {
            // A failed lookup returns null, which the callers turn into 0 or "".
            return null;
        }
    }

    public static int getSystemVersionCode(Context context)
    {
        PackageInfo info = packageInfo(context);
        // This is the app's version code, read from its package.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context)
    {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context)
    {
        return context.getPackageName();
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 other.
     */
    public static int getNetworkState(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return 2;
        }
        // Any other connected type, e.g. ethernet.
        return 3;
    }

    public static boolean isPad(Context context)
    {
        // The size bits rank small < normal < large < xlarge, so large and xlarge screens count as
        // a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Package of the activity on top of the task stack.
     */
    public static String getTopAppName(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions getRunningTasks reports only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null)
        {
            return tasks.get(0).topActivity.getPackageName();
        }
        return "";
    }

    /**
     * Total memory in kB, from /proc/meminfo.
     */
    public static long getTolalMemory()
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            // The first line is the total, e.g. "MemTotal:  3809036 kB" splits into three parts
            // and parts[1] gives 3809036.
            String line = reader.readLine();
            if (line != null)
            {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2)
                {
                    // The finally block still closes the reader after this return.
                    return Long.parseLong(parts[1]);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached on an empty file, a short line or any exception.
        return 0;
    }

    // ---------------------------------------------------------------- dialogs

    public static void alertDialog(Activity activity, int title, int msg, int btn, final CallBack callBack)
    {
        // Title and message are resource ids here; alertSingleBtnDialog takes the message as text.
        alert(activity, activity.getString(title), activity.getString(msg), btn, callBack);
    }

    public static void alertSingleBtnDialog(Activity activity, int title, String msg, int btn, final CallBack callBack)
    {
        alert(activity, activity.getString(title), msg, btn, callBack);
    }

    private static void alert(Activity activity, String title, String msg, int btn, final CallBack callBack)
    {
        // The dialog cannot be cancelled, so the callback runs only from its button.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(btn, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The dialog is dismissed before the callback runs, so the callback may
                        // open another one.
                        dialog.dismiss();
                        if (callBack != null)
                        {
                            callBack.callback();
                        }
                    }
                }).show();
    }
}
