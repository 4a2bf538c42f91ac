/*
 * Reacts to three broadcast actions. After boot it schedules a daily wake-up alarm for 18:00 that
 * broadcasts NOTI_ACTION back to this receiver. On NOTI_ACTION it posts the sign-in reminder
 * notification. The START_ACTIVITY_ACTION sent when that notification is tapped is received but
 * ignored. The alarm uses the same action and request code as AlarmManagerService, so scheduling
 * from boot and from the service overwrite each other.
 */
package com.caldario.xixin.modules.me.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;

import java.util.Calendar;

/**
 * 这里监听开机启动事件<br/>
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String NOTI_ACTION = "android.khb.noti.sign";
    public static final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
    public static final String START_ACTIVITY_ACTION = "android.khb.noti.startActivity";
    private NotificationManager manager;
    private AlarmManager alarmManager;
    /**
     * A fixed ID, so each day's reminder replaces any earlier one still shown instead of adding
     * another.
     */
    private  int messageNotificationID = 100;
    private static final int INTERVAL = 24*3600* 1000; // 每天调用一次;
    @Override
    public void onReceive(Context context, Intent intent) {
        CWLog.i("NotificationReceiver---",intent.getAction());
        // Actions are compared as plain strings; any action other than the three constants falls
        // through with no effect.
        if (intent.getAction().toString().equals(BOOT_ACTION)){
            startAlarmManagerService(context);
        }
        else if (intent.getAction().toString().equals(NOTI_ACTION)) {
            startNotifiManager(context);
        }
        else if(START_ACTIVITY_ACTION.equals(intent.getAction().toString())){
            // 点击通知后暂不处理
        }
    }


    private void startAlarmManagerService(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent();
            i.setAction(NOTI_ACTION);
            PendingIntent sender = PendingIntent.getBroadcast(context, 1,i, PendingIntent.FLAG_CANCEL_CURRENT);
            Calendar calendar = Calendar.getInstance();
            // After boot the daily reminder is set for 18:00, not the 15:59 used by the service;
            // if boot happens after 18:00 the first alarm is set for the next day.
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Uses <= so a boot at exactly 18:00:00.000 also moves the first alarm to the next
            // day.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    INTERVAL, sender);
    }



    private void startNotifiManager(Context context) {
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE); // NotificationManager
        // 定义点击通知后的动作
        Intent openintent = new Intent();
        openintent.setAction(START_ACTIVITY_ACTION);
        // The tap action is a broadcast back to this receiver; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent each day rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                openintent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 构造Notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // DEFAULT_ALL applies the system default sound, vibration and lights, and auto-cancel
        // removes the notification once it is tapped.
        mBuilder.setContentTitle("课后帮").setContentInfo("").setSmallIcon(R.mipmap.ic_base_launcher)
                .setDefaults(Notification.DEFAULT_ALL).setContentIntent(pendingIntent)
                .setAutoCancel(true).setSubText("主人，您今天还没来课后帮签到呢！");
        manager.notify(messageNotificationID, mBuilder.build());

    }
}
