/*
 * Shows picture entries (category 3) in a sticky-header list, taken either from the download
 * database or from a scan of external storage. loadDate calls load, which shows a non-empty list
 * passed to the constructor as it is, or else fills mList on a worker thread. setAdapter then
 * sorts mList, wraps it in a FileListViewAdapter and posts the attach to mListView. For database
 * data the fragment registers with EventBus in the constructor and unregisters in onDestroy, and
 * onEventMainThread keeps mList in step with saved and deleted files.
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
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.headerlistview.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureFragment extends BaseFileFragment implements StickyListHeadersListView.OnHeaderClickListener
{
	private StickyListHeadersListView mListView;
	private FileListViewAdapter madapter;
	private static final String TAG = "PictureFragment";
	/**
	 * Created on the thread that builds the fragment, so setAdapter can post the attach back to
	 * that thread even when load calls setAdapter from its worker thread.
	 */
	private Handler mHandler;

	public PictureFragment() {
		mList = new ArrayList<DownLoadDetailInfo>();
		mHandler = new Handler();
	}

	public PictureFragment( int jumpFromType,int dataFromType,List<DownLoadDetailInfo> list){
		PictureFragment.this.jumpFromType = jumpFromType;
		PictureFragment.this.dataFromType = dataFromType;
		// A null list becomes an empty one, so load takes the fill branch instead of failing on
		// size().
		mList = (list == null) ? new ArrayList<DownLoadDetailInfo>() : list;
		mHandler = new Handler();
		// 0: data comes from the download database
		if(PictureFragment.this.dataFromType == 0){
			// onDestroy unregisters under the same dataFromType test, so each registration is
			// paired with an unregistration.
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
		// The header id is narrowed to int for the adapter, which also gets the header's cursor
		// image so it can update it.
		madapter.clickHeader(cursor, (int)headerId, l, currentlySticky);

	}
	
	
	private void load(){
		// Caller-supplied data is never re-queried; only an empty list is filled in the
		// background.
		if(mList.size() != 0){
			setAdapter(100);
		}
		else{
			CWLog.i(TAG, "load()");
			ThreadTask.getInstance().executorOtherThread(new Runnable() {
				
				@Override
				public void run() {
					if(dataFromType == 0){
						// 3: picture category
						List<DownLoadDetailInfo> tempList = 
								DownLoadDetailDB.queryAllDetailByCategory(1, 3);
						mList.addAll(tempList);
						
					}
					else if(dataFromType == 1){
						// 1: scan the external storage
						FileSearchHandle fsh = new FileSearchHandle();
						File f = Environment.getExternalStorageDirectory();
						// Scans the storage root and then the DCIM, Pictures and Downloads
						// folders, all appending into mList; the root scan uses different flag
						// arguments than the DCIM and Pictures scans.
						fsh.queryFileListByPath(f, mList, true, 3, false, 1);
						f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);					
						fsh.queryFileListByPath(f, mList, true, 3, true, 3);
						f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);					
						fsh.queryFileListByPath(f, mList, true, 3, true, 3);
						f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
						fsh.queryFileListByPath(f, mList, true, 3, true, 1);
						
					}
					// Runs on the worker thread; only the final attach reaches mListView, through
					// mHandler.
					setAdapter(100);
				}
			}, 10);	
		}
	
	}

	@Override
	protected void setAdapter(int delayTime) {
		// Sorts in place, so the list the adapter shows and mList stay the same object, and later
		// event edits stay visible to it.
		Collections.sort(mList, new DownLoadDetailInfo.MyFileComparator());
		madapter = new FileListViewAdapter(getActivity(), mList,jumpFromType,3,dataFromType);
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
		// Reloads synchronously on the caller's thread and does not refresh the adapter;
		// notifyDataSetChanged must follow for the list to update.
		mList.clear();
		List<DownLoadDetailInfo> tempList = 
		DownLoadDetailDB.queryAllDetailByCategory(1, 3);
		mList.addAll(tempList);
		
	}
	
	public void onEventMainThread(ChatEventBusFactory.FileInfoChangeEvent event) {
		final int action = event.getAction();
		DownLoadDetailInfo info = event.getInfo();
		// Events for other categories are ignored. A saved file goes to index 0 without
		// re-sorting, and removal depends on DownLoadDetailInfo equality to find the entry.
		if (info.getFileCategory() == 3) {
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
		// Mirrors the constructor's condition, so only an instance that registered unregisters.
		if(PictureFragment.this.dataFromType == 0){
				EventBus.getDefault().unregister(this);
			
		}
		
	}

}
