/*
 * Shows the user's favorited topic posts in a paged pull-to-refresh list backed by a per-user
 * cache file. loadData first reads the cache on a background thread and then requests page 0. A
 * refresh replaces mListData and saves it, while load-more appends the next page. EventBus events
 * for favorite updates, deletions, likes, post deletions and rewards edit the same mListData in
 * place, and notifyData refreshes the adapter and switches between the list and the empty-state
 * image. init has to run before loadData because it sets filePath and registers with the bus;
 * recycleResource unregisters.
 */
package com.caldario.xixin.modules.growth.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostFavoriteAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyFavoritePostActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private TopicPostFavoriteAdapter mAdapter;
    /**
     * Shared with the adapter by reference; every change is made in place.
     */
    private List<TopicPostFavorites> mListData = new ArrayList<>();
    private ImageView noDataLl;
    /**
     * Zero-based page index. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int mPage;
    private String filePath;

    /**
     * An update event reloads the list from page 0.
     */
    public void onEventMainThread(TopicEventFactory.UpdataTopicPostFavorites event) {
        if (mListData == null || event == null) return;
        onRefresh();
    }

    public void onEventMainThread(TopicEventFactory.DeleteTopicPostFavorites event) {
        if (mListData == null || event == null || event.getTopicPostFavorites() == null) return;

        // Lookup and removal use equals; the list is saved only when an entry was actually
        // removed.
        if (mListData.contains(event.getTopicPostFavorites())) {

            mListData.remove(mListData.indexOf(event.getTopicPostFavorites()));
            notifyData();
            saveFile();
        }
    }

    /**
     * Finds the first favorite whose postId matches the event post's id and adjusts the embedded
     * post. isLike 1 raises the count (3 becomes 4), stores the new like and puts it first in
     * likes. Any other value lowers the count, removes the current own like from likes by equals
     * and clears it. The list is redrawn but not saved to the cache.
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        if (mListData == null || event == null || event.getId() == null) return;
        TopicPost postId = event.getId();
        if (mListData.isEmpty()) return;

        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getPostId().equals(postId.getId())) {
                TopicPost post = mListData.get(i).getPost();
                int isLike = event.getIsLike();
                Like like = event.getLike();
                if (isLike == 1) {
                    post.setLikesCount(post.getLikesCount() + 1);
                    post.setLike(like);
                    post.getLikes().add(0, like);
                } else {
                    post.setLikesCount(post.getLikesCount() - 1);
                    post.getLikes().remove(post.getLike());
                    post.setLike(null);
                }
                notifyData();
                break;
            }
        }
    }

    /**
     * Removes the first favorite whose postId matches the deleted post, then saves; the return
     * stops after one match.
     */
    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus == null || deleteTopicPostStatus.getTopicPost() == null || mListData == null)
            return;
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getPostId().equals(deleteTopicPostStatus.getTopicPost().getId())) {
                mListData.remove(i);
                notifyData();
                saveFile();
                return;
            }
        }
    }

    /**
     * Puts the award first in the matching post's awards and raises awardsCount by one, stopping
     * at the first match.
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost == null || rewardMoneyTopicPost.getAward() == null || mListData == null)
            return;
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getPostId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                mListData.get(i).getPost().getAwards().add(0, rewardMoneyTopicPost.getAward());
                mListData.get(i).getPost().setAwardsCount(mListData.get(i).getPost().getAwardsCount() + 1);
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        // Refresh always restarts at page 0 and replaces the list on success.
        getTopicPostFavoritesList(mPage, true);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; the failed callback lowers it again, so a retry
        // asks for the same page.
        mPage++;
        getTopicPostFavoritesList(mPage, false);
    }

    @Override
    protected int setView() {
        return R.layout.activity_my_favorite;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        noDataLl = (ImageView) findViewById(R.id.list_no_data_ll);
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both bounds subtract the header count: with one header, position 0 gives -1 and
                // is ignored, and a position past the last item, such as a footer, is ignored too.
                if (position - mListView.getHeaderViewsCount() < mListData.size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicPostFavorites tpf = mListData.get(position - mListView.getHeaderViewsCount());
                    TopicJumpManager.jumpToTopicPostDetailActivity(
                            MyFavoritePostActivity.this, tpf.getPost(), 0, false, tpf);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());
            }
        });
    }

    /**
     * Reads the cache on another thread and applies it on the UI thread. A null or empty cache
     * leaves the list untouched, and read or cast errors are only printed.
     */
    private void readData() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {

                try {
                    final List<TopicPostFavorites> tempList = (List<TopicPostFavorites>) CWSystem.getSerializableObject(filePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList == null || tempList.isEmpty()) return;
                            // i advances only when nothing is removed, so the next element is not
                            // skipped: for [A, X with no post, B], i=0 keeps A, i=1 removes X, B
                            // moves to index 1 and is kept.
                            for (int i = 0; i < tempList.size(); ) {
                                if (null == tempList.get(i).getPost()) {
                                    tempList.remove(i);
                                } else {
                                    i++;
                                }
                            }
                            setmListData(tempList);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    @Override
    protected void init() {
        setTitleText(R.string.my_favorite_post);
        mAdapter = new TopicPostFavoriteAdapter(this, mListData);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        // Per-user cache path; it must be set before loadData calls readData.
        filePath = TopicConstants.getFavoritesPath(getUserInfo().getUserId());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every video is released whenever the activity leaves the foreground.
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void loadData() {
        readData();
        mPage = 0;
        getTopicPostFavoritesList(mPage, true);
    }

    @Override
    public void recycleResource() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each request shows the progress bar. Both callbacks hide it and stop the refresh animation,
     * and a failure also stops load-more and, for a load-more request, lowers mPage back.
     */
    private void getTopicPostFavoritesList(int page, final boolean isRefresh) {
        showMiddleProgressBar(getString(R.string.my_favorite_post));
        TopicRequestUtil.getTopicPostFavoritesList(MyFavoritePostActivity.this, page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                mListView.stopLoadMore();
                if (!isRefresh) mPage--;
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                mListView.stopRefresh();
                List<TopicPostFavorites> topicList = (List<TopicPostFavorites>) data;
                // Applies the same filter for entries without a post as readData; the loop
                // condition also copes with a null result.
                for (int i = 0; topicList != null && i < topicList.size(); ) {
                    if (null == topicList.get(i).getPost()) {
                        topicList.remove(i);
                    } else {
                        i++;
                    }
                }
                if (topicList != null) {
                    if (isRefresh) {
                        // A refresh replaces the whole list. saveFile runs later on another thread
                        // and writes mListData as it stands at that moment.
                        saveFile();
                        setmListData(topicList);
                    } else {
                        addTopicList(topicList);
                    }
                    // A full page of exactly 10 is taken to mean more pages exist, so load-more
                    // and the footer are turned on; 7 items turn them off. The count is taken
                    // after entries without a post are removed.
                    if (topicList.size() == 10) {
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                } else {
                    // A null result only shows the empty image; the list and its visibility stay
                    // as they were.
                    noDataLl.setVisibility(View.VISIBLE);
                    noDataLl.setImageResource(R.mipmap.sbg2);
                }
            }
        });
    }

    /**
     * Replaces the contents in place so the adapter keeps the same list reference.
     */
    private void setmListData(List<TopicPostFavorites> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
    }

    /**
     * Ignores null or empty pages; otherwise it appends the page, redraws and saves the whole
     * list.
     */
    private void addTopicList(List<TopicPostFavorites> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
            saveFile();
        }
    }

    /**
     * Does nothing before init has created the adapter. Otherwise it shows the list when it has
     * items and shows the empty image when it has none.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mListData != null && mListData.size() > 0) {
                noDataLl.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                noDataLl.setImageResource(R.mipmap.sbg2);
                noDataLl.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the live mListData to filePath on another thread (executeOtherThread is given 1);
     * exceptions are printed and otherwise ignored.
     */
    private void saveFile() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, mListData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

}
