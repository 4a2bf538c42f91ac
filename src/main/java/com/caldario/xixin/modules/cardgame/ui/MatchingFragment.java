/*
 * Lists arena matches inside a tab page. loadTabData and pullToRefresh both call getNetWorkData.
 * That method replaces the adapter's list in place and then calls refreshComplete, which notifies
 * the host when it is a DreamArenaActivity. The list view's own pull-refresh and load-more are
 * switched off, so its onRefresh and onLoadMore callbacks stay empty, and refreshing comes in
 * through pullToRefresh.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.MatchingAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞技场匹配列表
 */

public class MatchingFragment extends ScrollayoutHolderFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private MatchingAdapter mAdapter;
    /**
     * The adapter's backing list. setListData clears and refills it, so the adapter keeps the same
     * reference.
     */
    private List<Arena> mListData=new ArrayList<>();
    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View view) {
        mListView = (PullRefreshListView) view.findViewById(R.id.pull_refresh_list_lv);

    }

    @Override
    protected void initTabEvent() {
        mAdapter=new MatchingAdapter(getActivity(),mListData,true);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setIsPullUp(false);
        mListView.setPullLoadEnable(false);
    }

    @Override
    protected void initTab() {

    }

    @Override
    protected void loadTabData() {
        getNetWorkData();
    }

    @Override
    public void scrollTop() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public void pullToRefresh() {
        getNetWorkData();
    }

    @Override
    public void refreshComplete() {
        // Only a DreamArenaActivity host is told that the refresh finished. Any other host, or a
        // detached fragment, gets nothing.
        if(getActivity()!=null&&getActivity() instanceof DreamArenaActivity){
            ((DreamArenaActivity) getActivity()).refreshComplete();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void getNetWorkData() {
        CardGameRequestUtil.getMatchingData(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<Arena> list= (List<Arena>) data;
                setListData(list);
                // Completion is reported after the rows have been replaced and the adapter
                // notified.
                refreshComplete();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if(!isDestroy) {
                    refreshComplete();
                    // The failure data is joined onto the fixed message by string concatenation,
                    // so any object type can be shown.
                    showToastError("获取阵容失败"+data);
                }
            }
        });
    }

    private void setListData(List<Arena> listData){
        if(mListData!=null){
            mListData.clear();
            // addAll needs a non-null list, so the success data must be a non-null List of Arena.
            mListData.addAll(listData);
            notifyData();
        }
    }
    private void notifyData(){
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
