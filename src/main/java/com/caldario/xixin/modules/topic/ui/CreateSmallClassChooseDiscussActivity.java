/*
 * Shows a pull-to-refresh list of Discuss items for the user to pick one to start a small class.
 * loadData and onRefresh fetch the list only when the user's vip is not expired and the prize
 * amount is at least 1000; otherwise they show the no-data layout. getAllDiscussList requests the
 * items through TopicRequestUtil, and on success setDiscussList refills discussList, which the
 * adapter shares. notifyData then toggles the empty layout from the adapter count. Tapping a row
 * passes the chosen Discuss to TopicJumpManager.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DiscussChooseAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CreateSmallClassChooseDiscussActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private LinearLayout llNoData;
    private DiscussChooseAdapter mAdapter;

    /**
     * The adapter holds this same list object, so it is refilled in place with clear and addAll
     * rather than replaced; a new list would leave the adapter showing stale rows.
     */
    private List<Discuss> discussList = new ArrayList<Discuss>();
    private Discuss mDiscuss;
    /**
     * Set by loadData and read again by onRefresh, so a refresh reuses these cached values instead
     * of re-reading the user info.
     */
    private Vip vip;
    private AmountTotal prize;
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            v.getId();
        }
    };
    public void recycleResource() {}

    @Override
    protected int setView() {
        return R.layout.activity_topic_choose_discuss_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    @Override
    protected void initEvent() {
        mAdapter = new DiscussChooseAdapter(this, discussList);
        // Only pull-to-refresh is enabled and onLoadMore is empty, so the whole list comes from a
        // single request.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's position includes header views, so it is shifted back before
                // indexing. With one header, position 1 maps to index 0. Taps on headers or
                // footers fall outside the range and are ignored.
                if (position - mListView.getHeaderViewsCount() < discussList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    mDiscuss = discussList.get(position - mListView.getHeaderViewsCount());
                    TopicJumpManager.jumpToCreateSmallClass(CreateSmallClassChooseDiscussActivity.this, mDiscuss, R.string.space);
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitleText("选择基地创建家族");
    }

    @Override
    protected void loadData() {
        vip = getUserInfo().getVip();
        prize = getUserInfo().getPrize();
        // Example: a non-expired vip with an amount of 999 fails the check, while 1000 passes. A
        // null vip or prize also fails.
        if (vip != null && vip.getExpired() != 1 && prize != null && prize.getAmount() >= 1000) {
            setLoadingVisibility();
            getAllDiscussList(true);
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        // Same gate as loadData. When it fails, the refresh header is stopped here.
        if (vip != null && prize != null  && vip.getExpired() != 1 && prize.getAmount() >= 1000) {
            setLoadingVisibility();
            getAllDiscussList(true);
        } else {
            mListView.stopRefresh();
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
    }

    private void getAllDiscussList(final boolean isRefresh) {
        TopicRequestUtil.getCreateSmallClassDiscuss(new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                llNoData.setVisibility(View.VISIBLE);
                setLoadingGone();
            }

            @Override
            public void success(Object data, int requestCode) {
                setLoadingGone();
                super.success(data, requestCode);
                List<Discuss> topicList = (List<Discuss>) data;
                // A non-null list is applied even when it is empty. notifyData then shows the
                // empty layout because the adapter count is 0.
                if (topicList != null) {
                    mListView.stopRefresh();
                    // Only true is ever passed, so every successful non-null response replaces the
                    // current rows.
                    if (isRefresh) {
                        setDiscussList(topicList);
                    }

                } else {
                    llNoData.setVisibility(View.VISIBLE);
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    private void setDiscussList(List<Discuss> discusses) {
        discussList.clear();
        discussList.addAll(discusses);
        notifyData();
    }


    /**
     * The empty layout is visible whenever the adapter is missing or has no rows, and is hidden
     * otherwise.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }
}
