/*
 * Reports whether the active network is connected, through the context set by setContext; a
 * missing connectivity service or no active network counts as offline.
 */
package com.caldario.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. setContext must be called first (the Application does it).
 */
public class NetworkUtils {
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
