/*
 * Lists the posts of one discussion, which arrives as the "discuss_data" intent extra; without it
 * nothing is loaded. loadData first shows posts cached in a per-user, per-discussion file and at
 * the same time fetches page 0 and the discussion details; the details decide whether the write
 * button is shown. Each refresh replaces topicPostList and rewrites the cache, and load-more
 * appends. Between initEvent and onDestroy the activity is registered on EventBus, and its
 * onEventMainThread handlers apply likes, deletions, recommendations, pinning, new posts and
 * rewards to the list in memory. onPause cancels the latest post request and releases videos.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscussActivity extends BaseFragmentActivity implements
        PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    /**
     * Backs the adapter, the click handler and every event handler; changes are followed by
     * notifyData so the list view is redrawn.
     */
    private List<TopicPost> topicPostList;
    private StudyDynamicAdapter mAdapter;
    /**
     * Read in the response callback to choose between replacing the list (refresh) and appending
     * to it (load-more).
     */
    private boolean isRefresh;
    private ImageView listNoDataLl;
    /**
     * Cache file for this user and discussion; it stays null when no discussion was passed in.
     */
    private String filePath;
    /**
     * Index of the last page that loaded; unlike the requested page, it is updated only when a
     * load-more succeeds.
     */
    private int page = 0;
    private Discuss mDiscuss;
    private ImageView writeTopicIv;

    /**
     * Only the most recent post request is held, so onPause can cancel it.
     */
    private AsyncHttpRequest request;

    public TodayDiscussActivity() {
        topicPostList = new ArrayList<TopicPost>();
    }

    @Override
    protected int setView() {
        return R.layout.new_pull_refresh_item_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        listNoDataLl = (ImageView) findViewById(R.id.list_no_data_ll);
        writeTopicIv = (ImageView) findViewById(R.id.write_topic_iv);
    }

    @Override
    protected void init() {
        // The cache path is built from the user id and the discussion id, so each user has a
        // separate cache for each discussion.
        mDiscuss = (Discuss) getIntent().getSerializableExtra("discuss_data");
        if (mDiscuss != null) {
            filePath = TopicConstants.getAllDiscussDetailasPath(getUserInfo()
                    .getUserId(), mDiscuss.getId());
        }

        setTitleText("\u4eca\u65e5\u8bdd\u9898");
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        writeTopicIv.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // Opens the post editor for the current mDiscuss, which getDiscussDetails may
                // already have replaced with fresher data.
                TopicJumpManager.jumpToWriteTopicDiscussPostActivity(TodayDiscussActivity.this, mDiscuss, R.string.space);
            }
        });
        mAdapter = new StudyDynamicAdapter(this, topicPostList, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header rows are subtracted from the position. With one header, position 1 is
                // post 0, and taps on headers or footers are ignored.
                if (position - mListView.getHeaderViewsCount() < topicPostList
                        .size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicPost topicPost = topicPostList.get(position
                            - mListView.getHeaderViewsCount());
                    // isAdmin becomes true only when the discussion's student list contains the
                    // current user's info, compared with that type's equals.
                    boolean isAdmin = false;
                    if (mDiscuss != null) {
                        if (mDiscuss.getStudents() != null
                                && !mDiscuss.getStudents().isEmpty()
                                && mDiscuss.getStudents().contains(
                                getUserInfo())) {
                            isAdmin = true;
                        }
                    }

                    // The discussion's name, id and dbStudent are copied onto the post so the
                    // detail screen gets them along with the post itself.
                    topicPost.setDiscussName(mDiscuss.getName());
                    topicPost.setDiscussId(mDiscuss.getId());
                    topicPost.setDbStudent(mDiscuss.getDbStudent());
                    TopicJumpManager.jumpToTopicPostDetailActivity(TodayDiscussActivity.this, topicPost, 0,
                            isAdmin, R.string.space);
                }
            }
        });
    }

    private void getDiscussDetails(String id) {
        TopicRequestUtil.getDiscussDetailsByDiscussId(this, id,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        // The fetched discussion replaces the one from the intent, so later taps
                        // and posts use its data.
                        mDiscuss = (Discuss) data;
                        setDiscussDetails();
                    }

                    @Override
                    public void failed(int errCode, Object exception) {
                        super.failed(errCode, exception);
                        CWToast toast = CWToast.makeText_2(
                                TodayDiscussActivity.this,
                                getString(R.string.topic_get_detail_error),
                                Toast.LENGTH_SHORT).setToastType(0);
                        toast.show();
                    }
                });
    }

    private void setDiscussDetails() {
        // An isPublic value of 1 shows the write button; any other value hides it. Until details
        // arrive, the button keeps its layout visibility.
        int permissions = mDiscuss.getIsPublic();
        if (permissions == 1) {
            writeTopicIv.setVisibility(View.VISIBLE);
        } else {
            writeTopicIv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvent() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Each scroll passes the visible window and the header count to KHBVideoPlayer, so
                // video players can react to rows moving on or off screen.
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount,
                        totalItemCount, mListView.getHeaderViewsCount());
            }
        });
        // Registering starts delivery to the onEventMainThread methods below, which greenrobot
        // EventBus calls on the main thread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        if (mDiscuss != null) {
            TopicDataUtils.readLocalData(filePath,
                    new TopicDataUtils.ReadCallBack<List<TopicPost>>() {

                        @Override
                        public void readSuccess(final List<TopicPost> topicPosts) {
                            // The list and the adapter are only changed on the UI thread, so the
                            // cached result is posted there. setTopicPostList then writes the same
                            // posts back to the cache.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setTopicPostList(topicPosts);
                                }
                            });
                        }
                    });
            // The network request starts without waiting for the cache read; both results go
            // through setTopicPostList.
            isRefresh = true;
            page = 0;
            getTopicDiscussPostAll(page);
            getDiscussDetails(mDiscuss.getId());
        }

    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the stored request stops a pending page load from reaching the list while the
        // activity is paused.
        if (request != null) {
            request.cancelTask();
        }
        KHBVideoPlayer.releaseAllVideos();
    }

    /**
     * The requested page is captured in the final parameter, so the callback can store it in the
     * field only on success. For example, if page 0 is loaded and the request for page 1 fails,
     * the field stays 0 and the next load-more asks for 1 again.
     */
    private void getTopicDiscussPostAll(final int page) {
        request = TopicRequestUtil.getTopicDiscussPostByDiscussId(this,
                mDiscuss.getId(), page, new BaseDao.BaseCallBack() {
                    @Override
                    public void failed(int errCode, Object exception) {
                        super.failed(errCode, exception);
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        List<TopicPost> topicPosts = (List<TopicPost>) data;
                        if (topicPosts != null) {
                            mListView.stopRefresh();
                            // An empty first page turns off both load-more and pull-to-refresh;
                            // the list is still cleared and the empty cache is saved.
                            if (isRefresh) {
                                if (topicPosts.size() == 0) {
                                    mListView.stopLoadMore(false);
                                    mListView.setPullRefreshEnable(false);
                                }

                                setTopicPostList(topicPosts);
                            } else {
                                addTopicList(topicPosts);
                                TodayDiscussActivity.this.page = page;
                            }
                            // A batch of exactly 10 posts counts as full and keeps load-more on;
                            // any other size marks the end.
                            if (topicPosts.size() == 10) {
                                mListView.stopLoadMore(true);
                            } else {
                                mListView.stopLoadMore(false);
                            }
                        } else {
                            // A null response changes nothing in the list and only ends load-more.
                            mListView.stopLoadMore(false);
                        }
                    }
                });
    }

    private void setTopicPostList(List<TopicPost> topicPosts) {
        if (topicPosts != null) {
            topicPostList.clear();
            topicPostList.addAll(topicPosts);
            notifyData();
            // Only replaced lists are written to the cache, so pages added by load-more are not
            // persisted until the next refresh.
            TopicDataUtils.saveFile(filePath, topicPostList);
        }

    }

    private void addTopicList(List<TopicPost> topicPosts) {
        topicPostList.addAll(topicPosts);
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // The no-data image follows the adapter's row count after every change, event-driven
        // removals included.
        if (mAdapter.getCount() == 0) {
            listNoDataLl.setVisibility(View.VISIBLE);
        } else {
            listNoDataLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        if (mDiscuss != null) {
            isRefresh = true;
            page = 0;
            getTopicDiscussPostAll(page);
        }
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The field page is not advanced here; the callback sets it only once the next page has
        // loaded.
        getTopicDiscussPostAll(page + 1);
    }

    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        TopicPost postId = event.getId();
        // The event carries a TopicPost, and it is matched with contains and indexOf, that is by
        // TopicPost.equals; posts not in the list are skipped.
        if (topicPostList.isEmpty() || !topicPostList.contains(postId)) {
            return;
        }
        TopicPost post = topicPostList.get(topicPostList.indexOf(postId));
        int isLike = event.getIsLike();
        Like like = event.getLike();
        // A like (1) prepends the event's Like and stores it as the post's own like. Any other
        // value removes the post's own stored like from the likes list and clears it.
        if (isLike == 1) {
            // 点赞
            post.setLikesCount(post.getLikesCount() + 1);
            post.setLike(like);
            post.getLikes().add(0, like);
        } else {
            // 取消点赞
            post.setLikesCount(post.getLikesCount() - 1);
            post.getLikes().remove(post.getLike());
            post.setLike(null);
        }
        notifyData();
    }

    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus == null
                || deleteTopicPostStatus.getTopicPost() == null
                || topicPostList == null) {
            return;
        }
        // Removes the first post that equals the event's post, found with indexOf; an absent post
        // leaves the list unchanged.
        int index = topicPostList.indexOf(deleteTopicPostStatus.getTopicPost());
        if (index != -1) {
            topicPostList.remove(index);
            notifyData();
        }


    }

    public void onEventMainThread(TopicEventFactory.RecommendTopicPostStatu recommendTopicPostFavorites) {
        if (recommendTopicPostFavorites == null
                || recommendTopicPostFavorites.getTopicPost() == null
                || topicPostList == null) {
            return;
        }
        int index = topicPostList
                .indexOf(recommendTopicPostFavorites.getTopicPost());
        if (index != -1) {
            // Only the recommend value of the matching list entry is updated; the entry object
            // itself is kept.
            topicPostList.get(index).setRecommend(
                    recommendTopicPostFavorites.getValue());
            notifyData();
        }
    }

    public void onEventMainThread(TopicEventFactory.TopTopicPostStatu topTopicPostStatu) {
        if (topTopicPostStatu == null
                || topTopicPostStatu.getTopicPost() == null
                || topicPostList == null) {
            return;
        }

        // Pinning (1) swaps the list entry for the event's post instance, moves it to index 0 and
        // marks it as pinned.
        if (topTopicPostStatu.getValue() == 1) {
            int index = topicPostList.indexOf(topTopicPostStatu.getTopicPost());
            if (index != -1) {
                topicPostList.remove(index);
                topicPostList.add(0, topTopicPostStatu.getTopicPost());
                topicPostList.get(0).setTop(topTopicPostStatu.getValue());
                notifyData();
            }
        } else if (topTopicPostStatu.getValue() == 0) {
            int index = topicPostList.indexOf(topTopicPostStatu.getTopicPost());

            if (index != -1) {
                topicPostList.remove(index);
                for (int i = 0; i < topicPostList.size(); i++) {
                    if (topicPostList.get(i).getTop() == 0) {
                        topicPostList.add(i, topTopicPostStatu.getTopicPost());
                        topicPostList.get(i).setTop(topTopicPostStatu.getValue());
                        break;
                    }
                }
                notifyData();
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {
        if (mAddTopicPostStatus == null
                || mAddTopicPostStatus.getTopicPost() == null
                || topicPostList == null) {
            return;
        }
        // A new post goes just below the pinned block. If the list is empty or fully pinned, it
        // goes at the end.
        int insertAt = topicPostList.size();
        // With [P1 pinned, A, B] the first unpinned post is at index 1, so the new post goes
        // between P1 and A.
        for (int i = 0; i < topicPostList.size(); i++) {
            if (topicPostList.get(i).getTop() == 0) {
                insertAt = i;
                break;
            }
        }
        topicPostList.add(insertAt, mAddTopicPostStatus.getTopicPost());
        notifyData();

    }

    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost == null || rewardMoneyTopicPost.getAward() == null) {
            return;
        }
        for (int i = 0; i < topicPostList.size(); i++) {
            // Matches the award's post id against each post's id with String.equals; only the
            // first match gets the award at the head of its list and an awards count one higher.
            if (topicPostList.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                topicPostList.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                topicPostList.get(i).setAwardsCount(topicPostList.get(i).getAwardsCount() + 1);
                notifyData();
                break;
            }
        }
    }

}
