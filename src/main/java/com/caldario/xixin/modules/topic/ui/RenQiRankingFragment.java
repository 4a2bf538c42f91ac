/*
 * Shows a student ranking by likes in a pull-to-refresh list that carries two header views: one
 * with the signed-in user's own rank and likes, and one with up to three top entries in podium
 * slots. loadData fills the own-rank header, requests the user's position, shows a locally cached
 * ranking and then requests page 0 from the network. A refresh splits the first three entries into
 * topData for the podium, puts the rest in mLikeAmounts behind the adapter, and saves the full
 * list back to the cache file. A load-more appends the next page to mLikeAmounts. mUserInfo and
 * filePath are set in init, and setMyRankingData dereferences mUserInfo, so init has to run before
 * loadData.
 */
package com.caldario.xixin.modules.topic.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.TopicRankingAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RenQiRankingFragment extends BaseFragment implements
        PullRefreshController.PullRefreshListener {
    private UserInfo mUserInfo;
    /**
     * Backs the adapter, so it holds only the ranking entries after the top three; it is cleared
     * on each refresh and grows on each load-more.
     */
    private List<LikeAmount> mLikeAmounts = new ArrayList<LikeAmount>();
    /**
     * Up to three top entries for the podium header; the podium click handler indexes into it
     * directly.
     */
    private List<LikeAmount> topData = new ArrayList<LikeAmount>();
    private PullRefreshListView topicListview;
    private TopicRankingAdapter mAdapter;
    /**
     * Zero-based page index: refresh resets it to 0, load-more increments it, and a failed
     * load-more decrements it again.
     */
    private int page = 0;
    private View headView;
    private View rankingHolderView;
    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView tvRankingNum;
    private TextView studyRankingLikeTx;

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
    private RelativeLayout llTopHead3;
    private RelativeLayout llTopHead2;
    private RelativeLayout llTopHead1;
    private TextView supportTv3;
    private TextView supportTv2;
    private TextView supportTv1;
    private TextView rankingHeadTv;
    /**
     * Cache file for the last ranking list, set in init and used for both reading and saving.
     */
    private String filePath;

    private ImageView ivNoData;
    private ImageView ivNoDataBg;

    @Override
    protected int setView() {
        return R.layout.fragment_star_ranking;

    }

    @Override
    protected void findViews(View v) {
        // The own-rank holder is added as a header first and the podium head second, so
        // getHeaderViewsCount counts both and list positions are shifted by that amount.
        topicListview = (PullRefreshListView) v
                .findViewById(R.id.topic_listview);
        ivNoData = (ImageView) v.findViewById(R.id.iv_no_data_bg);
        topicListview.addHeaderView(getrankingHolderView());
        getInitHead();
    }

    @Override
    protected void initEvent() {
        mAdapter = new TopicRankingAdapter(getActivity(), mLikeAmounts);
        topicListview.setPullLoadEnable(true);
        topicListview.setPullRefreshEnable(true);
        topicListview.setAdapter(mAdapter);
        topicListview.setPullRefreshListener(this);
        topicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Positions include the header views, so the header count is subtracted; the range
                // check ignores taps on headers and on anything past the last entry.
                if (position - topicListview.getHeaderViewsCount() < mLikeAmounts
                        .size()
                        && position - topicListview.getHeaderViewsCount() >= 0) {
                    LikeAmount likeAmount = mLikeAmounts.get(position
                            - topicListview.getHeaderViewsCount());
                    jumpToPersonInfo(likeAmount.getStudent());
                }
            }
        });
    }

    private void jumpToPersonInfo(UserInfo mUserInfo) {
        // Passes 5 when the tapped student has the signed-in user's id and 0 otherwise; a null
        // student also takes the 0 branch.
        if (mUserInfo != null && getUserInfo() != null
                && mUserInfo.getUserId() == getUserInfo().getUserId())
            StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo,
                    5);
        else
            StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo,
                    0);
    }

    @Override
    protected void init() {
        // Casts the host activity, so this fragment only works inside a BaseFragmentActivity; any
        // other host throws ClassCastException here.
        mUserInfo = ((BaseFragmentActivity) getActivity()).getUserInfo();
        filePath = TopicConstants.getRednQiRankingPath();
    }

    @Override
    protected void loadData() {
        setMyRankingData();
        getTopicPostRanking();
        // The cached list is applied on the UI thread and dropped when the fragment has no
        // activity, since setTopicList touches views.
        TopicDataUtils.readLocalData(filePath,
                new TopicDataUtils.ReadCallBack<List<LikeAmount>>() {
                    @Override
                    public void readSuccess(final List<LikeAmount> readValue) {
                        final android.app.Activity activity = getActivity();
                        if (readValue != null && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setTopicList(readValue);
                                }
                            });
                        }
                    }
                });
        page = 0;
        getTopicPostList(page, true);
    }

    private void getTopicPostList(int page, final boolean isRefresh) {
        // The callback never checks whether the fragment is still attached before touching
        // topicListview.
        TopicRequestUtil.getStudentsLikeAmount(getActivity(), page,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void failed(int requestCode, Object error) {
                        super.failed(requestCode, error);

                        // Both indicators are stopped because a failure can come from either a
                        // refresh or a load-more request.
                        topicListview.stopLoadMore();
                        topicListview.stopRefresh();
                        if (!isRefresh && RenQiRankingFragment.this.page > 0) {
                            RenQiRankingFragment.this.page--;
                        }

                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                       
                        // Unchecked cast; the request is assumed to deliver a list of LikeAmount.
                        List<LikeAmount> likeAmountList = (List<LikeAmount>) data;
                        if (likeAmountList != null) {
                            topicListview.stopRefresh();
                            // A full page is treated as exactly 10 entries: 10 keeps load-more
                            // enabled, while 7 calls stopLoadMore(false) to mark the end of the
                            // ranking.
                            if (likeAmountList.size() == 10) {
                                topicListview.stopLoadMore(true);
                            } else {
                                topicListview.stopLoadMore(false);
                            }
                            if (isRefresh) {
                                // An empty refresh disables further pulls and leaves whatever list
                                // is already shown, cached or earlier, in place.
                                if (likeAmountList.size() == 0) {
                                    topicListview.stopLoadMore(false);
                                    topicListview.setPullRefreshEnable(false);
                                } else {
                                    setTopicList(likeAmountList);
                                }
                            } else {
                                addTopicList(likeAmountList);
                            }

                        }else{
                            // A null page only ends load-more; the refresh indicator is left as it
                            // is.
                            topicListview.stopLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Mutates the list passed in: the top entries are removed for the podium, then put back at the
     * front before saving. For 12 entries, topData gets 3, the adapter gets 9 and the file stores
     * all 12 in their original order.
     */
    private void setTopicList(List<LikeAmount> likeAmountList) {
        mLikeAmounts.clear();
        topData.clear();
        // The first three entries go to the header, the rest to the list
        while (topData.size() < 3 && likeAmountList.size() > 0) {
            topData.add(likeAmountList.get(0));
            likeAmountList.remove(0);
        }
        mLikeAmounts.addAll(likeAmountList);
        setHeadData();
        notifyData();
        likeAmountList.addAll(0, topData);
        TopicDataUtils.saveFile(filePath, likeAmountList);
    }

    private void setHeadData() {
        // Each slot is filled only when topData has the matching index, and INVISIBLE keeps the
        // slot's space so the podium layout does not shift. getStudent() must not return null for
        // these entries.
        if (topData != null && topData.size() > 0) {
            rankingHeadPhotoIv2.setImageURI(Uri.parse(topData.get(0)
                    .getStudent().getAvatar()));
            rankingHeadName2.setText(topData.get(0).getStudent().getUserName()
                    + "");
            if (getActivity() != null) {
                // The ticket line formats the entry's post and like counts through
                // R.string.topic_ranking; it is skipped while the fragment is detached.
                rankingHeadTicket2.setText(getActivity().getString(
                        R.string.topic_ranking,
                        topData.get(0).getPosts(), topData.get(0).getLikes()));
            }
            llTopHead2.setVisibility(View.VISIBLE);
        } else {
            llTopHead2.setVisibility(View.INVISIBLE);
        }

        if (topData != null && topData.size() > 1) {
            rankingHeadPhotoIv1.setImageURI(Uri.parse(topData.get(1)
                    .getStudent().getAvatar()));
            rankingHeadName1.setText(topData.get(1).getStudent().getUserName()
                    + "");
            if (getActivity() != null) {
                rankingHeadTicket1.setText(getActivity().getString(
                        R.string.topic_ranking,
                        topData.get(1).getPosts(), topData.get(1).getLikes()));
            }
            llTopHead1.setVisibility(View.VISIBLE);
        }else{
            llTopHead1.setVisibility(View.INVISIBLE);
        }

        if (topData != null && topData.size() > 2) {
            rankingHeadPhotoIv3.setImageURI(Uri.parse(topData.get(2)
                    .getStudent().getAvatar()));
            rankingHeadName3.setText(topData.get(2).getStudent().getUserName()
                    + "");
            if (getActivity() != null) {
                rankingHeadTicket3.setText(getActivity().getString(
                        R.string.topic_ranking,
                        topData.get(2).getPosts(), topData.get(2).getLikes()));
            }
            llTopHead3.setVisibility(View.VISIBLE);
        }else{
            llTopHead3.setVisibility(View.INVISIBLE);
        }
    }

    private void addTopicList(List<LikeAmount> likeAmountList) {
        mLikeAmounts.addAll(likeAmountList);
        notifyData();
    }

    private void getInitHead() {
        // Removing the earlier head before inflating a new one keeps a second call from leaving
        // two podium headers in the list.
        if (headView != null)
            topicListview.removeHeaderView(headView);
        headView = View.inflate(getActivity(), R.layout.fragment_topic_ranking_head,
                null);
        rankingHeadRankTv1 = (TextView) headView
                .findViewById(R.id.ranking_head_rank_tv1);
        rankingHeadPhotoIv1 = (ImageView) headView
                .findViewById(R.id.ranking_head_photo_iv1);
        rankingHeadName1 = (TextView) headView
                .findViewById(R.id.ranking_head_name1);
        rankingHeadTicket1 = (TextView) headView
                .findViewById(R.id.ranking_head_ticket1);
        rankingHeadRankTv2 = (TextView) headView
                .findViewById(R.id.ranking_head_rank_tv2);
        rankingHeadPhotoIv2 = (ImageView) headView
                .findViewById(R.id.ranking_head_photo_iv2);
        rankingHeadName2 = (TextView) headView
                .findViewById(R.id.ranking_head_name2);
        rankingHeadTicket2 = (TextView) headView
                .findViewById(R.id.ranking_head_ticket2);
        rankingHeadRankTv3 = (TextView) headView
                .findViewById(R.id.ranking_head_rank_tv3);
        rankingHeadPhotoIv3 = (ImageView) headView
                .findViewById(R.id.ranking_head_photo_iv3);
        rankingHeadName3 = (TextView) headView
                .findViewById(R.id.ranking_head_name3);
        rankingHeadTicket3 = (TextView) headView
                .findViewById(R.id.ranking_head_ticket3);

        llTopHead3 = (RelativeLayout) headView
                .findViewById(R.id.ll_top_head3);
        llTopHead2 = (RelativeLayout) headView
                .findViewById(R.id.ll_top_head2);
        llTopHead1 = (RelativeLayout) headView
                .findViewById(R.id.ll_top_head1);
        // One shared listener serves all three slots and tells them apart by view id.
        llTopHead3.setOnClickListener(clickListener);
        llTopHead2.setOnClickListener(clickListener);
        llTopHead1.setOnClickListener(clickListener);
        topicListview.addHeaderView(headView);
    }

    // The middle slot (head2) shows first place, head1 second and head3 third
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            // Each case indexes topData without a size check; a slot is only made VISIBLE in
            // setHeadData when that index exists.
            switch (v.getId()) {
                case R.id.ll_top_head1:
                        jumpToPersonInfo(topData.get(1).getStudent());
                    break;
                case R.id.ll_top_head2:
                        jumpToPersonInfo(topData.get(0).getStudent());
                    break;
                case R.id.ll_top_head3:
                        jumpToPersonInfo(topData.get(2).getStudent());
                    break;
            }
        }
    };

    private View getrankingHolderView() {
        // Inflates the own-rank header and keeps references to its avatar, name, rank and like
        // views, which setMyRankingData and getTopicPostRanking fill later.
        View rankingHolderView = View.inflate(getActivity(), R.layout.activity_topic_post_ranking_head_view, null);
        mAvatar = (SimpleDraweeView) rankingHolderView
                .findViewById(R.id.study_avatar);
        mName = (TextView) rankingHolderView.findViewById(R.id.study_name);
        tvRankingNum = (TextView) rankingHolderView
                .findViewById(R.id.tv_ranking_num);
        studyRankingLikeTx = (TextView) rankingHolderView
                .findViewById(R.id.study_ranking_like_tx);
        return rankingHolderView;
    }

    private void setMyRankingData() {

        // Falls back to the numeric user id as the displayed name when the name is null or empty.
        if (mUserInfo.getUserName() != null
                && !"".equals(mUserInfo.getUserName())) {
            mName.setText(mUserInfo.getUserName());

        } else {
            mName.setText(mUserInfo.getUserId() + "");
        }

        // A null or empty avatar URL shows the bundled default avatar instead of loading a URI.
        if (mUserInfo.getAvatar() != null
                && !"".equals(mUserInfo.getAvatar())) {
            mAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar()));
        } else {
            mAvatar.setImageResource(R.mipmap.avatar_default);
        }

        mAvatar.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // Uses TopicJumpManager, unlike the list and podium taps, which go through
                // jumpToPersonInfo.
                TopicJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo);
            }
        });

    }

    private void notifyData() {
        // The adapter is created in initEvent, so an update that arrives before then only changes
        // the backing lists.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A pull refresh also reloads the user's own rank, then restarts paging from page 0 in
        // replace mode.
        getTopicPostRanking();
        page = 0;
        getTopicPostList(page, true);
    }

    @Override
    public void onLoadMore() {
        // The page counter is advanced before the request and is rolled back on failure. A
        // failed load-more therefore asks for that page again on the next attempt.
        page++;
        getTopicPostList(page, false);
    }

    /**
     * Fills the own-rank header from a separate request keyed by the signed-in user's id; failures
     * leave the header text unchanged.
     */
    private void getTopicPostRanking() {
        TopicRequestUtil.getStudentLikeAmount(getActivity(), mUserInfo.getUserId(),
                new BaseDao.BaseCallBack() {
                    @Override
                    public void failed(int requestCode, Object error) {
                        super.failed(requestCode, error);

                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                      
                        // Skips the update when the fragment is detached, because the header views
                        // belong to a view that may no longer be shown.
                        if (getActivity() != null) {
                            LikeAmount mLikeAmount = (LikeAmount) data;
                            if (mLikeAmount != null) {
                                // A position of -1 and a null result are shown the same way: zero
                                // likes and the "暂无排名" (no ranking yet) label.
                                if (mLikeAmount.getPosition() != -1) {
                                    studyRankingLikeTx.setText("本周赞"+ mLikeAmount.getLikes());
                                    tvRankingNum.setText(mLikeAmount.getPosition() + "");
                                } else {
                                    studyRankingLikeTx.setText("本周赞:0");
                                    tvRankingNum.setText("暂无排名");
                                }
                            } else {
                                studyRankingLikeTx.setText("本周赞:0");
                                tvRankingNum.setText("暂无排名");
                            }
                        }

                    }
                });
    }
}
