/*
 * Shows a small class's post list under two header views: a 200dp spacer and a strip of pinned
 * posts. findTabViews reads the Discuss and SmallClass arguments. initTabEvent then derives the
 * cache file from the class id, wires the adapter and forwards scrolls to mScrollTabHolder.
 * loadTabData reads that cache and hands it to setTopicPostList on the UI thread. setTopicPostList
 * moves posts with top == 1 into the strip, shows the rest in the list and writes them back to the
 * cache. Tapping a list row or a pinned entry opens post detail, with an admin flag derived from
 * the discussion's students or the class owner.
 */
package com.caldario.xixin.modules.topic.ui;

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
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SmallClassDynamicFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

    private ImageView noData;

    /**
     * Backing list shared with the adapter, so it is only cleared and refilled in place, never
     * replaced.
     */
    private List<TopicPost> topicMsgList = new ArrayList<TopicPost>();
    // 列表
    private PullRefreshListView mListView;
    private LinearLayout llTopList;
    // adapter
    private StudyDynamicAdapter mAdapter;
    //页码
    private int page = 0;
    // 请求
    private AsyncHttpRequest request;
    // 是否是刷新
    private boolean isRefresh;

    /**
     * Cache file for this class's posts; it is set in initTabEvent and read and written by
     * loadTabData and setTopicPostList.
     */
    private String filePath;

    private Discuss mDiscuss;
    private SmallClass mSmallClass;

    @Override
    protected int setTabView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        noData = (ImageView) rootView.findViewById(R.id.list_no_data_ll);

        // The spacer header is inflated against mListView so its AbsListView layout params apply;
        // its 200dp height reserves room for the outer scroll-tab header.
        View head = getActivity().getLayoutInflater().inflate(R.layout.layout_discuss_tran_head, mListView, false);
        Bundle bundle = getArguments();
        // Without arguments both stay null, yet initTabEvent dereferences mSmallClass, so a
        // SmallClass under "mSmallClass" is a precondition.
        if (bundle != null) {
            mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
            mSmallClass = (SmallClass) bundle.getSerializable("mSmallClass");
        }
        AbsListView.LayoutParams paras = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(200));
        head.setLayoutParams(paras);
        mListView.addHeaderView(head);

        // The second header holds llTopList, the strip that setTopicPostList fills with pinned
        // posts.
        View smallClassView = View.inflate(getActivity(), R.layout.small_class_head, null);
        llTopList = (LinearLayout) smallClassView.findViewById(R.id.ll_top_list);
        mListView.addHeaderView(smallClassView);
    }

    @Override
    protected void initTab() {
    }

    @Override
    protected void initTabEvent() {
        // The path is keyed by the class id, so each small class keeps its own cached post list.
        filePath = TopicConstants.getSmallClassStudentPost(mSmallClass.getId());
        mAdapter = new StudyDynamicAdapter(getActivity(), topicMsgList, false);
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
                // The trailing 2 identifies this tab to the holder. Videos are released using the
                // header count so that only post rows are considered.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 2);
                // 滑动时自动释放滑出屏幕的视频
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include the two headers, so with 2 headers position 2 maps to
                // index 0; header rows and any position past the list are ignored.
                if (((position - mListView.getHeaderViewsCount()) < topicMsgList.size()) && ((position - mListView.getHeaderViewsCount()) >= 0)) {
                    TopicPost topicPost = topicMsgList.get(position - mListView.getHeaderViewsCount());
                    jumpToTopicPostDetail(topicPost);
                }
            }
        });
    }


    /**
     * isAdmin becomes true if the current user is among mDiscuss's students (a List.contains
     * match) or owns mSmallClass.
     */
    private void jumpToTopicPostDetail(TopicPost topicPost) {
        boolean isAdmin = false;
        if (mDiscuss != null) {
            if (mDiscuss.getStudents() != null && !mDiscuss.getStudents().isEmpty()) {
                if (mDiscuss.getStudents().contains(getUserInfo())) {
                    isAdmin = true;
                }
            }
        }
        // When a SmallClass is present, a fresh Discuss built from its discussion id and name
        // replaces mDiscuss as the source for the post's discussion fields.
        Discuss tempDiscuss = mDiscuss;
        if (mSmallClass != null) {
            tempDiscuss = new Discuss();
            tempDiscuss.setId(mSmallClass.getDiscussId());
            tempDiscuss.setName(mSmallClass.getDiscussName());

            if (!isAdmin) {
                if (getUserInfo().getUserId() == mSmallClass.getStudent().getUserId()) {
                    isAdmin = true;
                }
            }
        }
        // Only empty discussion id and name are filled in; values the post already carries are
        // kept.
        if (StringUtils.isEmpty(topicPost.getDiscussId())) {
            topicPost.setDiscussId(tempDiscuss.getId());
        }
        if (StringUtils.isEmpty(topicPost.getDiscussName())) {
            topicPost.setDiscussName(tempDiscuss.getName());
        }
        topicPost.setDbStudent(tempDiscuss.getDbStudent());
        TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost, 0, isAdmin, R.string.space);
    }

    @Override
    protected void loadTabData() {
        // Any load starts over from page 0 as a refresh.
        page = 0;
        isRefresh = true;
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {
            @Override
            public void readSuccess(final List<TopicPost> topicMsgs) {
                // The cache callback is marshalled onto the UI thread and dropped once the
                // fragment has no activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopicPostList(topicMsgs);
                        }
                    });
                }
            }
        });
        getTopicDiscussPostAll(page);
    }


    private void getTopicDiscussPostAll(int pageNo) {
    }

    /**
     * 置顶的样式
     *
     * @param topicPosts
     */
    private void setTopicPostList(List<TopicPost> topicPosts) {
        if (topicPosts != null) {
            if (llTopList != null && getActivity() != null) {
                llTopList.removeAllViews();
                // The index advances only when nothing was removed, because remove(i) shifts the
                // next post into slot i. Example: [A pinned, B, C pinned] puts A and C in the
                // strip and leaves [B].
                for (int i = 0; i < topicPosts.size(); ) {
                    if (topicPosts.get(i).getTop() == 1) {
                        final View topItem = View.inflate(getActivity(), R.layout.topic_top_list_head, null);
                        TextView tvTitle = (TextView) topItem.findViewById(R.id.tv_topic_title);
                        TextView tvTag = (TextView) topItem.findViewById(R.id.tv_top_tag);
                        tvTag.setText(TopicUtils.setNewTopAndRecommend(getActivity(), topicPosts.get(i)));
                        tvTitle.setText(topicPosts.get(i).getTitle());
                        topItem.setTag(topicPosts.get(i));
                        topItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                jumpToTopicPostDetail((TopicPost) topItem.getTag());
                            }
                        });
                        // A divider goes before every entry except the first, so lines appear only
                        // between pinned posts.
                        if (llTopList.getChildCount() > 0) {
                            View line = View.inflate(getActivity(), R.layout.public_width_line, null);
                            llTopList.addView(line);
                        }
                        llTopList.addView(topItem);
                        topicPosts.remove(i);
                    } else {
                        i++;
                    }
                }

                // The strip is hidden when no post was pinned.
                if (llTopList.getChildCount() <= 0) {
                    llTopList.setVisibility(View.GONE);
                } else {
                    llTopList.setVisibility(View.VISIBLE);
                }
            }
            // This runs even when llTopList or the activity is missing; in that case pinned posts
            // stay in the list.
            topicMsgList.clear();
            topicMsgList.addAll(topicPosts);
            notifyData();
            // The cache receives only the posts left after pinned ones were taken out.
            TopicDataUtils.saveFile(filePath, topicMsgList);
        }
    }

    /**
     * 添加话题列表。用于上拉加载
     *
     * @param topicPosts
     */
    private void addTopicList(List<TopicPost> topicPosts) {
        if (topicPosts != null) {
            topicMsgList.addAll(topicPosts);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The no-data image reflects the adapter count after the refresh; the strip is not
        // counted.
        if (mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 0, and isRefresh marks the result as a replacement.
        page = 0;
        isRefresh = true;
        getTopicDiscussPostAll(page);
    }

    @Override
    public void onLoadMore() {
        // Load-more advances the page, and isRefresh false marks the result for appending.
        page++;
        isRefresh = false;
        getTopicDiscussPostAll(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The last request is cancelled and all video players are released when the fragment
        // leaves the foreground.
        if (request != null) {
            request.cancelTask();
        }
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // The list is realigned when the header offset is nonzero or the list is at its top row,
        // keeping it in step with the shared header; a list scrolled past the top with zero offset
        // keeps its position.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }
}
