/*
 * Receives system boot, shutdown and connectivity-change broadcasts plus two app-specific actions,
 * and for each recognised action only writes a debug log line through CWLog; nothing else is
 * started or stored.
 */
package com.caldario.xixin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldario.libs.utils.CWLog;

public class XiXinBroadcastReceiver  extends BroadcastReceiver {

	public static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	public static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
 	public static final String ACTION_TAKE_PHOTO = "com.caldario.onlineanswers.TAKE_PHOTO";
 	public static final String ACTION_MAIN = "com.caldario.onlineanswers.ACTION_MAIN";
 	public static final String ACTION_NET_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared in order against the five constants; an action that matches none of
		// them falls through silently with no log.
		if (intent.getAction().equals(BOOT_COMPLETED)) {
			CWLog.e("debug", " completed...");	
		} else if(intent.getAction().equals(ACTION_SHUTDOWN)){
			CWLog.e("debug", " shutdown...");			
		}else if(intent.getAction().equals(ACTION_TAKE_PHOTO)){
			CWLog.e("debug", " take_photo...");			
		}else if(intent.getAction().equals(ACTION_MAIN)){
			CWLog.e("debug", " main...");			
		}else if(intent.getAction().equals(ACTION_NET_CHANGE)){
			CWLog.e("debug", " net_change...");			
		}

	}

}
