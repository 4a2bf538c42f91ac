/*
 * Formats a throwable's stack trace, followed by each of its causes in turn, under a title line,
 * and appends it to a per-day file in FileUtils.getLogPath()/log in java.util.Properties format.
 * Any error while writing is logged to logcat, not thrown.
 */
package com.caldario.xixinbase.util;

import android.text.format.Time;
import android.util.Log;

import com.caldario.libs.utils.DateFormat;
import com.caldario.libs.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

public class CWExceptionLog {
	
	/**
	 * Shared by all calls and holding only the "EXEPTION" key; each call overwrites it, so each
	 * store writes just the latest trace.
	 */
	private static Properties mDeviceCrashInfo = new Properties();

	public static void writeExceptionLogToFile(Throwable ex, String title) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		Throwable t = ex.getCause();
		while (t != null) {
			t.printStackTrace(printWriter);
			t = t.getCause();
		}
		String result = info.toString();
		result = title + "\n" + result;
		printWriter.close();
		mDeviceCrashInfo.put("EXEPTION", result);
		try {
			String path = "exception";
			Time now = new Time("GMT+8");
			now.setToNow();
			// Time months are zero-based, hence the +1; parts are not zero-padded, so month 3, day
			// 5 ends the name in "-3-5".
			path = path + "-" + now.year + "-" + (now.month + 1) + "-"
					+ now.monthDay;
			File f = new File(FileUtils.getLogPath() + "/log");
			if (!f.exists())
				f.mkdirs();
			if (f.exists()) {
				// Append mode keeps every entry from the same day in one file; store escapes the
				// newlines in the trace.
				FileOutputStream trace = new FileOutputStream(new File(f, path),
						true);
				mDeviceCrashInfo.store(trace,
						"-----------------"
								+ DateFormat.formatDate(System
										.currentTimeMillis())
								+ "------------------");
				trace.flush();
				trace.close();
			}
		} catch (Exception e) {
			Log.e("exception", "an error occured while writing report file...",
					e);
		}

	}

}
