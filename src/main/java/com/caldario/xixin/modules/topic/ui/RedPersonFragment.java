/*
 * Shows the people ranked for one discussion in a pull-to-refresh list, with two tabs
 * (contribution and card) that share one list view and a header row of the discussion's
 * moderators. The discussion comes from the fragment arguments under "mDiscuss". Each tab has its
 * own data list and adapter, and the tab flag decides which adapter is attached. The same request
 * method serves first load, tab switch, pull-to-refresh and load-more. The page counter and the
 * isRefresh flag decide whether a reply replaces or extends the current list. The base class calls
 * findTabViews before initTab, initTabEvent and loadTabData, because those use the views and
 * adapters set up earlier.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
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
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one tab of a scrolling tab holder; it reports its list scroll to mScrollTabHolder
 * and takes scroll offsets back through adjustScroll.
 */
public class RedPersonFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private CardDetailAdapter mAdapter;
    /**
     * Rows for the card tab; mAdapter reads this same list object, so it is cleared and refilled,
     * never reassigned.
     */
    private List<DiscussAndStudentRelation> cardList = new ArrayList<>();
    /**
     * Rows for the contribution tab, shared with contributionAdapter in the same way as cardList.
     */
    private List<DiscussAndStudentRelation> contributionList = new ArrayList<>();
    /**
     * Zero-based page number of the last page asked for; load-more raises it, and refresh or a tab
     * switch sets it back to 0.
     */
    private int index = 0;
    private LinearLayout llModeratorListParent;
    private LinearLayout llModeratorList;
    private Discuss mDiscuss;
    private ContributionAdapter contributionAdapter;
    private TextView tvContribution;
    private TextView tvCard;
    /**
     * False selects the contribution tab and true the card tab; it starts false to match the
     * contribution adapter attached first.
     */
    private boolean isCard = false;
    private ImageView noData;


    @Override
    protected int setTabView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View view) {
        mListView = (PullRefreshListView) view.findViewById(R.id.pull_refresh_list_lv);
        noData = (ImageView) view.findViewById(R.id.list_no_data_ll);
        // Spacer header whose height depends on the discussion's base type: 230 dp for base type 0
        // and 210 dp otherwise, or when no discussion was passed.
        View head = getActivity().getLayoutInflater().inflate(R.layout.layout_discuss_tran_head, mListView, false);
        Bundle argument = getArguments();
        if (argument != null) {
            mDiscuss = (Discuss) argument.getSerializable("mDiscuss");

        }
        if (mDiscuss != null && mDiscuss.getBaseType() == 0) {
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dip2px(230.0F));
            head.setLayoutParams(paras);
        } else {
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dip2px(210.0F));
            head.setLayoutParams(paras);
        }
        mListView.addHeaderView(head);
        // Second header holding the moderator row and the two tab labels; it is added after the
        // spacer, so it sits below it.
        View headView = View.inflate(getActivity(), R.layout.topic_card_detail_head_view, null);
        llModeratorListParent = (LinearLayout) headView.findViewById(R.id.ll_moderator_list_parent);
        llModeratorList = (LinearLayout) headView.findViewById(R.id.ll_moderator_list);
        tvContribution = (TextView) headView.findViewById(R.id.tv_contribution);
        tvCard = (TextView) headView.findViewById(R.id.tv_card);
        mListView.addHeaderView(headView);

    }

    @Override
    protected void initTab() {
        tvContribution.setOnClickListener(clickListener);
        tvCard.setOnClickListener(clickListener);

    }

    @Override
    protected void initTabEvent() {
        mAdapter = new CardDetailAdapter(getActivity(), cardList);
        contributionAdapter = new ContributionAdapter(getActivity(), contributionList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable((true));
        // The contribution adapter goes on first, matching isCard being false and the contribution
        // label being selected.
        mListView.setAdapter(contributionAdapter);
        mListView.setPullRefreshListener(this);
        tvContribution.setSelected(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCard) {
                    // List positions include the header views, so the header count is taken away
                    // to get the row index. With three headers, a tap at position 3 opens row 0,
                    // and taps on headers give negative indexes, which the bounds check skips.
                    if ((position - mListView.getHeaderViewsCount() < cardList.size()) && (position - mListView.getHeaderViewsCount()) >= 0) {
                        TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), (cardList.get(position - mListView.getHeaderViewsCount())).getStudent());
                    }
                } else {
                    if ((position - mListView.getHeaderViewsCount() < contributionList.size()) && (position - mListView.getHeaderViewsCount()) >= 0)
                        TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), (contributionList.get(position - mListView.getHeaderViewsCount())).getStudent());
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Forwards every scroll to the holder so it can move its shared header in step
                // with this list.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 3);
            }
        });
    }

    @Override
    protected void loadTabData() {
        // The first load always asks for page 0 of the current tab as a refresh, then builds the
        // moderator row.
        index = 0;
        getDiscussCardRunking(index, isCard, true);
        setCard();


    }

    private void setCard() {
        // Old moderator views are removed first, so calling this again rebuilds the row instead of
        // adding to it.
        llModeratorList.removeAllViews();
        if (mDiscuss.getStudents() != null) {
            for (int i = 0; i < mDiscuss.getStudents().size(); i++) {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_topic_post_award_details_item, llModeratorList, false);
                SimpleDraweeView studyAvatar = (SimpleDraweeView) view.findViewById(R.id.study_avatar);
                ImageView ivDiscussShenfen = (ImageView) view.findViewById(R.id.iv_discuss_shenfen);
                TextView studyName = (TextView) view.findViewById(R.id.study_name);
                TextView accountTx = (TextView) view.findViewById(R.id.account_tx);
                IVUtils.setHeadImage(studyAvatar, mDiscuss.getStudents().get(i).getAvatar());
                studyName.setText(mDiscuss.getStudents().get(i).getUserName());
                // Role 1 gets the first label and the fubanzhu icon; every other role gets the
                // second label and the banzhu icon.
                if (mDiscuss.getStudents().get(i).getRole() == 1) {
                    accountTx.setText("副版主");
                    ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_fubanzhu);
                } else {
                    accountTx.setText("版主");
                    ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_banzhu);
                }
                ivDiscussShenfen.setVisibility(View.VISIBLE);
                accountTx.setBackgroundResource(R.drawable.shape_plan_circle_red_back);
                // The view keeps its moderator as its tag, so the click handler reads the person
                // from the view it receives rather than from the loop index.
                view.setTag(mDiscuss.getStudents().get(i));
                view.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View view) {
                        TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), (UserInfo) view.getTag());
                    }
                });
                llModeratorList.addView(view);

            }
        }

    }


    private void getDiscussCardRunking(final int index, final boolean isCard, final boolean isRefresh) {
        // The discussion id, page number and tab flag go to the request, and the result comes back
        // through this callback.
        TopicRequestUtil.getDiscussCardRunking(index, mDiscuss.getId(), isCard, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestCode, Object error) {
                super.failed(requestCode, error);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only a failed load-more gives its page back. For example, if page 2 fails, index
                // returns to 1 and the next load-more asks for page 2 again.
                if (!isRefresh && RedPersonFragment.this.index > 0) {
                    RedPersonFragment.this.index--;
                }
            }

            @Override
            public void success(Object response, int requestCode, Object tag) {
                super.success(response, requestCode);
                // The tab flag is read from the reply's tag, so the rows go into the list the
                // request was made for.
                boolean isCard = (boolean) tag;
                List<DiscussAndStudentRelation> awardList = (List<DiscussAndStudentRelation>) response;
                if (awardList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off pull-to-refresh and load-more and leaves
                        // the shown rows as they were.
                        if (awardList.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        } else
                            setAwardList(awardList, isCard);
                    } else
                        addTopicList(awardList, isCard);
                    // a full page of 10 means more may follow
                    if (awardList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null reply stops the load-more footer and marks that there is nothing more
                    // to load.
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * A refresh replaces the chosen tab's rows in place, so its adapter keeps the same list
     * object.
     */
    private void setAwardList(List<DiscussAndStudentRelation> likes, boolean isCard) {
        if (isCard) {
            cardList.clear();
            cardList.addAll(likes);
        } else {
            contributionList.clear();
            contributionList.addAll(likes);
        }
        notifyData();
    }


    /**
     * A load-more page is added to the end of the chosen tab's rows.
     */
    private void addTopicList(List<DiscussAndStudentRelation> likes, boolean isCard) {
        if (isCard) {
            cardList.addAll(likes);
        } else {
            contributionList.addAll(likes);
        }
        notifyData();
    }

    /**
     * Both adapters are notified whichever list changed. The null checks cover replies that arrive
     * before initTabEvent has built the adapters.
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
     * The tab click handler sets the flag and the selected label, asks for page 0 of the new tab,
     * then swaps the adapter on the list.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {
            switch (view.getId()) {
                case R.id.tv_contribution:
                    isCard = false;
                    tvContribution.setSelected(true);
                    tvCard.setSelected(false);
                    // The page counter is reset and page 0 is requested before the adapter is
                    // swapped. The reply replaces the list because isRefresh is true.
                    index = 0;
                    getDiscussCardRunking(index, isCard, true);
                    mListView.setAdapter(contributionAdapter);
                    break;
                case R.id.tv_card:
                    isCard = true;
                    tvCard.setSelected(true);
                    tvContribution.setSelected(false);
                    index = 0;
                    getDiscussCardRunking(index, isCard, true);
                    mListView.setAdapter(mAdapter);
                    break;

            }

        }
    };

    /**
     * Pull-to-refresh asks again for page 0 of whichever tab is shown.
     */
    @Override
    public void onRefresh() {
        index = 0;
        getDiscussCardRunking(index, isCard, true);
    }

    /**
     * Load-more asks for the next page of the current tab; its reply is added to the end of the
     * list.
     */
    @Override
    public void onLoadMore() {
        // The page counter moves forward before the request is made and is rolled back if the
        // request fails.
        index++;
        getDiscussCardRunking(index, isCard, false);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // When the holder asks for offset 0 but this list is already scrolled past its first row,
        // the list is left where it is. This keeps the holder from jumping the list back to the
        // top.
        if (mListView != null && (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1)) {
            return;
        }
        if (mListView != null) {
            // Otherwise the first row, the spacer header, is placed scrollHeight pixels from the
            // top of the list. For example, -150 moves the header 150 pixels up.
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
