/*
 * Lists the Like entries of one TopicPost, SmallClass or ZhuanKan received through the launch
 * intent, first from the likes that object already carries and then page by page from the server.
 * init picks the first non-null source and fills awardList with its likes. onRefresh and
 * onLoadMore move the shared page counter index and call getTopicPostList, whose callback replaces
 * or extends awardList and sets the list's refresh and load-more states. Tapping a row opens the
 * student of that Like.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.LikeDetaisAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：点赞列表
 */
public class LikeDetailsActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    /**
     * init and both pull handlers check these three in the same order (post, small class,
     * ZhuanKan), so only the first non-null one drives loading.
     */
    private SmallClass mSmallClass;
    private TopicPost mTopicPost;
    private ZhuanKan mZhuanKan;
    private PullRefreshListView mListView;
    private LikeDetaisAdapter mAdapter;
    /**
     * Cleared and refilled in place rather than reassigned, so the list given to the adapter in
     * initEvent stays the one being updated.
     */
    private List<Like> awardList = new ArrayList<Like>();
    /**
     * Zero-based server page. onRefresh resets it to 0, onLoadMore raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int index = 0;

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
        mAdapter = new LikeDetaisAdapter(this, awardList);
        mListView.setPullLoadEnable(true);//文件滑动到底部可以加载更多
        mListView.setPullRefreshEnable(true);//开启下拉刷新
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include list headers, so the header count is subtracted first;
                // with one header, tapping it gives -1 and is ignored, and a trailing footer row
                // past the data is ignored too.
                if (position - mListView.getHeaderViewsCount() < awardList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToStudyMateInfo(LikeDetailsActivity.this,getUserInfo(),
                            awardList.get(position - mListView.getHeaderViewsCount()).getStudent());
                }
            }
        });

    }

    @Override
    protected void init() {

        if (getIntent() != null) {
            mTopicPost = (TopicPost) getIntent().getSerializableExtra("topic_post_data");
            mSmallClass = (SmallClass) getIntent().getSerializableExtra("small_class_data");
            mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
            if (mTopicPost != null) {
                // The intent object may carry only part of its likes: with likesCount 25 and 10
                // carried likes, load-more stays enabled; with 10 and 10 it is turned off.
                if (mTopicPost.getLikesCount() <= mTopicPost.getLikes().size()) {
                    mListView.stopLoadMore(false);
                } else {
                    mListView.stopLoadMore(true);
                }
                // Shows the carried likes straight away, before any network request.
                setAwardList(mTopicPost.getLikes());
            } else if (mSmallClass != null) {
                if (mSmallClass.getLikesCount() <= mSmallClass.getLikes().size()) {
                    mListView.stopLoadMore(false);
                } else {
                    mListView.stopLoadMore(true);
                }
                setAwardList(mSmallClass.getLikes());
            }else if (mZhuanKan != null) {
                if (mZhuanKan.getLikesCount() <= mZhuanKan.getLikes().size()) {
                    mListView.stopLoadMore(false);
                } else {
                    mListView.stopLoadMore(true);
                }
                setAwardList(mZhuanKan.getLikes());
            }
        }
        setTitleText(R.string.topic_like_detail);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        index = 0;
        // All three sources share one request helper; only the id that is passed differs.
        if (mTopicPost != null) {
            getTopicPostList(mTopicPost.getId(), index, true);
        } else if (mSmallClass != null) {
            getTopicPostList(mSmallClass.getId(), index, true);
        }else if (mZhuanKan != null) {
            getTopicPostList(mZhuanKan.getId(), index, true);
        }
    }

    @Override
    public void onLoadMore() {
        index = index + 1;
        if (mTopicPost != null) {
            getTopicPostList(mTopicPost.getId(), index, false);
        } else if (mSmallClass != null) {
            getTopicPostList(mSmallClass.getId(), index, false);
        }else if (mZhuanKan != null) {
            getTopicPostList(mZhuanKan.getId(), index, false);
        }
    }

    /**
     * Asks for one page of likes for the given id; isRefresh decides whether the returned page
     * replaces awardList or is appended to it.
     */
    private void getTopicPostList(String id, int page, final boolean isRefresh) {
        TopicRequestUtil.getTopicPostLikeByPostId(this, id, page, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Rolls back the page advanced by onLoadMore, so the next pull asks for the same
                // page again (index 2 fails, goes back to 1, and the retry requests 2).
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // This local variable hides the field of the same name, so the size checks below
                // read the page just returned, not the full list.
                List<Like> awardList = (List<Like>) data;
                if (awardList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty refresh keeps the rows already shown, turns off load-more and
                        // also turns off pull-to-refresh for the rest of this screen's life.
                        if(awardList.size() == 0){
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }else {
                            setAwardList(awardList);//有可能当页没数据，不能把列表清空
                        }
                    } else {//加载更多
                        addTopicList(awardList);
                    }
                    // Pages are taken to hold 10 items: a full page of 10 leaves load-more on,
                    // while 7 items means the last page was reached.
                    if (awardList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null payload is treated as no more data; the rows already shown stay
                    // unchanged.
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * Replaces the whole list, used for the intent's likes and for refresh results.
     */
    private void setAwardList(List<Like> likeList) {
        awardList.clear();
        awardList.addAll(likeList);
        notifyData();
    }

    private void addTopicList(List<Like> likeList) {
        awardList.addAll(likeList);
        notifyData();
    }

    /**
     * Skips the notification while the adapter has not yet been built in initEvent.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
