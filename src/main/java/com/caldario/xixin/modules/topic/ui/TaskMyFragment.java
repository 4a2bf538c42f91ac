/*
 * Shows the user's own tasks in a paged, pull-to-refresh list, with a row of four tag filters in a
 * list header. Selecting a tag moves the tag highlight, tells the list adapter whether index 1 is
 * chosen, and calls setCurrentTag, which reloads from page 0. Before each request, getZhuanKanData
 * maps currentTag to the query value sgl. Its callback replaces or appends to allList depending on
 * isRefresh, and the page size decides whether load-more stays on. A tap opens either the regular
 * task detail or, when the task has an stId, a WeiXinTask detail built from that id.
 * onEventMainThread puts newly created tasks at the top when the current tag would list them.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TaskListAdapter;
import com.caldario.xixin.modules.topic.adapter.TaskTagViewAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.widget.TagCloudGroup.TagCloudLayout;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务列表
 */
public class TaskMyFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    /**
     * Header inflated in init that holds the tag cloud. Because it is a header, it shifts every
     * list position by the header count.
     */
    private View headView;
    private TagCloudLayout tagCloudLayout;
    private TaskTagViewAdapter taskTagViewAdapter;

    private PullRefreshListView mListView;
    private View noData;

    private TaskListAdapter mAdapter;
    private int page = 0;
    private boolean isRefresh;

    private List<ZhuanKanTask> allList = new ArrayList<ZhuanKanTask>();
    private List<String> tagList = new ArrayList<String>();
    /**
     * Display label of the active tag, compared against the MyTaskType constants to choose sgl.
     */
    private String currentTag;
    /**
     * Filter value sent with the request. It starts as "mine" and is reassigned from currentTag in
     * getZhuanKanData.
     */
    private String sgl;

    /**
     * Tag labels in the order init adds them to tagList, so index 0 is all and index 1 is
     * accepted.
     */
    public static class MyTaskType {
        public static final String MY_TASK_ALL = "全部";
        public static final String MY_TASK_ACCEPT = "我接受的";
        public static final String MY_TASK_CREATE = "我发布的";
        public static final String MY_TASK_WX = "微端任务";
    }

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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count, which includes the tag header added in init, maps
                // the position to the allList index. Taps on the header produce an index outside
                // 0..size-1 and are ignored.
                if (position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    ZhuanKanTask zhuanKanTask = allList.get(position - mListView.getHeaderViewsCount());
                    // A task with no stId opens the normal detail screen. Otherwise a WeiXinTask
                    // carrying only that id is built, and its detail screen opens instead.
                    if (StringUtils.isEmpty(zhuanKanTask.getStId())) {
                        TopicJumpManager.jumpToTaskDetailActivity(getActivity(), zhuanKanTask);
                    } else {
                        WeiXinTask wx = new WeiXinTask();
                        wx.set_id(zhuanKanTask.getStId());
                        TopicJumpManager.jumpToTaskWeiXinDetailActivity(getActivity(), wx);
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        headView = View.inflate(getActivity(), R.layout.topic_task_list_head_tag, null);
        tagCloudLayout = (TagCloudLayout) headView.findViewById(R.id.container_tag);
        // Adding it as a header makes it scroll with the list and count in getHeaderViewsCount.
        mListView.addHeaderView(headView);
        mListView.setHeaderDividersEnabled(false);

        tagList.add(MyTaskType.MY_TASK_ALL);
        tagList.add(MyTaskType.MY_TASK_ACCEPT);
        tagList.add(MyTaskType.MY_TASK_CREATE);
        tagList.add(MyTaskType.MY_TASK_WX);

        // The initial tag is all, which matches index 0 being highlighted just below and sgl being
        // "mine".
        currentTag = MyTaskType.MY_TASK_ALL;
        sgl = "mine";

        taskTagViewAdapter = new TaskTagViewAdapter(getActivity(), tagList);
        tagCloudLayout.setAdapter(taskTagViewAdapter);
        setSelectTagPosition(0);
        tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int pos) {
                setSelectTagPosition(pos);
                if (null != mAdapter) {
                    // Index 1 in tagList is the accepted tag, so the list adapter receives true
                    // only when that tag is picked.
                    mAdapter.IsMyTask(pos == 1);
                }
                setCurrentTag(tagList.get(pos));
            }
        });
    }

    /**
     * Switches the filter and reloads from page 0 in replace mode. An empty tag also clears the
     * highlight by selecting -1.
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
    }

    /**
     * A currentTag that matches no constant, such as an empty one from setCurrentTag, leaves sgl
     * unchanged. The request then reuses the previous filter.
     */
    private void getZhuanKanData(int page) {
        if (MyTaskType.MY_TASK_ALL.equals(currentTag)) {
            sgl = "mine";
        } else if (MyTaskType.MY_TASK_ACCEPT.equals(currentTag)) {
            sgl = "mineAccept";
        } else if (MyTaskType.MY_TASK_CREATE.equals(currentTag)) {
            sgl = "mineCreate";
        } else if (MyTaskType.MY_TASK_WX.equals(currentTag)) {
            sgl = "mineWx";
        }
        TopicRequestUtil.getZhuanKanTaskList(page, sgl, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestCode, Object error) {
                super.failed(requestCode, error);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undoes onLoadMore's increment after a failed load-more. The page > 0 guard keeps
                // the page from going below zero.
                if (!isRefresh && TaskMyFragment.this.page > 0) {
                    TaskMyFragment.this.page--;
                }
                // The error object is appended as text after the failure message.
                showToastAlert("网络请求失败：" + (String) error);
            }

            @Override
            public void success(Object result, int requestCode) {
                super.success(result, requestCode);
                List<ZhuanKanTask> zhuanKans = (List<ZhuanKanTask>) result;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page shows the empty state and disables load-more and
                        // pull-to-refresh. Switching tags still reloads through setCurrentTag.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }

                    // Exactly 10 items keeps load-more enabled. Fewer items end paging for this
                    // filter until a refresh or a tag change.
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

        // Shows the empty view based on the adapter count after notification. mAdapter is only set
        // once loadData has run.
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
     * Puts a newly created task at the top without a reload, but only when the all or created tag
     * is active and the event's task type is not 3. Any other event, or one with a null task,
     * changes nothing.
     */
    public void onEventMainThread(TopicEventFactory.CreateTaskStatus taskEvenBus) {
        if (null != taskEvenBus && null != taskEvenBus.getZhuanKanTask()) {
            ZhuanKanTask bean = taskEvenBus.getZhuanKanTask();
            if (!(taskEvenBus.getTaskType() == 3) &&
                    (MyTaskType.MY_TASK_ALL.equals(currentTag) || MyTaskType.MY_TASK_CREATE.equals(currentTag))) {
                allList.add(0, bean);
                notifyData();
            }
        }
    }
}
