/*
 * Shows one discussion group's posts in a pull-to-refresh list, under two header views: a 230dp
 * banner and a block that holds pinned posts and a tag cloud used as a filter. loadTabData first
 * shows the locally cached list and also asks the server for page 0. Pull-down refresh resets to
 * page 0 and load-more moves to the next page; isRefresh decides whether a response replaces
 * topicPostList or is appended to it. A full replacement moves posts with top == 1 out of the list
 * into the pinned header, then writes the rest to the cache file. EventBus events for likes,
 * deletes, pinning, rewards and new posts change topicPostList in place and redraw it; this
 * fragment registers in initTabEvent and unregisters in onDestroy.
 */
package com.caldario.xixin.modules.topic.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.adapter.TagViewAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.TagCloudGroup.TagCloudLayout;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组热门列表
 *
 */
public class DiscussHotListFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private ImageView noData;
    private AsyncHttpRequest request;
    private StudyDynamicAdapter mAdapter;
    /**
     * This same list instance is handed to mAdapter, so it is only ever changed in place (clear,
     * addAll, add, remove) and never reassigned.
     */
    private List<TopicPost> topicPostList = new ArrayList<TopicPost>();
    /**
     * Zero-based index of the page last requested; the failure callback reads and rolls back this
     * field, not the method parameter of the same name.
     */
    private int page = 0;
    /**
     * True while the pending response should replace the list, false when it should be appended
     * (load-more).
     */
    private boolean isRefresh;
    /**
     * Cache file for this user and this discussion, read in loadTabData and rewritten on every
     * full replacement.
     */
    private String filePath;
    private Discuss mDiscuss;
    private LinearLayout llTopList;

    private TagCloudLayout containerTag;
    private TagViewAdapter tagViewAdapter;
    private List<DiscussTag> discussTag;
    /**
     * Tag filter sent with every request; it stays null until a tag is chosen, and an empty value
     * means no filter.
     */
    private String currentTag;

    @Override
    protected int setTabView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        noData = (ImageView) rootView.findViewById(R.id.list_no_data_ll);
        // Inflated against mListView without attaching it, so that addHeaderView below does the
        // attaching.
        View head = getActivity().getLayoutInflater().inflate(R.layout.layout_discuss_tran_head, mListView, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
            discussTag = (List<DiscussTag>) bundle.getSerializable("discussTag");
        }
        // -1 is MATCH_PARENT; the height is 230dp converted to pixels for the current screen.
        AbsListView.LayoutParams paras = new AbsListView.LayoutParams(-1, DeviceUtils.dip2px(230f));
        head.setLayoutParams(paras);

        View smallClassView = View.inflate(getActivity(), R.layout.small_class_head, null);
        llTopList = (LinearLayout) smallClassView.findViewById(R.id.ll_top_list);
        containerTag = (TagCloudLayout) smallClassView.findViewById(R.id.container_tag);
        // The banner is added before the pinned/tag block, so getHeaderViewsCount() is 2 and list
        // positions are shifted by two.
        mListView.addHeaderView(head);
        mListView.addHeaderView(smallClassView);

    }

    @Override
    protected void initTab() {

    }

    @Override
    protected void initTabEvent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
        }
        filePath = TopicConstants.getHotDiscussDetailasPath(getUserInfo().getUserId(), mDiscuss.getId());
        mAdapter = new StudyDynamicAdapter(getActivity(), topicPostList, false);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The holder may be null, for example when no scroll-tab host has been set.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount, 1);
                KHBVideoPlayer.onScrollReleaseAllVideos(absListView, firstVisibleItem, visibleItemCount, totalItemCount, (mListView.getHeaderViewsCount()));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the headers, so with two headers position 2 maps to post 0;
                // positions 0 and 1 fail the >= 0 check, and a footer row fails the < size check.
                if (position - (mListView.getHeaderViewsCount()) < topicPostList.size() && position - (mListView.getHeaderViewsCount()) >= 0) {
                    TopicPost topicPost = topicPostList.get(position - (mListView.getHeaderViewsCount()));
                    boolean isAdmin = false;
                    // The current user counts as admin only if the discussion's student list
                    // contains it, by the list's equality check.
                    if (mDiscuss != null && mDiscuss.getStudents() != null && !mDiscuss.getStudents().isEmpty()) {
                        if (mDiscuss.getStudents().contains(getUserInfo())) {
                            isAdmin = true;
                        }
                    }
                    // The detail screen gets this discussion's name, id and dbStudent, and these
                    // always overwrite what the post had.
                    topicPost.setDiscussName(mDiscuss.getName());
                    topicPost.setDiscussId(mDiscuss.getId());
                    topicPost.setDbStudent(mDiscuss.getDbStudent());
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost, 0, isAdmin, R.string.space);
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the cached list and requests page 0 at once. Both results go through setTopicPostList,
     * so whichever runs last decides what is shown.
     */
    @Override
    protected void loadTabData() {
        page = 0;
        isRefresh = true;
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {

            @Override
            public void readSuccess(final List<TopicPost> topicPosts) {
                // The read callback may arrive off the main thread, so the list and header views
                // are only touched inside runOnUiThread; nothing is done once the fragment has
                // detached.
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTopicPostList(topicPosts);
                    }
                });
            }
        });
        getTopicDiscussPostAll(page);

        // The adapter is created even when discussTag is null, so setSelectTagPosition always
        // finds an adapter once this has run.
        tagViewAdapter = new TagViewAdapter(getActivity(), discussTag);
        if (discussTag != null && discussTag.size() > 0) {
            containerTag.setVisibility(View.VISIBLE);
            containerTag.setAdapter(tagViewAdapter);
            containerTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // Highlights the clicked tag and then reloads page 0 filtered by that tag.
                    setSelectTagPosition(position);
                    setCurrentTag(discussTag.get(position).getTag());
                }
            });
        } else {
            containerTag.setVisibility(View.GONE);
        }

    }

    /**
     * Starts a fresh page-0 request with the new filter; a null or empty tag also clears the
     * highlight, so the unfiltered list comes back with no tag selected.
     */
    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
        page = 0;
        isRefresh = true;
        if (StringUtils.isEmpty(currentTag)) {
            setSelectTagPosition(-1);
        }
        getTopicDiscussPostAll(page);
    }

    /**
     * -1 is the value this class uses for "no tag selected".
     */
    public void setSelectTagPosition(int selectPosition) {
        if (tagViewAdapter != null) {
            tagViewAdapter.setSelectedPosition(selectPosition);
            tagViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing is sent while mDiscuss is null. The request is kept so that onPause can cancel it.
     */
    private void getTopicDiscussPostAll(final int page) {
        if (mDiscuss != null) {
            request = TopicRequestUtil.getTopicDiscussPostByNews(mDiscuss.getId(), null, page, currentTag, new BaseDao.BaseCallBack() {

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    // Only load-more failures roll the page back; a failed refresh leaves page at
                    // 0.
                    if (!isRefresh && DiscussHotListFragment.this.page > 0) {
                        DiscussHotListFragment.this.page--;
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    List<TopicPost> topicPosts = (List<TopicPost>) data;
                    if (topicPosts != null) {
                        mListView.stopRefresh();
                        // A full page of 10 leaves load-more enabled; for example, 7 posts turn it
                        // off because no further page is expected.
                        if (topicPosts.size() == 10) {
                            mListView.stopLoadMore(true);
                        } else {
                            mListView.stopLoadMore(false);
                        }
                        if (isRefresh) {
                            // An empty refresh turns off both loading gestures. Pull-to-refresh
                            // then stays off until initTabEvent enables it again.
                            if (topicPosts.size() == 0) {
                                mListView.stopLoadMore(false);
                                mListView.setPullRefreshEnable(false);
                            }
                            setTopicPostList(topicPosts);
                        } else {
                            addTopicList(topicPosts);
                        }
                    } else {
                        // A null body only ends the loading footer; the list and the refresh
                        // spinner are left as they are.
                        mListView.stopLoadMore(false);
                    }
                }
            });
        }
    }

    /**
     * Removes pinned posts from the list the caller passed in, rebuilds the pinned header from
     * them, then copies what is left into topicPostList. Called for cached data and for refresh
     * responses.
     */
    @SuppressLint("InflateParams")
    private void setTopicPostList(List<TopicPost> topicPosts) {
        if (topicPosts != null) {

            // If the fragment is detached, the header is not rebuilt and the pinned posts stay in
            // the list.
            if (llTopList != null && getActivity() != null) {
                llTopList.removeAllViews();

                for (int i = 0; i < topicPosts.size(); i++) {
                    if (topicPosts.get(i).getTop() == 1) {

                        final View topItem = View.inflate(getActivity(), R.layout.topic_top_list_head, null);
                        TextView tvTitle = (TextView) topItem.findViewById(R.id.tv_topic_title);
                        TextView tvTag = (TextView) topItem.findViewById(R.id.tv_top_tag);
                        tvTag.setText(TopicUtils.setNewTopAndRecommend(getActivity(), topicPosts.get(i)));

                        tvTitle.setText(topicPosts.get(i).getTitle());
                        // The post is stored on the row view so that the click handler can read it
                        // back.
                        topItem.setTag(topicPosts.get(i));
                        topItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                jumpToTopicPostDetail((TopicPost) topItem.getTag());
                            }
                        });
                        llTopList.addView(topItem);

                        View line = View.inflate(getActivity(), R.layout.public_width_line, null);
                        llTopList.addView(line);

                        topicPosts.remove(i);
                        // stay on the same index, the next post has moved into it
                        i--;
                    }
                }

                // The pinned block is hidden when the loop added no rows, so an empty block takes
                // no space.
                if (llTopList.getChildCount() <= 0) {
                    llTopList.setVisibility(View.GONE);
                } else {
                    llTopList.setVisibility(View.VISIBLE);
                }
            }

            topicPostList.clear();
            topicPostList.addAll(topicPosts);
            notifyData();
            // The cache is written after the pinned posts have been removed, so it holds only the
            // list rows.
            TopicDataUtils.saveFile(filePath, topicPostList);
        }
    }

    /**
     * Used by the pinned header rows. Unlike a list click, it keeps a discussion id and name the
     * post already has and only fills in blank ones; dbStudent is always overwritten.
     */
    private void jumpToTopicPostDetail(TopicPost topicPost) {
        boolean isAdmin = false;
        if (mDiscuss != null && mDiscuss.getStudents() != null && !mDiscuss.getStudents().isEmpty()) {
            if (mDiscuss.getStudents().contains(getUserInfo())) {
                isAdmin = true;
            }
        }
        Discuss tempDiscuss = mDiscuss;
        if (StringUtils.isEmpty(topicPost.getDiscussId())) {
            topicPost.setDiscussId(tempDiscuss.getId());
        }
        if (StringUtils.isEmpty(topicPost.getDiscussName())) {
            topicPost.setDiscussName(tempDiscuss.getName());
        }
        topicPost.setDbStudent(tempDiscuss.getDbStudent());
        TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost, 0, isAdmin, R.string.space);
    }

    /**
     * Appends one load-more page; posts that already appear on earlier pages are not filtered out.
     */
    private void addTopicList(List<TopicPost> topicPosts) {
        if (topicPosts != null) {
            topicPostList.addAll(topicPosts);
            notifyData();
        }
    }

    /**
     * Redraws the list, then shows the no-data image exactly when the adapter reports zero rows.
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

    /**
     * Pull-down path: the same page-0 replacement that loadTabData triggers, but without the cache
     * read.
     */
    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getTopicDiscussPostAll(page);
    }

    /**
     * The page number goes up before the request and goes back down if the request fails,
     * so a retry asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        page += 1;
        isRefresh = false;
        getTopicDiscussPostAll(page);
    }

    /**
     * A request in flight is cancelled, and the spinners are stopped so they don't stay visible.
     * Videos are released even when no request was made.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (request != null) {
            request.cancelTask();
            if (mListView != null) {
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the list in line with the shared header's scroll. With scrollHeight 0 and the first
     * visible row at 5, nothing changes, so a collapsed header does not jump a scrolled list back
     * to the top.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }

    /**
     * The event carries a TopicPost that is found through equals. isLike 1 adds one to the count
     * and puts the like at the front; any other value subtracts one and removes the post's current
     * like.
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        TopicPost postId = event.getId();
        if (!topicPostList.isEmpty()) {
            if (topicPostList.contains(postId)) {
                TopicPost post = topicPostList.get(topicPostList.indexOf(postId));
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
            }
        }
    }

    /**
     * Removes the first post equal to the deleted one; a post that is not in the list is ignored.
     */
    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus != null) {
            if (deleteTopicPostStatus.getTopicPost() != null && topicPostList != null) {
                int index = topicPostList.indexOf(deleteTopicPostStatus.getTopicPost());
                if (index != -1) {
                    topicPostList.remove(index);
                    notifyData();
                }
            }
        }
    }

    /**
     * Copies the new recommend value onto the matching post and redraws.
     */
    public void onEventMainThread(TopicEventFactory.RecommendTopicPostStatu recommendTopicPostFavorites) {
        if (recommendTopicPostFavorites != null) {
            if (recommendTopicPostFavorites.getTopicPost() != null && topicPostList != null) {
                int index = topicPostList.indexOf(recommendTopicPostFavorites.getTopicPost());
                if (index != -1) {
                    topicPostList.get(index).setRecommend(recommendTopicPostFavorites.getValue());
                    notifyData();
                }
            }
        }
    }

    /**
     * These changes apply to topicPostList only; the pinned header built by setTopicPostList is
     * not rebuilt here.
     */
    public void onEventMainThread(TopicEventFactory.TopTopicPostStatu topTopicPostStatu) {

        if (topTopicPostStatu != null) {
            if (topTopicPostStatu.getTopicPost() != null && topicPostList != null) {
                // Pinning moves the post to index 0 and sets its top value to 1.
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
        }
    }

    /**
     * Matches by post id string; the award goes to the front of the awards list, the count rises
     * by one, and only the first match is changed.
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost != null) {
            if (rewardMoneyTopicPost.getAward() != null) {
                for (int i = 0; i < topicPostList.size(); i++) {
                    if (topicPostList.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                        topicPostList.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                        topicPostList.get(i).setAwardsCount(topicPostList.get(i).getAwardsCount() + 1);
                        notifyData();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {
        if (mAddTopicPostStatus != null) {
            if (mAddTopicPostStatus.getTopicPost() != null && topicPostList != null) {
                // Posts for other discussions are ignored. The new post goes just after the pinned
                // posts; if all posts are pinned, or there is none, it goes at the end.
                if (mDiscuss != null && mDiscuss.getId().equals(mAddTopicPostStatus.getTopicPost().getDiscussId())) {
                    int insertAt = topicPostList.size();
                    for (int i = 0; i < topicPostList.size(); i++) {
                        if (topicPostList.get(i).getTop() == 0) {
                            insertAt = i;
                            break;
                        }
                    }
                    topicPostList.add(insertAt, mAddTopicPostStatus.getTopicPost());
                    notifyData();
                }
            }
        }
    }

    /**
     * The lookup uses a TopicPost that carries only the id, so it finds a post only if TopicPost
     * equality compares ids. A match has its lock value set to 0.
     */
    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAwardsRanking() != null) {
            String postId = rewardMoneyTopicPost.getAwardsRanking().getPostId();
            if (!StringUtils.isEmpty(postId)) {
                TopicPost topicPost = new TopicPost();
                topicPost.setId(postId);
                int index = topicPostList.indexOf(topicPost);
                if (index != -1) {
                    topicPostList.get(index).setLock(0);
                    notifyData();
                }
            }
        }
    }

}
