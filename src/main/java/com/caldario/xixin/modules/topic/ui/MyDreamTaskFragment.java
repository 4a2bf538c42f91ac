/*
 * Shows the current user's dream tasks as a tab page. findTabViews builds the list and adds a
 * header, and initTab binds an adapter to mZhuanKans, which the adapter shares. Every onResume or
 * refresh fetches the tasks again and replaces that list's contents in place. Load-more and the
 * other lifecycle hooks do nothing.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.MyDreamTaskAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyDreamTaskFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener{
    private String title;
    private PullRefreshListView mListView;
    private ArrayList<ZhuanKan> mZhuanKans = new ArrayList<>();
    private MyDreamTaskAdapter myDreamTaskAdapter;

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View view) {
        // The header is inflated with a null parent, so it takes no layout params from the list.
        // It is added here, before initTab calls setAdapter.
        View  headView =  getActivity().getLayoutInflater().inflate(
                R.layout.activity_dream_task_header,null);
        mListView = (PullRefreshListView) view
                .findViewById(R.id.pull_refresh_list_lv);
        mListView.addHeaderView(headView);

    }

    @Override
    protected void initTabEvent() {

    }

    @Override
    protected void initTab() {
       title = getString(R.string.dream_plan);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);
        mListView.setIsPullUp(false);
        mListView.setPullLoadEnable(false);
        // The adapter keeps a reference to mZhuanKans, so the field is never reassigned; it is
        // only cleared, refilled and followed by notifyDataSetChanged.
        myDreamTaskAdapter = new MyDreamTaskAdapter(mZhuanKans, getActivity(),getUserInfo());
        mListView.setAdapter(myDreamTaskAdapter);

    }

    @Override
    protected void loadTabData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch runs on every resume, returning from another screen reloads the tasks.
        getZhuanKanDreamTask();
    }

    @Override
    public void onRefresh() {
        getZhuanKanDreamTask();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 我的梦想任务
     */
    private void getZhuanKanDreamTask(){
        TopicRequestUtil.getZhuanKanDreamTask(new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object object, int page) {
                super.success(object, page);
                // The reply arrives asynchronously, so the isDestroy flag skips the update once
                // the fragment has been destroyed.
                if (!isDestroy) {
                    // The callback hands back a plain Object that is cast without a check. A reply
                    // of another type would throw ClassCastException here.
                    List<ZhuanKan> temp = (List<ZhuanKan>) object;
                    // The list is cleared even when the reply is empty, and the adapter is
                    // notified either way, so an empty reply clears the rows on screen.
                    mZhuanKans.clear();
                    if (temp != null && temp.size() > 0) {
                        mZhuanKans.addAll(temp);
                    }
                    if (myDreamTaskAdapter != null) {
                        myDreamTaskAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failed(int responseCode, Object object) {
                super.failed(responseCode, object);
            }
        });
    }
}
