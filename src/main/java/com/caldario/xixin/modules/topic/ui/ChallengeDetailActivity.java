/*
 * Shows one challenge as a header with its text, pictures and awards, above a paged ranking list
 * of ZhuanKan entries, plus a button that either starts a new dream for the challenge or opens the
 * user's existing one. init reads the Challenge from the intent. It then asks the server for the
 * full challenge, only when a user is logged in, and for ranking page 0. The detail callback
 * overwrites mChallenge and fills the header. The ranking callback replaces or extends
 * zhuanKanList, which the adapter reads. page and isRefresh are shared by onRefresh, onLoadMore
 * and the ranking callback, so each caller sets them before sending the request.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.adapter.ChallengeRankingAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.AwardsInfo;
import com.caldario.xixinbase.modules.topic.bean.Challenge;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChallengeDetailActivity extends BaseActivity implements
        PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private ImageView noData;

    private TextView tvChallenge;
    private TextView topicPostTitle;
    private TextView topicPostContent;
    private TextView topicPostYaoQiu;
    private TextView topicPostChallengeTitle;
    private TextView topicPostDiscussName;
    private TextView topicPostEndTime;
    private TextView tvChallengeRanking;

    private LinearLayout topicPostPicLl;
    /**
     * Holds the attachments shown in the header, so each thumbnail's click handler can pass the
     * whole list and its own index to the image viewer.
     */
    private List<Attachment> topicPostPicList = new ArrayList<>();
    private ChallengeRankingAdapter mAdapter;
    private Challenge mChallenge;
    private LinearLayout llAwards;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and filled in place,
     * never reassigned.
     */
    private List<ZhuanKan> zhuanKanList = new ArrayList<>();
    /**
     * Zero-based ranking page; isRefresh tells the ranking callback whether to replace the list
     * (true) or append to it (false).
     */
    private int page;
    private boolean isRefresh = true;

    /**
     * In createDream only a level's position in this table matters, not its value: the level at
     * index i allows i + 2 dream plans.
     */
    private int[] levels = new int[]{1, 2, 3, 11, 12, 13, 21, 22, 23, 24, 31, 32, 33,
            34, 35, 41, 42, 43, 44, 45};

    @Override
    protected int setView() {
        return R.layout.activity_challenge_detail;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        noData = (ImageView) findViewById(R.id.list_no_data_ll);
        tvChallenge = (TextView) findViewById(R.id.tv_challenge);
        findHeadView();
    }

    private void findHeadView() {
        View headView = View.inflate(this, R.layout.activity_challenge_detail_head, null);
        topicPostTitle = (TextView) headView.findViewById(R.id.topic_post_title);
        topicPostContent = (TextView) headView.findViewById(R.id.topic_post_content);
        topicPostYaoQiu = (TextView) headView.findViewById(R.id.topic_post_yao_qiu);
        topicPostChallengeTitle = (TextView) headView.findViewById(R.id.topic_post_challenge_title);
        topicPostDiscussName = (TextView) headView.findViewById(R.id.topic_post_discuss_name);
        topicPostEndTime = (TextView) headView.findViewById(R.id.topic_post_end_time);
        tvChallengeRanking = (TextView) headView.findViewById(R.id.tv_challenge_ranking);

        topicPostPicLl = (LinearLayout) headView.findViewById(R.id.topic_post_pic_ll);
        llAwards = (LinearLayout) headView.findViewById(R.id.ll_awards);
        // The header takes the first row of the list, which is why the item click handler
        // subtracts getHeaderViewsCount() from the position.
        mListView.addHeaderView(headView);
    }

    @Override
    protected void init() {
        setTitleText("挑战详情");

        if (getIntent() != null) {
            // If the extra is missing, mChallenge stays null: no request is sent and the challenge
            // button does nothing.
            mChallenge = (Challenge) getIntent().getSerializableExtra("zhuan_kan_challenge_data");
        }
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);

        mAdapter = new ChallengeRankingAdapter(this, zhuanKanList);
        mListView.setAdapter(mAdapter);

        tvChallenge.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mChallenge != null) {
                    // The branch matches the button label set in setChallengeDetail. Without a
                    // challenge the user creates a dream. Otherwise the dream is opened through a
                    // new ZhuanKan that carries only the challenge's dreamId.
                    if (!mChallenge.isChallenge()) {
                        // 判断是否可以创建挑战
                        createDream();
                    } else {
                        ZhuanKan zhuanKan = new ZhuanKan();
                        zhuanKan.setId(mChallenge.getDreamId());
                        TopicJumpManager.jumpToDreamDetailActivity(ChallengeDetailActivity.this, zhuanKan);
                    }
                }
            }
        });

        page = 0;
        if (mChallenge != null) {
            // The detail request needs the user id, so without a logged-in user the header is
            // never filled and the button keeps its layout text.
            if (getUserInfo() != null) {
                getChallengeDream(mChallenge.get_id(), getUserInfo().getUserId());
            }

            getChallengeRanking();
        }


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position into a list index and rejects header and footer rows.
                // For example, with one header, position 1 maps to zhuanKanList index 0.
                if (position - mListView.getHeaderViewsCount() < zhuanKanList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToDreamDetailActivity(ChallengeDetailActivity.this, zhuanKanList.get(position - mListView.getHeaderViewsCount()));
                }
            }
        });
    }

    /**
     * Does nothing when getUserInfo() is null. The click handler checks only mChallenge, not the user.
     */
    private void createDream(){
        if (getUserInfo() == null) {
            return;
        }
        if (getUserInfo().getDream() != null) {
            UserDream userDream = getUserInfo().getDream();
            int current = userDream.getLevel();

            // A level missing from the table leaves maxAmount at 0, so creation goes ahead only if
            // getJxz() returns a negative number.
            int maxAmount = 0;
            for (int i = 0; i < levels.length; i++) {
                if (current == levels[i]) {
                    // Worked example: level 11 sits at index 3, giving maxAmount 5, so a new dream
                    // is allowed while getJxz() is 4 or less.
                    maxAmount = i + 2;
                    break;
                }
            }
            if (maxAmount > userDream.getJxz()) {
                GrowthJumpManager.jumpToCreateDreamZk(this, mChallenge);
            }else{
                showToastError("当前梦想计划已达到最大数，必须要先提高段位哟");
            }
        }else{
            // A user with no dream yet has no cap and goes straight to dream creation.
            GrowthJumpManager.jumpToCreateDreamZk(this, mChallenge);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Dereferences mChallenge without a check, so it is only reached from the detail success
     * callback, after mChallenge has been set from the response.
     */
    private void setChallengeDetail() {
        topicPostTitle.setText(mChallenge.getTitle());
        topicPostContent.setText(mChallenge.getDesc());
        topicPostYaoQiu.setText("任务要求：\n" + mChallenge.getRqstd());
        topicPostChallengeTitle.setText("梦想标题：" + mChallenge.getDreamTitle());
        topicPostDiscussName.setText("梦想基地：" + mChallenge.getDiscussName());
        topicPostEndTime.setText("结束时间：" + StringFomat.formatYearDate(mChallenge.getEndTmp()));
        setTopicPostPictureListviewURI(mChallenge.getPicList());
        addAwardViews(mChallenge.getAwardsInfo());
        if (!mChallenge.isChallenge()) {
            tvChallenge.setText("我要挑战");
        } else {
            tvChallenge.setText("查看梦想");
        }

    }

    private void getChallengeDream(String id, int userId) {
        TopicRequestUtil.getChallengeDream(id, userId, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object errMsg) {
                // On failure the header keeps whatever it showed before.
                super.failed(errCode, errMsg);
            }

            @Override
            public void success(Object obj, int action) {
                super.success(obj, action);
                // Replaces the intent's Challenge with the server's copy, so later button clicks
                // use the server's isChallenge and dreamId, and later ranking requests use its id.
                mChallenge = (Challenge) obj;
                setChallengeDetail();
            }
        });
    }

    private void getChallengeRanking() {
        TopicRequestUtil.getChallengeRanking(mChallenge.get_id(), page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object errMsg) {
                super.failed(errCode, errMsg);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                if (!isRefresh && page > 0) {
                    page--;
                }
            }

            @Override
            public void success(Object obj, int action) {
                super.success(obj, action);
                List<ZhuanKan> zhuanKans = (List<ZhuanKan>) obj;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty first page turns off pull-to-refresh as well as load-more.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                    // A page holds at most 10 entries. Exactly 10 keeps load-more enabled, and
                    // fewer marks the last page. A final page of exactly 10 therefore leads to one
                    // more request that comes back empty.
                    if (zhuanKans.size() == 10) {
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

    private void addZhuanKan(List<ZhuanKan> zhuanKans) {
        if (zhuanKanList != null) {
            zhuanKanList.addAll(zhuanKans);
            notifyData();
        }
    }

    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        if (zhuanKanList != null) {
            zhuanKanList.clear();
            zhuanKanList.addAll(zhuanKans);
            notifyData();
        }
    }

    /**
     * The ranking title is shown only while the adapter has at least one entry.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() > 0) {
                tvChallengeRanking.setVisibility(View.VISIBLE);
            } else {
                tvChallengeRanking.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the thumbnails from scratch. Null attachments get no view but keep their index, so
     * the position handed to scanImage points into the full list.
     */
    private void setTopicPostPictureListviewURI(List<Attachment> attachments) {
        topicPostPicList.clear();
        topicPostPicList.addAll(attachments);
        topicPostPicLl.removeAllViews();
        for (int i = 0; i < topicPostPicList.size(); i++) {
            Attachment item = topicPostPicList.get(i);
            if(item != null) {
                SimpleDraweeView mSimpleDraweeView = TopicUtils.getSimpleDraweeView(this, topicPostPicLl, item);
                final int position = i;
                mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicUtils.scanImage(ChallengeDetailActivity.this, topicPostPicList, position);
                    }
                });
                topicPostPicLl.addView(mSimpleDraweeView);
            }
        }

    }

    /**
     * A null list leaves the previous award views in place. Otherwise the container is cleared and
     * rebuilt as a grey label followed by one inflated row per award, with each row's
     * challenge-count view hidden.
     */
    private void addAwardViews(List<AwardsInfo> awardsInfo) {
        if (awardsInfo != null) {
            llAwards.removeAllViews();
            TextView tv = new TextView(this);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setText("奖品列表");
            llAwards.addView(tv);
            for (int i = 0; i < awardsInfo.size(); i++) {
                View awardItem = View.inflate(this, R.layout.item_challenge_jiang_pin, null);
                SimpleDraweeView awardsImage = (SimpleDraweeView) awardItem.findViewById(R.id.awards_image);
                TextView tvAwardName = (TextView) awardItem.findViewById(R.id.tv_award_name);
                TextView tvAwardCount = (TextView) awardItem.findViewById(R.id.tv_award_count);
                View tvChallengeCount = awardItem.findViewById(R.id.tv_challenge_count);
                tvChallengeCount.setVisibility(View.GONE);
                IVUtils.setContentImage(awardsImage, awardsInfo.get(i).getPic());
                tvAwardName.setText(awardsInfo.get(i).getName());
                tvAwardCount.setText("名额：" + awardsInfo.get(i).getPeopleNum());
                llAwards.addView(awardItem);
            }
        }
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        // A refresh resets paging and reloads both the header and the first ranking page, under
        // the same null checks as init.
        isRefresh = true;
        page = 0;
        if (mChallenge != null) {
            if (getUserInfo() != null) {
                getChallengeDream(mChallenge.get_id(), getUserInfo().getUserId());
            }

            getChallengeRanking();
        }
    }

    /**
     * Called with no check on mChallenge, unlike onRefresh. page advances before the request and
     * is rolled back on failure.
     */
    @Override
    public void onLoadMore() {
        isRefresh = false;
        page++;
        getChallengeRanking();
    }
}
