/*
 * Shows a paged, pull-to-refresh list of the posts in one discussion, which is passed in through
 * the fragment arguments. loadData first shows a cached list read from a file kept per user and
 * per discussion, then asks the server for page 0. A refreshed page replaces topicPostList and is
 * written back to that file, while load-more pages are appended. topicPostList is the same object
 * the adapter holds, so every change is made in place and then followed by a notify. EventBus
 * events for liked, added, deleted and rewarded posts edit that list while the fragment is
 * registered, from initEvent until onDestroy.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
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
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicDiscussDuoBaoDetailsFargment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private StudyDynamicAdapter mAdapter;
    /**
     * Handed to the adapter by reference and never reassigned, only cleared and refilled, so the
     * adapter always shows its current contents.
     */
    private List<TopicPost> topicPostList = new ArrayList<TopicPost>();
    private Discuss mDiscuss;
    /**
     * Boxed and null until the first request sets it; the shared callback reads it to choose
     * between replacing the list and appending to it.
     */
    private Boolean isRefresh;
    /**
     * Zero-based page index sent to the server; reset to 0 on every refresh.
     */
    private int page;
    private ImageView write_topic_iv;
    private String title = "";
    private String filePath;
    private boolean isAdmin;

    @Override
    protected int setView() {
        return R.layout.activity_topic_discuss_duobao_list;
    }

    @Override
    protected void findViews(View view) {
        mListView = (PullRefreshListView) view.findViewById(R.id.topic_listview);
        write_topic_iv = (ImageView) view.findViewById(R.id.write_topic_iv);
    }

    /**
     * Opens the post-writing screen for this discussion when the write icon is tapped.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.write_topic_iv:
                    TopicJumpManager.jumpToWriteTopicDiscussPostActivity(getActivity(), mDiscuss, R.string.space);
                    break;
            }
        }
    };

    @Override
    protected void initEvent() {
        write_topic_iv.setOnClickListener(clickListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so the header count is subtracted first; with
                // one header, position 1 maps to post 0, while the header itself (-1) and footer
                // positions past the end are ignored.
                if ((position - mListView.getHeaderViewsCount()) < topicPostList.size()
                        && (position - mListView.getHeaderViewsCount()) >= 0) {
                    TopicPost topicPost = topicPostList.get(position - mListView.getHeaderViewsCount());
                    boolean isAdmin =false;
                    // The user counts as admin only when the discussion's student list contains
                    // the current user's info.
                    if (mDiscuss!=null && mDiscuss.getStudents()!=null && !mDiscuss.getStudents().isEmpty()&&mDiscuss.getStudents().contains(getUserInfo())) {
                        isAdmin = true;
                    }
                    // The post is tagged with the discussion's name, id and db student before it
                    // goes to the detail screen, so that screen gets this context from the post
                    // itself.
                    topicPost.setDiscussName(mDiscuss.getName());
                    topicPost.setDiscussId(mDiscuss.getId());
                    topicPost.setDbStudent(mDiscuss.getDbStudent());
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost, 0, isAdmin, R.string.space);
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
        // Events reach the onEventMainThread methods below only between this call and the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The post is found by list equality through contains and indexOf. isLike 1 adds one to the
     * count and puts the Like at the front of likes; any other value subtracts one and removes the
     * post's own like. For example, a count of 5 becomes 6 or 4.
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        if (topicPostList == null || event == null || event.getId() == null) {
            return;
        }
        TopicPost postId = event.getId();
        if(topicPostList.isEmpty()){
            return;
        }
        if(topicPostList.contains(postId)){
            TopicPost post = topicPostList.get(topicPostList.indexOf(postId));
            int isLike = event.getIsLike();
            Like like = event.getLike();
            if(isLike==1){
                post.setLikesCount(post.getLikesCount()+1);
                post.setLike(like);
                post.getLikes().add(0,like);
            }else{
                post.setLikesCount(post.getLikesCount()-1);
                post.getLikes().remove(post.getLike());
                post.setLike(null);
            }
            dataFormat(topicPostList);
        }

    }

    /**
     * With pin flags [1, 1, 0, 0] the new post goes to index 2; when the list is empty or every
     * post is pinned, it is appended at the end.
     */
    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {
        if (mAddTopicPostStatus == null || mAddTopicPostStatus.getTopicPost() == null) {
            return;
        }
        // Insert the new post before the first non-pinned post, otherwise append it
        for (int j = 0; j < topicPostList.size(); j++) {
            if (topicPostList.get(j).getTop() == 0) {
                topicPostList.add(j, mAddTopicPostStatus.getTopicPost());
                dataFormat(topicPostList);
                return;
            }
        }
        topicPostList.add(mAddTopicPostStatus.getTopicPost());
        dataFormat(topicPostList);
    }

    /**
     * Removes only the first post equal to the event's post; nothing changes when none matches.
     */
    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus == null || deleteTopicPostStatus.getTopicPost() == null) {
            return;
        }

        if (topicPostList != null) {
            int i = topicPostList.indexOf(deleteTopicPostStatus.getTopicPost());
            if (i != -1) {
                topicPostList.remove(i);
                dataFormat(topicPostList);
            }
        }
    }

    /**
     * Posts are matched by id against the award's postId. On the first match the award goes to the
     * front of awards and the count rises by one, and then the loop stops.
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost == null||rewardMoneyTopicPost.getAward() == null) {
            return;
        }
        if (topicPostList != null) {
            for (int i = 0;i<topicPostList.size();i++) {
                if(topicPostList.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())){
                    topicPostList.get(i).getAwards().add(0,rewardMoneyTopicPost.getAward());
                    topicPostList.get(i).setAwardsCount(topicPostList.get(i).getAwardsCount()+1);
                    return;
                }
            }
        }
    }

    /**
     * The Discuss is stored under "discuss_data", the key that init reads it back from.
     */
    public static TopicDiscussDuoBaoDetailsFargment newInstance(Discuss mDiscuss) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("discuss_data",mDiscuss);
        TopicDiscussDuoBaoDetailsFargment f = new TopicDiscussDuoBaoDetailsFargment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void init() {
        if(getArguments()!=null){
            mDiscuss = (Discuss) getArguments().getSerializable("discuss_data");
            // The cache path depends on both the user id and the discussion id, so each user and
            // discussion gets its own cached list.
            filePath = TopicConstants.getDiscussDetailasPath(getUserInfo().getUserId(),mDiscuss.getId());
        }
        mAdapter = new StudyDynamicAdapter(getActivity(), topicPostList, false);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void loadData() {
        // The cached read and the network request below start without waiting for each other; each
        // one that yields a non-empty list replaces the displayed list.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {


            @Override
            public void readSuccess(final List<TopicPost> topicPosts) {
                // Skips the update once the fragment is no longer attached to an activity.
                if (topicPosts != null&&getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopicPostList(topicPosts);
                        }
                    });

                }
            }
        });
        page = 0;
        isRefresh = true;
        getTopicDiscussPostList(page);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Releases all video players whenever the fragment is paused.
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getTopicDiscussPostList(page);
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request and goes back down if the request
        // fails, so a retry asks for the same page again.
        page = page + 1;
        isRefresh = false;
        getTopicDiscussPostList(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getTopicDiscussPostList(int page) {
        getTopicDiscussPostListByNew(page);
    }

    private void getTopicDiscussPostListByNew(int page) {
        // Refresh and load-more both use the discussion id and the one shared callback below.
        TopicRequestUtil.getTopicDiscussPostByDiscussId(getActivity(), mDiscuss.getId(), page, myBaseCallBack);
    }


    /**
     * Reads the fields isRefresh and page when a response arrives, not the values they had when
     * the request was sent.
     */
    private BaseDao.BaseCallBack myBaseCallBack = new BaseDao.BaseCallBack() {
        @Override
        public void failed(int errCode, Object data) {
            super.failed(errCode, data);
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // Only load-more pages above 0 are rolled back; a failed refresh keeps page at 0.
            if (!isRefresh && page > 0) {
                page--;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void success(Object data, int requestCode) {
            super.success(data, requestCode);
            List<TopicPost> list = (List<TopicPost>) data;
            if (list != null) {
                mListView.stopRefresh();
                if (isRefresh) {
                    // An empty first page turns off both load-more and pull-to-refresh, and leaves
                    // the current list, for example the cached one, on screen.
                    if (list.size() == 0) {
                        mListView.stopLoadMore(false);
                        mListView.setPullRefreshEnable(false);
                    } else {
                        setTopicPostList(list);
                    }
                } else {
                    addTopicList(list);
                }
                // A page of exactly 10 posts is taken to mean more may follow, so load-more stays
                // on; a page of 7 marks the last page.
                if (list.size() == 10) {
                    mListView.stopLoadMore(true);
                } else {
                    mListView.stopLoadMore(false);
                }
            } else {
                mListView.stopLoadMore(false);
            }
        }
    };

    private void dataFormat(List<TopicPost> mTopicPostList) {
        notifyData();
    }

    /**
     * Replaces the contents in place and saves the new list, so the next loadData shows it from
     * the cache first.
     */
    private void setTopicPostList(List<TopicPost> mTopicPostList) {
        topicPostList.clear();
        topicPostList.addAll(mTopicPostList);
        dataFormat(topicPostList);
        TopicDataUtils.saveFile(filePath,mTopicPostList);
    }

    /**
     * Appended pages are not written to the cache, so the file holds only the most recent
     * refreshed page.
     */
    private void addTopicList(List<TopicPost> mTopicPostList) {
        topicPostList.addAll(mTopicPostList);
        dataFormat(topicPostList);
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
