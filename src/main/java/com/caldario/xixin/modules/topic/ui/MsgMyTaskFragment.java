/*
 * Loads pages of TopicMsg entries from getTopicTaskMsg into a pull-to-refresh list and opens a
 * profile or detail screen chosen from the tapped message's type and post type. loadData and
 * onRefresh reset the shared page index to 0 and request a page that replaces the rows. onLoadMore
 * advances the index and requests a page that is appended. The request callbacks write into
 * topicList, notify the adapter, and set the list's load-more state from the size of each returned
 * page. loadData also reports category 2 as read and, on success, posts a TopicMsgEvent on the
 * default EventBus.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostMsgAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsgMyTaskFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private ImageView writeTopicIv;
    private PullRefreshListView mListView;
    private ViewGroup mView;
    private TopicPostMsgAdapter mAdapter;
    /**
     * Rows shown by the list; it is only mutated in place and never reassigned, so the instance
     * handed to the adapter in initEvent is the one that gets updated.
     */
    private List<TopicMsg> topicList = new ArrayList<TopicMsg>();
    private View mNoData;
    /**
     * Zero-based number of the last page requested; the refresh and load-more paths set it and the
     * failure callback reads it, so it is paging state shared across calls.
     */
    private int index = 0;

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
        // The shared layout includes a write button, which is hidden on this screen.
        writeTopicIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {


        mAdapter = new TopicPostMsgAdapter(getActivity(), topicList);
        // Both gestures are enabled and delivered to this fragment's onRefresh and onLoadMore.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count the list's header views, so the header count is subtracted
                // to get the data index; with one header, position 3 maps to topicList index 2,
                // and taps on a header (negative index) or past the data are ignored.
                if (position - mListView.getHeaderViewsCount() < topicList.size() && position
                        - mListView.getHeaderViewsCount() >= 0) {

                    TopicMsg mTopicMsg = topicList.get(position - mListView.getHeaderViewsCount());

                    // Only entries whose deleted flag is 0 lead anywhere; any other value shows an
                    // alert toast instead.
                    if (mTopicMsg.getDeleted() == 0) {
                        // The message type string is checked first, and only types not matched
                        // here fall through to the post-type dispatch at the end. A "fan" entry
                        // opens the sender's profile and does nothing when the sender is null.
                        if ("fan".equals(mTopicMsg.getType())) {
                            if (mTopicMsg.getSender() != null) {
                                UserInfo info = new UserInfo();
                                info.setId(mTopicMsg.getSender().getUserId());
                                info.setName(mTopicMsg.getSender().getUserName());
                                TopicJumpManager.jumpToOtherStudyMateInfo(getActivity(), info);
                            }
                        } else if ("task".equals(mTopicMsg.getType()) || "task-accept".equals(mTopicMsg.getType()) || "task-post".equals(mTopicMsg.getType()) || "task-rate".equals(mTopicMsg.getType())) {
                            // For the four task message types, post type 4 opens the WeiXinTask
                            // screen; every other post type opens the ZhuanKanTask screen.
                            if (4 == mTopicMsg.getPostType()) {
                                WeiXinTask task = new WeiXinTask();
                                task.set_id(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTaskWeiXinDetailActivity(getActivity(), task);
                            } else {
                                ZhuanKanTask task = new ZhuanKanTask();
                                task.setId(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTaskDetailActivity(getActivity(), task);
                            }
                        } else if ("dream-support".equals(mTopicMsg.getType()) || "dream-finish".equals(mTopicMsg.getType())) {
                            ZhuanKan zhuanKan = new ZhuanKan();
                            zhuanKan.setId(mTopicMsg.getPostId());
                            TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zhuanKan);
                        } else if ("createDream".equals(mTopicMsg.getType())) {
                            GrowthJumpManager.jumpToCreateDreamZk(getActivity());
                        } else {
                            // Remaining types choose the target from the post type: 0 opens a
                            // TopicPost, 1 a SmallClass, 2 a ZhuanKan shown as a dream when the
                            // dream flag is positive, 3 a ZhuanKanTask and 4 a WeiXinTask. Any
                            // other post type makes the tap do nothing. Each target is a new bean
                            // carrying only the post id.
                            if (1 == mTopicMsg.getPostType()) {
                                SmallClass smallClass = new SmallClass();
                                smallClass.setId(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), smallClass, R.string.space);
                            } else if (mTopicMsg.getPostType() == 0) {
                                TopicPost mTopicPost = new TopicPost();
                                mTopicPost.setId(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mTopicPost, 1, R.string.space);
                            } else if (2 == mTopicMsg.getPostType()) {
                                ZhuanKan zhuanKan = new ZhuanKan();
                                zhuanKan.setId(mTopicMsg.getPostId());
                                if (mTopicMsg.getIsDream() > 0) {
                                    TopicJumpManager.jumpToDreamDetailActivity(getActivity(), zhuanKan);
                                } else {
                                    TopicJumpManager.jumpToSpecialDetailActivity(getActivity(), zhuanKan, R.string.space);
                                }
                            } else if (3 == mTopicMsg.getPostType()) {
                                ZhuanKanTask task = new ZhuanKanTask();
                                task.setId(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTaskDetailActivity(getActivity(), task);
                            } else if (4 == mTopicMsg.getPostType()) {
                                WeiXinTask task = new WeiXinTask();
                                task.set_id(mTopicMsg.getPostId());
                                TopicJumpManager.jumpToTaskWeiXinDetailActivity(getActivity(), task);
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
     * Replaces every row with the given page; used for refresh results.
     */
    private void setTopicList(List<TopicMsg> topicLists) {
        topicList.clear();
        topicList.addAll(topicLists);
        notifyData();
    }

    /**
     * Appends a page after the existing rows; used for load-more results.
     */
    private void addTopicList(List<TopicMsg> topicLists) {
        topicList.addAll(topicLists);
        notifyData();
    }

    /**
     * Skips the notification while the adapter is not yet created; topicList still keeps the data.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        index = 0;
        getTopicPostList(index, true);
        // Marking as read starts alongside the first page request rather than after it, and a
        // pull-to-refresh does not repeat it.
        setTopicNewsRead();
    }

    @Override
    public void onRefresh() {
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void onLoadMore() {
        // The index is incremented before the request and is rolled back if the request fails,
        // so the next load-more asks for the same page again.
        index++;
        getTopicPostList(index, false);
    }

    /**
     * Requests one page and applies it; page is the value of index at call time, and isRefresh
     * decides in the callback between replacing and appending.
     */
    private void getTopicPostList(int page, final boolean isRefresh) {
        TopicRequestUtil.getTopicTaskMsg(-1, page, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object o) {
                super.failed(errCode, o);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // The rollback applies only to load-more and never takes index below 0; a failed
                // request for page 2 leaves index at 1, while a failed refresh leaves it at 0.
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object o, int tag) {
                super.success(o, tag);
                // This local list shadows the field, so the size check below measures only the
                // page just received and not the accumulated rows.
                List<TopicMsg> topicList = (List<TopicMsg>) o;
                if (topicList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        setTopicList(topicList);
                    } else {
                        addTopicList(topicList);
                    }
                    // A page of exactly 10 passes true to stopLoadMore and any shorter page passes
                    // false; 10 rows on page 0 gives true, then 4 rows on page 1 gives false.
                    if (topicList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null result leaves the rows untouched and ends loading with false.
                    mListView.stopLoadMore(false);
                }
            }
        });

    }

    /**
     * Reports category 2 as read. Only the success path posts the event, and the failure toast is
     * shown only while the fragment has an activity.
     */
    private void setTopicNewsRead() {
        TopicRequestUtil.setTopicNewsRead(2, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object o) {
                super.failed(errCode, o);
                if (getActivity() != null) {
                    CWToast.centerError(getActivity(), getString(R.string.request_fail)).show();
                }
            }

            @Override
            public void success(Object o, int tag) {
                super.success(o, tag);
                TopicEventFactory.TopicMsgEvent topicMsg = new TopicEventFactory.TopicMsgEvent();
                topicMsg.setMsgRead(1);
                EventBus.getDefault().post(topicMsg);
            }
        });
    }
}
