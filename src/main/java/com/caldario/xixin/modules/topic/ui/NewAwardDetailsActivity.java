/*
 * Shows a ranking list of award entries in a pull-to-refresh list, under a header with a user
 * name, a title and an award total, for whichever of a TopicPost, SmallClass or ZhuanKan arrives
 * in the launching Intent. init reads those extras and the award type string, loadData fills the
 * header and requests page 0, and onRefresh and onLoadMore request further pages. The request
 * helper's callback either replaces or extends the shared awardList that the adapter renders.
 * Tapping a row opens that student's info page.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.NewAwardDetaisAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewAwardDetailsActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private View headView;
    private TextView tvUserName;
    private TextView tvZhuanKanName;
    private TextView tvMoney;
    private NewAwardDetaisAdapter mAdapter;
    private TopicPost mTopicPost;
    private SmallClass mSmallClass;
    private ZhuanKan mZhuanKan;
    //awardType:1、奖品，2、现金
    private String type;
    /**
     * Numeric award type sent with every ranking request. It is set only in loadData, so onRefresh
     * and onLoadMore reuse the value loadData chose.
     */
    private int awardType;
    private List<AwardsRanking> awardList = new ArrayList<>();
    /**
     * Zero-based page index of the last page requested. Refresh resets it to 0, load-more
     * increments it, and a failed load-more rolls it back.
     */
    private int index=0;
    @Override
    protected int setView() {
        return R.layout.activity_topic_study_public_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
        headView = View.inflate(this, R.layout.view_new_award_detail_head, null);
        tvUserName= (TextView) headView.findViewById(R.id.tv_user_name);
        tvZhuanKanName= (TextView) headView.findViewById(R.id.tv_zhuan_kan_name);
        tvMoney= (TextView) headView.findViewById(R.id.tv_money);
        // The header occupies list position 0, so item-click positions must subtract
        // getHeaderViewsCount to index awardList.
        mListView.addHeaderView(headView);
    }

    @Override
    protected void initEvent() {
        mAdapter=new NewAwardDetaisAdapter(this,awardList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on the header or the footer. With one header, position 0 gives -1
                // and is skipped, and position 1 maps to awardList index 0.
                if(position - mListView.getHeaderViewsCount() < awardList.size() && position-mListView.getHeaderViewsCount()>=0) {
                    AwardsRanking ar = awardList.get(position - mListView.getHeaderViewsCount());
                    UserInfo info = new UserInfo();
                    info.setHeadImg(ar.getStudentHeadImg());
                    info.setUserId(ar.getStudentId());
                    info.setName(ar.getStudentName());
                    TopicJumpManager.jumpToStudyMateInfo(NewAwardDetailsActivity.this,getUserInfo(),info);
                }
            }
        });
    }

    @Override
    protected void init() {
        if(getIntent()!=null){
            mTopicPost= (TopicPost) getIntent().getSerializableExtra("topic_post_data");
            mSmallClass= (SmallClass) getIntent().getSerializableExtra("small_class_data");
            mZhuanKan= (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
            type=getIntent().getStringExtra("intent_flag_award_type");
        }
        setTitleText(R.string.topic_award_detail);
    }

    @Override
    protected void loadData() {
        index=0;
        // "prize" maps to 1. Any other value, null included, maps to 2.
        awardType="prize".equals(type)?1:2;
        // Only one id is requested, picked in the order TopicPost, SmallClass, ZhuanKan. If no
        // extra arrived, no request is made.
        if(mTopicPost!=null){
            getTopicPostList(mTopicPost.getId(),awardType,index,true);
        }else if(mSmallClass!=null){
            getTopicPostList(mSmallClass.getId(),awardType,index,true);
        }else if(mZhuanKan!=null){
            getTopicPostList(mZhuanKan.getId(),awardType,index,true);
        }
        // If type is neither "prize" nor "money", tvMoney keeps its layout text.
        if(mZhuanKan!=null){
            if(mZhuanKan.getStudent()!=null){
                tvUserName.setText(mZhuanKan.getStudent().getUserName());
            }
            tvZhuanKanName.setText(mZhuanKan.getTitle());
            if("prize".equals(type)) {
                tvMoney.setText("共计" + mZhuanKan.getAwardsPrize() + "个糖果");
            }
            if("money".equals(type)){
                // The fen count is divided by 100.0, so 1250 is shown as 12.5.
                tvMoney.setText("共计" + mZhuanKan.getAwardsFen()/100.0 + "元零钱");
            }
        }
        // This runs after the ZhuanKan block, so when both extras are present the TopicPost values
        // are the ones left in the header.
        if(mTopicPost!=null){
            if(mTopicPost.getStudent()!=null) {
                tvUserName.setText(mTopicPost.getStudent().getUserName());
            }
            tvZhuanKanName.setText(mTopicPost.getTitle());
            if("prize".equals(type)) {
                tvMoney.setText("共计" + mTopicPost.getAwardsPrize() + "个糖果");
            }
            if("money".equals(type)){
                tvMoney.setText("共计" + mTopicPost.getAwardsFen()/100.0 + "元零钱");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same id priority as loadData but does not redraw the header.
        index=0;
        if(mTopicPost!=null){
            getTopicPostList(mTopicPost.getId(),awardType,index,true);
        }else if(mSmallClass!=null){
            getTopicPostList(mSmallClass.getId(),awardType,index,true);
        }else if(mZhuanKan!=null){
            getTopicPostList(mZhuanKan.getId(),awardType,index,true);
        }
    }

    @Override
    public void onLoadMore() {
        // The index is incremented before the request, so the failure callback can undo it and a
        // retry asks for the same page.
        index++;

        if(mTopicPost!=null){
            getTopicPostList(mTopicPost.getId(),awardType,index,false);
        }else if(mSmallClass!=null){
            getTopicPostList(mSmallClass.getId(),awardType,index,false);
        }else if(mZhuanKan!=null){
            getTopicPostList(mZhuanKan.getId(),awardType,index,false);
        }
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Fetches one page of rankings for the given id. isRefresh is final, so the callback uses the
     * mode the request was started with, not a later one.
     */
    private void getTopicPostList(String postId,int awardType, int page, final boolean isRefresh) {


        TopicRequestUtil.getPostAwardRankingList(postId,awardType,page,new BaseDao.BaseCallBack(){

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // This local hides the awardList field. Everything in this block reads the page
                // just received, not the shown list.
                List<AwardsRanking> awardList = (List<AwardsRanking>) data;
                if (awardList != null) {
                    mListView.stopRefresh();
                    // An empty first page leaves the current list unchanged, ends load-more and
                    // turns pull-to-refresh off.
                    if(isRefresh){
                        if(awardList.size()==0){
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        } else {
                            setAwardList(awardList);
                        }
                    } else {
                        addTopicList(awardList);
                    }
                    // A page of exactly 10 items keeps load-more enabled. A shorter page, for
                    // example 7, tells the list there is nothing more to load.
                    if(awardList.size()==10){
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
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only a failed load-more moves the index back. A failed refresh leaves it at 0.
                if (!isRefresh && index > 0) {
                    index--;
                }
            }
        });
    }

    //加载
    private void setAwardList(List<AwardsRanking> awards) {

        // The list is changed in place, not replaced, because the adapter was built around this
        // same list object.
        awardList.clear();
        awardList.addAll(awards);
        notifyData();
    }

    //加载更多
    private void addTopicList(List<AwardsRanking> awards) {
        awardList.addAll(awards);
        notifyData();
    }

    private void notifyData() {
        if (null != mAdapter)
            mAdapter.notifyDataSetChanged();
    }


    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            v.getId();
        }
    };

}
