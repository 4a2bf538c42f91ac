package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.VideoPageAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a pageable list of video posts, for one student when a positive user_id argument is given,
 * and for everyone otherwise. Cached posts are shown first, then replaced by the server's first
 * page.
 */
public class VideoFragment extends TalkAfterClassBaseFragment {

    private PullRefreshListView mListView;
    private List<TopicPost> mListData = new ArrayList<TopicPost>();
    private ImageView ivNoDataBg;
    private VideoPageAdapter mAdapter;
    private int page = 0;
    private String filePath;
    private int mStudentId;

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_dynamic_list;
    }

    @Override
    protected void findViews(View parentView) {
        mListView = (PullRefreshListView) parentView.findViewById(R.id.topic_listview);
        ivNoDataBg = (ImageView) parentView.findViewById(R.id.iv_no_data_bg);

    }

    @Override
    protected void initEvent() {
        mAdapter = new VideoPageAdapter(getActivity(), mListData);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes list headers, so they are subtracted before indexing. Taps
                // on headers or on a footer past the data are ignored.
                if (position - mListView.getHeaderViewsCount() < mListData.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    lockClick();
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mListData.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });

    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            // With no arguments mStudentId stays 0, which selects the general video list in
            // getTopicPostList.
            mStudentId = getArguments().getInt("user_id");
        }
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // The cache file is keyed by student id. The cached list is shown on the UI thread, and a
        // null activity means the fragment is detached, so nothing is shown.
        filePath = TopicConstants.getVideoPostPath(mStudentId);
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
        // The network refresh starts right away and does not wait for the cache read. Whichever
        // finishes last decides the list content.
        getTopicPostList(page, true);
    }

    @Override
    public void onRefresh() {
        page = 0;
        getTopicPostList(page, true);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and is rolled back if the request
        // fails.
        page++;
        getTopicPostList(page, false);
    }

    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
        // Becoming visible while scrolled to the top triggers a refresh. A user scrolled further
        // down keeps their position.
        if (visibleToUser) {
            if (mListView != null && mListView.getFirstVisiblePosition() == 0) {
                onRefresh();
            }
        }
    }

    private void getTopicPostList(int page, final boolean isRefresh) {
        // A positive id selects the per-student request. Both branches share the same failure and
        // success handling.
        if (mStudentId > 0) {
            TopicRequestUtil.getVideoTopicPostByStudentId(page, mStudentId, new BaseDao.BaseCallBack() {

                @Override
                public void failed(int requestCode, Object data) {
                    super.failed(requestCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    if (!isRefresh && VideoFragment.this.page > 0) {
                        VideoFragment.this.page--;
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    List<TopicPost> topicList = (List<TopicPost>) data;
                    requestSuc(topicList, isRefresh);
                }
            });
        } else {
            TopicRequestUtil.getVideoTopicPost(page, new BaseDao.BaseCallBack() {

                @Override
                public void failed(int requestCode, Object data) {
                    super.failed(requestCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    if (!isRefresh && VideoFragment.this.page > 0) {
                        VideoFragment.this.page--;
                    }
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
    }

    /**
     * A null list counts as no more data. An empty refresh shows the empty-state image and turns
     * off load-more.
     */
    private void requestSuc(List<TopicPost> topicList, boolean isRefresh) {
        if (topicList != null) {
            mListView.stopRefresh();
            ivNoDataBg.setVisibility(View.GONE);
            if (isRefresh) {
                setmListData(topicList);
                if (topicList.isEmpty()) {
                    ivNoDataBg.setVisibility(View.VISIBLE);
                    mListView.stopLoadMore(false);
                }
            } else {
                addTopicList(topicList);
            }
            // a full page means more data may follow
            if (topicList.size() == 10) {
                mListView.stopLoadMore(true);
            } else {
                mListView.stopLoadMore(false);
            }
        } else {
            mListView.stopLoadMore(false);
        }
    }

    /**
     * Replacing the list also overwrites the cache file, so the cache always holds the latest
     * first page.
     */
    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
        TopicDataUtils.saveFile(filePath, topicLists);
    }

    /**
     * Appended pages go to the screen only and are never written to the cache.
     */
    private void addTopicList(List<TopicPost> topicLists) {
        if (topicLists == null || topicLists.size() <= 0) {
            return;
        }
        mListData.addAll(topicLists);
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The empty-state image follows the adapter count, so it shows whenever the list becomes
        // empty.
        if (mAdapter != null && mAdapter.getCount() == 0 && ivNoDataBg != null) {
            ivNoDataBg.setVisibility(View.VISIBLE);
        } else {
            ivNoDataBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoubleClick() {
        if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
            mListView.setSelection(0);
            onRefresh();
        }
    }

    /**
     * Posts are matched through TopicPost equality. isLike 1 adds the like at the front of the
     * list, and any other value removes the post's current like and clears it.
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        if (mListData == null || event == null || event.getId() == null) {
            return;
        }
        TopicPost topicPost = event.getId();
        if (!mListData.isEmpty() && mListData.contains(topicPost)) {
            TopicPost mPost = mListData.get(mListData.indexOf(topicPost));
            int isLike = event.getIsLike();
            Like like = event.getLike();
            if (isLike == 1) {
                mPost.setLikesCount(mPost.getLikesCount() + 1);
                mPost.setLike(like);
                mPost.getLikes().add(0, like);
            } else {
                mPost.setLikesCount(mPost.getLikesCount() - 1);
                mPost.getLikes().remove(mPost.getLike());
                mPost.setLike(null);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first post with a matching id is updated.
     */
    public void onEventMainThread(TopicEventFactory.CommentTopicPost event) {
        String postId = event.getId();
        for (TopicPost p : mListData) {
            if (postId.equals(p.getId())) {
                p.setCommentsCount(p.getCommentsCount() + 1);
                notifyData();
                break;
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus != null && deleteTopicPostStatus.getTopicPost() != null) {
            if (mListData != null) {
                int index = mListData.indexOf(deleteTopicPostStatus.getTopicPost());
                if (index != -1) {
                    mListData.remove(index);
                    notifyData();
                }
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.ReadTopicPost readTopicPost) {
        if (readTopicPost != null && readTopicPost.getTopicPost() != null) {
            int index = mListData.indexOf(readTopicPost.getTopicPost());
            if (index != -1) {
                mListData.get(index).setViews(mListData.get(index).getViews() + 1);
                notifyData();
            }
        }
    }

    /**
     * The award is put first in the matching post's award list, and the count is raised by one.
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAward() != null) {
            if (mListData != null) {
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                        mListData.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                        mListData.get(i).setAwardsCount(mListData.get(i).getAwardsCount() + 1);
                        notifyData();
                        break;
                    }
                }
            }
        }
    }
}
