/*
 * Shows the download task list. The shared DownLoad instance is fetched on a background thread.
 * Then, on the UI thread, it gets this activity as context and refresh listener, and its task list
 * backs the adapter. When launched with the new-task flag, the task carried in the intent is
 * queued once the list is showing. Status callbacks then either redraw the list or report that the
 * target file already exists.
 */
package com.caldario.xixinbase.ui;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.DownLoadAdapter;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.DownLoadDetailInfo.DownLoadStatus;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.xixinbase.widget.listview.SlideListView;

import java.util.List;

/**
 * 类说明：下载任务列表
 */
public class DownLoadActivity extends BaseActivity implements DownLoad.RefereshListener{
	private SlideListView mListView;
	private List<DownLoadDetailInfo>mList;
	private DownLoad mDownLoad;
	private DownLoadAdapter mAdapter;
	private boolean isNewTask;
	@Override
	public void recycleResource() {}
	@Override
	public void preCreate() {
		// Read before layout so that init can decide whether to queue the intent's task.
		isNewTask = getIntent().getBooleanExtra("INTENT_FLAG_TYPE", false);
	}
	@Override
	public int setView() {
		return R.layout.activity_down_load;
	}
	@Override
	public void findViews() {
		setTitleText(R.string.app_down_title);
		mListView = (SlideListView) findViewById(R.id.app_down_lv);
	}
	@Override
	public void init() {
		executeDBThread(new Runnable() {
			public void run() {
				mDownLoad = DownLoad.getInstance();
				runOnUiThread(new Runnable() {
					public void run() {
						mDownLoad.setContext(DownLoadActivity.this);
						mDownLoad.setRefereshListener(DownLoadActivity.this);
						mList = mDownLoad.getAll();
						mAdapter = new DownLoadAdapter(DownLoadActivity.this, mList, mDownLoad, mListView);
						mListView.setAdapter(mAdapter);
						// The task is queued only after the listener and adapter are in place, so
						// its status callbacks can redraw a list that is already shown.
						if(isNewTask){
							addNewTask();
						}
					}
				});
			}
		}, 10);
	}
	@Override
	public void loadData() {}
	@Override
	public void initEvent() {}
	
	private void addNewTask(){
		DownLoadDetailInfo itemNewTask = (DownLoadDetailInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		mDownLoad.addTask(itemNewTask);
	}
	@Override
	public void onResume() {
		super.onResume();
		// mAdapter stays null until init's UI-thread step has run, so a resume before then skips
		// the redraw.
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void referesh(final int commendCode, final DownLoadDetailInfo bean) {
		// Posted to the UI thread so the toast or redraw works whichever thread calls back.
		runOnUiThread(new Runnable() {
			public void run() {
				// 7：目标文件已存在
				if(commendCode == DownLoadStatus.DOWN_EXIST){
					showToastError(R.string.folder_exist);
				}else{
					mAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}
}
