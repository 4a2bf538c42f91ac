/*
 * Shows a small class's student ranking as a pull-to-refresh list under a fixed-height header. The
 * list is filled first from a local cache file and then from the network. loadTabData and
 * onRefresh request page 0 with isRefresh set, so the response replaces rankingList and rewrites
 * the cache. onLoadMore advances page and appends the response instead. Scroll events and
 * adjustScroll keep the list offset in step with the hosting ScrollTabHolder, and onPause cancels
 * the last request.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.SmallClassRankingAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SmallClassRankingFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private SmallClassRankingAdapter mAdapter;
    private Discuss mDiscuss;
    private SmallClass mSmallClass;
    /**
     * The adapter is built over this same list object. Changes are made in place with clear and
     * addAll, each followed by notifyData.
     */
    private List<SmallClassRanking> rankingList = new ArrayList<SmallClassRanking>();
    /**
     * Zero-based page index sent with each request. It is stepped back by one when a load-more
     * request fails.
     */
    private int page = 0;
    private ImageView noData;
    private String filePath;
    /**
     * True while the pending response should replace the list (initial load or pull refresh).
     * False when it should be appended as a further page.
     */
    private boolean isRefresh;
    /**
     * Only the latest request is kept, so onPause can cancel just that one.
     */
    private AsyncHttpRequest request;

    @Override
    protected int setTabView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        // The header is given a fixed height of 200dp converted to pixels. It takes list position
        // 0, so every data row is shifted by one, which the click handler corrects for.
        View head = getActivity().getLayoutInflater().inflate(R.layout.layout_discuss_tran_head, mListView, false);
        android.widget.AbsListView.LayoutParams paras = new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(200));
        head.setLayoutParams(paras);
        mListView.addHeaderView(head);
        noData = (ImageView) rootView.findViewById(R.id.list_no_data_ll);

        // mSmallClass must arrive in the arguments. initTabEvent reads its id to build the cache
        // path, and every request sends that id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
            mSmallClass = (SmallClass) bundle.getSerializable("mSmallClass");
        }
    }

    @Override
    protected void initTabEvent() {
        // The cache file is keyed by the small class id, so each class keeps its own saved
        // ranking.
        filePath = TopicConstants.getSmallClassRanking(mSmallClass.getId());
        mAdapter = new SmallClassRankingAdapter(getActivity(), rankingList, R.layout.activity_topic_post_ranking_item);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards each scroll to the tab holder, when one is attached, so it can follow
                // this list's scroll position.
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 3);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position counts header rows. With one header, position 1 maps to
                // rankingList index 0. The bounds check drops the header and any position past the
                // data.
                if (position - mListView.getHeaderViewsCount() < rankingList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    SmallClassRanking smallClassRanking = rankingList.get(position - mListView.getHeaderViewsCount());
                    TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), smallClassRanking.getStudent());
                }
            }
        });

    }

    @Override
    protected void initTab() {

    }

    @Override
    protected void loadTabData() {
        // The cached ranking arrives through a callback, so the list update is posted with
        // runOnUiThread and skipped once the fragment has no activity. The network request starts
        // right after, and its result replaces whatever the cache showed.
        page = 0;
        isRefresh = true;
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<SmallClassRanking>>() {
            @Override
            public void readSuccess(final List<SmallClassRanking> t) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopicPostList(t);
                        }
                    });
                }
            }
        });
        getTopicDiscussPostAll(page);
    }

    private void getTopicDiscussPostAll(int page) {
        request = TopicRequestUtil.getSmallClassRanking(mSmallClass.getId(), page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undo the increment from onLoadMore so the next load-more retries the same page.
                // If page 2 fails it drops back to 1, and the next pull asks for 2 again.
                if (!isRefresh && SmallClassRankingFragment.this.page > 0) {
                    SmallClassRankingFragment.this.page--;
                }
            }

            @Override
            public void success(Object data) {
                super.success(data);
                List<SmallClassRanking> rankings = (List<SmallClassRanking>) data;
                if (rankings != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page leaves nothing to load further and turns pull
                        // refresh off.
                        if (rankings.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setTopicPostList(rankings);
                    } else {
                        addTopicList(rankings);
                    }
                    // Ten items counts as a full page: exactly 10 keeps load-more enabled, while
                    // anything fewer marks the end.
                    if (rankings.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * Replaces the list and rewrites the cache file, so each network refresh becomes the cached
     * start for the next load. Null input changes nothing.
     */
    private void setTopicPostList(List<SmallClassRanking> rankings) {
        if (rankings != null) {
            rankingList.clear();
            rankingList.addAll(rankings);
            notifyData();
            TopicDataUtils.saveFile(filePath, rankingList);
        }
    }

    /**
     * Appends a further page without touching the cache, so the cache holds only the latest
     * replaced list.
     */
    private void addTopicList(List<SmallClassRanking> rankings) {
        if (rankings != null) {
            rankingList.addAll(rankings);
            notifyData();
        }
    }

    /**
     * The empty-state image follows the adapter's count after each change.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getTopicDiscussPostAll(page);
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page; if the request fails, failed() steps page back.
        page++;
        isRefresh = false;
        getTopicDiscussPostAll(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the last request started by getTopicDiscussPostAll, if any.
        if (request != null) {
            request.cancelTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // Places item 0 (the header) scrollHeight pixels from the top. This happens only when that
        // height is non-zero or the list already shows its first position, so a list scrolled past
        // the top is not pulled back for a zero height.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }
}
