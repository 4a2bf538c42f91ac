/*
 * Shows a paged list of recommended posts with pull-to-refresh and load-more. A refresh resets the
 * page to 0 and fires two requests together, one for ads and one for posts. When posts arrive, a
 * refresh replaces the list and inserts the first ad at index 2 if an ad list is already held. A
 * load-more appends without ads. The page and isRefresh fields are written by the pull actions and
 * read by the request callbacks, so a callback acts on the values current when it returns. Item
 * clicks treat index 2 as an ad slot only when that entry carries an ad.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.HotStudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.GuangGaoUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.GuangGao;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AllRecommendPostActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private HotStudyDynamicAdapter mAdapter;
    private List<TopicPost> allList = new ArrayList<>();
    /**
     * Zero-based page of the next post request; raised before a load-more and lowered again if
     * that request fails.
     */
    private int page = 0;
    private ImageView noData;
    /**
     * Tells the post callback whether to replace the list (true) or append to it (false).
     */
    private boolean isRefresh;
    /**
     * Latest ad list, or null until the ad request succeeds; setTopicList reads only its first
     * entry.
     */
    private List<GuangGao> remmendPostGuangGao;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        noData = (ImageView) findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void init() {

        mAdapter = new HotStudyDynamicAdapter(this, allList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Subtract header rows so the position indexes allList; clicks on headers or
                // footers fall outside 0..size-1 and are ignored.
                if ((position - mListView.getHeaderViewsCount()) < allList.size() && (position - mListView.getHeaderViewsCount()) >= 0) {
                    lockClick();
                    // Index 2 is where setTopicList puts the ad; the ad check keeps a plain post
                    // that lands at index 2 opening normally.
                    if ((position - mListView.getHeaderViewsCount() == 2) && (allList.get(position - mListView.getHeaderViewsCount()).getGuangGao() != null)) {
                        //广告处理
                        GuangGaoUtils.clickJumpGuangGao(AllRecommendPostActivity.this, allList.get(position - mListView.getHeaderViewsCount()).getGuangGao(), AllRecommendPostActivity.this, getUserInfo().getUserId());
                    } else {
                        TopicJumpManager.jumpToTopicPostDetailActivity(AllRecommendPostActivity.this, allList.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);
                    }
                }
            }

        });
    }

    @Override
    protected void initEvent() {
        setTitleText("精华帖");
    }

    @Override
    protected void loadData() {
        page = 0;
        isRefresh = true;
        getSeniorGuangGao();
        getZhuanKanByType();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playing videos once the screen is no longer in front.
        KHBVideoPlayer.releaseAllVideos();

    }

    private void getZhuanKanByType() {
        setLoadingVisibility();
        // Whether this call replaces or appends is set by isRefresh as it stands when the response
        // arrives.
        TopicRequestUtil.getRecommendTopicPost(page, "recommend", new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                setLoadingGone();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Undo a failed load-more increment so the next pull asks for the same page, e.g.
                // page 3 fails, drops back to 2, and the next onLoadMore requests 3 again.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode, Object tag) {
                super.success(data, requestCode);
                List<TopicPost> topicList = (List<TopicPost>) data;
                if (topicList != null) {
                    mListView.stopRefresh();
                    // A full page of 10 suggests more may follow; fewer, e.g. 7, means the end was
                    // reached, so load-more is switched off.
                    if (topicList.size() == 10) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    if (isRefresh) {
                        setTopicList(topicList);
                        if (topicList.isEmpty()) {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        // Appended pages get no ad, so at most one ad sits in the list, at index
                        // 2.
                        addTopicList(topicList);
                    }
                }
                setLoadingGone();
            }

        });
    }

    private void getSeniorGuangGao() {
        // Ad size requested from the screen width. If getScreenWdith returns 1080 and dip2px(40)
        // returns 120, the width is 960 and 960 / 1.9 = 505.26 truncates to a height of 505.
        int width = DeviceUtils.getScreenWdith() - DeviceUtils.dip2px(40);
        double h = (double) width / 1.900;
        int height = (int) (h);
        TopicRequestUtil.getSeniorGuangGao(this, GuangGao.Source.POST, width, height, new BaseDao.BaseCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode) {
                // Only stored; the ad shows at the next setTopicList, so an ad arriving after the
                // posts is not shown until a later refresh.
                remmendPostGuangGao = (List<GuangGao>) data;

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

        });
    }

    private void addTopicList(List<TopicPost> topicList) {
        if (allList != null) {
            allList.addAll(topicList);
            notifyData();
        }
    }

    private void setTopicList(List<TopicPost> topicList) {
        if (allList != null) {
            allList.clear();
            allList.addAll(topicList);
            //在第三条位置插入广告
            if (remmendPostGuangGao != null && !remmendPostGuangGao.isEmpty()) {
                TopicPost topicPost = new TopicPost();
                topicPost.setGuangGao(remmendPostGuangGao.get(0));
                // With fewer than two posts there is no third slot, so no ad is added; with
                // exactly two, add(2, ...) appends the ad last.
                if (allList.size() >= 2) {
                    allList.add(2, topicPost);
                    // Called only when the ad was actually placed in the list.
                    GuangGaoUtils.submitGuangGao(this, remmendPostGuangGao.get(0), false);
                }

            }
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Shows the empty-state image when the adapter has no rows, e.g. a refresh that returned
        // no posts.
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
        getSeniorGuangGao();
        getZhuanKanByType();
    }

    /**
     * Asks for the next page as an append; failed rolls page back if the request fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        getZhuanKanByType();
    }
}
