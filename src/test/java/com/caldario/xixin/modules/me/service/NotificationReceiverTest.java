/*
 * Sends the receiver's boot action through the Robolectric application and idles the main looper
 * so the broadcast is delivered. It then reads the alarm the receiver scheduled from the shadow
 * AlarmManager. Replaying that alarm's saved PendingIntent as a broadcast must raise the count of
 * posted notifications from none to one.
 */
package com.caldario.xixin.modules.me.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** After boot the daily sign-in reminder is set; when it goes off a notification is posted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

	@Test
	public void bootSetsDailyReminderThatPostsNotification() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(NotificationReceiver.BOOT_ACTION));
		// Broadcasts go through the main looper, so it is idled before the alarm is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		// 24 * 3600 * 1000 = 86,400,000 ms: the alarm repeats once a day.
		assertEquals(24 * 3600 * 1000L, alarm.getIntervalMs());

		// the alarm goes off: its broadcast reaches the receiver, which posts the reminder
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		// The PendingIntent's saved Intent is the one the alarm would deliver when it fires.
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(nm).size());
	}
}
