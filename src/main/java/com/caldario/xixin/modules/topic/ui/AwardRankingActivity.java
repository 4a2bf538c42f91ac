/*
 * Summarizes the rewards one post has received: a row of DaoJu tiles and two top-three ranking
 * lists, each with a link to a fuller screen. init resolves postId from whichever intent extras
 * are present and prepares two left-hand drawables for the price labels. loadData then starts
 * three independent requests through TopicRequestUtil. The DaoJu list is written into llGroup's
 * existing child tiles by setData. The two ranking lists, requested with a second argument of 1
 * and of 2, have their first three entries inflated into llPrizeList and llMoneyList. The three
 * "all" text views open the detail screens for every non-null extra object.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AwardRankingActivity extends BaseActivity {
    private LinearLayout llGroup;
    private TextView tvPrizeAll;
    private TextView tvMoneyAll;
    private TextView tvDaojuAll;
    private LinearLayout llPrizeList;
    private LinearLayout llMoneyList;
    private String postId;
    /**
     * More than one of these can be non-null; the click handler then opens a screen for each one.
     */
    private ZhuanKan mZhuankan;
    private TopicPost mTopicPost;
    private SmallClass mSmallClass;

    private Drawable drawableLeft1;
    private Drawable drawableLeft2;

    /**
     * Each case tests all three objects separately rather than with else-if, so two extras present
     * means two screens are started. The "prize" or "money" string is what distinguishes the first
     * two cases.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.tv_prize_all:
                    if (mZhuankan != null) {
                        TopicJumpManager.jumpToNewAwardDetailsActivity(AwardRankingActivity.this, mZhuankan, "prize");
                    }
                    if (mTopicPost != null) {
                        TopicJumpManager.jumpToNewAwardDetailsActivity(AwardRankingActivity.this, mTopicPost, "prize");
                    }
                    if (mSmallClass != null) {
                        TopicJumpManager.jumpToNewAwardDetailsActivity(AwardRankingActivity.this, mSmallClass, "prize");
                    }
                    break;
                case R.id.tv_money_all:
                    if (mZhuankan != null) {
                        TopicJumpManager.jumpToNewAwardDetailsActivity(AwardRankingActivity.this, mZhuankan, "money");
                    }
                    if (mTopicPost != null) {
                        TopicJumpManager.jumpToNewAwardDetailsActivity(AwardRankingActivity.this, mTopicPost, "money");
                    }
                    if (mSmallClass != null) {
                        TopicJumpManager.jumpToNewAwardDetailsActivity(AwardRankingActivity.this, mSmallClass, "money");
                    }
                    break;
                case R.id.tv_daoju_all:
                    if (mZhuankan != null) {
                        TopicJumpManager.jumpToAwardDaoJuListActivity(AwardRankingActivity.this, mZhuankan);
                    }
                    if (mTopicPost != null) {
                        TopicJumpManager.jumpToAwardDaoJuListActivity(AwardRankingActivity.this, mTopicPost);
                    }
                    if (mSmallClass != null) {
                        TopicJumpManager.jumpToAwardDaoJuListActivity(AwardRankingActivity.this, mSmallClass);
                    }
                    break;
            }
        }
    };

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_award_ranking;
    }

    @Override
    protected void findViews() {
        // These ids must exist in activity_award_ranking, or the casts below and the listeners in
        // initEvent fail.
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        llPrizeList = (LinearLayout) findViewById(R.id.ll_prize_list);
        llMoneyList = (LinearLayout) findViewById(R.id.ll_money_list);

        tvPrizeAll = (TextView) findViewById(R.id.tv_prize_all);
        tvMoneyAll = (TextView) findViewById(R.id.tv_money_all);
        tvDaojuAll = (TextView) findViewById(R.id.tv_daoju_all);
    }

    @Override
    protected void init() {
        setTitleText("全部");
        drawableLeft1 = getResources().getDrawable(R.mipmap.d_tg);
        // Bounds are set once here because setCompoundDrawables draws a drawable at its own
        // bounds; without setBounds the icon would have zero size.
        drawableLeft1.setBounds(0, 0, drawableLeft1.getMinimumWidth(), drawableLeft1.getMinimumHeight());

        drawableLeft2 = getResources().getDrawable(R.mipmap.d_jb);
        drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());

        if (getIntent() != null) {
            mZhuankan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
            mTopicPost = (TopicPost) getIntent().getSerializableExtra("topic_post_data");
            mSmallClass = (SmallClass) getIntent().getSerializableExtra("small_class_data");
        }
        // Each check overwrites postId, so SmallClass wins over TopicPost, which wins over
        // ZhuanKan, when several are present.
        if (mZhuankan != null) {
            postId = mZhuankan.getId();
        }
        if (mTopicPost != null) {
            postId = mTopicPost.getId();
        }
        if (mSmallClass != null) {
            postId = mSmallClass.getId();
        }

    }

    @Override
    protected void initEvent() {
        tvDaojuAll.setOnClickListener(clickListener);
        tvMoneyAll.setOnClickListener(clickListener);
        tvPrizeAll.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // The requests are not chained; their callbacks can finish in any order, and each writes
        // only to its own container.
        if (postId != null) {
            getDaoJuList();
            getAwardRanking();

        }
    }

    private void getDaoJuList() {
        TopicRequestUtil.getPostDaojuList(postId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                if (data != null) {
                    List<DaoJu> daoJus = (List<DaoJu>) data;
                    setData(daoJus);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

        });
    }

    /**
     * The two calls differ only in the second argument, the container they fill and how the amount
     * is written.
     */
    private void getAwardRanking() {
        //糖果
        TopicRequestUtil.getPostAwardRankingList(postId, 1, 0, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                if (data != null) {
                    List<AwardsRanking> daoJus = (List<AwardsRanking>) data;
                    if (daoJus != null) {
                        // At most the first three entries get a row; a shorter list gives fewer
                        // rows. llPrizeList is not cleared here, so the rows are placed after any
                        // views it already holds.
                        for (int i = 0; i < daoJus.size() && i < 3; i++) {
                            // Inflated with no parent, then attached by addView below.
                            final View viewItem = View.inflate(AwardRankingActivity.this, R.layout.view_award_ranking_item, null);
                            TextView tvRunkigIndex = (TextView) viewItem.findViewById(R.id.tv_runking_index);
                            SimpleDraweeView ivHeadImg = (SimpleDraweeView) viewItem.findViewById(R.id.iv_head_img);
                            TextView tvRunkingName = (TextView) viewItem.findViewById(R.id.tv_runking_name);
                            TextView tvRunkingAwardCount = (TextView) viewItem.findViewById(R.id.tv_runking_award_count);
                            // The + operators run left to right, so the integer sum is formed
                            // first: i = 0 gives "1", not "01".
                            tvRunkigIndex.setText(i + 1 + "");
                            tvRunkingName.setText(daoJus.get(i).getStudentName() + "");
                            // Only ranks 1 to 3 are colored, which matches the i < 3 bound of the
                            // loop.
                            if (i == 0) {
                                tvRunkigIndex.setBackgroundColor(Color.parseColor("#f65659"));
                            } else if (i == 1) {
                                tvRunkigIndex.setBackgroundColor(Color.parseColor("#ffd210"));
                            } else if (i == 2) {
                                tvRunkigIndex.setBackgroundColor(Color.parseColor("#aee3fd"));
                            }
                            // The amount is shown unchanged, as a whole count.
                            tvRunkingAwardCount.setText("打赏了" + daoJus.get(i).getAmount() + "个糖果");

                            // Each rank row loads the student's head image through IVUtils.
                            IVUtils.setHeadImage(ivHeadImg, daoJus.get(i).getStudentHeadImg());

                            llPrizeList.addView(viewItem);
                        }
                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });

        //零钱
        TopicRequestUtil.getPostAwardRankingList(postId, 2, 0, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                if (data != null) {
                    List<AwardsRanking> daoJus = (List<AwardsRanking>) data;
                    if (daoJus != null) {
                        for (int i = 0; i < daoJus.size() && i < 3; i++) {
                            // Same row layout as the first list; only the container and the amount
                            // text differ.
                            View viewItem = View.inflate(AwardRankingActivity.this, R.layout.view_award_ranking_item, null);
                            TextView tvRunkigIndex = (TextView) viewItem.findViewById(R.id.tv_runking_index);
                            SimpleDraweeView ivHeadImg = (SimpleDraweeView) viewItem.findViewById(R.id.iv_head_img);
                            TextView tvRunkingName = (TextView) viewItem.findViewById(R.id.tv_runking_name);
                            TextView tvRunkingAwardCount = (TextView) viewItem.findViewById(R.id.tv_runking_award_count);
                            tvRunkigIndex.setText(i + 1 + "");
                            if (i == 0) {
                                tvRunkigIndex.setBackgroundColor(Color.parseColor("#f65659"));
                            } else if (i == 1) {
                                tvRunkigIndex.setBackgroundColor(Color.parseColor("#ffd210"));
                            } else if (i == 2) {
                                tvRunkigIndex.setBackgroundColor(Color.parseColor("#aee3fd"));
                            }
                            tvRunkingName.setText(daoJus.get(i).getStudentName() + "");
                            // Dividing by 100.0 gives a double, so 250 shows as 2.5 and 1000 as
                            // 10.0.
                            tvRunkingAwardCount.setText("打赏了" + (daoJus.get(i).getAmount() / 100.0) + "元零钱");

                            IVUtils.setHeadImage(ivHeadImg, daoJus.get(i).getStudentHeadImg());
                            llMoneyList.addView(viewItem);
                        }
                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

        });
    }

    /**
     * Fills llGroup's existing tiles by position instead of creating views. Tiles beyond
     * dataList.size() are left exactly as they are. Each tile must be a RelativeLayout whose
     * children are, in order, a SimpleDraweeView, an ImageView and three TextViews, or the casts
     * fail.
     */
    private void setData(List<DaoJu> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            // Loops over the tiles rather than the data, so DaoJu entries beyond the number of
            // tiles are not shown.
            for (int i = 0; i < llGroup.getChildCount(); i++) {
                if (i < dataList.size()) {
                    RelativeLayout rlItem = (RelativeLayout) llGroup.getChildAt(i);
                    rlItem.setVisibility(View.VISIBLE);
                    SimpleDraweeView ivProp = (SimpleDraweeView) rlItem.getChildAt(0);
                    ImageView childAt = (ImageView) rlItem.getChildAt(1);

                    TextView tvPropName = (TextView) rlItem.getChildAt(2);
                    TextView tvPropMoney = (TextView) rlItem.getChildAt(3);
                    TextView tvPropCount = (TextView) rlItem.getChildAt(4);
                    tvPropName.setText(dataList.get(i).getName());
                    // The tile carries its DaoJu as a tag.
                    rlItem.setTag(dataList.get(i));

                    IVUtils.setHeadImage(ivProp, dataList.get(i).getImg());
                    // Without a DaoJuStudent the count reads "x 0" with a space; otherwise it
                    // reads, for example, "x3".
                    if (dataList.get(i).getDaojuStudent() != null) {
                        tvPropCount.setText("x" + dataList.get(i).getDaojuStudent().getAmount());
                    } else {
                        tvPropCount.setText("x 0");
                    }

                    // Type 1 shows the price unchanged with drawableLeft1. Type 2 divides it by
                    // 100.0, so 150 shows as 1.5, and uses drawableLeft2. Any other type keeps the
                    // money text and icon from the layout.
                    if (dataList.get(i).getType() == 1) {
                        tvPropMoney.setCompoundDrawables(drawableLeft1, null, null, null);
                        tvPropMoney.setText("" + dataList.get(i).getPrice());
                    } else if (dataList.get(i).getType() == 2) {
                        tvPropMoney.setText("" + dataList.get(i).getPrice() / 100.0);
                        tvPropMoney.setCompoundDrawables(drawableLeft2, null, null, null);
                    }

                }
            }
        }
    }

}
