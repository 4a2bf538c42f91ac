/*
 * Walks a directory tree and appends each visible regular file below it to a caller-supplied list
 * as a DownLoadDetailInfo holding its path, name, modification time and size. Names starting with
 * a dot are skipped, subdirectories are entered only when isAll is set, and with isFliter set a
 * file is kept only if its category equals fileFlag and no equal entry is already in the list.
 */
package com.caldario.xixin.modules.tools.filesystem.util;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;

import java.io.File;
import java.util.List;

/**
 * 文件搜索类
 *
 */
public class FileSearchHandle {
	
	/**
	 * deep is checked against zero and then decremented before listing, so deep 1 lists only
	 * descFile's direct children (a subdirectory call receives 0 and returns at once), while a
	 * negative value never reaches zero and searches without limit.
	 */
	public synchronized void queryFileListByPath(File descFile, List<DownLoadDetailInfo> listItem, boolean isFliter, int fileFlag, boolean isAll, int deep) {
		if (listItem == null || deep == 0) {
			return;
		}

		deep -= 1;
		
		// listFiles returns null when descFile is not a directory or cannot be read, so both cases
		// end the call with nothing added.
		File[] tempFiles = descFile.listFiles();
		if (tempFiles == null || tempFiles.length == 0) {
			return;
		}
		for (int i = 0; i < tempFiles.length; i++) {
			File tempFile = tempFiles[i];
			if (!tempFile.getName().startsWith(".")) {
				if (tempFile.isDirectory()) {
					if(isAll){
						CWLog.i(FileSearchHandle.class.getSimpleName(), "search:"+tempFile.getPath());
						queryFileListByPath(tempFile, listItem, isFliter, fileFlag, isAll, deep);
					}
				} else {
					DownLoadDetailInfo detailInfo = new DownLoadDetailInfo();
					detailInfo.setSavePath(tempFile.getPath());
					detailInfo.setPrefix(tempFile.getPath());
					// 图片类文件用自身路径作为图标
					if(fileFlag == 3){
						detailInfo.setIconUrl(tempFile.getPath());
					}
					if (isFliter) {
						if (detailInfo.getFileCategory() == fileFlag) {
							detailInfo.setFileName(tempFile.getName());
							detailInfo.setCreateTime(tempFile.lastModified());
							detailInfo.setLength(tempFile.length());
							if (!listItem.contains(detailInfo)) {
								CWLog.i(FileSearchHandle.class.getSimpleName(), "add:"+detailInfo.getSavePath());
								listItem.add(detailInfo);
							}
						}
					} else {
						detailInfo.setFileName(tempFile.getName());
						detailInfo.setCreateTime(tempFile.lastModified());
						detailInfo.setLength(tempFile.length());
						listItem.add(detailInfo);
					}
				}
			}
		}
	}
	
}
