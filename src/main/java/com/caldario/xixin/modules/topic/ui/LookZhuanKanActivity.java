/*
 * Shows a paged list of ZhuanKan items fetched from the server with fixed type and cb arguments,
 * plus an empty-state image when nothing is loaded. loadData and onRefresh reset page and set
 * isRefresh; onLoadMore advances page and clears isRefresh; all three then call getZhuanKanByType.
 * That method's callback reads those two fields to decide whether the result replaces or extends
 * allList. Tapping a row opens that item's detail screen.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.OutsideReadingAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看专刊
 */
public class LookZhuanKanActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    // 控件
    private PullRefreshListView mListView;
    private OutsideReadingAdapter mAdapter;
    // 数据
    private List<ZhuanKan> allList = new ArrayList<>();
    /**
     * Sent unchanged with every request; only page changes between calls.
     */
    private int page = 0, type = 4;
    private String cb = "hot";
    private ImageView noData;
    /**
     * Set by each caller before getZhuanKanByType and read later inside its callback, so it must
     * be assigned before the request starts.
     */
    private boolean isRefresh;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.fragment_star_ranking_new;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
        noData = (ImageView) findViewById(R.id.iv_no_data_bg);
    }

    @Override
    protected void init() {
        mAdapter = new OutsideReadingAdapter(this, allList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);//文件滑动到底部可以加载更多
        mListView.setPullRefreshEnable(true);//开启下拉刷新
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header rows; positions that fall on a header or past the last item
                // do nothing.
                if (position-mListView.getHeaderViewsCount() < allList.size() && position-mListView.getHeaderViewsCount() >= 0) {
                    // Called just before the jump to the detail screen.
                    lockClick();
                    TopicJumpManager.jumpToSpecialDetailActivity(LookZhuanKanActivity.this, allList.get(position-mListView.getHeaderViewsCount()),R.string.space);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // The title is a fixed string here, not a string resource.
        setTitleText("大家都在看");
    }

    @Override
    protected void loadData() {
        page = 0;
        isRefresh = true;
        // The first load goes through the same refresh path as pull-to-refresh.
        getZhuanKanByType();
    }

    private void getZhuanKanByType() {
        // Each request shows the loading indicator, and both the failure and the success paths
        // hide it again.
        setLoadingVisibility();
        TopicRequestUtil.getOutsideZhuanKan(page, type, null, cb, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                setLoadingGone();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undoes the page increment from a failed load-more so the same page is requested
                // next time; refresh failures keep page at 0.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> curList = (List<ZhuanKan>) data;
                if (curList != null) {
                    mListView.stopRefresh();
                    // A full page of 10 keeps load-more on; any shorter page, including an empty
                    // one, turns it off.
                    if (curList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty refresh also disables pull-to-refresh, and setZhuanKan then
                        // clears the list so the no-data image shows.
                        if (curList.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(curList);
                    } else {
                        addZhuanKan(curList);
                    }
                } else {
                    // A null payload only turns off load-more; the rows already shown stay
                    // unchanged.
                    mListView.stopLoadMore(false);
                }
                setLoadingGone();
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

    /**
     * Shows the empty-state image whenever the adapter has no items after the update, and hides it
     * otherwise.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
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
        getZhuanKanByType();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request; a failure moves it back.
        page = page + 1;
        isRefresh = false;
        getZhuanKanByType();
    }
}
