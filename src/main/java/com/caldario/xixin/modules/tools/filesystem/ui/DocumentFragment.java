/*
 * Shows a sorted list with sticky headers of category 2 file entries. A non-empty list given to
 * the constructor is shown directly; otherwise a worker thread fills mList from the download
 * database when dataFromType is 0, or by scanning external storage and then the public Downloads
 * directory when it is 1. setAdapter sorts mList, builds the adapter and posts its attach to
 * mHandler after 100 ms. In database mode the fragment follows EventBus file change events from
 * construction until onDestroy, inserting or removing category 2 entries.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.tools.filesystem.adapter.FileListViewAdapter;
import com.caldario.xixin.modules.tools.filesystem.util.FileSearchHandle;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.modules.chat.event.ChatEventBusFactory;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.headerlistview.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DocumentFragment extends BaseFileFragment implements
		StickyListHeadersListView.OnHeaderClickListener {

	private static final String TAG = "DocumentFragment";

	private StickyListHeadersListView mListView;

	private FileListViewAdapter madapter;

	/**
	 * Bound to the looper of the thread that constructs the fragment; setAdapter posts the attach
	 * through it.
	 */
	private Handler mHandler;

	public DocumentFragment() {
		this.mList = new ArrayList<DownLoadDetailInfo>();
		this.mHandler = new Handler();
	}

	public DocumentFragment(int jumpFromType, int dataFromtype,
			List<DownLoadDetailInfo> list) {
		this.jumpFromType = jumpFromType;
		this.dataFromType = dataFromtype;
		// The caller's list is used as is, so a scan appends to it and sorting reorders it.
		this.mList = list == null ? new ArrayList<DownLoadDetailInfo>() : list;
		this.mHandler = new Handler();
		if (dataFromType == 0) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void findViewId(View view) {
		mListView = (StickyListHeadersListView) view.findViewById(R.id.lv_file);

	}

	@Override
	protected void initEvent() {
		this.mListView.setOnHeaderClickListener(this);
	}

	@Override
	protected void loadDate() {
		load();
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, final long headerId, boolean currentlySticky) {
		ImageView imgCursor = (ImageView) header.findViewById(R.id.iv_cursor);
		madapter.clickHeader(imgCursor, (int) headerId, l, currentlySticky);
	}

	/**
	 * use the given list if not empty, otherwise load documents from the DB
	 * or external storage in another thread
	 */
	private void load() {
		// With entries already present, no database read or scan happens, and setAdapter runs on
		// the calling thread instead of the worker.
		if (mList.size() != 0) {
			setAdapter(100);
		} else {
			ThreadTask.getInstance().executorOtherThread(new Runnable() {
				@Override
				public void run() {
					if (dataFromType == 0) {
						List<DownLoadDetailInfo> tempList = DownLoadDetailDB
								.queryAllDetailByCategory(1, 2);
						mList.addAll(tempList);
					} else if (dataFromType == 1) {
						FileSearchHandle fileSearchHandle = new FileSearchHandle();
						File path = Environment.getExternalStorageDirectory();
						fileSearchHandle.queryFileListByPath(path, mList,
								true,
								2, true,
								1);
						// The second scan appends to the list filled by the first; the filtered
						// scan skips a path already in the list, so no file is added twice.
						path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
						fileSearchHandle.queryFileListByPath(path, mList,
								true,
								2, true,
								1);
					}
					// Called on the worker thread after either source has filled mList; with any
					// other dataFromType the empty list is still attached.
					setAdapter(100);
				}
			}, 0x000A);
		}
	}

	@Override
	protected void setAdapter(int delay) {
		Comparator comparator = new DownLoadDetailInfo.MyFileComparator();
		Collections.sort(this.mList, comparator);

		madapter = new FileListViewAdapter(getActivity(), this.mList,
				jumpFromType, 2, dataFromType);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.setAdapter(madapter);
			}
		}, delay);
	}

	@Override
	public void notifyDataSetChanged() {
		if (madapter != null) {
			madapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshDB() {
		// Refills from the database without notifying the adapter; call notifyDataSetChanged
		// afterwards to update the view.
		mList.clear();
		List<DownLoadDetailInfo> tempList = DownLoadDetailDB
				.queryAllDetailByCategory(1, 2);
		mList.addAll(tempList);
	}

	public void onEventMainThread(ChatEventBusFactory.FileInfoChangeEvent event) {
		int type = event.getAction();
		DownLoadDetailInfo info = event.getInfo();
		// Only category 2 entries are handled; action 1 inserts at the top without re-sorting,
		// action 2 removes the first equal entry, any other action just refreshes.
		if (info.getFileCategory() == 2) {
			if (type == 1) {
				mList.add(0, info);
			} else if (type == 2) {
				mList.remove(info);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dataFromType == 0) {
			EventBus.getDefault().unregister(this);
		}
	}

}
