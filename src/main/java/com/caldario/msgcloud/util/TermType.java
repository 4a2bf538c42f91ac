/*
 * Terminal type codes from 1 to 7, covering PC, Apple and Android phones and pads, the WINDOWS_
 * entry and web.
 */
package com.caldario.msgcloud.util;

public class TermType {
	// 设备类型
	public static final int TERM_TYPE_PC = 1;
	public static final int TERM_TYPE_APPLE_PHONE = 2;
	public static final int TERM_TYPE_APPLE_PAD = 3;
	public static final int TERM_TYPE_ANDROID_PAD = 4;
	public static final int TERM_TYPE_ANDROID_PHONE = 5;
	public static final int TERM_TYPE_WINDOWS_ = 6;
	public static final int TERM_TYPE_WEB = 7;
}
