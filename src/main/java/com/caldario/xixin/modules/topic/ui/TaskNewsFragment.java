/*
 * Shows a paged, pull-to-refresh list of tasks fetched by TopicRequestUtil.getDebrisTaskList, and
 * opens a task's detail screen when it is tapped. Each request shows the middle progress bar of
 * the hosting DreamTaskListActivity, and both callbacks hide it again. onRefresh and setCurrentTag
 * restart at page 0 in replace mode, while onLoadMore appends the next page; isRefresh tells the
 * callback which case applies. The fragment registers with EventBus in initEvent and unregisters
 * in onDestroy. While registered, onEventMainThread can put newly created tasks at the top when
 * the newest tag is current.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TaskListAdapter;
import com.caldario.xixin.modules.topic.adapter.TaskTagViewAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新的任务列表
 */
public class TaskNewsFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private TaskTagViewAdapter taskTagViewAdapter;

    private View noData;

    private TaskListAdapter mAdapter;
    private int page = 0;
    private boolean isRefresh;

    private List<ZhuanKanTask> allList = new ArrayList<ZhuanKanTask>();
    private List<String> tagList = new ArrayList<String>();
    /**
     * Compared with "最新" in onEventMainThread. It is set by init and by setCurrentTag.
     */
    private String currentTag;

    @Override
    protected int setView() {
        return R.layout.fragment_topic_task_list;
    }

    @Override
    protected void findViews(View v) {
        mListView = (PullRefreshListView) v.findViewById(R.id.topic_listview);
        noData = v.findViewById(R.id.iv_no_data_bg);
    }

    @Override
    protected void initEvent() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.stopLoadMore(false);
        // Registering here is what lets the bus deliver CreateTaskStatus events to
        // onEventMainThread. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping a reference to this fragment and from calling
        // it after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        mListView.setHeaderDividersEnabled(false);

        tagList.add("最新");
        tagList.add("进行中");
        tagList.add("已完成");
        // Starts on the newest tag, the only tag under which onEventMainThread inserts new tasks.
        currentTag = "最新";
    }

    /**
     * Resets to page 0 in replace mode and reloads, and an empty tag clears the highlight. The
     * request itself takes only the page, so the stored tag matters only to onEventMainThread.
     */
    public void setCurrentTag(String tag) {
        currentTag = tag;
        page = 0;
        isRefresh = true;
        if (StringUtils.isEmpty(tag)) {
            setSelectTagPosition(-1);
        }
        getZhuanKanData(page);
    }

    public void setSelectTagPosition(int position) {
        if (taskTagViewAdapter != null) {
            taskTagViewAdapter.setSelectedPosition(position);
            taskTagViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        mAdapter = new TaskListAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);

        isRefresh = true;
        getZhuanKanData(page);

        // Positions past the header views map to allList indices, and any position outside the
        // list is ignored.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToTaskDetailActivity(getActivity(), allList.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
    }

    private void getZhuanKanData(int page) {
        // getActivity returns null once the fragment is detached, so the progress bar is only
        // touched while attached. The cast requires the host to be a DreamTaskListActivity.
        if (getActivity() != null) {
            ((DreamTaskListActivity) getActivity()).showMiddleProgressBar("梦想任务");
        }
        TopicRequestUtil.getDebrisTaskList(page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestCode, Object error) {
                super.failed(requestCode, error);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undoes onLoadMore's increment after a failed load-more, never going below page
                // 0.
                if (!isRefresh && TaskNewsFragment.this.page > 0) {
                    TaskNewsFragment.this.page--;
                }
                // Hidden in both callbacks so the progress bar shown before the request does not
                // stay on screen.
                if (getActivity() != null) {
                    ((DreamTaskListActivity) getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void success(Object result, int requestCode) {
                super.success(result, requestCode);
                List<ZhuanKanTask> zhuanKans = (List<ZhuanKanTask>) result;
                if (zhuanKans != null) {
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

                    // Exactly 10 items keeps load-more on, and a shorter page ends paging. For
                    // example, pages of 10 and then 7 append the 7 and disable load-more.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
                if (getActivity() != null) {
                    ((DreamTaskListActivity) getActivity()).hideMiddleProgressBar();
                }
            }
        });
    }

    private void addZhuanKan(List<ZhuanKanTask> zhuanKans) {
        if (allList != null) {
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void setZhuanKan(List<ZhuanKanTask> zhuanKans) {
        if (allList != null) {
            allList.clear();
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // The empty-state view follows the adapter count after notification.
        if (mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getZhuanKanData(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        getZhuanKanData(page);
    }

    /**
     * 监听事件总线上的“新建任务”事件
     */
    public void onEventMainThread(TopicEventFactory.CreateTaskStatus taskEvenBus) {
        if (null != taskEvenBus && null != taskEvenBus.getZhuanKanTask()) {
            ZhuanKanTask bean = taskEvenBus.getZhuanKanTask();
            // Only task type 0 under the newest tag is inserted, at the top and without a reload.
            // Other task types, or any other current tag, leave the list unchanged.
            if ((taskEvenBus.getTaskType() == 0) && (currentTag.equals("最新"))) {
                allList.add(0, bean);
                notifyData();
            }
        }

    }
}
