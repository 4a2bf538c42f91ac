/*
 * Shows a paged, pull-to-refresh list of posts for the column passed in the arguments, with a
 * header that switches between oldest-first and newest-first order. The fields page and isRefresh
 * carry the request state: refresh, a sort switch and resume reset to page 0 and replace the list,
 * while load-more moves to the next page and appends. getZhuanKanData sends every request and
 * decides from the result whether more pages can be loaded. The host must be DreamDetailActivity,
 * whose middle progress bar is shown and hidden around each request.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DreamProgressAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;

import java.util.ArrayList;
import java.util.List;

/**
 * 梦想进程（梦想主页）
 */

public class DreamProgressFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    /**
     * Zero-based page of the next or current request. On a failed load-more it is stepped back so
     * the same page is asked for again.
     */
    private int page = 0;
    /**
     * True when the next result should replace allList, and false when it should be appended.
     */
    private boolean isRefresh;

    private PullRefreshListView mListView;
    private DreamProgressAdapter mAdapter;
    private ZhuanKan mZhuanKan;

    private TextView invertedOrderTv;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<TopicPost> allList = new ArrayList<TopicPost>();

    /**
     * Sort key sent to the server, recomputed from isNewSort before each request.
     */
    private String sgl = "newest";

    protected boolean isNewSort = false;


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
        mListView.stopLoadMore(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the header view. With one header, position 1 maps to
                // allList index 0, and a tap on the header (position 0) gives -1, which is
                // ignored.
                if (position - mListView.getHeaderViewsCount() < allList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicPost topicPost = allList.get(position - mListView.getHeaderViewsCount());
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header count is passed so the video player can map visible rows to list
                // items when it releases videos scrolled off screen.
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount,mListView.getHeaderViewsCount());
            }
        });

    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.inverted_order_tv:
                    // A true isNewSort requests "oldest", and the header text changes to name the
                    // opposite order.
                    isNewSort = !isNewSort;
                    if (isNewSort) {
                        invertedOrderTv.setText("倒序查看");
                    } else {
                        invertedOrderTv.setText("顺序查看");
                    }

                    // A sort change restarts from page 0 and replaces the list, because appended
                    // pages from the old order would mix the two orders.
                    page = 0;
                    isRefresh = true;
                    getZhuanKanData(page);
                    break;
            }
        }
    };

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The column read here supplies the id for every request, so the fragment expects its
            // arguments to carry it under "mZhuanKan".
            mZhuanKan = (ZhuanKan) bundle.getSerializable("mZhuanKan");
        }

        View headView = View.inflate(getActivity(), R.layout.topic_item_shun_xu_view, null);
        invertedOrderTv = (TextView) headView.findViewById(R.id.inverted_order_tv);
        invertedOrderTv.setOnClickListener(clickListener);
        // Older Android versions require header views to be added before setAdapter, and loadData
        // attaches the adapter.
        mListView.addHeaderView(headView);
    }

    @Override
    protected void loadData() {
        mAdapter = new DreamProgressAdapter(getActivity(), allList);
        mListView.setAdapter(mAdapter);
        isRefresh = true;
        getZhuanKanData(page);
    }

    /**
     * The parameter page shadows the field; the failure callback uses the qualified field so it
     * can roll it back.
     */
    private void getZhuanKanData(int page) {

        if (isNewSort) {
            sgl = "oldest";
        } else {
            sgl = "newest";
        }

        if (getActivity() != null) {
            ((DreamDetailActivity) getActivity()).showMiddleProgressBar("梦想主页");
        }

        TopicRequestUtil.getDreamProgressPost(mZhuanKan.getId(), page, sgl, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only load-more moves page forward, so only a failed load-more is undone. For
                // example, if page 2 fails, page goes back to 1 and the next load-more asks for 2
                // again.
                if (!isRefresh && DreamProgressFragment.this.page > 0) {
                    DreamProgressFragment.this.page--;
                }
                if (getActivity() != null) {
                    ((DreamDetailActivity) getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<TopicPost> zhuanKans = (List<TopicPost>) data;
                if (null != zhuanKans) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off both load-more and pull-to-refresh,
                        // leaving the list empty.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // A page of exactly 10 posts is treated as full, so load-more stays on. Any
                    // other size, such as 7, turns it off.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null result just stops load-more; the list and page stay as they were.
                    mListView.stopLoadMore(false);
                }
                if (getActivity() != null) {
                    ((DreamDetailActivity) getActivity()).hideMiddleProgressBar();
                }
            }
        });
    }

    /**
     * 添加专栏
     */

    private void addZhuanKan(List<TopicPost> zhuanKans) {
        if (allList != null) {
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    /**
     * 重置专栏
     */
    private void setZhuanKan(List<TopicPost> zhuanKans) {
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
    public void onPause() {
        super.onPause();
        // Stops any playing videos when the fragment leaves the foreground.
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getZhuanKanData(page);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page and appends the result; the failure callback moves page back.
        page++;
        isRefresh = false;
        getZhuanKanData(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 0 in the current sort order and replaces whatever was
        // loaded before.
        isRefresh = true;
        page = 0;
        getZhuanKanData(page);
    }
}
