/*
 * Loads pages of TopicMsg entries from getTopicNews into a pull-to-refresh list and opens a
 * profile or detail screen chosen from the tapped message's type and post type. loadData and
 * onRefresh reset the shared index to 0 and replace the rows; onLoadMore advances the index and
 * appends. Each request shows a progress bar in the host activity when it is a TopicMsgActivity,
 * and both callbacks hide it again. loadData also reports category 1 as read and posts a
 * TopicMsgEvent on success. deleteTopicNewsRead sends a delete request and, on success, reloads
 * from page 0.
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

public class MsgMyTopicFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private ImageView writeTopicIv;
    private PullRefreshListView mListView;
    private ViewGroup mView;
    private TopicPostMsgAdapter mAdapter;
    /**
     * Rows shown by the list; it is changed only with clear and addAll, so the same instance given
     * to the adapter in initEvent stays the one being updated.
     */
    private List<TopicMsg> topicList = new ArrayList<TopicMsg>();
    private View mNoData;
    /**
     * Zero-based page last requested; the load paths write it and the failure and delete callbacks
     * read or reset it, so all of them share this paging state.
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
        // The layout's write button is hidden here because this screen only lists messages.
        writeTopicIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {


        mAdapter = new TopicPostMsgAdapter(getActivity(), topicList);
        // Enables both gestures and routes them to this fragment's onRefresh and onLoadMore.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position includes header views, so the header count is subtracted
                // first; with two headers, position 5 reads topicList index 3, and a tap on a
                // header or a footer position is ignored.
                if (position - mListView.getHeaderViewsCount() < topicList.size() && position
                        - mListView.getHeaderViewsCount() >= 0) {
                    TopicMsg mTopicMsg = topicList.get(position - mListView.getHeaderViewsCount());

                    // A deleted flag other than 0 shows an alert toast instead of navigating.
                    if (mTopicMsg.getDeleted() == 0) {
                        // The type string is matched before the post type is looked at; a "fan"
                        // entry opens the sender's profile, or does nothing when no sender is
                        // attached.
                        if ("fan".equals(mTopicMsg.getType())) {
                            if (mTopicMsg.getSender() != null) {
                                UserInfo info = new UserInfo();
                                info.setId(mTopicMsg.getSender().getUserId());
                                info.setName(mTopicMsg.getSender().getUserName());
                                TopicJumpManager.jumpToOtherStudyMateInfo(getActivity(), info);
                            }
                        } else if ("task".equals(mTopicMsg.getType()) || "task-accept".equals(mTopicMsg.getType()) || "task-post".equals(mTopicMsg.getType()) || "task-rate".equals(mTopicMsg.getType())) {
                            // Task message types split only on post type 4, which opens the
                            // WeiXinTask screen; every other value, even 0, opens the ZhuanKanTask
                            // screen.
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
                            // Unmatched types map post type 0 to a TopicPost, 1 to a SmallClass, 2
                            // to a ZhuanKan (a dream when the dream flag is positive, otherwise a
                            // special), 3 to a ZhuanKanTask and 4 to a WeiXinTask. Other values do
                            // nothing. Each bean is built with only the post id.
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
     * Clears and refills the rows; used when a refresh result arrives.
     */
    private void setTopicList(List<TopicMsg> topicLists) {
        topicList.clear();
        topicList.addAll(topicLists);
        notifyData();
    }

    /**
     * Appends a page to the current rows; used when a load-more result arrives.
     */
    private void addTopicList(List<TopicMsg> topicLists) {
        topicList.addAll(topicLists);
        notifyData();
    }

    /**
     * The adapter exists only after initEvent; before that, topicList is updated without a
     * notification.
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
        // The read report starts together with the first page request, and only this entry point
        // sends it, not pull-to-refresh.
        setTopicNewsRead();
    }

    @Override
    public void onRefresh() {
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void onLoadMore() {
        // The page index advances before the request and is rolled back if it fails.
        index++;
        getTopicPostList(index, false);
    }

    /**
     * Starts one page request; page is the index value at call time, and isRefresh chooses between
     * replacing and appending when the result arrives.
     */
    private void getTopicPostList(int page, final boolean isRefresh) {
        // The progress bar is shown only when the host is a TopicMsgActivity; under any other
        // host, or with no host, the request runs without it.
        if (getActivity() != null && getActivity()instanceof TopicMsgActivity) {
            ((TopicMsgActivity) getActivity()).showMiddleProgressBar("消息");
        }
        TopicRequestUtil.getTopicNews(getActivity(), -1, page, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object o) {
                super.failed(errCode, o);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only a failed load-more steps index back, and only while it is above 0; a
                // failure on page 3 leaves index at 2, and a failed refresh keeps 0.
                if (!isRefresh && index > 0) {
                    index--;
                }
                // Hidden on failure as well as on success, so the bar shown before the request
                // does not stay up.
                if (getActivity() != null && getActivity()instanceof TopicMsgActivity) {
                    ((TopicMsgActivity) getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void success(Object o, int tag) {
                super.success(o, tag);
                // The local list shadows the field; the size test below counts only the newly
                // received page.
                List<TopicMsg> topicList = (List<TopicMsg>) o;
                if (topicList != null) {

                    mListView.stopRefresh();
                    if (isRefresh) {
                        setTopicList(topicList);
                    } else {
                        addTopicList(topicList);
                    }
                    // Exactly 10 rows passes true to stopLoadMore, and fewer passes false; page 0
                    // with 10 rows gives true, and page 1 with 6 rows gives false.
                    if (topicList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null result keeps the current rows and ends loading with false.
                    mListView.stopLoadMore(false);
                }
                // The bar is hidden after the rows are applied, whatever the result held.
                if (getActivity() != null && getActivity()instanceof TopicMsgActivity) {
                    ((TopicMsgActivity) getActivity()).hideMiddleProgressBar();
                }
            }
        });

    }

    /**
     * Reports category 1 as read. Success posts a TopicMsgEvent with the read flag set to 1, and
     * failure shows an error toast only while an activity is attached.
     */
    private void setTopicNewsRead() {
        TopicRequestUtil.setTopicNewsRead(1, new BaseDao.BaseCallBack() {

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

    /**
     * Sends the delete request for this screen's messages; a failure does nothing beyond the base
     * callback.
     */
    private void deleteTopicNewsRead() {
        TopicRequestUtil.deleteTopicNewsRead(getActivity(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object o) {
                super.failed(errCode, o);
            }

            @Override
            public void success(Object o, int tag) {
                super.success(o, tag);
                // After a successful delete, the list reloads from page 0 in refresh mode, so the
                // shown rows are replaced rather than extended.
                index = 0;
                getTopicPostList(index, true);
            }
        });
    }
}
