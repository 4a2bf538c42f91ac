/*
 * Posts one of two kinds of status bar notification, chosen by type. Type 0 gives an
 * auto-cancelling message notice per user, type 1 a single ongoing notice, and any other value
 * posts nothing. Sound, vibration and display switches are read from shared preferences and
 * default to on. When a head bitmap is given, the stock content layout is swapped for a custom
 * one. soundAndVibrateNoti gives the same alert feedback without a notification.
 */
package com.caldario.xixinbase.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.chat.util.CWNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XiXinNotifycation extends CWNotification {
	
	public static void useNotification(final Context context, final long userId,final int icon,final Bitmap headIcon,
			final CharSequence tickertext, final long when, final CharSequence contentTitle,
			final CharSequence contentText, final Intent intent,final int isSound ,final int type) {

		final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (type == 0) {// 自动消失

			// The unread count is read from the database off the main thread. The notification is
			// then built and posted back on the main looper.
			ThreadTask.getInstance().executorOtherThread(new Runnable() {

				@Override
				public void run() {
					final String unReadCount = SessionHistoryDB.queryUnReadByUserId((int) userId);
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {

						@Override
						public void run() {

							Notification notifiAuto = new Notification(icon, tickertext, when);

							if (notifiAuto.icon == 0) {
								notifiAuto.icon = R.drawable.notify;
							}
							String showDetails = "";
							// With a user and an unread count that is neither empty nor "0", the
							// count is shown in brackets before contentText. Without a user,
							// showDetails takes contentText.
							if (userId > 0L) {// 有用户时显示未读条数
								if (null != unReadCount && !"".equals(unReadCount) && !"0".equals(unReadCount)) {
									showDetails = "(" + unReadCount + "条)";
								}
							} else {
								showDetails = contentText.toString();
							}

							// Sound plays only when the voice switch is on and isSound is 0.
							if (CWSys.getSharedBoolean(Constants.getPREPFLAGSETTINGVOICE(), true)&&isSound==0) {// 是否开启声音
								notifiAuto.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
							}

							notifiAuto.flags |= Notification.FLAG_AUTO_CANCEL;
							if (CWSys.getSharedBoolean(Constants.getPREPFLAGSETTINGVERB(), true)) {// 是否开启震动
								// The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms, then
								// vibrates 1000 ms.
								notifiAuto.vibrate = new long[] { 0, 1000, 500, 1000 };
							}

							PendingIntent contentIntent = null;
							if (intent != null) {
								contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							}
							// Must run before dealBitmapNotify, which edits the contentView this
							// call sets up.
							notifiAuto.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

							dealBitmapNotify(headIcon, notifiAuto, context, contentTitle, showDetails + String.valueOf(contentText));

							// The tag plus the user id makes each user's notice replace its
							// previous one instead of stacking.
							mNotificationManager.notify("flag_auto_cancel", (int) userId, notifiAuto);
						}
					});

				}
			}, 10);

		} else if (type == 1) {// 常驻

			Notification notifiOngoing = new Notification(icon, tickertext, when);

			notifiOngoing.flags |= Notification.FLAG_ONGOING_EVENT;

			PendingIntent contentIntent = null;
			if (intent != null) {

				// Request code 1 keeps this pending intent distinct from the message one, which
				// uses 0.
				contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			notifiOngoing.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			dealBitmapNotify(headIcon, notifiOngoing, context, contentTitle, contentText);

			// With the notify switch off, the ongoing notice is cancelled instead of posted.
			if (CWSys.getSharedBoolean(Constants.getPREPFLAGSETTINGNOTIFY(), true)) {

				mNotificationManager.notify("flag_ongoing_event", 1, notifiOngoing);
			} else {
				Utils.cancelNotification(context, "flag_ongoing_event");// 关闭通知显示
			}
		}
	}

	private static void dealBitmapNotify(Bitmap headIcon, Notification notifiAuto, Context context,
			CharSequence contentTitle, CharSequence contentText) {
		if (null != headIcon) {
			// Looks up the platform's id for the stock content container, empties it, and inserts
			// the custom layout with avatar, title, text and the current HH:mm time.
			int id = Resources.getSystem().getIdentifier("status_bar_latest_event_content", "id", "android");
			notifiAuto.contentView.removeAllViews(id);

			RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.xixin_notification);

			v.setImageViewBitmap(R.id.notification_icon, headIcon);
			v.setTextViewText(R.id.app_name, contentTitle);
			v.setTextViewText(R.id.app_content, contentText);
			String timeString = new SimpleDateFormat("HH:mm").format(new Date());
			v.setTextViewText(R.id.app_time,timeString.toString());

			notifiAuto.contentView.addView(id, v);

		}
	}
	
	public static void soundAndVibrateNoti(){
		
		Context context = XiXinApplication.getAppContext() ;
		try {
			
			if (CWSys.getSharedBoolean(Constants.getPREPFLAGSETTINGVERB(), true)) {// 是否开启震动
				Vibrator mVibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
				mVibrator.vibrate(new long[] { 0, 1000, 500, 1000 }, -1);// 第一个参数为等待指定时间后开始震动，震动时间为第二个参数。后边的参数是重复震动时间，-1不重复
			}
			// Unlike useNotification, sound here ignores isSound. Any failure is only printed.
			if (CWSys.getSharedBoolean(Constants.getPREPFLAGSETTINGVOICE(), true)) {// 是否开启声音
				MediaUtil.playMusic(R.raw.notification, context);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
