/*
 * Shows a paged ranking of users fetched from the server. The first three users of a refreshed
 * page fill a three-slot podium header, the rest back the list adapter, and a second header shows
 * the current user's own position and count. Loading or refreshing requests both the current
 * user's ranking and page 0, while load-more requests the next page and appends it. Both requests
 * are asynchronous callbacks that write straight into the views. mLikeAmounts is shared with the
 * adapter, so it is changed in place and followed by a notify rather than replaced.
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
import com.caldario.xixin.modules.topic.adapter.RedPersonRankingAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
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

public class RedPersonRankingFragment extends BaseFragment implements PullRefreshController.PullRefreshListener{


    // 用户信息 UserInfo
    private UserInfo mUserInfo;
    private TextView tvRankingNum,studyRankingLikeTx,mName;
    private SimpleDraweeView mAvatar;
    /**
     * Backs the adapter by reference: after a refresh it holds only the entries after the top
     * three, and load-more appends whole pages to it.
     */
    private List<UserInfo> mLikeAmounts = new ArrayList<>();
    private RedPersonRankingAdapter mAdapter;
    private PullRefreshListView topicListview;
    private ImageView ivNoData;
    /**
     * Target file for the refreshed ranking, set in init and written by setTopicList.
     */
    private String filePath;
    private View headView;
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
    /***top3Information**/
    private List<UserInfo> topData=new ArrayList<>();
    private RelativeLayout llTopHead2;
    private RelativeLayout llTopHead1;
    private RelativeLayout llTopHead3;

    /**
     * Zero-based index of the last requested page; reset to 0 on every load or refresh.
     */
    private int page;

    @Override
    protected int setView() {
        return R.layout.fragment_star_ranking;
    }

    @Override
    protected void findViews(View rootView) {
        topicListview = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        ivNoData = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
        // Headers show in the order they are added, so the current user's row sits above the
        // podium that getInitHead adds.
        topicListview.addHeaderView(getrankingHolderView());
        getInitHead();
    }


    @Override
    protected void initEvent() {
        mAdapter = new RedPersonRankingAdapter(getActivity(), mLikeAmounts);
        topicListview.setPullLoadEnable(true);
        topicListview.setPullRefreshEnable(true);
        topicListview.setAdapter(mAdapter);
        topicListview.setPullRefreshListener(this);
        topicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts every header view, so subtracting getHeaderViewsCount maps
                // it to an index in mLikeAmounts; taps on headers or the footer give an index
                // outside 0..size-1 and are ignored.
                if (position - topicListview.getHeaderViewsCount() < mLikeAmounts.size() && position - topicListview.getHeaderViewsCount() >= 0)
                    TopicJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), mLikeAmounts.get(position - topicListview.getHeaderViewsCount()));
            }
        });
    }


    @Override
    protected void init() {
        // Caches the hosting activity's user; setMyRankingData uses it for the fallback name, the
        // avatar and the avatar click.
        mUserInfo = ((BaseFragmentActivity)getActivity()).getUserInfo();
        filePath= TopicConstants.getRedPersonRankingPath();
    }

    @Override
    protected void loadData() {
        getTopicPostRanking();
        page = 0;
        getRedPersonData(page, true);
    }


    private void getRedPersonData(int page, final boolean isRefresh) {
        // Each callback acts on whichever page finished, so a refresh and a load-more in flight
        // together can finish in either order.
        TopicRequestUtil.getRecommendExpStudentList(page, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {

                super.success(data, requestCode);
                List<UserInfo> infoList = (List<UserInfo>) data;
                if (infoList != null) {
                    topicListview.stopRefresh();
                    // The list view treats exactly 10 results as a full page that may have more
                    // after it; for example, 7 results turn load-more off.
                    if (infoList.size() == 10) {
                        topicListview.stopLoadMore(true);
                    } else {
                        topicListview.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty refreshed page turns off both load-more and pull-to-refresh,
                        // and setTopicList still clears the list and hides all three podium slots.
                        if (infoList.size() == 0) {
                            topicListview.stopLoadMore(false);
                            topicListview.setPullRefreshEnable(false);
                        }
                        setTopicList(infoList);
                    } else {
                        addTopicList(infoList);
                    }
                } else {
                    // A null result ends only the load-more state; the list contents are left
                    // unchanged.
                    topicListview.stopLoadMore(false);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                topicListview.stopRefresh();
                topicListview.stopLoadMore();
                // Reads the field rather than the page parameter, which shadows it, so the
                // rollback changes the counter that the next onLoadMore increments.
                if (!isRefresh && RedPersonRankingFragment.this.page > 0) {
                    RedPersonRankingFragment.this.page--;
                }
                showToastSuccess("" + (String) data);
            }
        });
    }

    /**
     * Moves up to three users from the front of the received list into topData, then reinserts
     * them so the saved file keeps the full server order. For example, 12 users leave 3 in topData
     * and 9 in the adapter, and 12 are saved; 2 users leave 2 in topData, an empty adapter and the
     * third slot hidden. The passed list is changed in place.
     */
    private void setTopicList(List<UserInfo> likeAmounts) {
        mLikeAmounts.clear();
        topData.clear();
        while (topData.size()<3 && likeAmounts.size()>0){
            topData.add(likeAmounts.get(0));
            likeAmounts.remove(0);
        }
        mLikeAmounts.addAll(likeAmounts);
        setHeadData();
        notifyData();
        likeAmounts.addAll(0, topData);
        TopicDataUtils.saveFile(filePath,likeAmounts);
    }

    /**
     * The podium is ordered by layout position, not by slot number: topData index 0 fills slot 2,
     * index 1 fills slot 1 and index 2 fills slot 3. A slot with no matching user is made
     * INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private void setHeadData() {
        if (topData.size()>0){
            setHeadAvatar(rankingHeadPhotoIv2, topData.get(0).getAvatar());
            rankingHeadName2.setText("" + topData.get(0).getUserName());
            // With no topic, the count text keeps whatever it showed before, which can be left
            // over from an earlier refresh.
            if (topData.get(0).getTopic()!=null){
                rankingHeadTicket2.setText("精华帖"+topData.get(0).getTopic().getRecommend());
            }
            llTopHead2.setVisibility(View.VISIBLE);
        }else {
            llTopHead2.setVisibility(View.INVISIBLE);
        }
        if (topData.size()>1){
            setHeadAvatar(rankingHeadPhotoIv1, topData.get(1).getAvatar());
            rankingHeadName1.setText("" + topData.get(1).getUserName());
            if (topData.get(1).getTopic()!=null){
                rankingHeadTicket1.setText("精华帖"+topData.get(1).getTopic().getRecommend());
            }
            llTopHead1.setVisibility(View.VISIBLE);
        }else {
            llTopHead1.setVisibility(View.INVISIBLE);
        }
        if (topData.size()>2){
            setHeadAvatar(rankingHeadPhotoIv3, topData.get(2).getAvatar());
            rankingHeadName3.setText("" + topData.get(2).getUserName());
            if (topData.get(2).getTopic()!=null){
                rankingHeadTicket3.setText("精华帖"+topData.get(2).getTopic().getRecommend());
            }
            llTopHead3.setVisibility(View.VISIBLE);
        }else {
            llTopHead3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null and empty avatar strings both fall back to the default image.
     */
    private void setHeadAvatar(ImageView imageView, String avatar) {
        if (avatar != null && !"".equals(avatar)) {
            imageView.setImageURI(Uri.parse(avatar));
        } else {
            imageView.setImageResource(R.mipmap.avatar_default);
        }
    }

    /**
     * Appends without touching topData, so the podium always reflects the last refresh.
     */
    private void addTopicList(List<UserInfo> likeAmounts) {
        mLikeAmounts.addAll(likeAmounts);
        notifyData();
    }

    /**
     * Removing any earlier headView first means a second call replaces the podium instead of
     * stacking a duplicate. All three slots share one click listener that tells them apart by view
     * id.
     */
    private void getInitHead()
    {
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
     * Uses the same index-to-slot mapping as setHeadData: slot 2 opens index 0, slot 1 opens index
     * 1 and slot 3 opens index 2.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.ll_top_head2:
                    jumpToPersonInfo(topData.get(0));
                    break;
                case R.id.ll_top_head1:
                    jumpToPersonInfo(topData.get(1));
                    break;
                case R.id.ll_top_head3:
                    jumpToPersonInfo(topData.get(2));
                    break;
            }
        }
    };

    /**
     * Builds the current user's ranking row; its views are filled later by setMyRankingData once
     * the ranking request returns.
     */
    private View getrankingHolderView()
    {
        final View rankingHolderView = View.inflate(getActivity(), R.layout.activity_topic_post_ranking_head_view, null);
        mAvatar = (SimpleDraweeView) rankingHolderView.findViewById(R.id.study_avatar);
        mName = (TextView) rankingHolderView.findViewById(R.id.study_name);
        tvRankingNum = (TextView) rankingHolderView.findViewById(R.id.tv_ranking_num);
        studyRankingLikeTx = (TextView) rankingHolderView.findViewById(R.id.study_ranking_like_tx);
        return rankingHolderView;
    }

    /**
     * The name comes from the server record, falling back to the cached user's id when it is
     * empty, while the avatar always comes from the cached user. Without a topic, the row shows a
     * zero count and a no-ranking label instead of a position.
     */
    private void setMyRankingData(UserInfo userInfo)
    {
        if (!StringUtils.isEmpty(userInfo.getUserName())) {
            mName.setText(userInfo.getUserName());
        } else {
            mName.setText("" + mUserInfo.getUserId());
        }
        if (mUserInfo.getAvatar() != null && !"".equals(mUserInfo.getAvatar())) {
            mAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar()));
        } else {
            mAvatar.setImageResource(R.mipmap.avatar_default);
        }
        if (userInfo.getTopic()!=null){
            studyRankingLikeTx.setText("精华帖"+userInfo.getTopic().getRecommend());
            tvRankingNum.setText(""+userInfo.getTopic().getPosition());
        }else {
            studyRankingLikeTx.setText("精华帖 0");
            tvRankingNum.setText("暂无排名");
        }
        // Sets a new listener on every ranking response, so only the latest one stays attached.
        mAvatar.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo);
            }
        });

    }

    /**
     * Guards against calls made before initEvent has created the adapter.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getTopicPostRanking() {
        TopicRequestUtil.getRecommendExpStudent(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                UserInfo userInfo = (UserInfo) data;
                if (userInfo != null) {
                    setMyRankingData(userInfo);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastSuccess("" + (String) data);
            }
        });
    }


    /**
     * The parameter shadows the field of the same name. The user id is compared with
     * getUserInfo(), and the third argument is 5 when they match and 0 otherwise, or when either
     * user is null.
     */
    private void jumpToPersonInfo(UserInfo mUserInfo) {
        if (mUserInfo != null && getUserInfo() != null && mUserInfo.getUserId() == getUserInfo().getUserId()) {
            StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo, 5);
        } else {
            StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo, 0);
        }

    }
    @Override
    public void onRefresh() {
        // A refresh requests both the current user's ranking and the first page, like loadData.
        getTopicPostRanking();
        page = 0;
        getRedPersonData(page, true);
    }

    @Override
    public void onLoadMore() {
        // Load-more also requests the current user's ranking again, so that header is updated on
        // every page.
        getTopicPostRanking();
        // The page counter advances before the request and is rolled back on failure, so a
        // failed load asks for that page again on the next try.
        page++;
        getRedPersonData(page, false);
    }
}
