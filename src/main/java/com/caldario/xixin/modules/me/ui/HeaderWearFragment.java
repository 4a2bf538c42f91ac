/*
 * Shows a paged list of head wear items with pull-to-refresh. Load-more starts disabled and is
 * switched on only after a full page arrives. mPage is shared by refresh, load-more and the
 * request callbacks: page 0 replaces mDatas, later pages append to it, and a failure steps the
 * page back.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.HeaderWearAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.setting.bean.HeaderWear;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HeaderWearFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private HeaderWearAdapter mAdapter;
    /**
     * Zero-based page index sent with each request; the first load uses its initial value of 0.
     */
    private int mPage;
    /**
     * Shared with the adapter, so it is cleared and appended in place.
     */
    private ArrayList<HeaderWear> mDatas = new ArrayList<HeaderWear>();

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
        mAdapter = new HeaderWearAdapter((MyPersonalStyleActivity) getActivity(), mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page of exactly 10 items comes back.
        mListView.setPullLoadEnable(false);
    }

    @Override
    protected void loadData() {
        getHeaderWear();
    }

    private void getHeaderWear() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.personal_style));
        }
        SysSettingRequestUtil.getHeadWear(mPage, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode) {
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                // A failed refresh leaves the page at 0; only a positive page is stepped back.
                if (mPage > 0) {
                    mPage--;
                }
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // The base failure handling runs last, after the spinner and list views have been
                // reset.
                super.failed(errCode);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                List<HeaderWear> list = (ArrayList<HeaderWear>) data;
                if (null != list && list.size() > 0) {
                    // Page 0 means a refresh or the first load, so the old rows are dropped before
                    // the new ones are added.
                    if (mPage == 0) {
                        mDatas.clear();
                    }
                    mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mListView.stopRefresh();
                    // Exactly 10 items means another page may exist, so load-more and its footer
                    // are shown; a page of 6 turns both off. The footer is toggled here because
                    // load-more was disabled at start.
                    if (list.size() == 10) {
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                } else {
                    // An empty or null result stops both spinners, and on page 0 it clears the
                    // old entries.
                    if (mPage == 0) {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        getHeaderWear();
    }

    @Override
    public void onLoadMore() {
        // The counter goes up before the request and is rolled back on failure, so a failed
        // load-more asks for that page again on the next attempt.
        mPage++;
        getHeaderWear();
    }
}
