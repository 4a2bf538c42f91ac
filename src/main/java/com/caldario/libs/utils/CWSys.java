/*
 * Reads and writes typed values in one private SharedPreferences file, and hands out app folders.
 * Every preference and cache call goes through the static context set by setContext, so that call
 * must come first. Each setter commits synchronously. Serializable objects are stored as Base64
 * text of their Java serialization and are read back the same way.
 */
package com.caldario.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Shared preferences and folders of the app. setContext must be called first (the Application
 * and the content provider do it).
 */
public class CWSys {
	/** 默认的SharedPreferences文件名 */
	public static final String SHARED_NAME = "caldario_shared";
	/** 隐藏目录名 */
	private static final String HIDE_FOLDER = ".cw";

	/**
	 * Static and shared by all callers; null until setContext runs.
	 */
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static SharedPreferences getSharedPreferences(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getShared() {
		return getSharedPreferences(SHARED_NAME);
	}

	public static int getSharedInt(String key, int defValue) {
		return getShared().getInt(key, defValue);
	}

	public static void setSharedInt(String key, int value) {
		// commit blocks until the value is written and returns whether the write succeeded; the
		// result is not used here.
		getShared().edit().putInt(key, value).commit();
	}

	public static long getSharedLong(String key, long defValue) {
		return getShared().getLong(key, defValue);
	}

	public static void setSharedLong(String key, long value) {
		getShared().edit().putLong(key, value).commit();
	}

	public static boolean getSharedBoolean(String key, boolean defValue) {
		return getShared().getBoolean(key, defValue);
	}

	public static void setSharedBoolean(String key, boolean value) {
		getShared().edit().putBoolean(key, value).commit();
	}

	public static String getSharedString(String key) {
		return getSharedString(key, null);
	}

	public static String getSharedString(String key, String defValue) {
		return getShared().getString(key, defValue);
	}

	public static void setSharedString(String key, String value) {
		getShared().edit().putString(key, value).commit();
	}

	/**
	 * Stores the object serialized as Base64 text.
	 */
	public static void setSharedSerializable(String key, Serializable value) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The stream is closed before toByteArray so its buffered bytes reach the byte array.
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(value);
		oos.close();
		// Base64.DEFAULT inserts line breaks, which decoding with the same flag accepts.
		getShared().edit()
				.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT))
				.commit();
	}

	/**
	 * Nothing stored under the key ends in a FileNotFoundException, which the callers catch.
	 */
	public static Object getSharedSerializable(String key) throws IOException,
			ClassNotFoundException {
		String text = getShared().getString(key, null);
		// A missing key becomes a FileNotFoundException, which is an IOException, so callers
		// catching IOException also see it.
		if (text == null) {
			throw new FileNotFoundException(key);
		}
		ObjectInputStream ois = new ObjectInputStream(
				new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
		try {
			// Returns the stored object for the caller to cast; finally closes the stream whether
			// readObject succeeds or throws.
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	public static File getSDCardFolder() {
		return LocalConfigUtils.getSDCardFolder();
	}

	/**
	 * 隐藏目录（caldario/.cw），用于临时下载文件
	 */
	public static String getCWHideFolder() {
		// Created on first use under the root folder given by LocalConfigUtils.
		File file = new File(LocalConfigUtils.getCaldarioRootFolder(), HIDE_FOLDER);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static File getAppCacheFile() {
		// The app's cache directory, made again if it is missing.
		File file = mContext.getCacheDir();
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
}
