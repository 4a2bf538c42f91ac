/*
 * Shows a sorted list with sticky headers of category 1 file entries, gathered on a worker thread
 * from the download database when dataFromType is 0 or by scanning external storage when it is 1.
 * BaseFileFragment's onCreateView calls findViewId, initEvent and loadDate in that order, so the
 * list view and its header listener exist before load runs. In database mode the fragment also
 * follows EventBus file change events until onDestroy.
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

public class AppFragment extends BaseFileFragment implements
		StickyListHeadersListView.OnHeaderClickListener {
	private static final String TAG = "AppFragment";

	private StickyListHeadersListView mListView;

	private FileListViewAdapter madapter;

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so the delayed
	 * attach in setAdapter runs on that thread.
	 */
	private Handler mHandler;

	public AppFragment() {
		this.mList = new ArrayList<DownLoadDetailInfo>();
		this.mHandler = new Handler();
	}

	public AppFragment(int jumpFromType, int dataFromtype,
			List<DownLoadDetailInfo> list) {
		this.jumpFromType = jumpFromType;
		this.dataFromType = dataFromtype;
		// The caller's list is kept, not copied, so load appends to it and setAdapter reorders it
		// in place.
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

		mListView.setOnHeaderClickListener(this);
	}

	@Override
	protected void loadDate() {
		load();
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		ImageView imgCursor = (ImageView) header.findViewById(R.id.iv_cursor);
		madapter.clickHeader(imgCursor, (int) headerId, l, currentlySticky);
	}

	/**
	 * get app list from downloadDetail DB or external storage (executed in
	 * another thread)
	 */
	private void load() {
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				// Delay before the adapter is attached: 400 ms for the database, 100 ms for a scan
				// when jumpFromType is 1, otherwise 400 ms; any other dataFromType attaches at
				// once with mList as given.
				int setAdapterDelay = 0;
				if (dataFromType == 0) {
					setAdapterDelay = 400;
					List<DownLoadDetailInfo> tempList = DownLoadDetailDB
							.queryAllDetailByCategory(1, 1);
					mList.addAll(tempList);
				} else if (dataFromType == 1) {
					if (jumpFromType == 1) {
						setAdapterDelay = 100;
					} else {
						setAdapterDelay = 400;
					}

					FileSearchHandle fileSearchHandle = new FileSearchHandle();
					File path = Environment.getExternalStorageDirectory();
					fileSearchHandle.queryFileListByPath(path, mList,
							true, 1,
							true, 2);
				}
				// Runs on the worker thread, so sorting and adapter construction happen there;
				// only the setAdapter call on the view is posted.
				setAdapter(setAdapterDelay);
			}
		}, 0x000A);
	}

	@Override
	protected void setAdapter(int delay) {
		Comparator comparator = new DownLoadDetailInfo.MyFileComparator();
		Collections.sort(this.mList, comparator);

		madapter = new FileListViewAdapter(getActivity(), this.mList,
				jumpFromType, 1, dataFromType);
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
		// Replaces the contents without telling the adapter; call notifyDataSetChanged afterwards
		// for the view to show them.
		mList.clear();
		List<DownLoadDetailInfo> tempList = DownLoadDetailDB
				.queryAllDetailByCategory(1, 1);
		mList.addAll(tempList);

	}

	public void onEventMainThread(ChatEventBusFactory.FileInfoChangeEvent event) {
		int type = event.getAction();
		DownLoadDetailInfo info = event.getInfo();
		// Action 1 puts the entry at the top without re-sorting, action 2 removes the first equal
		// entry, and any other action only refreshes the adapter.
		if (info.getFileCategory() == 1) {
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
