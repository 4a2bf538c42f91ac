/*
 * Saves, reads and deletes serialized objects at file paths, handing each job to ThreadTask with
 * an integer flag. Reads return through ReadCallBack, invoked from the worker task. A read that
 * throws deletes its file.
 */
package com.caldario.xixin.modules.topic.util;

import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;

import java.io.File;
import java.io.IOException;

public class TopicDataUtils {
	
	/**
	 * Constant true, so the early returns testing it never fire.
	 */
	public static final boolean isOpenCache=true;
	
	public static void saveFile(final String filePath, final Object object) {
		if(!isOpenCache){
			return;
		}
		// A list is written from a copy taken here, so the caller may change it during the write.
		final Object saved = object instanceof java.util.List ? new java.util.ArrayList<Object>((java.util.List<?>) object) : object;
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					CWSystem.setSerializableObject(filePath, saved);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		},5);
	}

	/**
	 * Also stores the current time in a shared long keyed by the same path. Only IOException is
	 * caught here.
	 */
	public static void saveFileAndTime(final String filePath, final Object object) {
		if(!isOpenCache){
			return;
		}
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					CWSystem.setSerializableObject(filePath, object);
					CWSystem.setSharedLong(filePath, System.currentTimeMillis());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		},1);
	}
	

	/**
	 * Returns without calling back for an empty path, and skips the callback when the object read
	 * is null.
	 */
	public static <T> void readLocalData(final String filePath, final ReadCallBack<T> callBack) {
		if(!isOpenCache){
			return;
		}
		if(StringUtils.isEmpty(filePath)){
			return;
		}
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					T t  = (T) CWSystem.getSerializableObject(filePath);
					if (callBack != null&&null!=t) {
						callBack.readSuccess(t);
					}
				} catch (Exception e) {
					e.printStackTrace();
					TopicDataUtils.deleteFile(filePath);
				}
			}

		},10);
	}

	/**
	 * Always calls back, passing null after a failed read. There is no empty-path check here.
	 */
	public static <T> void readLocalData2(final String filePath, final ReadCallBack<T> callBack) {
		if(!isOpenCache){
			return;
		}
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					T t  = (T) CWSystem.getSerializableObject(filePath);
					if (callBack != null) {
						callBack.readSuccess(t);
					}
				} catch (Exception e) {
					e.printStackTrace();
					TopicDataUtils.deleteFile(filePath);
					if (callBack != null) {
						callBack.readSuccess(null);
					}
				}
			}
			
		},10);
	}
	
	private static void executeOtherThread(Runnable task, int flag) {
		ThreadTask.getInstance().executorOtherThread(task, flag);
	}
	
	public static interface ReadCallBack<T> {
		void readSuccess(T t);
	}
	
	/**
	 * Only an existing regular file is removed, so directories are left alone.
	 */
	public static void deleteFile(final String path){
		if(StringUtils.isEmpty(path)){
			return;
		}
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				File file=new File(path);
				if(file.exists()&&file.isFile()){
					file.delete();
				}
			}
			
		},1);
	}
}
