/*
 * Shows a paged fans ranking made of three parts: a row with the signed-in user's own fan count
 * and rank, a header with the top three users, and a pull-to-refresh list of everyone ranked after
 * them. loadData fills the own-user row and requests its rank, shows the list cached at filePath,
 * then requests page 0. onRefresh repeats the two requests, and onLoadMore appends later pages.
 * setTopicList splits each fresh first page into topData (up to three users) and mLikeAmounts (the
 * rest, which the adapter reads), then writes the whole page back to the cache. Both headers are
 * added in findViews, so list positions must be shifted by the header count.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.FansRankingAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FansRankingFragment extends BaseFragment implements
        PullRefreshController.PullRefreshListener {

    private PullRefreshListView topicListview;
    private View headView;
    private boolean isGot;
    private FansRankingAdapter mAdapter;
    /**
     * Users shown in the list below the top three. The adapter is built over this same list, so
     * changes appear after notifyData.
     */
    private List<UserInfo> mLikeAmounts = new ArrayList<>();
    /**
     * Up to three leading users of the latest first page, in rank order. Index 0 is shown in slot
     * 2, index 1 in slot 1 and index 2 in slot 3.
     */
    private List<UserInfo> topData = new ArrayList<>();
    private RelativeLayout llTopHead3;
    private RelativeLayout llTopHead2;
    private RelativeLayout llTopHead1;
    /**
     * Index of the last requested page, where 0 is the first page.
     */
    private int page = 0;
    private TextView rankingHeadTv;
    private TextView supportTv1;
    private TextView supportTv2;
    private TextView supportTv3;
    private ImageView ivNoDataBg;
    private ImageView ivNoData;


    // My Reference
    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView tvRankingNum;
    private TextView studyRankingLikeTx;
    private View rankingHolderView;

    // Top three references
    private TextView rankingHeadRankTv1;
    private ImageView rankingHeadPhotoIv1;
    private TextView rankingHeadName1;
    private TextView rankingHeadTicket1;
    private TextView rankingHeadRankTv2;
    private ImageView rankingHeadPhotoIv2;
    private TextView rankingHeadName2;
    private TextView rankingHeadTicket2;
    private TextView rankingHeadRankTv3;
    private ImageView rankingHeadPhotoIv3;
    private TextView rankingHeadName3;
    private TextView rankingHeadTicket3;

    /**
     * Cache file for the first page: read in loadData and rewritten by setTopicList.
     */
    private String filePath;
    /**
     * Signed-in user taken from the host activity in init. setMyRankingData dereferences it, so
     * init must run before loadData.
     */
    private UserInfo mUserInfo;

    @Override protected int setView() {
        return R.layout.fragment_star_ranking;
    }

    @Override protected void findViews(View rootView) {
        topicListview = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        ivNoData = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
        // The own-rank row is added before getInitHead adds the top-three header, so it sits above
        // that header in the list.
        topicListview.addHeaderView(getrankingHolderView());

        getInitHead();
    }

    @Override protected void initEvent() {
        mAdapter = new FansRankingAdapter(getActivity(), mLikeAmounts);
        topicListview.setPullLoadEnable(true);
        topicListview.setPullRefreshEnable(true);
        topicListview.setAdapter(mAdapter);
        topicListview.setPullRefreshListener(this);
        topicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions count header views first, so the header count is subtracted. With h
                // headers, position h maps to mLikeAmounts[0]. Taps on headers give a negative
                // index and are ignored.
                if (position - topicListview.getHeaderViewsCount() < mLikeAmounts.size() && position - topicListview
                        .getHeaderViewsCount() >= 0) {
                    jumpToPersonInfo(mLikeAmounts.get(position - topicListview.getHeaderViewsCount()));
                }
            }
        });
    }


    private void jumpToPersonInfo(UserInfo mInfo) {
        // Passes mode 5 when the chosen user has the signed-in user's id, and 0 otherwise. This
        // includes when mInfo or the current user is null.
        if (mInfo != null && getUserInfo() != null && mInfo.getUserId() == getUserInfo()
                .getUserId()) {
            StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mInfo, 5);
        } else {
            StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mInfo, 0);
        }
    }

    @Override protected void init() {
        mUserInfo = ((BaseFragmentActivity) getActivity()).getUserInfo();
        filePath = TopicConstants.getFansRankingPath();
    }

    @Override protected void loadData() {
        setMyRankingData();
        getTopicPostRanking();


        // The cached page is shown while the network request is pending. setTopicList rewrites the
        // cache when that request returns a non-empty first page.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<UserInfo>>() {
            @Override public void readSuccess(final List<UserInfo> mLikeAmounts) {
                final Activity activity = getActivity();
                if (mLikeAmounts != null && activity != null) {
                    // The read callback can arrive off the main thread, so list and header updates
                    // are posted to the UI thread; nothing is posted once the fragment is detached.
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            setTopicList(mLikeAmounts);
                        }
                    });
                }
            }
        });

        // A first load always restarts paging from page 0.
        page = 0;
        getTopicPostList(page, true);
    }


    /**
     * isRefresh picks how the result is merged: true replaces the header and the list through
     * setTopicList, false appends through addTopicList.
     */
    private void getTopicPostList(int page, final boolean isRefresh) {
        TopicRequestUtil.getFansRankingStudent(page, new BaseDao.BaseCallBack() {
            @Override public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<UserInfo> list = (List<UserInfo>) data;
                if (list != null) {
                    topicListview.stopRefresh();
                    // A full page of 10 means more may follow, so load-more stays enabled, while a
                    // shorter page ends it. For example, a third page of 4 users stops further
                    // loading.
                    if (list.size() == 10) {
                        topicListview.stopLoadMore(true);
                    } else {
                        topicListview.stopLoadMore(false);
                    }

                    if (isRefresh) {
                        // An empty first page leaves the current (possibly cached) rows on screen
                        // and turns off both loading and pull-to-refresh.
                        if (list.size() == 0) {
                            topicListview.stopLoadMore(false);
                            topicListview.setPullRefreshEnable(false);
                        } else {
                            setTopicList(list);
                        }
                    } else {
                        addTopicList(list);
                    }
                } else {
                    topicListview.stopLoadMore(false);
                }
            }

            @Override public void failed(int httpRetCode, Object failedMsg) {
                super.failed(httpRetCode, failedMsg);
                topicListview.stopLoadMore();
                topicListview.stopRefresh();
                // Only a failed load-more undoes the increment from onLoadMore, so the same page
                // is requested next time. The check keeps page from going below 0.
                if (!isRefresh && FansRankingFragment.this.page > 0) {
                    FansRankingFragment.this.page--;
                }
            }
        });
    }

    private void setTopicList(List<UserInfo> posts) {
        mLikeAmounts.clear();
        topData.clear();
        // Moves up to three leading users into topData by removing them from the caller's list. A
        // page of 10 leaves 7 for mLikeAmounts. A page of 2 leaves none, and slot 3 is hidden.
        while (topData.size() < 3 && posts.size() > 0) {
            topData.add(posts.get(0));
            posts.remove(0);
        }
        mLikeAmounts.addAll(posts);
        setHeadData();
        notifyData();
        // The removed users are put back at the front, so the cache holds the whole page in rank
        // order and the next read splits it the same way.
        posts.addAll(0, topData);
        TopicDataUtils.saveFile(filePath, posts);
    }

    /**
     * Fills each podium slot from topData, or hides it with INVISIBLE, which keeps its space. Rank
     * 1 goes to slot 2, rank 2 to slot 1 and rank 3 to slot 3. Fan text is written only when the
     * user has a weibo object; otherwise the slot keeps its earlier text.
     */
    private void setHeadData() {
        if (topData != null && topData.size() > 0) {

            rankingHeadPhotoIv2.setImageURI(topData.get(0).getAvatar() == null ? null : Uri.parse(topData.get(0).getAvatar()));
            rankingHeadName2.setText("" + topData.get(0).getUserName());
            if (getActivity() != null && topData.get(0).getWeibo() != null) {
                rankingHeadTicket2.setText("粉丝" + topData.get(0).getWeibo().getFans());
            }
            llTopHead2.setVisibility(View.VISIBLE);

        } else {
            llTopHead2.setVisibility(View.INVISIBLE);
        }
        if (topData != null && topData.size() > 1) {
            rankingHeadPhotoIv1.setImageURI(topData.get(1).getAvatar() == null ? null : Uri.parse(topData.get(1).getAvatar()));
            rankingHeadName1.setText("" + topData.get(1).getUserName());
            if (getActivity() != null && topData.get(1).getWeibo() != null) {
                rankingHeadTicket1.setText("粉丝" + topData.get(1).getWeibo().getFans());
            }
            llTopHead1.setVisibility(View.VISIBLE);

        } else {
            llTopHead1.setVisibility(View.INVISIBLE);
        }
        if (topData != null && topData.size() > 2) {
            rankingHeadPhotoIv3.setImageURI(topData.get(2).getAvatar() == null ? null : Uri.parse(topData.get(2).getAvatar()));
            rankingHeadName3.setText("" + topData.get(2).getUserName());
            if (getActivity() != null && topData.get(2).getWeibo() != null) {
                rankingHeadTicket3.setText("粉丝" + topData.get(2).getWeibo().getFans());
            }
            llTopHead3.setVisibility(View.VISIBLE);
        } else {
            llTopHead3.setVisibility(View.INVISIBLE);
        }
    }

    private void addTopicList(List<UserInfo> posts) {
        // Appends a later page below the existing rows. topData and the cache are left unchanged.
        mLikeAmounts.addAll(posts);
        notifyData();
    }

    /**
     * Inflates the top-three header, binds its views and attaches the shared slot click handler.
     */
    private void getInitHead() {
        // Removing an earlier header first keeps repeated calls from stacking copies of it in the
        // list.
        if (headView != null) {
            topicListview.removeHeaderView(headView);
        }
        headView = View.inflate(getActivity(), R.layout.fragment_topic_ranking_head, null);
        rankingHeadRankTv1 = (TextView) headView.findViewById(R.id.ranking_head_rank_tv1);
        rankingHeadPhotoIv1 = (ImageView) headView.findViewById(R.id.ranking_head_photo_iv1);
        rankingHeadName1 = (TextView) headView.findViewById(R.id.ranking_head_name1);
        rankingHeadTicket1 = (TextView) headView.findViewById(R.id.ranking_head_ticket1);

        rankingHeadRankTv2 = (TextView) headView.findViewById(R.id.ranking_head_rank_tv2);
        rankingHeadPhotoIv2 = (ImageView) headView.findViewById(R.id.ranking_head_photo_iv2);
        rankingHeadName2 = (TextView) headView.findViewById(R.id.ranking_head_name2);
        rankingHeadTicket2 = (TextView) headView.findViewById(R.id.ranking_head_ticket2);

        rankingHeadRankTv3 = (TextView) headView.findViewById(R.id.ranking_head_rank_tv3);
        rankingHeadPhotoIv3 = (ImageView) headView.findViewById(R.id.ranking_head_photo_iv3);
        rankingHeadName3 = (TextView) headView.findViewById(R.id.ranking_head_name3);
        rankingHeadTicket3 = (TextView) headView.findViewById(R.id.ranking_head_ticket3);

        llTopHead3 = (RelativeLayout) headView.findViewById(R.id.ll_top_head3);
        llTopHead2 = (RelativeLayout) headView.findViewById(R.id.ll_top_head2);
        llTopHead1 = (RelativeLayout) headView.findViewById(R.id.ll_top_head1);
        llTopHead3.setOnClickListener(clickListener);
        llTopHead2.setOnClickListener(clickListener);
        llTopHead1.setOnClickListener(clickListener);
        topicListview.addHeaderView(headView);
    }

    /**
     * Inflates the own-rank row and keeps its avatar, name, rank and fan views for
     * setMyRankingData and getTopicPostRanking.
     */
    private View getrankingHolderView() {
        View rankingHolderView = View.inflate(getActivity(),
                R.layout.activity_topic_post_ranking_head_view, null);

        this.mAvatar = (SimpleDraweeView) rankingHolderView.findViewById(R.id.study_avatar);
        this.mName = (TextView) rankingHolderView.findViewById(R.id.study_name);
        this.tvRankingNum = (TextView) rankingHolderView.findViewById(R.id.tv_ranking_num);
        this.studyRankingLikeTx = (TextView) rankingHolderView.findViewById(R.id.study_ranking_like_tx);

        return rankingHolderView;
    }


    private void setMyRankingData() {
        // Falls back to the numeric user id when the name is null or empty, and to the default
        // avatar when the avatar URL is null or empty.
        if (mUserInfo.getUserName() != null && !"".equals(mUserInfo.getUserName())) {
            mName.setText(mUserInfo.getUserName());
        } else {
            mName.setText("" + mUserInfo.getUserId());
        }
        if (mUserInfo.getAvatar() != null && !"".equals(mUserInfo.getAvatar())) {
            mAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar()));
        } else {
            mAvatar.setImageResource(R.mipmap.avatar_default);
        }

        // Tapping the own avatar opens the signed-in user's own profile.
        mAvatar.setOnClickListener(new XixinOnClickListener() {
            @Override public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo);
            }
        });
    }


    /**
     * Skips the notify while initEvent has not yet created mAdapter.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the signed-in user's fan count and rank for the own-rank row. A failure leaves the
     * row's text as it was.
     */
    private void getTopicPostRanking() {
        TopicRequestUtil.getMyFanRankingStudent(new BaseDao.BaseCallBack() {
            @Override public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // Returns once the fragment is detached, so no views are touched.
                if (getActivity() == null) {
                    return;
                }
                UserInfo mLikeAmount = (UserInfo) data;

                if (mLikeAmount != null) {

                    if (mLikeAmount.getWeibo() != null) {
                        studyRankingLikeTx.setText("粉丝：" + mLikeAmount.getWeibo().getFans());
                        // A position of -1 is shown as the no-rank text. Any other value is shown
                        // as its number, so 12 displays as "12".
                        tvRankingNum.setText(
                                mLikeAmount.getWeibo().getPosition() == -1 ? "暂无排名" : ""
                                        + mLikeAmount.getWeibo().getPosition());
                    } else {
                        // Without weibo data, and likewise with a null result below, the row shows
                        // zero fans and the no-rank text.
                        studyRankingLikeTx.setText("粉丝：0");
                        tvRankingNum.setText("暂无排名");
                    }
                } else {
                    studyRankingLikeTx.setText("粉丝：0");
                    tvRankingNum.setText("暂无排名");
                }
            }

            @Override public void failed(int httpRetCode, Object failedMsg) {
                super.failed(httpRetCode, failedMsg);
            }
        });
    }

    /**
     * Maps each podium slot to the same topData index that setHeadData uses (slot 2 holds rank 1),
     * so the two must change together.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.ll_top_head3:
                    jumpToPersonInfo(topData.get(2));
                    break;
                case R.id.ll_top_head2:
                    jumpToPersonInfo(topData.get(0));
                    break;
                case R.id.ll_top_head1:
                    jumpToPersonInfo(topData.get(1));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Refreshes the own-rank row as well as the first page.
     */
    @Override public void onRefresh() {
        getTopicPostRanking();
        page = 0;
        getTopicPostList(page, true);
    }

    /**
     * page is raised before the request and is rolled back if the request fails.
     */
    @Override public void onLoadMore() {
        page++;
        getTopicPostList(page, false);
    }
}
