/*
 * Shows a paged list of ZhuanKan items requested with the "finished" argument, and opens a detail
 * screen when a row is tapped. isRefresh and page are set by loadData, onRefresh and onLoadMore
 * before each request. They decide whether the callback replaces or appends rows, and which page
 * to roll back on failure. The fragment registers on EventBus in initEvent and unregisters in
 * onDestroy. While registered, an UpdateDreamGold event marks the matching row's bag as got and
 * redraws the list.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.WishListAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HotSpecialFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private WishListAdapter mAdapter;
    private PullRefreshListView mListView;
    private View noData;
    private int page = 0;
    private List<ZhuanKan> allList = new ArrayList<>();

    /**
     * True for requests from loadData or onRefresh, false for onLoadMore. The request callback
     * reads it, so it must be set before each request.
     */
    private boolean isRefresh;


    @Override protected int setView() {
        return R.layout.new_pull_refresh_item_list;
    }

    @Override protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        noData = rootView.findViewById(R.id.list_no_data_ll);
    }

    @Override protected void initEvent() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        // Load-more starts in the same state as after a short page, until the first response sets
        // it.
        mListView.stopLoadMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens a row only while isClickable() is true and the header-adjusted position
                // falls inside allList.
                if (isClickable() && position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    lockClick();
                    TopicJumpManager.jumpToDreamDetailActivity(getActivity(),
                            allList.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override protected void init() {
    }

    @Override protected void loadData() {
        // The adapter is built here over allList, so notifyData before loadData skips the notify.
        mAdapter = new WishListAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);
        isRefresh = true;
        getZhuanKanData(page);
    }

    private void getZhuanKanData(int page) {
        TopicRequestUtil.getRecommendWish(page, "finished", new BaseDao.BaseCallBack() {
            @Override public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> list = (List<ZhuanKan>) data;
                if (list != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page clears the rows, which shows noData, and turns off
                        // pull-to-refresh.
                        if (list.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(list);
                    } else {
                        addZhuanKan(list);
                    }
                    // Runs after the branch above, so a full page of 10 re-enables load-more and
                    // anything shorter leaves it off.
                    if (list.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }

            @Override public void failed(int httpRetCode, Object failedMsg) {
                super.failed(httpRetCode, failedMsg);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only a failed load-more undoes its page increment, and page never goes below 0.
                if (!isRefresh && HotSpecialFragment.this.page > 0) {
                    HotSpecialFragment.this.page--;
                }
            }
        });
    }

    private void addZhuanKan(List<ZhuanKan> list) {
        if (allList != null) {
            allList.addAll(list);
            notifyData();
        }
    }

    private void setZhuanKan(List<ZhuanKan> list) {
        if (allList != null) {
            allList.clear();
            allList.addAll(list);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // noData is shown whenever the adapter has no rows, whether after a refresh, an append or
        // an event.
        if (mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }


    @Override public void onRefresh() {
        page = 0;
        isRefresh = true;
        getZhuanKanData(page);
    }

    @Override public void onLoadMore() {
        page++;
        isRefresh = false;
        getZhuanKanData(page);
    }

    public void onEventMainThread(CardGameEventFactory.UpdateDreamGold tag) {
        if (tag != null && tag.getZhuanKan() != null) {

            // indexOf finds the row through ZhuanKan's equals, so an event carrying an equal
            // object updates the shown row. An object not in the list is ignored.
            int pos = allList.indexOf(tag.getZhuanKan());
            if (pos >= 0) {
                allList.get(pos).getBag().setGot(1);
                notifyData();
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
