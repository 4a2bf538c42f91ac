/*
 * Shows video and audio entries (category 4) in a sticky-header list, from the download database
 * or from a scan of external storage. loadDate leads to load, which either shows a non-empty list
 * passed to the constructor or fills mList on a worker thread. setAdapter sorts mList, builds a
 * FileListViewAdapter and posts the attach to mListView through mHandler. When the data is from
 * the database, the fragment is registered with EventBus between construction and onDestroy, and
 * onEventMainThread adds or removes entries as files are saved or deleted.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.tools.filesystem.adapter.FileListViewAdapter;
import com.caldario.xixin.modules.tools.filesystem.util.FileSearchHandle;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.modules.chat.event.ChatEventBusFactory;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.headerlistview.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoAudioFragment extends BaseFileFragment implements StickyListHeadersListView.OnHeaderClickListener
{
	private StickyListHeadersListView mListView;
	private FileListViewAdapter madapter;
	private static final String TAG = "VideoAudioFragment";
	/**
	 * Made on the constructing thread; the delayed attach in setAdapter runs there even when
	 * setAdapter is called from load's worker thread.
	 */
	private Handler mHandler;
	public VideoAudioFragment() {
		mList = new ArrayList<DownLoadDetailInfo>();
		mHandler = new Handler();
	}
	
	public VideoAudioFragment( int jumpFromType,int dataFromType,List<DownLoadDetailInfo> list){
		VideoAudioFragment.this.jumpFromType = jumpFromType;
		VideoAudioFragment.this.dataFromType = dataFromType;
		// A null list is turned into an empty one so load fills it instead of failing.
		mList = (list == null) ? new ArrayList<DownLoadDetailInfo>() : list;
		mHandler = new Handler();
		// 0: data comes from the download database
		if(VideoAudioFragment.this.dataFromType == 0){
			// Paired with the unregister in onDestroy, which tests the same condition.
			EventBus.getDefault().register(this);
		}
	}
	

	

	@Override
	protected void findViewId(View v) {
		mListView = (StickyListHeadersListView)v.findViewById(R.id.lv_file);		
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
		ImageView cursor = (ImageView) header.findViewById(R.id.iv_cursor);
		madapter.clickHeader(cursor, (int)headerId, l, currentlySticky);

	}
	
	
	private void load(){
		// A caller-supplied non-empty list is shown without a database query or scan.
		if(mList.size() != 0){
			setAdapter(100);
		}
		else{
			CWLog.i(TAG, "load()");
			ThreadTask.getInstance().executorOtherThread(new Runnable() {
				
				@Override
				public void run() {
					if(dataFromType == 0){
						// 4: video/audio category
						List<DownLoadDetailInfo> tempList = 
								DownLoadDetailDB.queryAllDetailByCategory(1, 4);
						mList.addAll(tempList);
						
					}
					else if(dataFromType == 1){
						// 1: scan the external storage
						FileSearchHandle fsh = new FileSearchHandle();
						File f = Environment.getExternalStorageDirectory();
						// Scans the whole storage root, then the folder returned by
						// getVedioRecordPath with a different last argument, both appending into
						// mList.
						fsh.queryFileListByPath(f, mList, true, 4, true, 3);
						f = new File(CWSystem.getVedioRecordPath());
						fsh.queryFileListByPath(f, mList, true, 4, true, 1);
						
					}
					// Called on the worker thread; only the attach to mListView is posted.
					setAdapter(100);
				}
			}, 10);	
		}
	
	}

	@Override
	protected void setAdapter(int delayTime) {
		// Sorting in place keeps mList and the adapter's list the same object, so later event
		// edits show up after notifyDataSetChanged.
		Collections.sort(mList, new DownLoadDetailInfo.MyFileComparator());
		madapter = new FileListViewAdapter(getActivity(), mList,jumpFromType,4,dataFromType);
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mListView.setAdapter(madapter);
			}
		}, delayTime);
		
	}

	@Override
	public void notifyDataSetChanged() {
		if(madapter != null){
			madapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void refreshDB() {
		// Reloads on the caller's thread without refreshing the adapter; callers follow it with
		// notifyDataSetChanged.
		mList.clear();
		List<DownLoadDetailInfo> tempList = 
		DownLoadDetailDB.queryAllDetailByCategory(1, 4);
		mList.addAll(tempList);
		
	}
	
public void onEventMainThread(ChatEventBusFactory.FileInfoChangeEvent event) {
		
		final int action = event.getAction();
		DownLoadDetailInfo info = event.getInfo();
		// Other categories are ignored. New entries go to the front unsorted, and deletion finds
		// the entry through DownLoadDetailInfo equality.
		if (info.getFileCategory() == 4) {
			
			// 1: file saved, 2: file deleted
			if(action == 1){
				mList.add(0, info);
			}
			else if(action == 2){
				mList.remove(info);
			}
			notifyDataSetChanged();
		}
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only instances built with database data registered, so only they unregister.
		if(VideoAudioFragment.this.dataFromType == 0){
			EventBus.getDefault().unregister(this);
		}
		
	}

}
