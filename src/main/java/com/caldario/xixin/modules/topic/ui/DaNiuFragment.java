/*
 * Shows a pull-to-refresh list of TopicPost items fetched page by page, with a local cache file
 * for page 0. loadData first reads the cache, then requests page 0; onRefresh and onLoadMore
 * request more pages, and requestSuc either replaces the list (and rewrites the cache) or appends
 * to it. Every change goes through mListData followed by notifyData, which also toggles the empty
 * placeholder. EventBus events from elsewhere update like, comment, view and award counts, or
 * remove posts, in place. Videos are released on scroll and on pause.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DaNiuAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 大牛
 */

public class DaNiuFragment extends TalkAfterClassBaseFragment {
    /**
     * Backing list handed to DaNiuAdapter; it is only changed in place (clear, addAll, remove),
     * and each change is followed by notifyData.
     */
    private List<TopicPost> mListData = new ArrayList<TopicPost>();
    private DaNiuAdapter mAdapter;
    private PullRefreshListView mListView;
    /**
     * Zero-based page index: reset to 0 on refresh, incremented before a load-more request and
     * rolled back if that request fails.
     */
    private int page = 0;
    /**
     * Cache path for page 0, set in loadData; setmListData saves to it, so loadData must run
     * before any refresh result arrives.
     */
    private String filePath;

