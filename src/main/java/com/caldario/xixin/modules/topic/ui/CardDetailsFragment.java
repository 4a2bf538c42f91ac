/*
 * Shows one class's administrators in a list header and, below it, one of two rankings in a single
 * pull-to-refresh list: contributions or check-ins. findTabViews builds the header, initTabEvent
 * creates both adapters and the listeners, initTab reads the class from the arguments, and
 * loadTabData fetches the first contribution page and fills the administrator strip. The flag
 * isCard decides which request, which backing list and which click target the refresh, load-more
 * and item-click paths use. The page counter index is shared by both tabs and is reset whenever
 * the tab changes or the list is refreshed.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.SmallClassRankingAdapter;
import com.caldario.xixin.modules.topic.adapter.SmallClassSignDetailAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人--班级名称---打卡详情
 */

public class CardDetailsFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
    /**
     * The one list view serves both rankings; the tab click handler swaps its adapter between
     * contributionAdapter and mAdapter.
     */
    private PullRefreshListView mListView;
    private LinearLayout llModeratorListParent, llModeratorList;
    private TextView tvContribution, tvCard;

    /**
     * cardList backs mAdapter and contributionList backs contributionAdapter; the callbacks change
     * these same list objects in place with clear and addAll and then notify the adapter.
     */
    private List<XbStudent> cardList = new ArrayList<XbStudent>();
    private List<SmallClassRanking> contributionList = new ArrayList<SmallClassRanking>();
    private SmallClassRankingAdapter contributionAdapter;
    private SmallClassSignDetailAdapter mAdapter;

    private SmallClass mSmallClass;

    /**
     * Zero-based page of the tab being shown: onLoadMore increments it before requesting, and a
     * failed load-more decrements it so the next attempt asks for the same page again.
     */
    private int index = 0;
    /**
     * False means the contribution ranking is shown, true means the check-in ranking.
     */
    private boolean isCard = false;

    @Override
    protected int setTabView() {
        return R.layout.activity_topic_study_public_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        // The header is added as a list row, so click positions are shifted by getHeaderViewsCount
        // and must be corrected before indexing the data lists.
        View headView = View.inflate(getActivity(), R.layout.topic_card_detail_head_view1, null);
        llModeratorListParent = (LinearLayout) headView.findViewById(R.id.ll_moderator_list_parent);
        llModeratorList = (LinearLayout) headView.findViewById(R.id.ll_moderator_list);

        tvContribution = (TextView) headView.findViewById(R.id.tv_contribution);
        tvCard = (TextView) headView.findViewById(R.id.tv_card);

        mListView.addHeaderView(headView);
    }

    @Override
    protected void initTabEvent() {
        mAdapter = new SmallClassSignDetailAdapter(getActivity(), cardList);
        contributionAdapter = new SmallClassRankingAdapter(getActivity(), contributionList, R.layout.activity_topic_post_ranking_item);
        mListView.hideFooter();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Contribution is the starting tab, matching isCard being false and tvContribution being
        // selected just below.
        mListView.setAdapter(contributionAdapter);
        mListView.setPullRefreshListener(this);

        tvContribution.setSelected(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCard) {
                    // With one header row, position 1 maps to cardList item 0; the bounds check
                    // drops the header (negative index) and any row past the end of the list.
                    if (position - mListView.getHeaderViewsCount() < cardList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                        TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), cardList.get(position - mListView.getHeaderViewsCount()).getStudent());
                    }
                } else {
                    if (position - mListView.getHeaderViewsCount() < contributionList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                        TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), contributionList.get(position - mListView.getHeaderViewsCount()).getStudent());
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events are passed on to the holder only when one is set.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 3);
            }
        });
    }

    @Override
    protected void initTab() {

        // setCard and both requests read mSmallClass, so it must be taken from the arguments
        // before loadTabData runs.
        mSmallClass = (SmallClass) getArguments().getSerializable("mSmallClass");

        tvContribution.setOnClickListener(clickListener);
        tvCard.setOnClickListener(clickListener);
    }

    @Override
    protected void loadTabData() {
        // A full load always starts again from page zero.
        index = 0;
        getSmallClassRanking(index, true);
        setCard();
    }

    /**
     * 显示管理员列表（最多6个）
     */
    private void setCard() {
        // Old rows are removed first, so calling this again after getDiscussDetails rebuilds the
        // strip instead of appending duplicates.
        llModeratorList.removeAllViews();
        if (mSmallClass.getAdmins() == null) {
            return;
        }
        for (int i = 0; i < mSmallClass.getAdmins().size(); i++) {
            // At most six administrators are shown: with eight admins, items 0 to 5 are added and
            // the loop stops when i reaches 6.
            if (i == 6) {
                break;
            }
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_topic_post_award_details_item, llModeratorList, false);
            SimpleDraweeView studyAvatar = (SimpleDraweeView) view.findViewById(R.id.study_avatar);
            final ImageView ivDiscussShenfen = (ImageView) view.findViewById(R.id.iv_discuss_shenfen);
            final TextView studyName = (TextView) view.findViewById(R.id.study_name);
            final TextView accountTx = (TextView) view.findViewById(R.id.account_tx);

            IVUtils.setHeadImage(studyAvatar, mSmallClass.getAdmins().get(i).getAvatar());
            studyName.setText(mSmallClass.getAdmins().get(i).getUserName());
            // An isCreator value of 1 gets the creator label and icon; any other value gets the
            // administrator label and icon.
            if (mSmallClass.getAdmins().get(i).getIsCreator() == 1) {
                accountTx.setText("创建者");
                ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_banzhu);
            } else {
                accountTx.setText("管理员");
                ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_fubanzhu);
            }
            ivDiscussShenfen.setVisibility(View.VISIBLE);
            accountTx.setBackgroundResource(R.drawable.shape_plan_circle_red_back);
            // The admin object is stored as the view's tag so the click handler can read it back
            // and pass it on as a UserInfo.
            view.setTag(mSmallClass.getAdmins().get(i));

            view.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), (UserInfo)view.getTag());
                }
            });


            llModeratorList.addView(view);
        }
    }

    /**
     * 获取贡献词榜
     *
     * @param page
     */
    private void getSmallClassRanking(int page, final boolean isRefresh) {

        // The progress bar is shown and hidden only when the host activity is a
        // BaseFragmentActivity; both callbacks repeat the same check before hiding it.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(mSmallClass.getName());
        }
        TopicRequestUtil.getSmallClassRanking(mSmallClass.getId(), page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only a failed load-more rolls the page back; a refresh already uses page zero,
                // and the index > 0 guard stops it going negative.
                if (!isRefresh && index > 0) {
                    index--;
                }
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void success(Object data) {
                super.success(data);
                List<SmallClassRanking> list = (List<SmallClassRanking>) data;
                if (list != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off both pull-to-refresh and load-more; the
                        // list is still cleared, so the contribution tab then shows no rows.
                        if (list.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        contributionList.clear();
                        contributionList.addAll(list);
                        if (contributionAdapter != null) {
                            contributionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        contributionList.addAll(list);
                        contributionAdapter.notifyDataSetChanged();
                    }


                    // Exactly 10 rows means another page may exist, so load-more stays on; for
                    // example, a page of 7 rows calls stopLoadMore(false) and ends paging.
                    if (list.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null result only stops load-more; the refresh indicator is not stopped on
                    // this path.
                    mListView.stopLoadMore(false);
                }
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
            }

        });
    }

    @Override
    public void onRefresh() {
        index = 0;
        if (isCard) {
            getSmallClassSignRanking(index, true);
        } else {
            getSmallClassRanking(index, true);
        }
        // Every pull-to-refresh also reloads the class itself, so the administrator strip shows
        // the current admins.
        getDiscussDetails(mSmallClass.getId());
    }

    /**
     * 刷新班级信息
     *
     * @param id
     */
    private void getDiscussDetails(String id) {
        TopicRequestUtil.getSmallClass(id, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The new object replaces mSmallClass, so later requests and the progress title
                // use its id and name.
                mSmallClass = (SmallClass) data;
                setCard();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the request; the failed callback of either request undoes
        // this.
        index++;
        if (isCard) {
            getSmallClassSignRanking(index, false);
        } else {
            getSmallClassRanking(index, false);
        }
    }

    /**
     * 获取打卡榜
     *
     * @param page
     */
    private void getSmallClassSignRanking(int page, final boolean isRefresh) {

        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(mSmallClass.getName());
        }
        // This request takes the page before the class id, the reverse of getSmallClassRanking.
        TopicRequestUtil.getSmallClassSignRanking(page, mSmallClass.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                if (!isRefresh && index > 0) {
                    index--;
                }
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // Unlike the contribution callback, this one hides the progress bar before
                // handling the data, and also when the data is null.
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                List<XbStudent> awardList = (List<XbStudent>) data;
                if (awardList != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page leaves the earlier cardList rows in place and only
                        // turns off refresh and load-more.
                        if (awardList.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        } else {
                            cardList.clear();
                            cardList.addAll(awardList);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A later page is appended after the rows already loaded, so rows keep the
                        // order in which their pages arrived.
                        cardList.addAll(awardList);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // The same 10-row page size decides whether load-more stays enabled for the
                    // check-in ranking.
                    if (awardList.size() == 10) {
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

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // The list is moved only if scrollHeight is non-zero or its top row is still visible;
        // setSelectionFromTop(0, scrollHeight) then puts row 0 scrollHeight pixels below the top.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            mListView.setSelectionFromTop(0, scrollHeight);

        }
    }

    /**
     * Switches between the two rankings: it sets isCard, marks the chosen tab as selected,
     * restarts paging and swaps the adapter.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.tv_contribution:
                    isCard = false;
                    tvContribution.setSelected(true);
                    tvCard.setSelected(false);
                    // The page index is reset here, so switching tabs after loading more pages
                    // starts the list again from page zero.
                    index = 0;
                    // The request starts before the adapter swap, so the rows kept from this tab's
                    // last load show until the response replaces them.
                    getSmallClassRanking(index, true);
                    mListView.setAdapter(contributionAdapter);
                    break;
                case R.id.tv_card:
                    isCard = true;
                    tvCard.setSelected(true);
                    tvContribution.setSelected(false);
                    index = 0;
                    getSmallClassSignRanking(index, true);
                    // The check-in adapter is attached only on this first switch, so until then
                    // mAdapter is not shown but is still notified by the check-in callback.
                    mListView.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
        }
    };
}
