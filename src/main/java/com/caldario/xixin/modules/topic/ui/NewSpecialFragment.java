/*
 * Shows a pull-to-refresh list of ZhuanKan items fetched page by page with the "newest" parameter,
 * plus a no-data view when the list is empty. loadData binds the adapter to allList and requests
 * page 0, and onRefresh and onLoadMore adjust page and isRefresh before each request. The shared
 * callback then replaces or extends allList and updates the empty view. The fragment is registered
 * on EventBus from initEvent to onDestroy, so an UpdateDreamGold event can mark a shown item and
 * redraw the list.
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

public class NewSpecialFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private WishListAdapter mAdapter;
    /**
     * Zero-based page of the last request. It is rolled back when a load-more fails.
     */
    private int page = 0;
    /**
     * A field, not a parameter, so the callback reads whatever mode is current when the response
     * arrives.
     */
    private boolean isRefresh;
    private View noData;
    private List<ZhuanKan> allList = new ArrayList<>();

    @Override
    protected int setView() {
        return R.layout.new_pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        noData = rootView.findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void initEvent() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        // Starts with load-more stopped until the first response shows whether a full page came
        // back.
        mListView.stopLoadMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isClickable and lockClick block repeated taps from opening the detail screen
                // twice. Subtracting the header count keeps header taps out of range.
                if (isClickable() && position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    lockClick();
                    TopicJumpManager.jumpToDreamDetailActivity(getActivity(), allList.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // between these calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The adapter shares allList, so setZhuanKan and addZhuanKan change what it shows directly
        // before notifyData.
        mAdapter = new WishListAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);
        isRefresh = true;
        getZhuanKanData(page);
    }

    private void getZhuanKanData(int page) {
        TopicRequestUtil.getRecommendWish(page, "newest", new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again.
                if (!isRefresh && NewSpecialFragment.this.page > 0) {
                    NewSpecialFragment.this.page--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page still goes through setZhuanKan below, so the list is
                        // cleared and the no-data view appears.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // A full page of 10 keeps load-more on. Any other size ends paging.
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

    private void addZhuanKan(List<ZhuanKan> zhuanKans) {
        if (allList != null) {
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        if (allList != null) {
            allList.clear();
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void notifyData() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        //列表为空时显示无数据视图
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

    public void onEventMainThread(CardGameEventFactory.UpdateDreamGold updateDreamGold) {
        if (updateDreamGold != null && updateDreamGold.getZhuanKan() != null) {
            // Finds the item with ZhuanKan.equals. If it is not in the list, nothing changes.
            int index = allList.indexOf(updateDreamGold.getZhuanKan());
            if (index >= 0) {
                allList.get(index).getBag().setGot(1);
                notifyData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus keeps no reference to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
