/*
 * Lists gang invitations with paging. loadData fetches page 0 and marks all applications read, and
 * each load-more advances mPage and fetches the next page into the list the adapter shares. A page
 * of 10 or more items keeps load-more enabled, a shorter or empty page disables it, and a failed
 * request rolls the page back. Pull-to-refresh is switched off and onRefresh does nothing.
 */
package com.caldario.xixin.modules.study.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.BangPaiInviteListAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BangPaiNotiActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mLv;
    private BangPaiInviteListAdapter mAdatper;
    /**
     * Handed to the adapter, so changing this list and then calling notifyDataSetChanged refreshes
     * the rows.
     */
    private List<BangPaiInvite> mData = new ArrayList<BangPaiInvite>();
    /**
     * Zero-based page index; page 0 replaces the list and later pages append to it.
     */
    private int mPage;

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
        setTitleText("帮派通知");
        mAdatper = new BangPaiInviteListAdapter(this, mData);
        mLv.setAdapter(mAdatper);
        mLv.setPullRefreshListener(this);
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(false);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
        getBangPaiJoinApply();
        StudyRequestUtil.setAllApplyRead(null);
    }

    private void getBangPaiJoinApply() {
        StudyRequestUtil.getBangPaiInvite(mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<BangPaiInvite> bpi = (List<BangPaiInvite>) data;
                // Page 0 clears the list before appending, even when the response is empty.
                if (mPage == 0) {
                    mData.clear();
                }
                if (bpi != null && bpi.size() > 0) {
                    mData.addAll(bpi);
                    // A full page may be followed by more: 10 items keep load-more on, while 7
                    // turn it off.
                    if (bpi.size() >= 10) {
                        mLv.setPullLoadEnable(true);
                    } else {
                        mLv.setPullLoadEnable(false);
                    }
                    mAdatper.notifyDataSetChanged();
                } else {
                    mLv.setPullLoadEnable(false);
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                // Undoes the increment from onLoadMore so the next load retries the same page;
                // page 0 is never decremented.
                if (mPage > 0) {
                    mPage--;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is rolled back if the request fails.
        mPage ++;
        getBangPaiJoinApply();
    }

    @Override
    public void recycleResource() {
    }
}
