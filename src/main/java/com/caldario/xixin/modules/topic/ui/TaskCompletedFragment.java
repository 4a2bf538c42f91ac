/*
 * Shows a paged, pull-to-refresh list of tasks fetched with the "completed" filter, and opens a
 * task's detail screen when it is tapped. loadData attaches the adapter and requests page 0.
 * onRefresh resets to page 0 and onLoadMore moves to the next page, and both go through
 * getZhuanKanData. Its callback reads the shared isRefresh flag to decide whether the response
 * replaces allList or is appended to it, and the response size decides whether load-more stays
 * enabled. notifyData refreshes the adapter and shows or hides the empty-state view.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TaskListAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成的任务列表
 */
public class TaskCompletedFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private View noData;

    private TaskListAdapter mAdapter;
    /**
     * Zero-based index of the last page requested. onLoadMore increments it before requesting, and
     * a failed load-more rolls it back.
     */
    private int page = 0;
    /**
     * True when the pending response should replace the list rather than extend it. The callback
     * reads it when the response arrives, so it reflects the most recently started request.
     */
    private boolean isRefresh;

    /**
     * Handed to the adapter and used for click lookup. It is cleared and refilled on refresh, and
     * appended to on load-more.
     */
    private List<ZhuanKanTask> allList = new ArrayList<ZhuanKanTask>();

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
                // List positions include header views, so the header count is subtracted to get
                // the allList index. Taps whose index falls outside 0..size-1, such as on headers
                // or footers, are ignored.
                if (position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToTaskDetailActivity(getActivity(), allList.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        mAdapter = new TaskListAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);

        isRefresh = true;
        getZhuanKanData(page);
    }

    private void getZhuanKanData(int page) {
        TopicRequestUtil.getZhuanKanTaskList(page, "completed", new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestCode, Object error) {
                super.failed(requestCode, error);
                // Rolls back the page that onLoadMore advanced, but only if no newer request has
                // changed it since. A failed page-2 load-more while page is still 2 returns it to
                // 1, but a page-2 failure that arrives after a refresh has reset page to 0 leaves
                // it at 0.
                if (!isRefresh && TaskCompletedFragment.this.page == page) {
                    TaskCompletedFragment.this.page--;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void success(Object result, int requestCode) {
                super.success(result, requestCode);
                List<ZhuanKanTask> zhuanKans = (List<ZhuanKanTask>) result;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page shows the empty state and turns off both load-more
                        // and pull-to-refresh. Nothing in this class turns pull-to-refresh back
                        // on.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }

                    // Exactly 10 items is taken to mean more may follow. If page 0 returns 10,
                    // load-more stays on; if the next page returns 4, those are appended and
                    // load-more is switched off.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null result only ends the load-more indicator; the list and the refresh
                    // state are left as they are.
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

        // Decides empty versus non-empty from the adapter count after notification. mAdapter is
        // created in loadData.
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

}
