/*
 * Shows a paged list of recommended posts for the Discuss passed in the intent, under a header
 * with the group name, the user's post count and a sign-in hint. loadData and pull-to-refresh
 * reset the page to 0 and replace the list. Load-more advances the page and appends. Both go
 * through getTopicDiscussPostByRecommend, whose callback edits mListData, the list
 * StudyDynamicAdapter also reads. setData fills the header text at startup and again when a
 * DiscussCardStatus event arrives over EventBus. init and initEvent use the views looked up in
 * findViews, so findViews has to run first.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscussRecommendActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    
    /**
     * Built in init over mListData; it stays null before that, which is why notifyData checks it.
     */
    private StudyDynamicAdapter mAdapter;
    
    /**
     * This same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<TopicPost> mListData = new ArrayList<TopicPost>();
    
    private PullRefreshListView mListView;
    
    /**
     * Copied from mDiscus in initEvent; stays null when no discuss extra was passed, and is sent
     * to the request as is.
     */
    private String discusId;
    
    /**
     * Zero-based page index: set to 0 by loadData and onRefresh, raised by onLoadMore, and lowered
     * again when a load-more fails.
     */
    private int mPage;
    
    /**
     * Empty-state image, shown when the adapter has no rows or a refresh returns an empty page.
     */
    private ImageView listNoDataLl;
    
    private Discuss mDiscus;
    
    private RelativeLayout llDiscussClassify;
    
    private ImageView arrowsIv;
    
    private TextView tvDiscussClassify;
    
    private RelativeLayout llDiscussClassifyMy;
    
    private ImageView arrowsIvMy;
    
    private TextView tvDiscussClassifyMy;
    
    private TextView tvDiscussClassifyMyHint;
    
    private TextView tvDiscussHint;
    
    /**
     * Passed on to the classify screen when the "my" header row is tapped.
     */
    private TopicPost mTopicPost;
    
    private int userId = 0;
    
    @Override
    protected int setView() {
        return R.layout.activity_discuss_classify;
    }
    
    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. It copies
     * the signed flag and timestamp from the event's relation onto the group's student record and
     * then redraws the header.
     */
    public void onEventMainThread(TopicEventFactory.DiscussCardStatus discusscardJoin) {
        if (discusscardJoin != null && mDiscus != null && mDiscus.getDbStudent() != null) {
            // getDbStudent() may be null even when mDiscus is set, so both this handler and
            // setData check it.
            mDiscus.getDbStudent().setSigned(discusscardJoin.getRelation().getSigned());
            mDiscus.getDbStudent().setTimestamp(discusscardJoin.getRelation().getTimestamp());
            setData();
        }
    }
    
    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.listView_discuss_classify);
        listNoDataLl = (ImageView) findViewById(R.id.list_no_data_ll);
        // The header is inflated without a parent and added as a list header, so every item
        // position is shifted by getHeaderViewsCount.
        View headView = View.inflate(this, R.layout.activity_discuss_classify_head, null);
        llDiscussClassify = (RelativeLayout) headView.findViewById(R.id.ll_discuss_classify);
        tvDiscussClassify = (TextView) headView.findViewById(R.id.tv_discuss_classify);
        arrowsIv = (ImageView) headView.findViewById(R.id.arrows_iv);
        llDiscussClassifyMy = (RelativeLayout) headView.findViewById(R.id.ll_discuss_classify_my);
        tvDiscussClassifyMy = (TextView) headView.findViewById(R.id.tv_discuss_classify_my);
        tvDiscussClassifyMyHint = (TextView) headView.findViewById(R.id.tv_discuss_classify_my_hint);
        tvDiscussHint = (TextView) headView.findViewById(R.id.tv_discuss_hint);
        arrowsIvMy = (ImageView) headView.findViewById(R.id.arrows_iv_my);
        mListView.addHeaderView(headView);
    }
    
    /**
     * 根据圈子ID和页数、获取圈子推荐帖子列表
     * 
     * @param mPage
     * @param isRefresh
     */
    private void getTopicDiscussPostByRecommend(int mPage, final boolean isRefresh) {
        // The page parameter hides the field, so the callbacks reach the field through
        // DiscussRecommendActivity.this.mPage.
        TopicRequestUtil.getTopicDiscussPostByRecommend(this, discusId, mPage, new BaseDao.BaseCallBack() {
            
            @Override
            public void failed(int requestCode, Object data) {
                super.failed(requestCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // A refresh always asks for page 0 and has nothing to undo. The mPage > 0 guard
                // keeps the index from going negative.
                if (!isRefresh && DiscussRecommendActivity.this.mPage > 0) {
                    DiscussRecommendActivity.this.mPage--;
                }
            }
            
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object obj, int requestCode) {
                super.success(obj, requestCode);
                List<TopicPost> topicList = (List<TopicPost>) obj;
                // A null result leaves the list and the indicators as they are.
                if (topicList != null) {
                    mListView.stopRefresh();
                    listNoDataLl.setVisibility(View.GONE);
                    // An empty refresh does not clear mListData: it only shows the empty image and
                    // stops load-more, so rows from before stay in the adapter.
                    if (isRefresh) {
                        if (!topicList.isEmpty()) {
                            setmListData(topicList);
                        } else {
                            listNoDataLl.setVisibility(View.VISIBLE);
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        addTopicList(topicList);
                    }
                    // A full page is 10 posts. For example, 10 results keep load-more on and show
                    // the footer, while 7 turn it off. If the last page holds exactly 10, the next
                    // load-more comes back empty; addTopicList ignores that page and loading is
                    // then switched off.
                    if (topicList.size() == 10) {
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                }
            }
        });
    }
    
    /**
     * 刷新list数据
     * 
     * @param topicLists
     */
    private void setmListData(List<TopicPost> topicLists) {
        // The list is refilled in place for the reason given at the field.
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
    }
    
    /**
     * 添加list数据
     * 
     * @param topicLists
     */
    private void addTopicList(List<TopicPost> topicLists) {
        // An empty or null page adds nothing and skips the adapter notify.
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
        }
    }
    
    /**
     * 通知adapter并切换无数据提示
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            // The empty image follows the adapter count, which covers the list rows only, not the
            // header.
            if (mAdapter.getCount() == 0) {
                listNoDataLl.setVisibility(View.VISIBLE);
            } else {
                listNoDataLl.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void init() {
        mAdapter = new StudyDynamicAdapter(this, mListData, false);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        llDiscussClassify.setOnClickListener(clickListener);
        llDiscussClassifyMy.setOnClickListener(clickListener);
        llDiscussClassifyMy.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void initEvent() {
        // Both extras may be missing. With no discuss, the header text is not set and discusId
        // stays null.
        mDiscus = (Discuss) getIntent().getSerializableExtra("discuss_data");
        mTopicPost = (TopicPost) getIntent().getSerializableExtra("topic_post_data");
        if (mTopicPost != null && mTopicPost.getStudent() != null) {
            userId = mTopicPost.getStudent().getUserId();
        }
        if (mDiscus != null) {
            discusId = mDiscus.getId();
        }
        setData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header rows. With one header, a tap at position 1 maps to
                // index 0, and a tap on the header at position 0 is rejected.
                if (position - mListView.getHeaderViewsCount() < mListData.size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicPost mPost = mListData.get(position - mListView.getHeaderViewsCount());
                    // The group id and name are copied onto the post before it opens. This step
                    // needs mDiscus to be set.
                    mPost.setDiscussId(mDiscus.getId());
                    mPost.setDiscussName(mDiscus.getName());
                    TopicJumpManager.jumpToTopicPostDetailActivity(DiscussRecommendActivity.this, mPost, 0,
                            R.string.space);
                }
            }
        });
        // Registration lets onEventMainThread receive DiscussCardStatus. onDestroy undoes it.
        EventBus.getDefault().register(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header count is passed along so the player can match visible positions to
                // list rows.
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount,
                        mListView.getHeaderViewsCount());
            }
        });
    }
    
    private void setData() {
        if (mDiscus != null) {
            setTitleText(mDiscus.getName() + "推荐");
            tvDiscussClassify.setText(getString(R.string.discuss_classify, mDiscus.getName()));
            tvDiscussClassifyMy.setText(getString(R.string.discuss_classify_my, mDiscus.getName()));
            if (mDiscus.getDbStudent() != null) {
                // A signed value of 0 shows the recommend hint. Any other value clears it.
                if (mDiscus.getDbStudent().getSigned() == 0) {
                    tvDiscussHint.setText(R.string.discuss_recommend_hint);
                } else {
                    tvDiscussHint.setText("");
                }
                // The post count from the student record fills the discuss_classify_myhint format
                // string.
                tvDiscussClassifyMyHint.setText(getString(R.string.discuss_classify_myhint, mDiscus.getDbStudent()
                        .getPosts()));
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        KHBVideoPlayer.releaseAllVideos();
    }
    
    @Override
    protected void loadData() {
        // The first load is treated as a refresh of page 0, so the result replaces the list.
        mPage = 0;
        getTopicDiscussPostByRecommend(mPage, true);
    }
    
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        
        @Override
        public void avertRepeatOnClick(View v) {
            // Picks the header row by view id. The group row opens the group detail screen with
            // mDiscus. The "my" row opens the classify screen with both mDiscus and mTopicPost.
            switch (v.getId()) {
                case R.id.ll_discuss_classify:
                    TopicJumpManager.jumpToTopicDiscussDetailsActivity(DiscussRecommendActivity.this, mDiscus,
                            2, R.string.space);
                    break;
                case R.id.ll_discuss_classify_my:
                    TopicJumpManager.jumpToDiscussClassifyActivity(DiscussRecommendActivity.this, mDiscus, mTopicPost,
                            3, R.string.space);
                    break;
                
                default:
                    break;
            }
        }
    };
    
    @Override
    public void recycleResource() {
        
    }
    
    @Override
    public void onRefresh() {
        mPage = 0;
        getTopicDiscussPostByRecommend(mPage, true);
    }
    
    @Override
    public void onLoadMore() {
        // The page is incremented before the request and rolled back on failure, so a failed
        // load-more asks for that page again next time.
        mPage++;
        getTopicDiscussPostByRecommend(mPage, false);
    }
}
