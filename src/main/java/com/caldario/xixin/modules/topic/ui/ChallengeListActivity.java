/*
 * Lists challenges in pages of up to ten, with pull-to-refresh and load-more, and passes a tapped
 * Challenge to TopicJumpManager.jumpToChallengeDetailActivity. loadData and onRefresh ask for page
 * 0 in replace mode, and onLoadMore asks for the next page in append mode. One shared callback
 * reads page and isRefresh to decide whether to replace or extend challengs, the list the adapter
 * reads, and it keeps the empty-state image in step with the adapter.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ChallengeListAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private ImageView noData;

    private ChallengeListAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<Challenge> challengs = new ArrayList<>();
    private int page;
    /**
     * Starts false and is first set to true by loadData, before any request is sent.
     */
    private boolean isRefresh;

    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        noData = (ImageView) findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void init() {
        setTitleText("梦想挑战");

        mAdapter = new ChallengeListAdapter(this, challengs);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header count and rejects rows outside the data, such as headers or
                // footers.
                if (position - mListView.getHeaderViewsCount() < challengs.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToChallengeDetailActivity(ChallengeListActivity.this, challengs.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        isRefresh = true;
        page = 0;
        getChallengeDreamList();
    }

    private void getChallengeDreamList() {
        // The loading indicator appears for every request, including pull-to-refresh and
        // load-more, and both callbacks clear it.
        setLoadingVisibility("正在加载数据");
        TopicRequestUtil.getChallengeDreamList(page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object errMsg) {
                super.failed(errCode, errMsg);
                setLoadingGone();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // A failed load-more returns page to the last loaded page and keeps the list. A
                // failed first-page load shows the empty-state image instead.
                if (!isRefresh && page > 0) {
                    page--;
                }
                if (isRefresh) {
                    noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void success(Object obj, int action) {
                super.success(obj, action);
                setLoadingGone();
                List<Challenge> zhuanKans = (List<Challenge>) obj;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off pull-to-refresh as well as load-more.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // Exactly 10 results means another page may exist, so load-more stays enabled;
                    // fewer ends paging.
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

    private void addZhuanKan(List<Challenge> zhuanKans) {
        if (challengs != null) {
            challengs.addAll(zhuanKans);
            notifyData();
        }
    }

    private void setZhuanKan(List<Challenge> zhuanKans) {
        if (challengs != null) {
            challengs.clear();
            challengs.addAll(zhuanKans);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // After every list change, the empty-state image follows the adapter's count: it is
        // visible at 0 and hidden otherwise.
        if (mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 0;
        getChallengeDreamList();
    }

    /**
     * page advances before the request and is restored on failure, so a retry asks for the
     * same page again.
     */
    @Override
    public void onLoadMore() {
        isRefresh = false;
        page++;
        getChallengeDreamList();
    }
}
