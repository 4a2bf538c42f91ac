/*
 * Lets the user pick a task from one of two tabs and returns it as a SelectedTaskEvent on
 * EventBus, then finishes. The tvTaskSingle tab loads ZhuanKanTask rows through
 * getZhuanKanTaskList. The tvTaskMore tab loads pages of WeiXinTask for the current user and
 * flattens them into unfinished ItemTasks with dataFormat. currTextView decides which tab's list a
 * refresh, a load-more or a row tap uses. isRefresh and page are set before each request and read
 * by the callbacks to choose between replacing and appending. Both adapters are created in
 * loadData, which must run before the tab listeners or notify methods touch them.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TaskListAdapter;
import com.caldario.xixin.modules.topic.adapter.TaskListWeiXinAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务列表
 * 
 */
public class MyTaskListActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener {

	private PullRefreshListView mListView;
	private List<ZhuanKanTask> allList = new ArrayList<ZhuanKanTask>();
	/**
	 * Backing list of TaskListWeiXinAdapter, holding the flattened unfinished ItemTasks from every
	 * WeiXinTask page fetched since the last refresh.
	 */
	private List<WeiXinTask.ItemTask> weixinTaskList = new ArrayList<WeiXinTask.ItemTask>();// 渠道任务列表
	private TaskListAdapter mAdapter;
	private TaskListWeiXinAdapter mWeiXinAdapter;
	/**
	 * Channel-tab page index. onLoadMore raises it before the request, and a failed load-more
	 * lowers it again, so the same page is asked for next time. For example, 2 becomes 3, the
	 * request fails, and it goes back to 2.
	 */
	private int page = 0;
	private View noData;
	/**
	 * True means the next response replaces the list; false means it is appended.
	 */
	private boolean isRefresh;
	private int x;

	private LinearLayout llPostType, llLine;
	private TextView tvTaskSingle, tvTaskMore;
	/**
	 * The active tab, compared by identity with the two tab views. It is only reassigned inside
	 * the Runnable that setSelectView posts, so straight after a tab click it still holds the
	 * previous tab until that Runnable runs.
	 */
	private View currTextView;

	@Override
	protected int setView() {
		return R.layout.fragment_topic_task_list;
	}

