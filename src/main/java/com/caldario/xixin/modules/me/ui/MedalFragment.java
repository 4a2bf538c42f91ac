/*
 * Shows a paged list of medals with pull-to-refresh and load-more, both enabled from the start.
 * Refresh resets mPage to 0 and load-more advances it. The request callback replaces mDatas on
 * page 0, appends on later pages, and uses the page size to decide whether load-more stays on. On
 * failure the page is stepped back.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.RetailMedalAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.setting.bean.RetailMedal;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MedalFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    /**
     * Passed to the adapter, so updates go into this list in place.
     */
    private ArrayList<RetailMedal> mDatas = new ArrayList<RetailMedal>();
    private int mPage;
    private RetailMedalAdapter medalAdapter;

    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        // The cast requires MyPersonalStyleActivity as the host activity.
        medalAdapter = new RetailMedalAdapter((MyPersonalStyleActivity)
                getActivity(), mDatas);
        mListView.setAdapter(medalAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
    }

    @Override
    protected void loadData() {
        getRetailMedal();
    }

    private void getRetailMedal() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.personal_style));
        }
        SysSettingRequestUtil.getRetailMedal(mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity())
                            .hideMiddleProgressBar();
                }
                List<RetailMedal> list = (ArrayList<RetailMedal>) data;
                if (null != list && list.size() > 0) {
                    // An answer for page 0 replaces the rows; later pages add to them.
                    if (mPage == 0) {
                        mDatas.clear();
                    }
                    mDatas.addAll(list);
                    medalAdapter.notifyDataSetChanged();
                    mListView.stopRefresh();
                    // Exactly 10 items keep load-more on; a shorter page such as 4 tells the list
                    // there is nothing more to load.
                    if (list.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // When an empty result answers a refresh, the old entries are cleared and
                    // both spinners are stopped.
                    if (mPage == 0) {
                        mDatas.clear();
                        medalAdapter.notifyDataSetChanged();
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }

            @Override
            public void failed(int errCode) {
                // Views are touched only while isDestroy is false, so a failure that arrives after
                // the fragment is destroyed only adjusts mPage.
                if (!isDestroy) {
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity())
                                .hideMiddleProgressBar();
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
                // This runs whether or not the fragment is destroyed; a failed refresh keeps mPage
                // at 0, and a failed load-more steps it back, e.g. from 2 to 1.
                if (mPage > 0) {
                    mPage--;
                }
                super.failed(errCode);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the next successful answer replace the whole list.
        mPage = 0;
        getRetailMedal();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request and rolled back if it fails, so a failed page is asked
        // for again on the next load-more.
        mPage++;
        getRetailMedal();
    }

}
