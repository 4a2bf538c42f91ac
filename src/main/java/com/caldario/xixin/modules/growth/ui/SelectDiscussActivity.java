/*
 * Lets the user pick one discussion from groups that are fetched from the network and cached to a
 * file. With type 1 from the intent it runs in task mode: groups come from getDiscussGroupTask, a
 * tap marks a single item through its unread flag, and the confirm button opens a dialog that
 * calls joinDiscussTask and finishes on success. Otherwise the cached groups are shown first, and
 * a tap returns the chosen Discuss under "discuss_data" with RESULT_OK. The group list, the
 * flattened discuss list and the position map are shared with the adapter.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.SelectDiscussAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SelectDiscussActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener {

	private List<DisscussGroup> discussListData;
	private SelectDiscussAdapter adapter;
	private PullRefreshListView mListView;
	/**
	 * All discusses of all groups, flattened in group order; a list position minus the headers
	 * indexes straight into it.
	 */
	private List<Discuss> discussList;
	/**
	 * Keys are flat positions where a group starts and values are group indexes, filled by
	 * initData.
	 */
	private Map<Integer, Integer> map;
	/**
	 * 1 selects task mode; the intent default is 0.
	 */
	private int type;
	private String discussFilePath;
	/**
	 * Set only by a tap in task mode and sent as is to joinDiscussTask, so it is still null if
	 * nothing was tapped.
	 */
	private String mDiscussId;

	@Override
	protected int setView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void init() {
		setTitleText(R.string.select_interest_title);
		setShowBackImg(false);
		type = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
		// The same path is written by setDiscussItemData and read by loadData as the cache.
		discussFilePath = TopicConstants.getAllDiscuss();
		// Load-more stays off, matching the empty onLoadMore; the whole list arrives in one
		// request.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		discussListData = new ArrayList<DisscussGroup>();
		discussList = new ArrayList<Discuss>();
		map = new Hashtable<Integer, Integer>();
		adapter = new SelectDiscussAdapter(this, discussListData,
				map, discussList);
		mListView.setAdapter(adapter);
	}

	// Maps the flat list position where each group starts to that group's index
	private void initData() {
		// With group sizes 3, 2 and 4 the loop puts 0→0, then 3→1, then 5→2; the last group's size
		// is never added because no group starts after it. With a single group the loop does not
		// run and the map stays empty.
		map.clear();
		int index = 0;
		for (int i = 0; i < discussListData.size() - 1; i++) {
			if (i == 0) {
				map.put(0, 0);
			}
			index += discussListData.get(i).getDiscusses().size();
			map.put(index, i + 1);
		}
	}

	
	private void getDiscussGroupTask() {
		showMiddleProgressBar(getString(R.string.select_interest_title));
		TopicRequestUtil.getDiscussGroupTask(new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// //一定不能忘了
				hideMiddleProgressBar();
				// A null or empty result clears the groups but skips setDiscussItemData, so the
				// flattened list and the cache file keep their old contents and the adapter is not
				// notified.
				discussListData.clear();
				ArrayList<DisscussGroup> temp = (ArrayList<DisscussGroup>) data;
				if (data != null && temp.size() > 0) {
					discussListData.addAll(temp);
					initData();
					setDiscussItemData(temp);
				}
				mListView.stopRefresh();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data); //一定不能忘了
				hideMiddleProgressBar();
				mListView.stopRefresh();
				showToastError(getString(R.string.request_fail)
						+ (data != null ? data.toString() : ""));
			}
		});
	}
	
	
	/**
	 * Same handling as getDiscussGroupTask, using the non-task request.
	 */
	private void getDiscussGroup() {
		showMiddleProgressBar(getString(R.string.select_interest_title));
		TopicRequestUtil.getTaskDiscussGroup(new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// 一定不能忘了
				hideMiddleProgressBar();
				discussListData.clear();
				ArrayList<DisscussGroup> temp = (ArrayList<DisscussGroup>) data;
				if (data != null && temp.size() > 0) {
					discussListData.addAll(temp);
					initData();
					setDiscussItemData(temp);
				}
				mListView.stopRefresh();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data); //一定不能忘了
				hideMiddleProgressBar();
				mListView.stopRefresh();
				showToastError(getString(R.string.request_fail)
						+ (data != null ? data.toString() : ""));
			}
		});
	}

	/**
	 * Refills the groups, rebuilds the flattened list in the same group order that initData uses
	 * for its positions, refreshes the adapter and writes the groups to the cache file.
	 */
	private void setDiscussItemData(final List<DisscussGroup> discussLists) {
		if (discussListData != null) {
			discussListData.clear();
			discussListData.addAll(discussLists);
			discussList.clear();
			for (int i = 0; i < discussLists.size(); i++) {
				discussList.addAll(discussLists.get(i).getDiscusses());
			}
			adapter.notifyDataSetChanged();
			TopicDataUtils.saveFile(discussFilePath, discussLists);
		}
	}
	
	@Override
	public void onRefresh() {
		if (type == 1) {
			getDiscussGroupTask();
		} else {
			getDiscussGroup();
		}
	}

	@Override
	public void onLoadMore() {
	}
	
	@Override
	protected void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting the header count turns the list position into an index into
				// discussList; header taps come out negative and are ignored.
				if (position - mListView.getHeaderViewsCount() < discussList.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {
					Discuss mDiscuss = discussList.get(position
							- mListView.getHeaderViewsCount());
					if(type == 1){
						// In task mode unread works as a single-selection mark: every item is
						// reset to 0, then the tapped one is set to 1 and its id is kept for the
						// confirm step.
						for (int i = 0; i < discussList.size(); i++) {
							discussList.get(i).setUnread(0);
						}
						mDiscussId = mDiscuss.getId();
						mDiscuss.setUnread(1);
						adapter.notifyDataSetChanged();
					}else{
						Intent mIntent = new Intent();
						// Other callers receive the chosen Discuss through the activity result,
						// and this screen closes immediately.
						mIntent.putExtra("discuss_data", mDiscuss);
						setResult(RESULT_OK, mIntent);
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void loadData() {
		if (type == 1) {
			getDiscussGroupTask();
			// The confirm button exists only in task mode and opens the join dialog.
			setRightBtnText(R.string.comfirm);
			setRightBtnListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					showComfirmDialog();
				}
			});
		} else {
			// Cached groups are shown first, on the UI thread, until the network result replaces
			// them; a cache read that comes after the network result leaves it in place.
			TopicDataUtils.readLocalData(discussFilePath,
					new TopicDataUtils.ReadCallBack<List<DisscussGroup>>() {
						@Override
						public void readSuccess(
								final List<DisscussGroup> disscussGroups) {
							if (disscussGroups != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!discussListData.isEmpty()) {
											return;
										}
										discussListData.clear();
										discussListData.addAll(disscussGroups);
										initData();
										setDiscussItemData(disscussGroups);
									}
								});
							}
						}
					});
			getDiscussGroup();
		}
	}

	@Override
	public void recycleResource() {

	}

	/**
	 * The screen closes only after a successful join; on failure it stays open so the user can try
	 * again.
	 */
	private void joinDiscussTask() {
		TopicRequestUtil.joinDiscussTask(mDiscussId, new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode); // 一定不能忘了
				finish();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data); // 一定不能忘了
			}
		});
	}

	private void showComfirmDialog() {
		// The dialog's positive button starts the join request and its negative button only
		// dismisses it.
		CWDialog dialog = new CWDialog(this, false, false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_add_discuss, null);
		dialog.setContentView(view);
		dialog.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						joinDiscussTask();
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
