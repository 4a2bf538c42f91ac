/*
 * Loads, page by page, the support list for the ZhuanKan passed in the fragment arguments, and
 * shows it in a pull-to-refresh list. onRefresh, onLoadMore, onResume and loadData each set page
 * and isRefresh before calling getZhuanKanData. The callback replaces or extends allList, which
 * the adapter shares. The host activity must be a DreamDetailActivity, because the progress bar is
 * shown and hidden through a cast to it. init has to run before any request, because each request
 * reads mZhuanKan.getId().
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DreamSupportAdapter;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;

import java.util.ArrayList;
import java.util.List;

/**
 * 梦想详情支持界面
 */
public class DreamSupportFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private DreamSupportAdapter mAdapter;
    private PullRefreshListView mListView;
    /**
     * Zero-based page of the latest request. It is reset to 0 on refresh and resume, raised by one
     * on load more, and lowered again when that load fails.
     */
    private int page = 0;
    /**
     * Read by the callback when a response arrives, not captured when the request is made, so it
     * reflects the most recent call that set it.
     */
    private boolean isRefresh;
    private ZhuanKan mZhuanKan;
    /**
     * Shared with the adapter; only cleared and appended, never reassigned.
     */
    private List<ZhuanKanTask> allList = new ArrayList<>();

    @Override
    protected int setView() {
        return R.layout.fragment_dream_progress;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
    }

    @Override
    protected void initEvent() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        // Load more starts switched off until a response reports a full page.
        mListView.stopLoadMore(false);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The id of this object is sent with every support-list request.
            mZhuanKan = (ZhuanKan) bundle.getSerializable("mZhuanKan");
        }
    }

    @Override
    protected void loadData() {
        mAdapter = new DreamSupportAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);
        isRefresh = true;
        getZhuanKanData(page);
    }

    private void getZhuanKanData(final int page) {
        if (getActivity() != null) {
            ((DreamDetailActivity) getActivity()).showMiddleProgressBar("梦想主页");
        }

        TopicRequestUtil.getDreamSuportList(page, mZhuanKan.getId(), new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Rolls back only a load more whose page is still current. For example, a failed
                // page 3 with the field at 3 sets it to 2, but if a refresh has since reset the
                // field to 0, it is left alone. Page 0 is never lowered.
                if (page > 0 && DreamSupportFragment.this.page == page) {
                    DreamSupportFragment.this.page = page - 1;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();

                if (getActivity() != null) {
                    ((DreamDetailActivity) getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKanTask> zhuanKans = (List<ZhuanKanTask>) data;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off both load more and pull to refresh before
                        // the list is cleared.
                        if (zhuanKans.size() == 0){
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // Exactly 10 items counts as a full page and keeps load more on; anything
                    // fewer turns it off.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // Null data only turns load more off; the list and the refresh state are left
                    // as they are.
                    mListView.stopLoadMore(false);
                }
                if (getActivity() != null) {
                    ((DreamDetailActivity) getActivity()).hideMiddleProgressBar();
                }
            }
        });
    }


    /**
     * Appends a later page; setZhuanKan below replaces the list with a first page.
     */
    private void addZhuanKan(List<ZhuanKanTask> zhuanKans) {
        if (allList != null) {
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void setZhuanKan(List<ZhuanKanTask> zhuanKans) {
        if (allList != null) {
            allList.clear();
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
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
        page += 1;
        isRefresh = false;
        getZhuanKanData(page);

    }

    /**
     * Each resume fetches page 0 again and replaces the list, so any appended pages are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        isRefresh = true;
        page = 0;
        getZhuanKanData(page);
    }
}
