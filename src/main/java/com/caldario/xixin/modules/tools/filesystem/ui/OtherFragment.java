/*
 * Lists files of category 5 in a sticky-header list. With dataFromType 0 it reads download records
 * from DownLoadDetailDB and listens for EventBus file change events. With 1 it scans the external
 * storage root and the public Downloads directory using FileSearchHandle. Loading runs on a
 * ThreadTask worker; setAdapter then sorts mList, builds the adapter and posts the attach step
 * through mHandler. A list that arrives non-empty is shown without reloading.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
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
import java.util.List;

public class OtherFragment extends BaseFileFragment implements
		AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {
	private StickyListHeadersListView mListView;
	private final static String TAG = "OtherFragment";
	private FileListViewAdapter madapter;

	/**
	 * Created in the constructor, so it posts to the Looper of the thread that built the fragment.
	 */
	private Handler mHandler;

	/**
	 * Leaves jumpFromType and dataFromType as BaseFileFragment initialises them and never
	 * registers with EventBus.
	 */
	public OtherFragment() {
		this.mList = new ArrayList<DownLoadDetailInfo>();
		mHandler = new Handler();
	}

	public OtherFragment(int jumptype, int from,
			List<DownLoadDetailInfo> SDCardList) {
		this.jumpFromType = jumptype;
		this.dataFromType = from;
		// A null list becomes a new empty one. Otherwise the caller's list is used directly, so
		// loaded items land in the caller's list.
		this.mList = SDCardList == null ? new ArrayList<DownLoadDetailInfo>()
				: SDCardList;
		mHandler = new Handler();
		// Only the database source registers for events, and onDestroy unregisters under the same
		// condition, so dataFromType must not change in between.
		if (this.dataFromType == 0)
			EventBus.getDefault().register(this);

	}

	@Override
	protected void findViewId(View view) {
		mListView = (StickyListHeadersListView) view
				.findViewById(R.id.lv_file);
	}

	@Override
	protected void initEvent() {
		mListView.setOnItemClickListener(this);
		mListView.setOnHeaderClickListener(this);
	}

	@Override
	protected void loadDate() {
		load();
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView listView, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
		ImageView cursor = (ImageView) header.findViewById(R.id.iv_cursor);
		// The header id is narrowed to int and passed with the sticky state to the adapter, which
		// handles the cursor icon.
		madapter.clickHeader(cursor, (int) headerId, listView, currentlySticky);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CWLog.i(TAG, "onItemClick" + position);
	}

	private void load() {
		// Only an empty list triggers loading, so an empty result loads again the next time this
		// runs.
		if (mList.size() != 0) {
			setAdapter(100);
		} else {
			CWLog.i(TAG, "loado()");
			ThreadTask.getInstance().executorOtherThread(new Runnable() {

				@Override
				public void run() {
					if (dataFromType == 0) {
						// The database query asks for category 5, the same category this fragment
						// filters on everywhere.
						List<DownLoadDetailInfo> tempList = DownLoadDetailDB
								.queryAllDetailByCategory(1,
										5);
						mList.addAll(tempList);
					} else if (dataFromType == 1) {
						FileSearchHandle handle = new FileSearchHandle();
						File file = Environment.getExternalStorageDirectory();
						// The root and the public Downloads directory are both scanned into the
						// same mList.
						handle.queryFileListByPath(file, mList, true,
								5, true, 1);
						File downloadFile = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
						handle.queryFileListByPath(downloadFile, mList, true,
								5, true, 1);
					}
					// Runs on the worker thread. Sorting and building the adapter happen there,
					// and only the list's setAdapter call is posted through mHandler.
					setAdapter(100);
				}
			}, 10);

		}
	}

	@Override
	protected void setAdapter(int delay) {
		// Sorting happens on every call, so rows follow MyFileComparator order even after event
		// insertions once the adapter is rebuilt.
		Collections.sort(mList, new DownLoadDetailInfo.MyFileComparator());
		madapter = new FileListViewAdapter(getActivity(), mList, jumpFromType,
				5,dataFromType);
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
		// Reloads from the database whatever dataFromType is, on the caller's thread, and does not
		// notify the adapter.
		mList.clear();
		List<DownLoadDetailInfo> tempList = DownLoadDetailDB
				.queryAllDetailByCategory(1, 5);
		mList.addAll(tempList);
	}

	public void onEventMainThread(ChatEventBusFactory.FileInfoChangeEvent event) {
		int action = event.getAction();
		DownLoadDetailInfo info = event.getInfo();
		// Events for other categories are ignored. Action 1 inserts the file at the top, and
		// action 2 removes it by equals. Any other action changes nothing but still triggers a
		// refresh.
		if (info.getFileCategory() == 5) {
			if (action == 1)
				mList.add(0, info);
			else if (action == 2) {
				mList.remove(info);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registration in the constructor.
		if (this.dataFromType == 0)
			EventBus.getDefault().unregister(this);
	}

}
