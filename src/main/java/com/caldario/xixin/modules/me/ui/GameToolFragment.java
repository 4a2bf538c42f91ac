/*
 * Shows a single, unpaged list of game tools (BangPaiDaoju) fetched once on load. Both pull
 * gestures are turned off, so there is no refresh or load-more path. The adapter and the fetch
 * share mDatas, which is filled in place and then announced to the adapter.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.GameToolAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPaiDaoju;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GameToolFragment extends BaseFragment {

    private PullRefreshListView mListView;
    private GameToolAdapter adapter;
    /**
     * Handed to the adapter in init, so it must be changed in place and never replaced.
     */
    private ArrayList<BangPaiDaoju> mDatas = new ArrayList<BangPaiDaoju>();
    private int mPage;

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
        // The host activity is cast to MyPersonalStyleActivity, so any other host throws
        // ClassCastException here.
        adapter = new GameToolAdapter((MyPersonalStyleActivity) getActivity(), mDatas);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
    }

    @Override
    protected void loadData() {
        getBangPaiDaoju();
    }

    private void getBangPaiDaoju() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.personal_style));
        }
        StudyRequestUtil.getBangPaiDaoju(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    // Hiding the spinner is posted to the UI thread. The activity is checked again
                    // inside the Runnable because the fragment may have detached before it runs.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                                ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                            }
                        }

                    });
                }
                // Each success clears the old entries first, but the adapter is notified only when
                // the new list has at least one item.
                mDatas.clear();
                List<BangPaiDaoju> list = (ArrayList<BangPaiDaoju>) data;
                if (null != list && list.size() > 0) {
                    mDatas.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                // A failure only hides the spinner and leaves mDatas unchanged.
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
            }
        });
    }
}