	@Override
	protected void findViews() {
		mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
		noData = findViewById(R.id.iv_no_data_bg);
		llPostType = (LinearLayout) findViewById(R.id.ll_post_type);
		tvTaskSingle = (TextView) findViewById(R.id.tv_task_single);
		tvTaskMore = (TextView) findViewById(R.id.tv_task_more);
		llLine = (LinearLayout) findViewById(R.id.ll_line);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initEvent() {
		// The single tab starts selected, matching loadData, which attaches mAdapter and fetches
		// single tasks first.
		currTextView = tvTaskSingle;
		tvTaskSingle.setSelected(true);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		llPostType.setVisibility(View.VISIBLE);

		tvTaskSingle.setOnClickListener(clickListener);
		tvTaskMore.setOnClickListener(clickListener);

		setTitleText("任务列表");
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.tv_task_single:
				isRefresh = true;
				mListView.setAdapter(mAdapter);
				setSelectView(v);
				getZhuanKanData();// 单篇
				break;
			case R.id.tv_task_more:
				setSelectView(v);
				// Switching to the channel tab restarts paging at 0 in replace mode. The adapter
				// is swapped before the request, so the response fills the list that is shown.
				isRefresh = true;
				mListView.setAdapter(mWeiXinAdapter);
				page = 0;
				getWeixinTaskList(0);// 渠道
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void loadData() {
		// Each adapter wraps a long-lived backing list, so later updates only need
		// notifyDataSetChanged.
		mAdapter = new TaskListAdapter(this, allList);
		mWeiXinAdapter = new TaskListWeiXinAdapter(this, weixinTaskList);
		mListView.setAdapter(mAdapter);
		isRefresh = true;
		getZhuanKanData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ZhuanKanTask zhuanKanTask = null;
				// currTextView decides which list the tapped row belongs to. Header views are
				// subtracted from the position, and positions outside that list are ignored.
				if (currTextView == tvTaskSingle) {
					if (position - mListView.getHeaderViewsCount() >= allList
							.size()
							|| position - mListView.getHeaderViewsCount() < 0) {
						return;
					}
					zhuanKanTask = allList.get(position
							- mListView.getHeaderViewsCount());
				} else if (currTextView == tvTaskMore) {
					if (position - mListView.getHeaderViewsCount() >= weixinTaskList
							.size()
							|| position - mListView.getHeaderViewsCount() < 0) {
						return;
					}
					WeiXinTask.ItemTask itemTask = weixinTaskList.get(position
							- mListView.getHeaderViewsCount());
					// A channel row whose isPost is false only shows a toast and keeps the screen
					// open; no task is returned.
					if (null != itemTask && !itemTask.isPost()) {
						showToastAlert("该任务今天已经完成过了，请选择完成其它任务！");
						return;
					}
                    // A channel task is turned into a ZhuanKanTask so that listeners get one type.
                    // Its id is the parent WeiXinTask _id that dataFormat copied into taskId, and
                    // its source is the literal "weichat".
                    zhuanKanTask = new ZhuanKanTask();
					zhuanKanTask.setId(itemTask.getTaskId());// 任务ID
					zhuanKanTask.setDesc(itemTask.getTaskDesc());
					zhuanKanTask.setTaskNo(itemTask.getTaskNo());
					zhuanKanTask.setSource("weichat");
				}
				// If currTextView matches neither tab, zhuanKanTask stays null and the event is
				// posted with no task.
				TopicEventFactory.SelectedTaskEvent event = new TopicEventFactory.SelectedTaskEvent();
				event.setZhuanKanTask(zhuanKanTask);
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}

	@Override
	public void recycleResource() {
	}

	private void getZhuanKanData() {
		// The page argument is always -1 here (the "undo" list is sent whole, with no page), so
		// loading more reuses the same request and onLoadMore has its answer replace the list.
		TopicRequestUtil.getZhuanKanTaskList(-1, "undo", new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// The page is only lowered when the failed request was an append, so a failed
				// refresh keeps page at 0.
				if (!isRefresh && page > 0) {
					page--;
				}
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<ZhuanKanTask> zhuanKans = (List<ZhuanKanTask>) data;
				if (zhuanKans != null) {
					// A full page is exactly 10 items: 10 keeps load-more on through
					// stopLoadMore(true), and fewer turns it off. For example, 7 items calls
					// stopLoadMore(false). An empty refresh result also turns pull-to-refresh off.
					mListView.stopRefresh();
					if (isRefresh) {
						if (zhuanKans.size() == 0) {
							mListView.stopLoadMore(false);
							mListView.setPullRefreshEnable(false);
						}
						setZhuanKan(zhuanKans);
					} else {
						addZhuanKan(zhuanKans);
					}
					if (zhuanKans.size() == 10) {
						mListView.stopLoadMore(true);
					} else {
						mListView.stopLoadMore(false);
					}
				} else {
					mListView.stopLoadMore(false);
				}
			}
		});
	}

