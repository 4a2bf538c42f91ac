/*
 * Full-screen list of ranked gangs with pull-down refresh and pull-up paging, using the same
 * ranking request and adapter as the ranking fragment. A gang id passed as the INTENT_FLAG_ID
 * extra is handed to the adapter, and jump-to-PK is turned on. loadData and onRefresh fetch page
 * 0, which replaces the list. onLoadMore fetches the next page and appends it, stepping the page
 * back if the fetch fails.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.GangRankListAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GangRocketAttackActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private ViewGroup mView;

    private View mNoData;

    private GangRankListAdapter mGangRankAdapter;
    /**
     * Shared with the adapter; page 0 results replace its contents and later pages append to it.
     */
    private List<BangPai> mBangRanks = new ArrayList<BangPai>();
    /**
     * Zero-based page index; the success callback reads it to decide whether to clear before
     * appending.
     */
    private int mRankPage = 0;
    private Bundle data;
    private String mBangId;

    XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            v.getId();
        }
    };

    @Override
    protected int setView() {
        return R.layout.activity_rocket_attack;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) this.findViewById(R.id.topic_listview);
        mView = (ViewGroup) findViewById(R.id.topic_container);
        mNoData = findViewById(R.id.iv_no_data_bg);

    }

    @Override
    protected void init() {

        mBangId = getIntent().getStringExtra("INTENT_FLAG_ID");
        // An empty or absent extra leaves the adapter's gang id unset.
        if (!TextUtils.isEmpty(mBangId)) {
            mGangRankAdapter.setGangId(mBangId);
        }
    }

    @Override
    protected void initEvent() {

        mGangRankAdapter = new GangRankListAdapter(this, mBangRanks);
        mGangRankAdapter.setJumpPK(true);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mGangRankAdapter);
        // Starts in the same no-more-data state used after a short page, until the first response
        // says otherwise.
        mListView.stopLoadMore(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows, so the header count is subtracted and the result
                // bounds-checked; e.g. with one header, position 1 maps to index 0 and position 0
                // is ignored.
                if (position - mListView.getHeaderViewsCount() < mBangRanks.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    BangPai bangPai = mBangRanks.get(position - mListView.getHeaderViewsCount());
                }
            }
        });

        setRightBtnListener(clickListener);
    }

    @Override
    protected void loadData() {
        mRankPage = 0;
        getAllGangRankList();
    }


    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        mRankPage = 0;
        getAllGangRankList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the failed callback can step it back.
        mRankPage++;
        getAllGangRankList();
    }

    /**
     * 获取排行榜信息
     */
    private void getAllGangRankList() {
        showMiddleProgressBar(getString(R.string.bangpai));
        StudyRequestUtil.getGangRankList(mRankPage, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                mListView.stopRefresh();

                List<BangPai> br = (List<BangPai>) data;
                // Page 0 clears the list even when the response is null or empty, so a refresh
                // with no results leaves an empty list.
                if (mRankPage == 0) {
                    mBangRanks.clear();
                }
                if (br != null && br.size() > 0) {
                    mBangRanks.addAll(br);
                    // Ten or more items keep load-more available; a shorter page, e.g. 4 items,
                    // ends paging.
                    if (br.size() >= 10)
                        mListView.stopLoadMore(true);
                    else
                        mListView.stopLoadMore(false);
                    mGangRankAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null page also ends paging and redraws, which matters after the
                    // page-0 clear above.
                    mListView.stopLoadMore(false);
                    mGangRankAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void failed(int errCode) {
                // A failure keeps the list and steps mRankPage back, so load-more asks again.
                super.failed(errCode);
                hideMiddleProgressBar();
                mListView.stopRefresh();
                if (mRankPage > 0) {
                    mRankPage--;
                }
                mListView.stopLoadMore();
            }
        });
    }
}
