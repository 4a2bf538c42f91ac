/*
 * Lists battle invites fetched page by page, with pull-to-refresh turned off so the list only
 * grows through load-more. loadData requests the current page, which is 0 at start. Each non-empty
 * result is appended to mData, and load-more stays on only while pages bring 10 or more items. A
 * failed load rolls mPage back.
 */
package com.caldario.xixin.modules.study.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.MySendBattleListAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发送的比赛
 */
public class MySendBattleActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mLv;
    private List<BattleInvite> mData = new ArrayList<BattleInvite>();
    private MySendBattleListAdapter mySendBattleListAdapter;
    /**
     * Zero-based page index; only load-more and its failure rollback change it.
     */
    private int mPage;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; a failed load rolls it back so that page is asked
        // for again on the next try.
        mPage = mPage + 1;
        getMySendBattles();
    }

    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void init() {
        mySendBattleListAdapter = new MySendBattleListAdapter(this, mData);
        mLv.setAdapter(mySendBattleListAdapter);
        mLv.setPullRefreshEnable(false);
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        getMySendBattles();
    }

    private void getMySendBattles(){
        showMiddleProgressBar("通知");
        StudyRequestUtil.getMySendBattles(mPage, new BaseDao.BaseCallBack(){
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                List<BattleInvite> battleInvites = (List<BattleInvite>)data;

                // Results are always appended, never replacing earlier pages; a null or empty page
                // ends paging by disabling load-more.
                if(battleInvites != null && battleInvites.size() > 0){
                    mData.addAll(battleInvites);
                    mySendBattleListAdapter.notifyDataSetChanged();
                    // A short page, such as 6 items, is treated as the last one; a page of 10 or
                    // more keeps load-more on.
                    if (battleInvites.size() < 10) {
                        mLv.setPullLoadEnable(false);
                    } else {
                        mLv.setPullLoadEnable(true);
                    }
                } else {
                    mLv.setPullLoadEnable(false);
                }
            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                // The guard keeps a failed first load from taking the page below 0.
                if (mPage > 0) {
                    mPage--;
                }
                mLv.stopLoadMore();
                super.failed(errCode);
            }
        });
    }

    @Override
    public void recycleResource() {

    }
}
