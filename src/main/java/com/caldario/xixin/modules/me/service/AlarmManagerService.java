/*
 * On creation, schedules a repeating wake-up alarm that broadcasts NOTI_ACTION every day at 15:59,
 * and NotificationReceiver turns each such broadcast into the sign-in reminder notification. The
 * service returns no binder, so it can be started but not bound.
 */
package com.caldario.xixin.modules.me.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.caldario.xixinbase.util.CWSystem;

import java.util.Calendar;

/**
 * 每天15：59分 签到快到了？！！
 */

public class AlarmManagerService extends Service{
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, one day, which still fits in an int.
     */
    private static final int INTERVAL = 24*3600* 1000; // 每天15：59分调用一次;
    private AlarmManager alarmManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        CWSystem.getSharedString("INTENT_FLAG_SING_STATUS");
        CWSystem.getSharedInt("INTENT_FLAG_SING_TIME", 0);
            Intent i = new Intent();
            i.setAction(NotificationReceiver.NOTI_ACTION);
            // Action NOTI_ACTION with request code 1 matches the PendingIntent that
            // NotificationReceiver builds after boot, so alarms set from either place replace one
            // another instead of stacking.
            PendingIntent sender = PendingIntent.getBroadcast(this, 1,i, PendingIntent.FLAG_CANCEL_CURRENT);
            Calendar calendar = Calendar.getInstance();
            // The calendar starts from the current moment and only the time of day is changed; if
            // 15:59 has already passed today, the first trigger moves to the next day.
            calendar.set(Calendar.HOUR_OF_DAY, 15);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    INTERVAL, sender);
    }
}
