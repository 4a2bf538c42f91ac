/*
 * Shows the user's discussion tasks as a row of tabs and, for the selected task, a header with
 * next-level details above a paged rank list. loadData fetches the task list; on success the first
 * task becomes mDisscussTask, addTask builds the tabs, and the rank request and the level request
 * both read that task's discussId. Tapping a tab, or a CreateTask event that brings the first
 * task, changes mDisscussTask, mIndex and mPage, then repeats both requests. The EventBus
 * registration made in init is undone in recycleResource.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.DiscussTaskAdapter;
import com.caldario.xixin.modules.growth.adapter.DiscussTaskLevelRankAdapter;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskLevel;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskLevelRank;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DiscussTaskLevelActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{

	private RelativeLayout mNoDataRl;
	
	//MyHorizontalScrollView 控件
	private MyHorizontalScrollView mTaskHlv;
	/**
	 * Tasks in tab order; child i of mTaskLl is the tab for element i, and the create footer is
	 * added after the last tab.
	 */
	private ArrayList<DisscussTask> disscussTasks = new ArrayList<DisscussTask>();
	
	//任务等级adapter
	private PullRefreshListView mRankRlv;
	private DiscussTaskLevelRankAdapter mAdapter;
	/**
	 * Backing list of the rank adapter; the response for page 0 replaces it, and later pages are
	 * appended to it.
	 */
	private ArrayList<DisscussTaskLevelRank> mDisscussTaskLevelRanks = new ArrayList<DisscussTaskLevelRank>();
	
	private DiscussTaskAdapter mDiscussTaskAdapter;
	
	private TextView mTaskLevelTv;
	private TextView mDayTv;
	private TextView mTaskNameTv;
	private TextView mTaskDescTv;
	
	private TextView mCreateTaskTv;
	/**
	 * Stays 0 when the user's topic is null; addTask compares the task count against it to decide
	 * whether the footer offers creating a task.
	 */
	private int mMaxTaskLevel = 0;
	
	/**
	 * Zero-based rank page that getDiscussTaskLevelRank requests. onLoadMore raises it, a failed
	 * request lowers it again, and switching task resets it to 0.
	 */
	private int mPage = 0;
	/**
	 * Index of the tab that shows its underline; the tab click handler moves it.
	 */
	private int mIndex = 0;
	
	@Override
	protected int setView() {
		return R.layout.activity_discuss_task_level;
	}

	@Override
	protected void findViews() {
		mTaskHlv = (MyHorizontalScrollView) findViewById(R.id.activity_discuss_task_level_task_hlv);
		mTaskLl = (LinearLayout) findViewById(R.id.activity_discuss_task_level_list_ll);
		mRankRlv = (PullRefreshListView) findViewById(R.id.activity_discuss_task_level_rank_lv);
		// The header holds the level, day, name and description texts that getDiscussTaskLevelById
		// fills.
		View header = getLayoutInflater().inflate(R.layout.activity_discuss_task_level_header, null);
		mTaskLevelTv = (TextView) header.findViewById(R.id.activity_create_discuss_task_level_tv);
		mDayTv = (TextView) header.findViewById(R.id.activity_create_discuss_task_day_tv);
		mTaskNameTv = (TextView) header.findViewById(R.id.activity_create_discuss_task_name_tv);
		mTaskDescTv = (TextView) header.findViewById(R.id.activity_create_discuss_task_desc_tv);
		mRankRlv.addHeaderView(header);
		mNoDataRl = (RelativeLayout) findViewById(R.id.activity_discuss_task_level_nodata_ll);
		mCreateTaskTv = (TextView) findViewById(R.id.activity_discuss_task_level_create_tv);
	}
	/**
	 * 创建任务即刷新列表
	 * @param task  新创建的任务事件
	 */
	public void onEventMainThread(TopicEventFactory.CreateTask task) {
		DisscussTask temp = task.getDisscussTask();
		disscussTasks.add(temp);
		addTask();
		// Only when the new task is the first one is it selected and loaded and the no-data view
		// swapped for the list; otherwise the current selection stays and only the tabs are
		// rebuilt.
		if(disscussTasks.size() == 1){
			mDisscussTask = temp;
			mPage = 0;
			getDiscussTaskLevelRank();
			getDiscussTaskLevelById();
			mNoDataRl.setVisibility(View.GONE);
			mRankRlv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void init() {
		EventBus.getDefault().register(this);
		setTitleText(R.string.task_level2);
		// Pull-load is on before setAdapter so the list gets its load-more footer, hidden until a
		// full rank page shows it. Pulling down does nothing here, as onRefresh is empty.
		mRankRlv.setPullRefreshEnable(false);
		mRankRlv.setPullLoadEnable(true);
		mRankRlv.hideFooter();
		mRankRlv.setPullRefreshListener(this);
		mAdapter = new DiscussTaskLevelRankAdapter(mDisscussTaskLevelRanks, this);
		mRankRlv.setAdapter(mAdapter);
		if(getUserInfo().getTopic() != null){
			mMaxTaskLevel = getUserInfo().getTopic().getZcMaxLv();
		}
	}

	@Override
	protected void initEvent() {
		mCreateTaskTv.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				GrowthJumpManager.jumpToSelectDiscuss(DiscussTaskLevelActivity.this);
			}
		});
	}

	@Override
	protected void loadData() {
		getDiscussTaskList();
	}

	@Override
	public void recycleResource() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Currently selected task; both detail requests dereference it, so they are only started after
	 * it has been set.
	 */
	private DisscussTask mDisscussTask;
	private LinearLayout mTaskLl;

	private void addTask(){
		if(disscussTasks.size() > 0){
			// Each call rebuilds every tab from disscussTasks, so old views are removed first to
			// avoid duplicates.
			mTaskLl.removeAllViews();
			for(int i = 0;i<disscussTasks.size();i++){
				LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.adapter_discuss_task_level, null);
				TextView tname = (TextView) ll.findViewById(R.id.adapter_discuss_task_level_name_tv);
				View line = ll.findViewById(R.id.adapter_discuss_task_level_v);
				if(mIndex == i){
					line.setVisibility(View.VISIBLE);
				}else{
					line.setVisibility(View.GONE);
				}
				tname.setText(disscussTasks.get(i).getDiscussName());
				// Final copy of the loop index for use inside the click listener.
				final int tempi = i;
				tname.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						mDisscussTask = disscussTasks.get(tempi);
						// Tapping the tab that is already selected reloads nothing.
						if(mIndex != tempi){
							LinearLayout li = (LinearLayout)mTaskLl.getChildAt(tempi);
							// Goes through the container rather than a local view, so it relies on
							// the underline being child 1 of each item layout.
							li.getChildAt(1).setVisibility(View.VISIBLE);
							LinearLayout li1 = (LinearLayout)mTaskLl.getChildAt(mIndex);
							li1.getChildAt(1).setVisibility(View.GONE);
							mIndex = tempi;
							// 切换任务后排行从第一页重新加载
							mPage = 0;
							getDiscussTaskLevelRank();
							getDiscussTaskLevelById();
						}
					}
				});
				mTaskLl.addView(ll);
			}
			LinearLayout llfooter = (LinearLayout) getLayoutInflater().inflate(R.layout.adapter_discuss_task_level_footer, null);
			TextView create = (TextView) llfooter.findViewById(R.id.adapter_discuss_task_level_create_tv);
			// Example: with mMaxTaskLevel 2, one or two tasks give a clickable create link; with
			// three tasks the footer shows the level-3 text and gets no listener.
			if(disscussTasks.size() <= mMaxTaskLevel){
				create.setText(getString(R.string.task_create));
				create.setOnClickListener(new XixinOnClickListener() {
					
					@Override
					public void avertRepeatOnClick(View v) {
						GrowthJumpManager.jumpToSelectDiscuss(DiscussTaskLevelActivity.this);
					}
				});
			}else{
				create.setText(getString(R.string.task_create_level,mMaxTaskLevel + 1));
			}
			mTaskLl.addView(llfooter);
		}
	}
	
	private void getDiscussTaskLevelById(){
		// On success the header shows the next level; on failure it keeps whatever text it had
		// before.
		TopicRequestUtil.getDiscussTaskLevelById(mDisscussTask.getDiscussId(), new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				DisscussTaskLevel mDisscussTaskLevel = (DisscussTaskLevel)data;
				if(mDisscussTaskLevel != null){
					mTaskLevelTv.setText(getString(R.string.task_level,mDisscussTaskLevel.getNextLevel()));
					// Shows the task's current day over the next level's maximum day, for example
					// "3/7".
					mDayTv.setText(mDisscussTask.getCurrentDay() + "/" + mDisscussTaskLevel.getNextLevelMaxDay());
					mTaskNameTv.setText(mDisscussTaskLevel.getNextLevelName());
					mTaskDescTv.setText(mDisscussTaskLevel.getNextLevelDesc());
				}
			}
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}

	private void getDiscussTaskList() {
		showMiddleProgressBar(getString(R.string.task_level2));
		TopicRequestUtil.getDiscussTaskList(new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				hideMiddleProgressBar();
				super.success(data, requestCode);
				ArrayList<DisscussTask> temp = (ArrayList<DisscussTask>) data;
				// Cleared before the check, so an empty or null response leaves no tasks and shows
				// the no-data view.
				disscussTasks.clear();
				if (temp != null && temp.size() > 0){
					disscussTasks.addAll(temp);
					mDisscussTask = disscussTasks.get(0);
					addTask();
					getDiscussTaskLevelRank();
					getDiscussTaskLevelById();
					mNoDataRl.setVisibility(View.GONE);
					mRankRlv.setVisibility(View.VISIBLE);
				}else{
					mNoDataRl.setVisibility(View.VISIBLE);
					mRankRlv.setVisibility(View.GONE);
				}
			}
			@Override
			public void failed(int errCode, Object data) {
				hideMiddleProgressBar();
				super.failed(errCode, data);
			}
		});
	}

	private void getDiscussTaskLevelRank() {
		setLoadingVisibility();
		showMiddleProgressBar(getString(R.string.task_level2));
		TopicRequestUtil.getDiscussTaskLevelRank(mDisscussTask.getDiscussId(),mPage,
				new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				hideMiddleProgressBar();
				setLoadingGone();
				super.success(data, requestCode);
				ArrayList<DisscussTaskLevelRank> temp = (ArrayList<DisscussTaskLevelRank>) data;
				// Page 0 replaces the rows, so switching task does not mix ranks from two tasks.
				if(mPage == 0){
					mDisscussTaskLevelRanks.clear();
				}
				if (temp != null && temp.size() > 0) {
					mDisscussTaskLevelRanks.addAll(temp);
					// A page of 10 or more rows is treated as full and keeps load-more on; for
					// example 10 rows show the footer, while 7 rows or an empty page hide it and
					// end paging.
					if(temp.size() >= 10){
						mRankRlv.setPullLoadEnable(true);
						mRankRlv.showFooter();
					}else{
						mRankRlv.setPullLoadEnable(false);
						mRankRlv.hideFooter();
					}
				}else{
					mRankRlv.setPullLoadEnable(false);
					mRankRlv.hideFooter();
				}
				mAdapter.notifyDataSetChanged();
				mRankRlv.stopRefresh();
			}

			@Override
			public void failed(int errCode, Object data) {
				hideMiddleProgressBar();
				setLoadingGone();
				// Rolls back the page raised by onLoadMore, so the next pull asks for the same
				// page again; page 0 is never taken below zero.
				if (mPage > 0) {
					mPage--;
				}
				mRankRlv.stopLoadMore();
				super.failed(errCode, data);
			}
		});
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request because getDiscussTaskLevelRank reads mPage when
		// it builds the call.
		mPage = mPage + 1;
		getDiscussTaskLevelRank();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1105: the discussion picked for a new task, whose puzzle is made next
		if (requestCode == 1105 && resultCode == RESULT_OK && data != null) {
			GrowthJumpManager.jumpToCreateDiscussTask(this, (Discuss) data.getSerializableExtra("discuss_data"));
		}
	}

	
}
