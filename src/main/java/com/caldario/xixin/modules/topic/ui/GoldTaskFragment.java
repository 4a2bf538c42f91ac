/*
 * Shows gold tasks in a pull-to-refresh list, with loading of further pages turned off. Each fetch
 * (from loadTabData, onResume and pull-to-refresh) gets the whole task list, orders it with
 * GoldTaskSort followed by a reverse, and replaces the shown rows through setData.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.GoldTaskAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.bean.GoldTask;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoldTaskFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    /**
     * Backing list shared with the adapter. setData changes it in place, so the adapter shows new
     * tasks after notifyDataSetChanged.
     */
    private List<GoldTask> mArrayList = new ArrayList<>();

    private GoldTaskAdapter mAdapter;

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initTabEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mArrayList.isEmpty() && position - mListView.getHeaderViewsCount() < mArrayList.size() && position - mListView.getHeaderViewsCount() < 0) {
                    // no action on item click
                }
            }
        });
    }

    @Override
    protected void initTab() {
        mAdapter = new GoldTaskAdapter(getActivity(), mArrayList,this);
        // The whole list comes in one request, so pull-to-load is off and onLoadMore stays empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void loadTabData() {
        getGoldTaskList(true);
    }

    @Override
    public void onRefresh() {
        getGoldTaskList(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, in addition to the fetch from loadTabData.
        getGoldTaskList(true);
    }

    /**
     * flag is passed to setData as isRefresh. Every call in this class passes true, so each result
     * replaces the list.
     */
    private void getGoldTaskList(final boolean flag) {
        CardGameRequestUtil.getGoldTask(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mListView.stopRefresh();
                List<GoldTask> commodityList = (List<GoldTask>) data;
                // A null result leaves the current rows as they are.
                if (commodityList != null) {
                    // Example: statuses [0, 1, 3, 2] sort to [3, 2, 0, 1] and reverse to [1, 0, 2,
                    // 3]. Status 1 comes first, then the rest in ascending status.
                    Collections.sort(commodityList, new GoldTaskSort());
                    Collections.reverse(commodityList);
                    setData(commodityList, flag);
                }
            }

            @Override
            public void failed(int httpRetCode, Object failedMsg) {
                super.failed(httpRetCode, failedMsg);
                mListView.stopRefresh();
            }
        });
    }

    /**
     * Clears first on refresh, otherwise appends. A null list with refresh just empties the shown
     * rows.
     */
    public void setData(List<GoldTask> commodityList, boolean isRefresh) {
        if (mArrayList != null) {
            if (isRefresh) {
                mArrayList.clear();
            }
            if (commodityList != null) {
                mArrayList.addAll(commodityList);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns 1 whenever o1 has status 1, or when neither is 1 and o1 is lower, so with reverse
     * these come first. Tasks with equal status compare as 0.
     */
    class GoldTaskSort implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            GoldTask goldTask1 = (GoldTask) o1;
            GoldTask goldTask2 = (GoldTask) o2;
            if (goldTask1.getStatus() == goldTask2.getStatus()) {
                return 0;
            } else if (goldTask1.getStatus() == 1 || goldTask2.getStatus() != 1 && goldTask1.getStatus() < goldTask2.getStatus()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
