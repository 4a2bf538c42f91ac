/*
 * Browses folders on the device, starting from a path given in the launching Intent, and stacks
 * one ListView per opened folder inside mContainer. listFolder reads a folder on a background
 * thread, turns its visible, readable entries into sorted DownLoadDetailInfo items and passes them
 * to updateView on the UI thread. With isOpen true a new ListView is pushed on top. With isOpen
 * false the list is read, but the top ListView is removed to show the one beneath it. The toolbar
 * back action and the hardware back key share one rule: at the start path the activity finishes,
 * otherwise it moves to mLastPath.
 */
package com.caldario.xixin.modules.tools.filesystem.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.tools.filesystem.adapter.FileStorageListViewAdapter;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageActivity extends BaseActivity {

	// =========================================================
	// Fields
	// =========================================================
	private static final String TAG = "StorageActivity";
	/** GUI */
	private TextView mTvPath;
	private RelativeLayout mContainer;

	/** Path */
	private String mStartPath;
	/**
	 * The folder shown by the topmost ListView; updateView sets it only after a listing finishes.
	 */
	private String mCurrentPath;
	/**
	 * Parent of mCurrentPath, recomputed in each updateView; back navigation goes here.
	 */
	private String mLastPath;
	/**
	 * Stays -1 when the Intent lacks the extra; it is passed to each list adapter.
	 */
	private int jumpType = -1;

	@Override
	protected void preCreate() {
		super.preCreate();
	}

	@Override
	protected int setView() {
		return R.layout.activity_storage;
	}

	@Override
	protected void findViews() {
		mTvPath = (TextView) this.findViewById(R.id.tv_path);
		mContainer = (RelativeLayout)this.findViewById(R.id.rl_container);
	}

	@Override
	protected void initEvent() {
		setGoBackListener(new GoBackListener()
		{
			
			@Override
			public void goBack() {
				// When the start path extra is missing, mCurrentPath is null and neither branch
				// runs, so back does nothing.
				if(mCurrentPath != null && mCurrentPath.equals(mStartPath)){
					finish();
		        }
		        else if(mCurrentPath != null && (!mCurrentPath.equals(mStartPath))){
		        	listFolder(mLastPath, false);
		        }
				
			}
		});
		
	}

	@Override
	protected void init() {
		Intent intent = this.getIntent();
		jumpType = intent.getIntExtra("INTENT_FLAG_JUMP_TYPE",
				-1);
		setTitleText(intent.getIntExtra("INTENT_FLAG_TOPIC_NAME", -1));
		mStartPath = intent.getStringExtra("INTENT_FLAG_PATH");
		mTvPath.setText(mStartPath);
		mCurrentPath = mStartPath;
		// The first listing uses isOpen true, which creates the ListView at child index 0 that
		// initNewListView later refreshes.
		listFolder(mStartPath,true);
		
	}

	@Override
	protected void loadData() {		
	}
	
	@Override
	public void recycleResource() {}

	public void listFolder(final String openedFolder,final boolean isOpen)
    {
		executeOtherThread(new Runnable() {
			
			public void run() {
				List<DownLoadDetailInfo> tempList = new ArrayList<DownLoadDetailInfo>();  
		        File dir = new File(openedFolder);  
		        // listFiles returns null for a non-directory or a read error. Both null and empty
		        // still reach updateView, so the path label updates and, when opening, an empty
		        // list is pushed.
		        File[] files = dir.listFiles(); 
		        	
	        	 if (files == null || files.length == 0)   
			     {  
			         updateView(openedFolder, tempList, isOpen);
			         return;  
			     } 
	        	
				for (int i = 0; i < files.length; i++)   
				{
					try{
						File file = files[i];
						String name = file.getName();
						// Dot-prefixed (hidden) and unreadable entries are left out.
						if(name.startsWith(".") || !file.canRead())
		    			{
		    				continue;
		    			}
						boolean isDir = file.isDirectory();
						DownLoadDetailInfo dlDetailInfo = new DownLoadDetailInfo();
						try {
							String path = file.getPath();
							dlDetailInfo.setFileName(name);
							dlDetailInfo.setSavePath(path);
							dlDetailInfo.setCreateTime(file.lastModified());
							if(isDir){
								// 0: folder
								dlDetailInfo.setFileCategory(0);
							}
							else{
							 	// No category is set for plain files before the check below, so
							 	// the check sees whatever setPrefix or the default leaves.
							 	dlDetailInfo.setPrefix(path);
							 	// 3: picture category, use the file itself as icon
							 	if(dlDetailInfo.getFileCategory() == 3){
							 		dlDetailInfo.setIconUrl(path);
							 	}
							 	long length = file.length();
								dlDetailInfo.setLength(length);								 	
							}
							// An exception while reading one entry skips only that entry; the rest
							// of the folder is still listed.
							tempList.add(dlDetailInfo);
							
						} catch (Exception e) {
						}
					}catch (Exception e) {
						continue;
					}
				}
				
				//排序
				Collections.sort(tempList, new DownLoadDetailInfo.StorageComparator());
				updateView(openedFolder, tempList, isOpen);
			
			}
		}, 10);
    }
	
	
	
	 private void updateView(final String openedFolder,final List<DownLoadDetailInfo> tempList,final boolean isOpen) {
		 runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Re-listing the current folder gives moved false, so the back branch removes
				// nothing.
				boolean moved = !openedFolder.equals(mCurrentPath);
				mCurrentPath = openedFolder;
				mLastPath = new File(mCurrentPath).getParent();
				if(mCurrentPath != null && mCurrentPath.equals(mStartPath)){
					setBackText(R.string.all_file);
				}
				else{
					// Below the start folder the back label becomes an up-one-level text instead
					// of the all-files string.
					setBackText("  上一级  ");
				}
				mTvPath.setText(mCurrentPath);
				
				if(isOpen){
					initNewListView(tempList);
				}
				else if(moved){
					// The last child is the most recently pushed list. For example, start at
					// /sdcard and push /sdcard/DCIM to get two lists. Back lists /sdcard, moved is
					// true, and index 1 is removed, showing the earlier /sdcard list again.
					int childCount = mContainer.getChildCount();
					mContainer.removeViewAt(childCount-1);
				}
			}
		});
			 
	}
	 
	 private void initNewListView(List<DownLoadDetailInfo> tempList) {
	        LayoutInflater inflater = LayoutInflater.from(this);  
	        // Inflated without a parent, then added at full size, so the new list covers the lists
	        // pushed before it.
	        ListView lv = (ListView) inflater.inflate(R.layout.storage_listview_container, null);  
	        mContainer.addView(lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
	                ViewGroup.LayoutParams.FILL_PARENT)); 
	        FileStorageListViewAdapter mAdapte = new FileStorageListViewAdapter(this, tempList, jumpType);
	         // After this, the bottom list at index 0 is told its data changed, so the start
	         // folder's view is refreshed on every push.
	         lv.setAdapter(mAdapte);  
	        //刷新第一个ListView
	        ListView firstListView = (ListView) mContainer.getChildAt(0);  
	        ((BaseAdapter) firstListView.getAdapter()).notifyDataSetChanged();  
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The repeat-count test makes a held key act once; the method returns false whatever
        // happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
			if(mCurrentPath != null && mCurrentPath.equals(mStartPath)){
				finish();
			}
			else if(mCurrentPath != null && (!mCurrentPath.equals(mStartPath))){
				listFolder(mLastPath, false);
		    }
        }
        return false;
    }


}
