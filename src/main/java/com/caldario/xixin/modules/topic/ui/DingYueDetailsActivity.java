/*
 * Lists the XbStudent entries for one ZhuanKan, which arrives as the "zhuan_kan_data" intent extra
 * in init. loadData and onRefresh request page 0 and onLoadMore the next page, all through
 * getTopicPostList. Its callback either replaces applysList or appends to it and sets the
 * pull-to-refresh states. Tapping a row opens that student's profile.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.DingYueDetailsAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅详情
 */

public class DingYueDetailsActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private List<XbStudent> applysList = new ArrayList<>();
    private DingYueDetailsAdapter mAdapter;
    /**
     * Zero-based page index; reset to 0 on refresh, incremented on load-more and rolled back when
     * that page fails.
     */
    private int index = 0;

    private ZhuanKan zhuanKan;

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int id = v.getId();
        }
    };

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_public_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
    }

    @Override
    protected void initEvent() {

        mAdapter = new DingYueDetailsAdapter(this, applysList, R.layout.adapter_topic_post_award_details_item);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        // The activity itself receives the refresh and load-more gestures.
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtracting the header count turns an adapter position into an applysList index;
                // header and footer rows fall outside the range and are skipped.
                if (position - mListView.getHeaderViewsCount() < applysList.size() && position
                        - mListView.getHeaderViewsCount() >= 0) {
                    jumpToPersonInfo(applysList.get(position - mListView.getHeaderViewsCount()).getStudent());
                }
            }
        });
    }

    /**
     * A null user, or no current user, falls to the other-user branch with mode 0.
     */
    private void jumpToPersonInfo(UserInfo mUserInfo) {
        // 5: own profile, 0: another user's profile
        if (mUserInfo != null && getUserInfo() != null
                && mUserInfo.getUserId() == getUserInfo().getUserId()) {
            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo,
                    5);
        } else {
            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo,
                    0);
        }
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            // If the extra is missing, zhuanKan stays null and every load below is skipped.
            zhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
        }
        setTitleText("订阅列表");
    }

    @Override
    protected void loadData() {
        index = 0;
        // With no ZhuanKan no request is made, so the list stays empty.
        if (zhuanKan != null) {
            getTopicPostList(zhuanKan.getId(), index, true);
        }
    }

    @Override
    public void onRefresh() {
        index = 0;
        if (zhuanKan != null) {
            getTopicPostList(zhuanKan.getId(), index, true);
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented even when zhuanKan is null, in which case no request follows.
        index++;
        if (zhuanKan != null) {
            getTopicPostList(zhuanKan.getId(), index, false);
        }
    }

    private void getTopicPostList(String postId, final int page, final boolean isRefresh) {
        TopicRequestUtil.getZhuanKanDingyueList(postId,page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The rollback happens only if index still equals the page that failed, so a
                // refresh that reset index in the meantime is not undone.
                if (!isRefresh && index == page) {
                    index--;
                }
                hideMiddleProgressBar();
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<XbStudent> applys = (List<XbStudent>) data;

                if (applys != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off both load-more and pull-to-refresh, so the
                        // user cannot retry by pulling.
                        if (applys.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setAwardList(applys);
                    } else {
                        addTopicList(applys);
                    }
                    // Runs after the branch above for both refresh and load-more: exactly 10
                    // entries keeps load-more enabled, and any other count ends it.
                    if (applys.size() == 10) {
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

    private void setAwardList(List<XbStudent> students) {
        applysList.clear();
        applysList.addAll(students);
        notifyData();
    }

    /**
     * Appends without checking for duplicates; the list is reset only by a refresh through
     * setAwardList.
     */
    private void addTopicList(List<XbStudent> students) {
        applysList.addAll(students);
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void recycleResource() {

    }
}