	/**
	 * The page parameter hides the field of the same name, which is why the failure branch writes
	 * MyTaskListActivity.this.page.
	 */
	private void getWeixinTaskList(final int page) {
		TopicRequestUtil.getWeiXinTaskList(getUserInfo().getUserId(), page,
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						mListView.stopLoadMore();
						mListView.stopRefresh();
						if (!isRefresh && MyTaskListActivity.this.page > 0) {
							MyTaskListActivity.this.page--;
						}
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						List<WeiXinTask> weiXinTasks = (List<WeiXinTask>) data;
						if (weiXinTasks != null) {
							mListView.stopRefresh();
							if (isRefresh) {
								if (weiXinTasks.size() == 0) {
									mListView.stopLoadMore(false);
									mListView.setPullRefreshEnable(false);
								}
								setWeiXinTasks(weiXinTasks);
							} else {
								addWeiXinTasks(weiXinTasks);
							}
							// This counts WeiXinTask entries, not the flattened ItemTasks. So 10
							// tasks that yield only 3 unfinished items still leave load-more on.
							if (weiXinTasks.size() == 10) {
								mListView.stopLoadMore(true);
							} else {
								mListView.stopLoadMore(false);
							}
						} else {
							mListView.stopLoadMore(false);
						}
					}
				});
	}

	/**
	 * 分页追加单篇任务列表
	 * 
	 * @param zhuanKans
	 */
	private void addZhuanKan(List<ZhuanKanTask> zhuanKans) {
		if (allList != null) {
			allList.addAll(zhuanKans);
			notifyData();
		}
	}

	/**
	 * 刷新单篇任务列表
	 * 
	 * @param zhuanKans
	 */
	private void setZhuanKan(List<ZhuanKanTask> zhuanKans) {
		if (allList != null) {
			allList.clear();
			allList.addAll(zhuanKans);
			notifyData();
		}
	}

	/**
	 * 分页追加渠道任务列表
	 * 
	 * @param weiXinTasks
	 */
	private void addWeiXinTasks(List<WeiXinTask> weiXinTasks) {
		// Appends without clearing, so earlier pages stay in weixinTaskList.
		if (weixinTaskList != null) {
			dataFormat(weiXinTasks);
			notifyWeiXinData();
		}
	}

	/**
	 * 刷新渠道任务列表
	 * 
	 * @param weiXinTasks
	 */
	private void setWeiXinTasks(List<WeiXinTask> weiXinTasks) {
		if (weixinTaskList != null) {
			weixinTaskList.clear();
			dataFormat(weiXinTasks);
			notifyWeiXinData();
		}
	}

	/**
	 * 数据格式处理，只显示未完成的单个任务
	 * 
	 * @param weiXinTasks
	 */
	private void dataFormat(List<WeiXinTask> weiXinTasks) {
		// Keeps only ItemTasks whose demandOnece is greater than finishOnece. For example, demand
		// 3 with finish 1 is kept, and demand 2 with finish 2 is dropped. Each kept item gets its
		// parent's _id as taskId and is added in parent order, then child order.
		if (weiXinTasks != null && weiXinTasks.size() > 0) {
			for (int i = 0; i < weiXinTasks.size(); i++) {
				List<WeiXinTask.ItemTask> singleList = weiXinTasks.get(i).getSingleTaskList();
				if (singleList != null && singleList.size() > 0) {
					for (int j = 0; j < singleList.size(); j++) {
						if (singleList.get(j).getDemandOnece() > singleList.get(j).getFinishOnece()) {
							singleList.get(j).setTaskId(weiXinTasks.get(i).get_id());
							weixinTaskList.add(singleList.get(j));
						}
					}
				}
			}
		}
	}

	/**
	 * 更新单篇任务列表
	 */
	private void notifyData() {
		// Both tabs share the noData view, and this method sets it from the single-tab adapter's
		// count.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (mAdapter.getCount() == 0) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新渠道任务列表
	 */
	private void notifyWeiXinData() {
		// Same as notifyData, but the shared noData view follows the channel adapter's count.
		if (mWeiXinAdapter != null) {
			mWeiXinAdapter.notifyDataSetChanged();
		}
		if (mWeiXinAdapter.getCount() == 0) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		// A refresh restarts channel paging, so getWeixinTaskList asks for page 0.
		page = 0;
		if (currTextView == tvTaskSingle) {
			getZhuanKanData();
		} else if (currTextView == tvTaskMore) {
			getWeixinTaskList(page);
		}
	}

	/**
	 * 上拉分页
	 */
	@Override
	public void onLoadMore() {
		isRefresh = false;
		// On the channel tab the page is raised first and then requested; after a refresh at page
		// 0, the first load-more asks for page 1.
		page += 1;
		if (currTextView == tvTaskSingle) {
			// The single tasks come whole, so the answer replaces the list as a refresh does.
			isRefresh = true;
			getZhuanKanData();
		} else if (currTextView == tvTaskMore) {
			getWeixinTaskList(page);
		}
	}

	/**
	 * 单篇、渠道选项选中状态切换
	 * 
	 * @param tv
	 */
	private void setSelectView(final View tv) {
		// x is the old tab's left edge minus the new tab's, and llLine is scrolled by it. For
		// example, moving from left 0 to left 300 gives x = -300, which shifts the indicator
		// content right by 300. The work is posted so it runs on a later pass of the UI thread,
		// not straight away in the click. Clicking the tab that is already active does nothing.
		x = 0;
		if (currTextView != tv) {
			currTextView.post(new Runnable() {
				@Override
				public void run() {
					x = currTextView.getLeft() - tv.getLeft();
					currTextView.setSelected(false);
					tv.setSelected(true);
					currTextView = tv;
					llLine.scrollBy(x, 0);
				}
			});
		}
	}
}
