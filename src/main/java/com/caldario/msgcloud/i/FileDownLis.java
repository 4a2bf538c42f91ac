/*
 * A download callback that can also be serialized, and that carries one view object the caller
 * sets and reads.
 */
package com.caldario.msgcloud.i;

import com.caldario.msgcloud.file.FileDownloadService;

import java.io.Serializable;

public class FileDownLis extends FileDownloadService.DownloadCallback implements Serializable{
	private static final long serialVersionUID = -605209787467588152L;
	private Object view;

	public Object getView() {
		return view;
	}

	public void setView(Object view) {
		this.view = view;
	}
}
