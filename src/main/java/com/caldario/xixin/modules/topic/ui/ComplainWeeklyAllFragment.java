/*
 * Shows a pull-to-refresh list of topic posts for one fixed discussion. Posts are loaded a page at
 * a time from the network, and the first page is cached to a local file. loadData first restores
 * the cached list on a background thread and then requests page 0. onRefresh and onLoadMore go
 * through getTopicPostList, whose callback either replaces or appends to mListData. mListData is
 * the same list the adapter renders, so changes to it are followed by notifyData or
 * notifyDataSetChanged. EventBus events for likes, comments, new posts, rewards and reads patch
 * entries in place while the fragment is registered, from init until onDestroy.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComplainWeeklyAllFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private StudyDynamicAdapter mAdapter;
    /**
     * The adapter built in initEvent is given this same list object, so it is cleared and refilled
     * but never reassigned. Background results are posted to the main thread before they touch it.
     */
    private List<TopicPost> mListData = new ArrayList<TopicPost>();
    private ViewGroup mView;
    /**
     * Zero-based number of the last page requested; loadData and onRefresh reset it to 0, and
     * onLoadMore raises it.
     */
    private int index = 0;
    private View mNoData;
    /**
     * Cache file for the first page. loadData sets it before readLocalData and before any saveFile
     * can run.
     */
    private String filePath;
    private String title;

    /**
     * 点赞成功
     *
     * @param event
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        if (mListData != null && event != null && event.getId() != null) {
            TopicPost postId = event.getId();
            if (mListData.isEmpty()) {
                return;
            }
            // The event carries a TopicPost rather than an id, so the entry is found through the
            // list's equals-based lookup.
            if (mListData.contains(postId)) {
                TopicPost post = mListData.get(mListData.indexOf(postId));
                int isLike = event.getIsLike();
                Like like = event.getLike();
                // A value of 1 is a new like: the count goes up, and the like becomes both the
                // post's own like and the first entry of its likes list. Any other value undoes
                // this by removing whatever like the post currently holds.
                if (isLike == 1) {
                    //点击赞
                    post.setLikesCount(post.getLikesCount() + 1);
                    post.setLike(like);
                    post.getLikes().add(0, like);
                } else {
                    //取消赞
                    post.setLikesCount(post.getLikesCount() - 1);
                    post.getLikes().remove(post.getLike());
                    post.setLike(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 评论成功
     *
     * @param event
     */
    public void onEventMainThread(final TopicEventFactory.CommentTopicPost event) {
        String postId = event.getId();
        // Matched by id string; only the first matching post is counted, then the loop stops.
        for (TopicPost p : mListData) {
            if (postId.equals(p.getId())) {
                p.setCommentsCount(p.getCommentsCount() + 1);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 添加话题
     *
     * @param post
     */
    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus post) {
        if (post != null && post.getTopicPost() != null && mListData != null) {
            // The new post goes to the top. notifyData also hides the empty-state view, because
            // the list is now non-empty.
            mListData.add(0, post.getTopicPost());
            notifyData();
        }
    }

    /**
     * 打赏成功
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAward() != null && mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                // Matched by post id. The award is put first and the count raised on the first
                // matching post only.
                if (mListData.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                    mListData.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                    mListData.get(i).setAwardsCount(mListData.get(i).getAwardsCount() + 1);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.ReadTopicPost readComplainPost) {
        if (readComplainPost != null && readComplainPost.getTopicPost() != null) {
            // This local shadows the page field; it is -1 when the post is not in the loaded list.
            int index = mListData.indexOf(readComplainPost.getTopicPost());
            if (index != -1) {
                TopicPost topicPost = mListData.get(index);
                topicPost.setViews(mListData.get(index).getViews() + 1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public static ComplainWeeklyAllFragment newInstance(int fragmentID) {
        return new ComplainWeeklyAllFragment();
    }

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_dynamic_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        mView = (ViewGroup) rootView.findViewById(R.id.topic_container);
        mNoData = rootView.findViewById(R.id.iv_no_data_bg);

        View addContentView = rootView.findViewById(R.id.write_topic_iv);
        addContentView.setVisibility(View.GONE);

    }

    @Override
    protected void initEvent() {
        mAdapter = new StudyDynamicAdapter(getActivity(), mListData, false);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //页面跳转
                if ((position - mListView.getHeaderViewsCount()) < mListData.size() && (position - mListView.getHeaderViewsCount() >= 0)) {
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mListData.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header count is passed so that video positions line up with data rows, not
                // with list rows.
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());
            }
        });
    }

    @Override
    protected void init() {
        title = getString(R.string.complain_week);
        // Paired with the unregister in onDestroy; the onEventMainThread handlers only receive
        // events between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped whenever the fragment leaves the foreground, not only when it is
        // destroyed.
        KHBVideoPlayer.releaseAllVideos();
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.study_avatar://用户头像
                    TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo());
                    break;
            }
        }
    };


    @Override
    protected void loadData() {
        // The cached list shows first, and page 0 from the network replaces it when it arrives.
        index = 0;
        filePath = TopicConstants.getComplainDiscussPath();
        readLocalData();
        getTopicPostList(index, true);
    }

    @Override
    public void onRefresh() {
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and is rolled back on failure, so a failed
        // load-more asks for that page again next time.
        index++;
        getTopicPostList(index, false);
    }

    private void getTopicPostList(int page, final boolean isRefresh) {
        // The progress bar is only shown when the host is a BaseFragmentActivity; any other host
        // gets no indicator.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(title);
        }
        TopicRequestUtil.getTopicDiscussPostByDiscussId(getActivity(), "57b40338ed68057217006942", page, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object o) {
                super.failed(errCode, o);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only load-more failures roll the page back, and never below 0. A failed refresh
                // keeps index at 0.
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object o, int flag) {
                super.success(o, flag);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                // A null result skips the list update and turns load-more off.
                List<TopicPost> topicList = (List<TopicPost>) o;
                if (topicList != null) {
                    mListView.stopRefresh();
                    mNoData.setVisibility(View.GONE);
                    if (isRefresh) {
                        // Only a refreshed first page goes through setmListData and so reaches the
                        // cache; appended pages are never saved.
                        setmListData(topicList);
                        if (topicList.isEmpty()) {
                            mNoData.setVisibility(View.VISIBLE);
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        addTopicList(topicList);
                    }
                    // A full page of 10 means more may follow, so load-more stays enabled. For
                    // example, 10 posts enable it and 7 disable it. An empty refresh has already
                    // shown the no-data view and disabled load-more.
                    if (topicList.size() == 10) {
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

    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        // The cache is written before the adapter is notified, from a copy of the new contents.
        saveFile();
        notifyData();
    }

    private void addTopicList(List<TopicPost> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
        }
    }

    /**
     * 从列表中移除话题
     *
     * @param topicPost
     */
    public void updateTopicList(TopicPost topicPost) {
        if (topicPost != null) {
            mListData.remove(topicPost);
            notifyData();
        }
    }

    /**
     * 替换列表中的话题
     *
     * @param topicPost
     */
    public void replaceTopicList(TopicPost topicPost) {
        if (topicPost != null) {
            // The match is by equality, so the new object takes the old one's slot. For example,
            // if an equal post sits at index 4, it is removed and the new post is inserted at 4.
            // If there is no match, nothing is inserted, but the list is still saved and
            // refreshed.
            int index = mListData.lastIndexOf(topicPost);
            mListData.remove(topicPost);
            if (index != -1) {
                mListData.add(index, topicPost);
            }
            saveFile();
            notifyData();
        }
    }

    private void notifyData() {
        // This only hides the empty view. It is shown solely by the success callback when a
        // refresh returns nothing.
        if (mListData != null && mListData.size() > 0 && null != mNoData) {
            mNoData.setVisibility(View.GONE);
        }

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 读取本地数据
     */
    private void readLocalData() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A missing or unreadable file ends in a logged exception and no change.
                    // If the fragment detached before the read finished, the result is dropped.
                    final List<TopicPost> tempList = (List<TopicPost>) CWSystem.getSerializableObject(filePath);
                    final android.app.Activity activity = getActivity();
                    if (activity == null) return;
                    // The list and adapter are touched only on the main thread, so the read result
                    // is handed over here.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            mListData.clear();
                            mListData.addAll(tempList);
                            notifyData();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void saveFile() {
        // Copying first means later edits to mListData cannot change the list while it is being
        // serialized.
        final ArrayList<TopicPost> snapshot = new ArrayList<TopicPost>(mListData);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A copy taken on the main thread is written from a background thread.
                    CWSystem.setSerializableObject(filePath, snapshot);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