    private ImageView ivNoDataBg;

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int id = v.getId();
        }
    };

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_dynamic_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        ivNoDataBg = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
    }

    @Override
    protected void initEvent() {
        mAdapter = new DaNiuAdapter(getActivity(), mListData);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(mAdapter);
        // The fragment itself is the pull listener, so list gestures call onRefresh and onLoadMore
        // below.
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions include headers, so the header count is subtracted; with one
                // header, position 3 maps to mListData index 2, and header or footer rows fall
                // outside 0..size-1 and are ignored.
                if (position - mListView.getHeaderViewsCount() < mListData.size() && position
                        - mListView.getHeaderViewsCount() >= 0) {
                    lockClick();
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(),
                            mListData.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll passes the visible range and header count to
                // KHBVideoPlayer.onScrollReleaseAllVideos.
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount,
                        mListView.getHeaderViewsCount());
            }
        });
        // 注册事件监听器
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        filePath = TopicConstants.getDaNiuPostPath(0);
        // The cached list may be delivered off the UI thread, so it is posted to runOnUiThread,
        // and dropped if the fragment is no longer attached.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {
            @Override
            public void readSuccess(final List<TopicPost> topicPosts) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setmListData(topicPosts);
                        }
                    });
                }
            }
        });
        // Runs right after the cache read starts, so the network result for page 0 can arrive
        // later and replace the cached rows.
        getTopicPostList(page, true);
    }

    @Override
    public void onRefresh() {
        page = 0;
        getTopicPostList(page, true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; on failure the callback takes it back, so a retry asks
        // for the same page.
        page++;
        getTopicPostList(page, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mListView is null until findViews runs, and the list is only refreshed when it is
        // scrolled to the top, so a user reading further down keeps their position.
        if (isVisibleToUser && mListView != null && mListView.getFirstVisiblePosition() == 0) {
            onRefresh();
        }
    }

    private void getTopicPostList(int page, final boolean isRefresh) {
        TopicRequestUtil.getBigCowTopicPost(page, "", new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Only a failed load-more rolls back; for example, page 2 failing returns page to
                // 1, while a failed refresh leaves page at 0.
                if (!isRefresh && DaNiuFragment.this.page > 0) {
                    DaNiuFragment.this.page--;
                }
                // Both indicators are stopped because the callback does not track which gesture
                // started the request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<TopicPost> topicList = (List<TopicPost>) data;
                requestSuc(topicList, isRefresh);
            }
        });
    }

    private void requestSuc(List<TopicPost> topicList, boolean isRefresh) {
        if (topicList != null) {
            mListView.stopRefresh();
            ivNoDataBg.setVisibility(View.GONE);
            // Exactly 10 items keeps load-more enabled; any other count, including 0, ends it.
            if (topicList.size() == 10) {
                mListView.stopLoadMore(true);
            } else {
                mListView.stopLoadMore(false);
            }
            // A refresh replaces the list and cache; an empty refresh also shows the placeholder
            // and overrides the load-more state set above.
            if (isRefresh) {
                setmListData(topicList);
                if (topicList.isEmpty()) {
                    ivNoDataBg.setVisibility(View.VISIBLE);
                    mListView.stopLoadMore(false);
                }
            } else {
                addTopicList(topicList);
            }
        } else {
            mListView.stopLoadMore(false);
        }
    }

    private void setmListData(List<TopicPost> topicLists) {
        // Cleared and refilled rather than replaced, so the list object held by the adapter stays
        // the same; the save runs for cache reads too, rewriting the file with what was just read.
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
        TopicDataUtils.saveFile(filePath, topicLists);
    }

    private void addTopicList(List<TopicPost> topicLists) {
        // Null or empty pages are ignored, so a load-more that returns nothing leaves the list and
        // placeholder unchanged.
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The placeholder appears only when the adapter reports zero rows; any other count hides
        // it.
        if (mAdapter != null && mAdapter.getCount() == 0 && ivNoDataBg != null) {
            ivNoDataBg.setVisibility(View.VISIBLE);
        } else {
            ivNoDataBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoubleClick() {
        // Only acts when scrolled away from the top: it jumps to row 0 and refreshes; at the top a
        // double click does nothing.
        if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
            mListView.setSelection(0);
            onRefresh();
        }
    }

    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        if (mListData != null && event != null && event.getId() != null) {
            TopicPost postId = event.getId();
            // Matching uses TopicPost.contains and indexOf on the event's post, and only the first
            // match is updated.
            if (!mListData.isEmpty() && mListData.contains(postId)) {
                TopicPost post = mListData.get(mListData.indexOf(postId));
                int isLike = event.getIsLike();
                Like like = event.getLike();
                // A like (isLike 1) raises the count, for example from 3 to 4, and puts the like
                // first in the list, creating the list if it is null; any other value lowers the
                // count and removes the post's current like before clearing it.
                if (isLike == 1) {
                    post.setLikesCount(post.getLikesCount() + 1);
                    post.setLike(like);
                    if (post.getLikes() == null) {
                        post.setLikes(new ArrayList<Like>());
                    }
                    post.getLikes().add(0, like);
                } else {
                    post.setLikesCount(post.getLikesCount() - 1);
                    if (post.getLikes() != null) {
                        post.getLikes().remove(post.getLike());
                    }
                    post.setLike(null);
                }
                notifyData();
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.CommentTopicPost event) {
        String postId = event.getId();
        for (TopicPost p : mListData) {
            // Matches by string id and stops at the first matching post, adding one comment.
            if (postId.equals(p.getId())) {
                p.setCommentsCount(p.getCommentsCount() + 1);
                notifyData();
                break;
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus != null && deleteTopicPostStatus.getTopicPost() != null && mListData != null) {
            // The post is removed only if indexOf finds it; -1 leaves the list untouched.
            int index = mListData.indexOf(deleteTopicPostStatus.getTopicPost());
            if (index != -1) {
                mListData.remove(index);
                notifyData();
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.ReadTopicPost readTopicPost) {
        if (readTopicPost != null && readTopicPost.getTopicPost() != null) {
            int index = mListData.indexOf(readTopicPost.getTopicPost());
            if (index != -1) {
                // Adds one view to the matched post each time it is read.
                mListData.get(index).setViews((mListData.get(index).getViews() + 1));
                notifyData();
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAward() != null && mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                // The award's postId picks the post; the award is put first in its awards list and
                // the count raised, then the method returns, so at most one post changes.
                if (mListData.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                    mListData.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                    mListData.get(i).setAwardsCount(mListData.get(i).getAwardsCount() + 1);
                    notifyData();
                    return;
                }
            }
        }
    }
}
