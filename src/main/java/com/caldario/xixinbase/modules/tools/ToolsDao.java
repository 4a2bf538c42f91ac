/*
 * Process-wide holder, created lazily on the first getInstance call, for file-tool screen state: a
 * shared download check list, the current adapter type and an edit flag.
 */
package com.caldario.xixinbase.modules.tools;

import com.caldario.xixinbase.bean.DownLoadDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class ToolsDao {
	private List<DownLoadDetailInfo> fileTotalCheckList = new ArrayList<DownLoadDetailInfo>();
	private static ToolsDao instance;

	private ToolsDao() {
	}

	public static ToolsDao getInstance() {
		if (instance == null) {
			instance = new ToolsDao();
		}
		return instance;
	}

	public List<DownLoadDetailInfo> getFileTotalCheckList() {
		// Returns the live list itself, so additions or removals by one caller are seen by every
		// other user of the instance.
		return fileTotalCheckList;
	}

	private int currentAdapterType;

	public int getCurrentAdapterType() {
		return currentAdapterType;
	}

	public void setCurrentAdapterType(int currentAdapterType) {
		this.currentAdapterType = currentAdapterType;
	}

	private boolean fileIsEditStatus;

	public boolean isFileIsEditStatus() {
		return fileIsEditStatus;
	}

	public void setFileIsEditStatus(boolean fileIsEditStatus) {
		this.fileIsEditStatus = fileIsEditStatus;
	}
}
