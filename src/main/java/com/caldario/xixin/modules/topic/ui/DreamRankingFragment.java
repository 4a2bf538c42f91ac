/*
 * Shows a ranking list whose first three entries sit in a header of three slots, with a second
 * header for the signed-in user's own rank. loadData first posts a cached list read from filePath
 * to the UI thread. It then requests the user's own rank and page 0 from the network. onRefresh
 * restarts at page 0, and onLoadMore asks for the next page. setTopicList splits each full list
 * between topData (the header) and mLikeAmounts (the adapter rows), then writes the whole list
 * back to the cache file. Tapping a row or a header slot opens that user's study mate page, in
 * mode 5 for the signed-in user and mode 0 for anyone else.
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
import com.caldario.xixin.modules.topic.adapter.DreamRankingAdapter;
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

/**
 * @Description: 排名
 */

public class DreamRankingFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView topicListview;// 主listView
    /**
     * Zero-based index of the page last requested; loadData and onRefresh reset it to 0.
     */
    private int page;
    private DreamRankingAdapter mAdapter;
    private ImageView rankingHeadPhotoIv1, rankingHeadPhotoIv2, rankingHeadPhotoIv3;
    private TextView rankingHeadRankTv1, rankingHeadRankTv2, rankingHeadRankTv3, rankingHeadName1, rankingHeadName2,
            rankingHeadName3, rankingHeadTicket1, rankingHeadTicket2, rankingHeadTicket3;
    private RelativeLayout llTopHead1, llTopHead2, llTopHead3;
    /**
     * Backing list given to the adapter in initEvent. It holds the ranks after the first three and
     * is only changed in place with clear and addAll, so the adapter keeps seeing the same
     * instance.
     */
    private List<UserInfo> mLikeAmounts = new ArrayList<>();
    // 排行前三头部
    private View headView;
    private SimpleDraweeView mAvatar;
    private TextView mName, studyRankingLikeTx, tvRankingNum;
    private UserInfo mUserInfo;
    private ImageView ivNoData;
    /**
     * The first three entries of the latest full list, or fewer if the list is shorter. They are
     * shown in the header slots instead of as rows.
     */
    private List<UserInfo> topData = new ArrayList<>();
    /**
     * Cache file for the full list, read in loadData and rewritten by every setTopicList call.
     */
    private String filePath;

    @Override
    protected int setView() {
        return R.layout.fragment_star_ranking;
    }

    @Override
    protected void findViews(View v) {
        topicListview = (PullRefreshListView) v.findViewById(R.id.topic_listview);
        ivNoData = (ImageView) v.findViewById(R.id.iv_no_data_bg);
        // The own-rank header is added before the top-three header, so both sit above the rows and
        // are counted by getHeaderViewsCount.
        topicListview.addHeaderView(getrankingHolderView());
        getInitHead();
    }

    @Override
    protected void initEvent() {
        mAdapter = new DreamRankingAdapter(getActivity(), mLikeAmounts, R.layout.activity_topic_post_ranking_item);
        topicListview.setPullLoadEnable(true);
        topicListview.setPullRefreshEnable(true);
        topicListview.setAdapter(mAdapter);
        topicListview.setPullRefreshListener(this);
        topicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the header views, so subtracting getHeaderViewsCount
                // gives the index into mLikeAmounts. The bounds check drops taps on the headers
                // and on positions past the last row.
                if (position - topicListview.getHeaderViewsCount() < mLikeAmounts.size()
                        && position - topicListview.getHeaderViewsCount() >= 0) {
                    jumpToPersonInfo(mLikeAmounts.get(position - topicListview.getHeaderViewsCount()));
                }
            }
        });



    }

    @Override
    protected void init() {
        // Assumes the host is a BaseFragmentActivity. mUserInfo is the signed-in user and may be
        // null, in which case the own-rank request is skipped.
        mUserInfo = ((BaseFragmentActivity) getActivity()).getUserInfo();
        this.filePath = TopicConstants.getDreamRankingPath();
    }

    @Override
    protected void loadData() {
        // The callback may run off the main thread, so it posts to the UI thread, and it drops the
        // result if the fragment has no activity. Both this read and the page-0 request below call
        // setTopicList, so whichever finishes last decides what is shown.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<UserInfo>>() {
            @Override
            public void readSuccess(final List<UserInfo> redPersonRankings) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (redPersonRankings != null) {
                                setTopicList(redPersonRankings);
                            }
                        }
                    });
                }
            }
        });
        if (mUserInfo != null) {
            getTopicPostRanking(mUserInfo.getUserId());
        }
        page = 0;
        getRedPersonData(page, true);
    }



    // 网络请求
    private void getRedPersonData(final int page, final boolean isRefresh) {
        // A failed request stops both indicators. For a load-more it also steps page back, never
        // below 0, so the next load-more asks for the same page again.
        TopicRequestUtil.getDreamRankingStudent(page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                topicListview.stopLoadMore();
                topicListview.stopRefresh();
                if (!isRefresh && DreamRankingFragment.this.page > 0) {
                    DreamRankingFragment.this.page--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<UserInfo> likeAmountList = (List<UserInfo>) data;
                if (likeAmountList != null) {
                    topicListview.stopRefresh();
                    // A page of exactly 10 entries is taken to mean more may follow, so load-more
                    // stays enabled; any other size turns it off.
                    if (likeAmountList.size() == 10) {
                        topicListview.stopLoadMore(true);
                    } else {
                        topicListview.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty first page leaves the current rows and header as they are, and
                        // turns off both load-more and pull-to-refresh.
                        if (likeAmountList.size() == 0) {
                            topicListview.stopLoadMore(false);
                            topicListview.setPullRefreshEnable(false);
                        } else
                            setTopicList(likeAmountList);
                    } else {
                        addTopicList(likeAmountList);
                    }
                } else {
                    topicListview.stopLoadMore(false);
                }

            }
        });
    }

    /**
     * Changes likeAmounts in place, so the list passed in must be mutable. Up to three entries
     * move from its front into topData, and the rest become the rows. Example: entries A to E give
     * topData A, B, C and rows D, E. With fewer than three entries, setHeadData hides the empty
     * slots.
     */
    private void setTopicList(List<UserInfo> likeAmounts) {
        mLikeAmounts.clear();
        topData.clear();
        while (topData.size() < 3 && likeAmounts.size() > 0) {
            topData.add(likeAmounts.get(0));
            likeAmounts.remove(0);
        }
        mLikeAmounts.addAll(likeAmounts);
        setHeadData();
        notifyData();

        // Putting topData back at the front restores the full order, so the file receives A to E
        // again. The cache read by loadData then has the same shape as a network page.
        likeAmounts.addAll(0, topData);
        TopicDataUtils.saveFile(filePath, likeAmounts);
    }

    /**
     * 设置排行前三头部数据
     */
    private void setHeadData() {
        // The first entry goes to slot 2, the second to slot 1 and the third to slot 3, the same
        // mapping clickListener uses. A slot with no entry is made INVISIBLE rather than GONE, so
        // it keeps its place in the layout.
        if (topData.size() > 0) {
            // Uri.parse is only called for a non-null avatar; a null avatar passes null and clears
            // the image.
            rankingHeadPhotoIv2.setImageURI(topData.get(0).getAvatar() == null ? null : Uri.parse(topData.get(0).getAvatar()));
            rankingHeadName2.setText("" + topData.get(0).getUserName());
            rankingHeadTicket2.setText(topData.get(0).getScore() + "分");
            llTopHead2.setVisibility(View.VISIBLE);
        } else
            llTopHead2.setVisibility(View.INVISIBLE);

        if (topData.size() > 1) {
            rankingHeadPhotoIv1.setImageURI(topData.get(1).getAvatar() == null ? null : Uri.parse(topData.get(1).getAvatar()));
            rankingHeadName1.setText("" + topData.get(1).getUserName());
            rankingHeadTicket1.setText(topData.get(1).getScore() + "分");
            llTopHead1.setVisibility(View.VISIBLE);
        } else
            llTopHead1.setVisibility(View.INVISIBLE);

        if (topData.size() > 2) {
            rankingHeadPhotoIv3.setImageURI(topData.get(2).getAvatar() == null ? null : Uri.parse(topData.get(2).getAvatar()));
            rankingHeadName3.setText("" + topData.get(2).getUserName());
            rankingHeadTicket3.setText(topData.get(2).getScore() + "分");
            llTopHead3.setVisibility(View.VISIBLE);
        } else
            llTopHead3.setVisibility(View.INVISIBLE);
    }

    /**
     * Appends a further page to the rows only. topData is not touched, so the header keeps the top
     * three from the last setTopicList.
     */
    private void addTopicList(List<UserInfo> likeAmounts) {
        mLikeAmounts.addAll(likeAmounts);
        notifyData();
    }

    /**
     * 初始化排行头部前三数据
     */
    private void getInitHead() {
        // Removing the previous header first keeps repeat calls from adding a second copy to the
        // list.
        if (headView != null)
            topicListview.removeHeaderView(headView);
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

        // clickListener is a field initialised with the fragment, so it already exists when
        // findViews reaches this.
        llTopHead3.setOnClickListener(clickListener);
        llTopHead2.setOnClickListener(clickListener);
        llTopHead1.setOnClickListener(clickListener);

        topicListview.addHeaderView(headView);
    }

    /**
     * Builds the own-rank header; setMyRankingData fills it once getTopicPostRanking returns.
     */
    private View getrankingHolderView() {
        View rankingHolderView = View.inflate(getActivity(), R.layout.activity_topic_post_ranking_head_view, null);
        mAvatar = (SimpleDraweeView) rankingHolderView.findViewById(R.id.study_avatar);
        mName = (TextView) rankingHolderView.findViewById(R.id.study_name);
        tvRankingNum = (TextView) rankingHolderView.findViewById(R.id.tv_ranking_num);
        studyRankingLikeTx = (TextView) rankingHolderView.findViewById(R.id.study_ranking_like_tx);
        return rankingHolderView;
    }

    private void setMyRankingData(UserInfo dream) {
        // An empty name falls back to the numeric user id.
        if (!StringUtils.isEmpty(dream.getUserName())) {
            mName.setText(dream.getUserName());
        } else {
            mName.setText("" + dream.getUserId());
        }

        // A null or empty avatar shows the default picture instead of loading a URI.
        if (dream.getAvatar() != null && !"".equals(dream.getAvatar())) {
            mAvatar.setImageURI(Uri.parse(dream.getAvatar()));
        } else {
            mAvatar.setImageResource(R.mipmap.avatar_default);
        }

        studyRankingLikeTx.setText("梦想分：" + dream.getScore());
        tvRankingNum.setText("" + dream.getPosition());

        // The avatar opens the signed-in user's page from mUserInfo, not the record passed in as
        // dream.
        mAvatar.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo);
            }
        });

    }

    private void notifyData() {
        // mAdapter is only created in initEvent; the check lets setTopicList and addTopicList run
        // before that without failing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取自己的排名数据
     *
     * @param id
     */
    private void getTopicPostRanking(int id) {
        // On failure, or when the result is null, the own-rank header keeps whatever it last
        // showed.
        TopicRequestUtil.getMyDreamRankingStudent(id, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                UserInfo dramRanking = (UserInfo) data;
                if (dramRanking != null) {
                    setMyRankingData(dramRanking);
                }
            }
        });
    }

    /**
     * Mode 5 is passed when the tapped user has the signed-in user's id. Mode 0 is passed
     * otherwise, and also when either user is null. The parameter hides the field of the same
     * name.
     */
    private void jumpToPersonInfo(UserInfo mUserInfo) {
        if (mUserInfo != null && getUserInfo() != null) {
            if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
                StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo, 5);
            } else {
                StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo, 0);
            }
        } else {
            StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mUserInfo, 0);
        }
    }

    /**
     * Reloads the own rank and page 0 from the network only; the cache file is not read again
     * here.
     */
    @Override
    public void onRefresh() {
        // 请求网络加载数据
        if (mUserInfo != null)
            getTopicPostRanking(mUserInfo.getUserId());
        page = 0;
        getRedPersonData(page, true);
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request is sent, and it is rolled back if the
        // request fails.
        page++;
        getRedPersonData(page, false);
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            // Slot ids map back to topData in the order setHeadData filled them: slot 2 is index
            // 0, slot 1 is index 1, slot 3 is index 2.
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

                default:
                    break;
            }
        }
    };

}
