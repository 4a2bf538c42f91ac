/*
 * Wraps android.util.Log so that d, i, w and e write only while the static debug flag is on; the
 * flag starts true and setDebug changes it. dOut writes at debug level regardless.
 */
package com.caldario.libs.utils;

import android.util.Log;

/**
 * Log wrapper: d/i/w/e write only while debug is on; dOut always writes.
 */
public class CWLog {
	private static boolean debug = true;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			// String.valueOf turns a null msg into the text null before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (debug) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void dOut(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
