/*
 * Shows commodity orders in a pull-to-refresh list. loadData and pull-to-refresh request page 0
 * with isRefresh true, so the list is cleared before the new items are added. Load-more requests
 * the next page with isRefresh false and appends. Load-more starts disabled, and setData turns it
 * on only after a page brings 10 or more items.
 */
package com.caldario.xixin.modules.study.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.MyOrderAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{

    private MyOrderAdapter mAdapter;
    private PullRefreshListView mListView;
    private List<Commodity> mListData = new ArrayList<Commodity>();
    /**
     * Page index; getMyOrder's parameter of the same name shadows it, which is why the failure
     * callback writes through MyOrderActivity.this.
     */
    private int page;
    private String title;
    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView)findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void init() {
        title = getResources().getString(R.string.commodity_my_order);
        setTitleText(title);
        mAdapter = new MyOrderAdapter(this, mListData);
        // Kept off until a first page shows there may be more.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        page = 0;
        getMyOrder(page, true);
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        page = 0;
        getMyOrder(page, true);
    }

    @Override
    public void onLoadMore() {
        page++;
        // The page advances before the request and is rolled back on failure.
        getMyOrder(page, false);
    }

    public void getMyOrder(int page, final boolean isRefresh) {
        showMiddleProgressBar(title);
        StudyRequestUtil.getCommodityOrderList(null, page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // Only load-more advanced the page, so only a non-refresh failure rolls it back; a
                // refresh is already at 0.
                if (!isRefresh) {
                    MyOrderActivity.this.page--;
                }
                // Both indicators are stopped, since the request may have come from either
                // gesture.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                List<Commodity> commodityList = (List<Commodity>)data;
                if (commodityList != null) {
                    // isRefresh, captured from the call, decides whether this result replaces the
                    // list or extends it.
                    setData(commodityList, isRefresh, false);
                }
            }
        });
    }

    public void setData(List<Commodity> commodityList, boolean isRefresh, boolean isSave) {
        if (mListData != null) {
            if (isRefresh) {
                mListData.clear();
            }
            if (commodityList != null) {
                mListData.addAll(commodityList);
                // A page of 10 or more may have a successor, so load-more stays on; fewer, such as
                // 4, turns it off.
                if (commodityList.size() >= 10) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
            // The adapter is notified even when nothing was added, so a list cleared by refresh
            // still redraws.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
