package com.caldario.libs.jni;

import com.caldario.libs.utils.CWLog;

public class CWMedia {

	private final static String NEW_LINE = "\r\n";

	/**
	 * The native track codec is not shipped with the build: without it the start goes on and only
	 * the native methods below are unavailable.
	 */
	public static void loadLibrary(String libs) {

		try {
			System.loadLibrary(libs);
		} catch (UnsatisfiedLinkError e) {
			CWLog.e("CWMedia", "native library " + libs + " not found: " + e.getMessage());
		}

	}

	public static native long openCwdt(String filePath, boolean forRead);

	public static native String readCwdtHead(long handle);

	public static native String readCwdtFrame(long handle, int whichFrame);

	public static native int writeCwdtHead(long handle, String head);

	public static native int writeCwdtFrame(long handle, String frame);

	public static native int closeCwdt(long handle);

}
