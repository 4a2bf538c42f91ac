/*
 * Shows a paged, pull-to-refresh feed of TopicMsg entries. Page 0 is loaded on start and on
 * refresh and replaces the list; load-more fetches the next page and appends it. Tapping an entry
 * picks a destination first by its type string and then by its numeric post type. For each
 * destination it builds a bare bean that carries only the id it needs and passes it to the
 * matching jump method. Entries marked as deleted show a toast instead of opening anything.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class DynamicMyTopicFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    /**
     * The adapter is given this same instance, so it is always changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<TopicMsg> topicList = new ArrayList<TopicMsg>();
    private TopicPostDynamicAdapter mAdapter;
    private PullRefreshListView mListView;
    private ViewGroup mView;
    /**
     * Zero-based page number; it goes back to 0 on refresh and goes up by one on load-more, and is
     * rolled back if the request fails.
     */
    private int index = 0;
    private View mNoData;
    private ImageView writeTopicIv;

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_public_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        mView = (ViewGroup) rootView.findViewById(R.id.topic_container);
        mNoData = rootView.findViewById(R.id.iv_no_data_bg);
        writeTopicIv = (ImageView) rootView.findViewById(R.id.write_topic_iv);
        // The shared layout's write button is hidden in this feed.
        writeTopicIv.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mAdapter = new TopicPostDynamicAdapter(getActivity(), topicList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted from the click position. With one header,
                // position 1 is entry 0. Taps on headers or footers fall outside the list and are
                // ignored.
                if (position - mListView.getHeaderViewsCount() < topicList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicMsg mTopicMsg = topicList.get(position - mListView.getHeaderViewsCount());
                    // Only a deleted value of 0 can be opened; any other value shows the
                    // deleted-post toast.
                    if (mTopicMsg.getDeleted() == 0) {
                        // Follower entries open the sender's profile using a UserInfo that holds
                        // only the sender's id and name; nothing happens if there is no sender.
                        if ("fan".equals(mTopicMsg.getType())) {
                            if (mTopicMsg.getSender() != null) {
                                UserInfo info = new UserInfo();
                                info.setId(mTopicMsg.getSender().getUserId());
                                info.setName(mTopicMsg.getSender().getUserName());
                                TopicJumpManager.jumpToOtherStudyMateInfo(getActivity(), info);
                            }
                        } else if ("task".equals(mTopicMsg.getType()) || "task-accept".equals(mTopicMsg.getType())
                                || "task-post".equals(mTopicMsg.getType()) || "task-rate".equals(mTopicMsg.getType())) {
                            ZhuanKanTask task = new ZhuanKanTask();
                            task.setId(mTopicMsg.getPostId());

                            TopicJumpManager.jumpToTaskDetailActivity(getActivity(), task);

                        } else if ("dream-support".equals(mTopicMsg.getType())) {
                            ZhuanKan zhuanKan = new ZhuanKan();
                            zhuanKan.setId(mTopicMsg.getPostId());
                            TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zhuanKan);

                        } else if ("createDream".equals(mTopicMsg.getType())) {
                            // This type ignores postId and opens the dream creation screen.
                            GrowthJumpManager.jumpToCreateDreamZk(getActivity());
                        } else {
                            // Any other type is routed by postType: 1 opens a small-class post, 0
                            // opens a topic post, 2 opens a dream or special page, and 3 opens a
                            // task. Any other value does nothing.
                            if (1 == mTopicMsg.getPostType()) {
                                SmallClass smallClass = new SmallClass();
                                smallClass.setId(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), smallClass, R.string.space);
                            } else if (mTopicMsg.getPostType() == 0) {
                                TopicPost mTopicPost = new TopicPost();
                                mTopicPost.setId(mTopicMsg.getPostId());
                                // A topic post carries the entry's linkToTask value as well as its
                                // id.
                                mTopicPost.setLinkToTask(mTopicMsg.getLinkToTask());
                                TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mTopicPost, 1, R.string.space);
                            } else if (2 == mTopicMsg.getPostType()) {
                                ZhuanKan zhuanKan = new ZhuanKan();
                                zhuanKan.setId(mTopicMsg.getPostId());
                                // A positive isDream opens the dream page; 0 or a negative value
                                // opens the special page.
                                if (mTopicMsg.getIsDream() > 0) {
                                    TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zhuanKan);
                                } else {
                                    TopicJumpManager.jumpToSpecialDetailActivity(getActivity(), zhuanKan, R.string.space);
                                }
                            } else if (3 == mTopicMsg.getPostType()) {
                                ZhuanKanTask task = new ZhuanKanTask();
                                task.setId(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTaskDetailActivity(getActivity(), task);
                            }
                        }

                    } else {
                        CWToast.alert(getActivity(), "帖子已删除").show();
                    }
                }
            }
        });
    }


    /**
     * Replaces the whole feed; unlike the DuoBao list, nothing is cached to a file.
     */
    private void setTopicList(List<TopicMsg> topicLists) {
        topicList.clear();
        topicList.addAll(topicLists);
        notifyData();
    }

    /**
     * No null check here; the success callback only calls this with a non-null page.
     */
    private void addTopicList(List<TopicMsg> topicLists) {
        topicList.addAll(topicLists);
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Starts from page 0 and also calls setTopicNewsRead, which has an empty body.
        index = 0;
        getTopicPostList(index, true);
        setTopicNewsRead();
    }

    @Override
    public void onRefresh() {
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void onLoadMore() {
        index++;
        getTopicPostList(index, false);
    }

    private void getTopicPostList(int page, final boolean isRefresh) {
        TopicRequestUtil.getTopicDynamic(page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Both indicators are stopped because either a refresh or a load-more may have
                // sent this request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // For example, with pages 0 and 1 loaded, index is 1. Load-more raises it to 2; if
                // that fails it drops back to 1, so the next load-more asks for page 2 again.
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object data) {
                super.success(data);
                // This local variable hides the topicList field and holds only the page just
                // received.
                List<TopicMsg> topicList = (List<TopicMsg>) data;
                if (topicList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        setTopicList(topicList);
                    } else {
                        addTopicList(topicList);
                    }
                    // Exactly 10 entries is taken as a full page, so load-more stays on. A shorter
                    // page, such as 4 entries, ends paging.
                    if (topicList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }

                } else {
                    // A null result is treated as having no further pages.
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * The body is empty, so calling it sends nothing and changes no state.
     */
    private void setTopicNewsRead() {
    }
}
