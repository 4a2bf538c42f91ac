/*
 * Shows a discussion's 红人堂 page: a header listing its moderators and a pull-to-refresh list with
 * two switchable rankings, contribution and card. The Discuss comes from the intent extra
 * discuss_data. loadData fetches page 0 of the current ranking and builds the moderator header.
 * Each ranking has its own list and adapter, and the tab labels swap which adapter the single list
 * view uses. getDiscussCardRunking feeds both rankings, driven by index and the isCard flag.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.CardDetailAdapter;
import com.caldario.xixin.modules.topic.adapter.ContributionAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CardDetailsActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    /**
     * Header row that setCard fills with one view per moderator.
     */
    private LinearLayout llModeratorList;
    private LinearLayout llModeratorListParent;
    private TextView tvContribution;
    private TextView tvCard;



    private PullRefreshListView mListView;
    private CardDetailAdapter mAdapter;
    private ContributionAdapter contributionAdapter;

    private Discuss mDiscuss;
    /**
     * Items for the card tab, shown through mAdapter.
     */
    private List<DiscussAndStudentRelation> cardList = new ArrayList<>();
    /**
     * Items for the contribution tab, which is the starting tab; shown through
     * contributionAdapter.
     */
    private List<DiscussAndStudentRelation> contributionList = new ArrayList<>();

    /**
     * Zero-based page of the active tab: reset to 0 on refresh or tab switch, raised by load-more,
     * and lowered again if that page fails.
     */
    private int index = 0;
    /**
     * Active tab, false for contribution and true for card; decides which list item clicks read
     * and which ranking is requested.
     */
    private boolean isCard = false;

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_public_list;
    }

    @Override
    protected void findViews() {

        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);

        View headView = View.inflate(CardDetailsActivity.this, R.layout.topic_card_detail_head_view, null);
        llModeratorListParent = (LinearLayout) headView.findViewById(R.id.ll_moderator_list_parent);
        llModeratorList = (LinearLayout) headView.findViewById(R.id.ll_moderator_list);
        tvContribution = (TextView) headView.findViewById(R.id.tv_contribution);
        tvCard = (TextView) headView.findViewById(R.id.tv_card);
        // The header counts toward getHeaderViewsCount, which item clicks subtract to find list
        // indexes.
        mListView.addHeaderView(headView);

    }

    @Override
    protected void initEvent() {
        mAdapter = new CardDetailAdapter(this, cardList);
        contributionAdapter = new ContributionAdapter(this, contributionList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Starts on the contribution tab, matching isCard false and the selected contribution
        // label.
        mListView.setAdapter(contributionAdapter);
        mListView.setPullRefreshListener(this);
        tvContribution.setSelected(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isCard){
                    // Subtracts the header rows; e.g. with one header, position 1 maps to index 0,
                    // while position 0 (the header) and rows past the list end are ignored.
                    if ((position - mListView.getHeaderViewsCount()) < cardList.size() && (position - mListView.getHeaderViewsCount()>=0)) {
                        DiscussAndStudentRelation discussAndStudentRelation = cardList.get(position - mListView.getHeaderViewsCount());
                        TopicJumpManager.jumpToStudyMateInfo(CardDetailsActivity.this, getUserInfo(), discussAndStudentRelation.getStudent());

                    }
                }else{
                    if ((position - mListView.getHeaderViewsCount()) < contributionList.size() && (position - mListView.getHeaderViewsCount()>=0)) {
                        DiscussAndStudentRelation discussAndStudentRelation = contributionList.get(position - mListView.getHeaderViewsCount());
                        TopicJumpManager.jumpToStudyMateInfo(CardDetailsActivity.this, getUserInfo(), discussAndStudentRelation.getStudent());

                    }
                }

            }
        });

    }

    @Override
    protected void init() {
        if(getIntent() != null){
            Intent intent = getIntent();
            // The extra must be present, since setCard and every ranking request read mDiscuss.
            mDiscuss = (Discuss) intent.getSerializableExtra("discuss_data");
        }

        setTitleText("红人堂");
        tvContribution.setOnClickListener(clickListener);
        tvCard.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        index = 0;
        getDiscussCardRunking(index, isCard,true);
        setCard();
    }

    private void setCard() {
        // Cleared first, so calling loadData again rebuilds the moderator row instead of
        // duplicating it.
        llModeratorList.removeAllViews();
        if (mDiscuss.getStudents() != null) {
            for (int i = 0; i < mDiscuss.getStudents().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_topic_post_award_details_item, llModeratorList, false);
                SimpleDraweeView studyAvatar = (SimpleDraweeView) view.findViewById(R.id.study_avatar);
                ImageView ivDiscussShenfen = (ImageView)view.findViewById(R.id.iv_discuss_shenfen);
                TextView studyName = (TextView) view.findViewById(R.id.study_name);
                TextView accountTx = (TextView) view.findViewById(R.id.account_tx);

                IVUtils.setHeadImage(studyAvatar, mDiscuss.getStudents().get(i).getAvatar());
                studyName.setText(mDiscuss.getStudents().get(i).getUserName());
                // Role 1 is labelled 副版主 with its icon; any other role is labelled 版主.
                if (mDiscuss.getStudents().get(i).getRole() == 1) {
                    accountTx.setText("副版主");
                    ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_fubanzhu);
                } else {
                    accountTx.setText("版主");
                    ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_banzhu);
                }
                ivDiscussShenfen.setVisibility(View.VISIBLE);
                accountTx.setBackgroundResource(R.drawable.shape_plan_circle_red_back);
                // The student is kept in the tag, so the click opens the student of the view that
                // was tapped.
                view.setTag(mDiscuss.getStudents().get(i));
                view.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        TopicJumpManager.jumpToStudyMateInfo(CardDetailsActivity.this, getUserInfo(), (UserInfo) view.getTag());

                    }
                });
                llModeratorList.addView(view);


            }
        }
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        index = 0;
        getDiscussCardRunking(index, isCard,true);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it; a failure steps index back, so the same
        // page is asked for next time.
        index += 1;
        getDiscussCardRunking(index, isCard,false);

    }



    /**
     * isRefresh true replaces the active list with the page, false appends it; isCard is sent to
     * the server to choose the ranking.
     */
    private void getDiscussCardRunking(int pageIndex, boolean isCard, boolean isRefresh) {
        TopicRequestUtil.getDiscussCardRunking(pageIndex, mDiscuss.getId(), isCard, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object obj) {
                super.failed(errCode, obj);
                hideMiddleProgressBar();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only load-more failures undo the page advance; a refresh always asks for page 0,
                // and index never drops below 0.
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object data, int requestCode, Object obj) {
                super.success(data, requestCode);
                // Routes the result by the boolean returned in obj, which shadows the parameter,
                // rather than by the current field.
                boolean isCard = (boolean) obj;
                List<DiscussAndStudentRelation> awardList = (List<DiscussAndStudentRelation>) data;
                if (awardList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page leaves the old list untouched, ends load-more and
                        // turns off pull-to-refresh.
                        if(awardList.size() == 0){
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }else{
                            setAwardList(awardList, isCard);
                        }

                    } else {
                        addTopicList(awardList, isCard);
                    }
                    // 判断是否到底了,true代表可以继续加载数据，false代表没有数据
                    if (awardList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null result ends load-more.
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    private void setAwardList(List<DiscussAndStudentRelation> likes, boolean isCard) {
        if (isCard == true) {
            cardList.clear();
            cardList.addAll(likes);
        } else {
            contributionList.clear();
            contributionList.addAll(likes);
        }
        notifyData();
    }

    private void addTopicList(List<DiscussAndStudentRelation> likes, boolean isCard) {
        if (isCard == true) {
            cardList.addAll(likes);
        } else {
            contributionList.addAll(likes);
        }
        notifyData();
    }

    /**
     * Notifies both adapters whichever list changed; only the one attached to the list view is
     * visible.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (contributionAdapter != null) {
            contributionAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Switching tab sets isCard, swaps the selected label, resets to page 0, requests that page
     * and attaches the matching adapter; the response later fills that list through the attached
     * adapter.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.tv_contribution:
                    isCard = false;
                    tvContribution.setSelected(true);
                    tvCard.setSelected(false);
                    index = 0;
                    getDiscussCardRunking(index, isCard,true);
                    mListView.setAdapter(contributionAdapter);
                    break;
                case R.id.tv_card:
                    isCard = true;
                    tvCard.setSelected(true);
                    tvContribution.setSelected(false);
                    index = 0;
                    getDiscussCardRunking(index, isCard,true);
                    mListView.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
        }
    };
}
