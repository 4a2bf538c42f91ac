/*
 * Lists the user's complaint-post messages with pull-to-refresh and ten-item paging, and lets the
 * user clear them. loadData fetches page 0 and, at the same time, marks the messages as read on
 * the server. When that succeeds, it posts a ComplainMsgEvent carrying 0 on the EventBus. The
 * right title button deletes the messages on the server and then reloads page 0. index holds the
 * last requested page: it goes up before a load-more and back down when that load fails.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ComplainPostMsgAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ComplainMsgActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private ViewGroup mView;
    private ComplainPostMsgAdapter mAdapter;
    private List<TopicMsg> topicList = new ArrayList<TopicMsg>();
    private View mNoData;
    private int index = 0;
    private Bundle data;

    @Override
    protected int setView() {
        return R.layout.activity_complain_msg;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
        mView = (ViewGroup) findViewById(R.id.topic_container);
        mNoData = findViewById(R.id.iv_no_data_bg);
    }

    @Override
    protected void initEvent() {
        // The adapter is given topicList itself, so setTopicList and addTopicList change that list
        // in place and only need to notify.
        mAdapter = new ComplainPostMsgAdapter(this, topicList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);
        // The list starts in the same load-more state that a short page leaves it in, until the
        // first response arrives.
        mListView.stopLoadMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted from the click position and the result is
                // bounds-checked, so clicks outside the data rows are ignored.
                if (position - mListView.getHeaderViewsCount() < topicList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicMsg mTopicMsg = topicList.get(position - mListView.getHeaderViewsCount());
                    // Only the post id is copied into a new TopicPost, so the detail screen
                    // receives nothing else from the message.
                    TopicPost mTopicPost = new TopicPost();
                    mTopicPost.setId(mTopicMsg.getPostId());
                    // Messages whose post is marked deleted (any value other than 0) do nothing
                    // when tapped.
                    if (mTopicMsg.getDeleted() == 0) {
                        TopicJumpManager.jumpToComplainDetailActivity(ComplainMsgActivity.this, mTopicPost, 1, R.string.space);
                    }
                }
            }
        });
        setRightBtnListener(clickListener);
    }

    @Override
    protected void init() {
        setTitleText(R.string.topic_msg);
        setRightBtnText(R.string.topic_msg_clear);
    }

    @Override
    protected void loadData() {
        index = 0;
        getTopicPostList(index, true);
        setTopicNewsRead();
    }

    @Override
    public void recycleResource() {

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
        showMiddleProgressBar(getString(R.string.topic_msg));
        TopicRequestUtil.getComplainNews(this, -1, page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // A failed load-more rolls index back, so the same page is asked for again. The
                // index > 0 check keeps it from going below 0.
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // This local topicList hides the field with the same name. The displayed list
                // changes only through setTopicList and addTopicList.
                List<TopicMsg> topicList = (List<TopicMsg>) data;
                if (topicList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        setTopicList(topicList);
                    } else {
                        addTopicList(topicList);
                    }
                    // Exactly ten messages leave load-more available, and fewer mark the last
                    // page. For example, 10 gives stopLoadMore(true) and 4 gives
                    // stopLoadMore(false).
                    if (topicList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null result also ends load-more, but refresh is not stopped on this path.
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * This listener handles both the avatar id and the right title button; here it is attached
     * only to the right button, through setRightBtnListener.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.study_avatar:
                    TopicJumpManager.jumpToStudyMateInfo(ComplainMsgActivity.this, getUserInfo());
                    break;
                case R.id.button_right:
                    deleteTopicNewsRead();
                    break;

            }
        }
    };

    /**
     * Clears the messages on the server. Success reloads page 0, and failure does nothing beyond
     * the base callback.
     */
    private void deleteTopicNewsRead() {
        TopicRequestUtil.deleteComplainNewsRead(this, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                index = 0;
                getTopicPostList(index, true);
            }
        });
    }

    /**
     * A failure shows a toast. Success posts a ComplainMsgEvent with message 0 on the EventBus.
     */
    private void setTopicNewsRead() {
        TopicRequestUtil.setComplainNewsRead(this, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(R.string.request_fail);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                TopicEventFactory.ComplainMsgEvent topicMsg = new TopicEventFactory.ComplainMsgEvent();
                topicMsg.setMsg(0);
                EventBus.getDefault().post(topicMsg);
            }
        });
    }

    /**
     * Unlike load-more, a refresh replaces the list even when the server returns no messages,
     * which leaves the list empty.
     */
    private void setTopicList(List<TopicMsg> topicLists) {
        topicList.clear();
        topicList.addAll(topicLists);
        notifyData();
    }

    private void addTopicList(List<TopicMsg> topicLists) {
        topicList.addAll(topicLists);
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


}
