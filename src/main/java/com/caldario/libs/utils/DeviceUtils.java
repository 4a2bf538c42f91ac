/*
 * Answers screen size, density and folder questions through a static context that setContext must
 * supply first. Screen metrics come from the window manager's default display and are read again
 * on each call.
 */
package com.caldario.libs.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

/**
 * Screen sizes and folders of the device. setContext must be called first (the Application does it).
 */
public class DeviceUtils {
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static DisplayMetrics getDisPlayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getScreenWdith() {
		return getDisPlayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisPlayMetrics().heightPixels;
	}

	public static int getScreenDpi() {
		return getDisPlayMetrics().densityDpi;
	}

	/**
	 * dp转px，四舍五入
	 */
	public static int dip2px(float dpValue) {
		// Rounds by adding 0.5 before truncation: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static File getCaldarioRootFolder() {
		return LocalConfigUtils.getCaldarioRootFolder();
	}
}
