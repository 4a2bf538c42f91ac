/*
 * Lists the awards given to one post, taken from whichever of three serializable intent extras is
 * present. It first shows the awards embedded in that object, then pages through
 * WalletRequestUtil. init seeds awardList and decides whether load-more starts open. onRefresh and
 * onLoadMore set the page index and call getTopicPostList, whose callback replaces or appends to
 * awardList, the list the adapter shares. notifyData tolerates a null adapter, and because the
 * adapter wraps awardList itself, items added before the adapter exists still appear once it is
 * set. Tapping a row opens the info screen for that award's student.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.AwardDetaisAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AwardDetailsActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private AwardDetaisAdapter mAdapter;
    /**
     * Shared by reference with the adapter and indexed by click positions, so it is only changed
     * in place.
     */
    private List<Award> awardList = new ArrayList<>();
    private TopicPost mTopicPost;
    private SmallClass mSmallClass;
    private ZhuanKan mZhuanKan;
    /**
     * Page number of the most recent request; 0 is the first page.
     */
    private int index = 0;

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {

            }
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
        mAdapter = new AwardDetaisAdapter(this, awardList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows, so the header count is subtracted; the
                // range check ignores taps on headers and footers. With one header, position 1
                // maps to awardList index 0 and position 0 is ignored.
                if (position - mListView.getHeaderViewsCount() < awardList.size() &&
                        position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToStudyMateInfo(AwardDetailsActivity.this, getUserInfo(),
                            awardList.get(position - mListView.getHeaderViewsCount()).getStudent());
                }
            }
        });
    }

    @Override
    protected void init() {

        // Only the first non-null extra, in the order TopicPost, SmallClass, ZhuanKan, seeds the
        // list; onRefresh and onLoadMore use the same order.
        if (getIntent() != null) {
            mTopicPost = (TopicPost) getIntent().getSerializableExtra("topic_post_data");
            mSmallClass = (SmallClass) getIntent().getSerializableExtra("small_class_data");
            mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");

            if (mTopicPost != null) {
                // Load-more closes once the embedded awards already reach awardsCount. For
                // example, an awardsCount of 25 with 10 embedded awards keeps it open. getAwards
                // must not be null here.
                if (mTopicPost.getAwardsCount() <= mTopicPost.getAwards().size()) {
                    mListView.stopLoadMore(false);
                } else {
                    mListView.stopLoadMore(true);
                }
                setAwardList(mTopicPost.getAwards());
            } else if (mSmallClass != null) {
                if (mSmallClass.getAwardsCount() <= mSmallClass.getAwards().size()) {
                    mListView.stopLoadMore(false);
                } else {
                    mListView.stopLoadMore(true);
                }
                setAwardList(mSmallClass.getAwards());
            } else if (mZhuanKan != null) {
                if (mZhuanKan.getAwardsCount() <= mZhuanKan.getAwards().size()) {
                    mListView.stopLoadMore(false);
                } else {
                    mListView.stopLoadMore(true);
                }
                setAwardList(mZhuanKan.getAwards());
            }
        }
        setTitleText(R.string.topic_award_detail);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0 and passes true, so the response replaces the list.
        index = 0;
        if (mTopicPost != null) {
            getTopicPostList(mTopicPost.getId(), index, true);
        } else if (mSmallClass != null) {
            getTopicPostList(mSmallClass.getId(), index, true);
        } else if (mZhuanKan != null) {
            getTopicPostList(mZhuanKan.getId(), index, true);
        }
    }

    @Override
    public void onLoadMore() {
        // index is advanced before the request is sent; the failure path steps it back.
        index++;
        if (mTopicPost != null) {
            getTopicPostList(mTopicPost.getId(), index, false);
        } else if (mSmallClass != null) {
            getTopicPostList(mSmallClass.getId(), index, false);
        } else if (mZhuanKan != null) {
            getTopicPostList(mZhuanKan.getId(), index, false);
        }
    }


    /**
     * page and isRefresh are captured per request, so the callback knows which page it answered
     * even if index has moved on since.
     */
    private void getTopicPostList(String postId, final int page, final boolean isRefresh) {
        WalletRequestUtil.getTopicPostAwardByPostId(this, postId, page, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                // This local list is the response; the field of the same name is only changed
                // through setAwardList and addTopicList.
                List<Award> awardList = (List<Award>) data;
                if (awardList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty refresh leaves the rows already shown in place and disables
                        // pull-to-refresh.
                        if (awardList.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        } else {
                            setAwardList(awardList);
                        }
                    } else {
                        addTopicList(awardList);
                    }
                    // A page of exactly 10 keeps load-more open. Pages of 10 and then 3 close it
                    // after the second page.
                    if (awardList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // A failed load-more steps the page back so the same page is requested again.
                if (!isRefresh && index == page) {
                    // The index == page test skips the step-back when a later request has already
                    // moved index on. If page 2 fails while index is still 2, index returns to 1
                    // and the next load-more asks for page 2 again.
                    index--;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        });
    }

    /**
     * Clears and refills in place so the adapter's reference to awardList stays valid.
     */
    private void setAwardList(List<Award> dataList) {
        awardList.clear();
        awardList.addAll(dataList);
        notifyData();
    }


    private void addTopicList(List<Award> dataList) {
        awardList.addAll(dataList);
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
