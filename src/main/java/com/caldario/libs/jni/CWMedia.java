package com.caldario.libs.jni;

public class CWMedia {

	private final static String NEW_LINE = "\r\n";

	public static void loadLibrary(String libs) {

		System.loadLibrary(libs);

	}

	public static native long openCwdt(String filePath, boolean forRead);

	public static native String readCwdtHead(long handle);

	public static native String readCwdtFrame(long handle, int whichFrame);

	public static native int writeCwdtHead(long handle, String head);

	public static native int writeCwdtFrame(long handle, String frame);

	public static native int closeCwdt(long handle);

}
