/*
 * Shows the tasks whose state is requested as "processing", loaded page by page through
 * TopicRequestUtil into allList, which the adapter and the item-click handler both read. A
 * pull-to-refresh resets page to 0 and replaces the list, while load-more advances page and
 * appends the new batch. Both paths share getZhuanKanData, whose callback reads isRefresh at
 * response time to choose between replacing and appending. loadData depends on mListView, which
 * findViews assigns.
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

public class TaskOngoingFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private TaskListAdapter mAdapter;
    /**
     * Holds every loaded task in display order; setZhuanKan and addZhuanKan are its only writers,
     * and click positions are resolved against it.
     */
    private List<ZhuanKanTask> allList;

    /**
     * Read by the response callback rather than passed in, so it decides whether the batch
     * replaces the list (true) or is appended to it (false).
     */
    private boolean isRefresh;
    /**
     * Zero-based index of the page last requested; it moves ahead only in onLoadMore and goes back
     * only when a load-more request fails.
     */
    private int page = 0;
    private View noData;

    public TaskOngoingFragment() {
        allList = new ArrayList<ZhuanKanTask>();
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
    protected void init() {

    }

    @Override
    protected void initEvent() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        // Load-more is turned off here; it is turned back on only when a response brings a full
        // batch.
        mListView.stopLoadMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted. With one
                // header, position 1 maps to allList index 0, and taps on headers or footers fall
                // outside the range and are ignored.
                if (position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToTaskDetailActivity(getActivity(), allList.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mAdapter = new TaskListAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);
        isRefresh = true;
        getZhuanKanData(page);
    }


    private void getZhuanKanData(int page) {
        TopicRequestUtil.getZhuanKanTaskList(page, "processing", new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object exception) {
                super.failed(errCode, exception);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // A failed refresh leaves page at 0. A failed load-more of page 2 sets it back to
                // 1.
                if (!isRefresh && TaskOngoingFragment.this.page > 0) {
                    TaskOngoingFragment.this.page--;
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKanTask> zhuanKans = (List<ZhuanKanTask>) data;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off both load-more and pull-to-refresh before
                        // the list is cleared.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }

                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // Exactly 10 items counts as a full batch and keeps load-more on. For example,
                    // 7 items marks the end, and so does a later empty page.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null response leaves the list as it is and only ends load-more.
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

        // The placeholder image is shown whenever the adapter reports no rows, including after a
        // refresh returns nothing.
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
        // The page is advanced before the request and is rolled back if the request fails. A
        // retry after a failure therefore asks for the same page again.
        page++;
        isRefresh = false;
        getZhuanKanData(page);
    }

}
