/*
 * Shows a paged, pull-to-refresh list of DuoBao items for the current user. loadData first shows a
 * copy cached in a per-user file, then requests page 0 from the network. A refresh restarts at
 * page 0 and replaces the list; load-more asks for the next page and appends it. Every full
 * replacement is written back to the same file, and the next cached read shows that copy. Tapping
 * a row opens the details page for that item.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DuoBaoListAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝列表
 */
public class DuoBaoListFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private DuoBaoListAdapter mAdapter;
    /**
     * The adapter is handed this same list instance, so it is changed in place and then
     * notifyDataSetChanged is called; it is never reassigned.
     */
    private List<DuoBao> mListData = new ArrayList<>();
    private Bundle data;
    /**
     * Zero-based page number of the last page requested.
     */
    private int index = 0;
    private View mNoData;
    /**
     * Per-user cache file, set in init from the user id; the cached read and every save in
     * setmListData use it.
     */
    private String filePath;

    @Override
    protected int setView() {
        return R.layout.activity_topic_discuss_duobao_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        mNoData = rootView.findViewById(R.id.iv_no_data_bg);

        // The shared layout's write button is hidden on this page.
        rootView.findViewById(R.id.write_topic_iv).setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mAdapter = new DuoBaoListAdapter(getActivity(), mListData);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header rows, so the header count is subtracted first.
                // With one header, position 1 opens item 0. Taps on headers or footers fall
                // outside 0..size-1 and are ignored.
                if (position - mListView.getHeaderViewsCount() < mListData.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToDuoBaoDetailsActivity(getActivity(), mListData.get(position - mListView.getHeaderViewsCount()), R.string.space);
                }
            }

        });
    }

    @Override
    protected void init() {
        filePath = TopicConstants.getDuoBaoDetailasPath(getUserInfo().getUserId());
    }

    @Override
    protected void loadData() {
        // The cached list fills the screen while the network request below is still running.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<DuoBao>>() {
            @Override
            public void readSuccess(final List<DuoBao> duoBaos) {
                // The read callback may come on a worker thread, so the list is updated on the UI
                // thread; nothing is done once the fragment is detached.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setmListData(duoBaos);
                    }
                });
            }
        });

        // The network request is started at once; it does not wait for the cached read to finish.
        index = 0;
        getDuoBaoList(index, true);
    }

    @Override
    public void onRefresh() {
        index = 0;
        getDuoBaoList(index, true);
    }

    @Override
    public void onLoadMore() {
        // index goes up before the request and is put back if it fails, so the next load-more
        // asks for that page again.
        index++;
        getDuoBaoList(index, false);
    }


    private void getDuoBaoList(int page, final boolean isRefresh) {
        TopicRequestUtil.getDuoBaoListData(getActivity(), page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The host activity is cast to BaseFragmentActivity to hide its progress bar; this
                // step is skipped once the fragment is detached.
                if (getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                // Both indicators are stopped because either a refresh or a load-more may have
                // sent this request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // A failed refresh leaves index at 0; only a failed load-more steps it back, and
                // never below 0.
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<DuoBao> topicList = (List<DuoBao>) data;
                if (topicList != null) {
                    mListView.stopRefresh();
                    mNoData.setVisibility(View.GONE);
                    if (isRefresh) {
                        // An empty first page shows the empty-state view and turns off both
                        // load-more and pull-to-refresh; the list contents are left unchanged.
                        if (topicList.size() == 0) {
                            mNoData.setVisibility(View.VISIBLE);
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        } else {
                            setmListData(topicList);
                        }
                    } else {
                        addTopicList(topicList);
                    }
                    // Exactly 10 items is taken as a full page, so load-more stays available. A
                    // page of, say, 7 items marks the end of the list.
                    if (topicList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }

                } else {
                    // A null result is treated as having no further pages.
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * Replaces the whole list and saves it to the cache file. It is called both for the cached
     * read and for each non-empty refresh.
     */
    private void setmListData(List<DuoBao> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
        TopicDataUtils.saveFile(filePath, topicLists);
    }

    private void addTopicList(List<DuoBao> topicLists) {
        // A null or empty page adds nothing and does not notify the adapter.
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
        }
    }

    private void notifyData() {
        // The adapter exists only after initEvent, so an earlier update changes the list without
        // notifying the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
