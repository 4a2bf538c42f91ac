/*
 * Shows a paged, pull-to-refresh list of score detail entries. loadData and onRefresh reset the
 * page index to 0 and ask for a replacing load, while onLoadMore increments it and asks for an
 * appending one. The request callback clears or extends mPrizeList, which the adapter shares, and
 * leaves load-more enabled only when a page of exactly 10 items arrives. If an appending request
 * fails, the index is rolled back so that the same page is asked for again.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.Button;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DreamScoreDetailAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.DreamScoreDetail;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分数明细界面
 */
public class DreamScoreDetailActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private Button walletEnvelopesBt; //领取红包的按钮
    private DreamScoreDetailAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter in init. It is only cleared and appended
     * in place, never reassigned, so notifyDataSetChanged is enough to show the changes.
     */
    private List<DreamScoreDetail> mPrizeList = new ArrayList<>();
    /**
     * Zero-based page index of the latest request. It is set to 0 on a refresh, incremented on
     * load more, and decremented after a failed load more.
     */
    private int index = 0;

    @Override
    protected int setView() {
        return R.layout.activity_wallet_change_purse;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.wallet_hand_red_envelopes_listview);
        walletEnvelopesBt = (Button) findViewById(R.id.wallet_hand_red_envelopes_bt);
        // This screen has no action for the button in this layout, so it is removed from view.
        walletEnvelopesBt.setVisibility(View.GONE);

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
        setTitleText("分数明细");
        mAdapter = new DreamScoreDetailAdapter(this, mPrizeList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void loadData() {
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void onLoadMore() {
        index++;
        getTopicPostList(index, false);
    }

    /**
     * The parameters shadow the field and are captured per request, so the callback works with the
     * page that was actually asked for, not whatever the field holds when the response arrives.
     */
    private void getTopicPostList(final int index, final boolean isRefresh) {
        showMiddleProgressBar(getString(R.string.wallet_loding));
        TopicRequestUtil.getDreamScoreDetail(index, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();

                setTitleText("分数明细");
                List<DreamScoreDetail> moneyList = (List<DreamScoreDetail>) data;
                if (moneyList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        setTopicList(moneyList);
                    } else {
                        addTopicList(moneyList);
                    }
                    // A full page of 10 is taken to mean more may follow. For example, 7 items
                    // disables load more. If the last page holds exactly 10, the next request
                    // returns fewer items and disables it then.
                    if (moneyList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // With null data, neither stopRefresh nor any list update runs here; only load
                    // more is switched off.
                    mListView.stopLoadMore(false);
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // Uses the captured page, not the field. For example, a load more of page 2 that
                // fails sets the field to 1, so the next pull asks for page 2 again.
                if (!isRefresh) {
                    DreamScoreDetailActivity.this.index = index - 1;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        });
    }

    /**
     * Replaces the whole list with a first page; addTopicList below appends a later page instead.
     */
    private void setTopicList(List<DreamScoreDetail> topicLists) {
        mPrizeList.clear();
        mPrizeList.addAll(topicLists);
        notifyData();
    }

    private void addTopicList(List<DreamScoreDetail> topicLists) {
        mPrizeList.addAll(topicLists);
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
