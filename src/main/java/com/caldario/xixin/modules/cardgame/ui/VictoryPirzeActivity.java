/*
 * Shows the prize tiers from a fetched DevilPrize and lets the user claim the reward for their
 * rank. loadData requests the prize data, and the callback stores it and calls initUI. initUI
 * fills three item tiers plus a fourth amount-only tier, then sets the claim button from the
 * user's rank and claim status. Tapping the button posts the claim; on success the button is
 * locked and the amount for the user's rank band is sent through CardGameEventFactory. The four
 * victoryPrizes lists are set only in initUI, so the claim handler depends on the prize fetch
 * having completed first.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.DevilPrize;
import com.caldario.xixinbase.modules.cardgame.bean.DevilPrizeGet;
import com.caldario.xixinbase.modules.cardgame.bean.VictoryPrize;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VictoryPirzeActivity extends BaseActivity {
    private SimpleDraweeView mSpIv1;
    private SimpleDraweeView mSpIv2;
    private SimpleDraweeView mSpIv3;
    private TextView mSpTv1;
    private TextView mSpTv2;
    private TextView mSpTv3;
    private TextView mSpCountTv1;
    private TextView mSpCountTv2;
    private TextView mSpCountTv3;
    private TextView mJbCountTv1;
    private TextView mJbCountTv2;
    private TextView mJbCountTv3;
    private TextView mJbCountTv4;
    private TextView mGetPrizeTv;
    private TextView mTitleTv;
    private ImageView mGoBack;
    private TextView mTipTv1;
    private TextView mTipTv2;

    private DevilPrize mDevilPrize;
    private DevilPrizeGet mDevilPrizeGet;

    /**
     * One list per tier, taken in order from getPrizes(). In tiers one to three, index 0 is the
     * item shown with picture, name and count, and index 1 supplies the second amount. Tier four
     * supplies only index 0.
     */
    private List<VictoryPrize> victoryPrizes1;
    private List<VictoryPrize> victoryPrizes2;
    private List<VictoryPrize> victoryPrizes3;
    private List<VictoryPrize> victoryPrizes4;
    private ImageView mMedalIv;
    /**
     * A second image view per tier that receives only the overlay chosen from that tier's item
     * level.
     */
    private SimpleDraweeView mSpIv11;
    private SimpleDraweeView mSpIv22;
    private SimpleDraweeView mSpIv33;


    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_victory_prize;
    }

    @Override
    protected void findViews() {
        mMedalIv = (ImageView) findViewById(R.id.activity_victory_prize_iv);
        mSpIv1 = (SimpleDraweeView) findViewById(R.id.activity_victory_prize_sp_iv1);
        mSpIv2 = (SimpleDraweeView) findViewById(R.id.activity_victory_prize_sp_iv2);
        mSpIv3 = (SimpleDraweeView) findViewById(R.id.activity_victory_prize_sp_iv3);

        mSpIv11 = (SimpleDraweeView) findViewById(R.id.activity_victory_prize_sp_today_iv1);
        mSpIv22 = (SimpleDraweeView) findViewById(R.id.activity_victory_prize_sp_today_iv2);
        mSpIv33 = (SimpleDraweeView) findViewById(R.id.activity_victory_prize_sp_today_iv3);

        mSpTv1 = (TextView) findViewById(R.id.activity_victory_prize_sp_name_tv1);
        mSpTv2 = (TextView) findViewById(R.id.activity_victory_prize_sp_name_tv2);
        mSpTv3 = (TextView) findViewById(R.id.activity_victory_prize_sp_name_tv3);
        mSpCountTv1 = (TextView) findViewById(R.id.activity_victory_prize_sp_count_tv1);
        mSpCountTv2 = (TextView) findViewById(R.id.activity_victory_prize_sp_count_tv2);
        mSpCountTv3 = (TextView) findViewById(R.id.activity_victory_prize_sp_count_tv3);
        mJbCountTv1 = (TextView) findViewById(R.id.activity_victory_prize_jinbi_count_tv1);
        mJbCountTv2 = (TextView) findViewById(R.id.activity_victory_prize_jinbi_count_tv2);
        mJbCountTv3 = (TextView) findViewById(R.id.activity_victory_prize_jinbi_count_tv3);
        mJbCountTv4 = (TextView) findViewById(R.id.activity_victory_prize_jinbi_count_tv4);
        mGetPrizeTv = (TextView) findViewById(R.id.activity_victory_get_prize);
        mTitleTv = (TextView) findViewById(R.id.tv_tilte_text);
        mGoBack = (ImageView) findViewById(R.id.iv_go_back);
        mTipTv1 = (TextView) findViewById(R.id.activity_victory_prize_tip1);
        mTipTv2 = (TextView) findViewById(R.id.activity_victory_prize_tip2);
    }

    @Override
    protected void init() {
        mTitleTv.setText("胜利奖品");
        hideTitleBar();
        String tip1 = "赶走大恶魔后，伤害值上1000的同学可获得";
        String tip2 = "在排行榜上排名靠前的同学可获得以下奖励";
        SpannableString ss = new SpannableString(tip1);
        // Span ends are exclusive, so characters 11 to 14 of tip1 and 5 to 8 of tip2 take the
        // parsed colour; these indexes fit only these exact strings and must move if the text
        // changes.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#02d67f")), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss1 = new SpannableString(tip2);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#02d67f")), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipTv1.setText(ss);
        mTipTv2.setText(ss1);

    }

    @Override
    protected void initEvent() {
        mGoBack.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });
        // initUI calls setClickable(false) in every branch except status 1, so that branch alone
        // leaves this listener reachable.
        mGetPrizeTv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                postCardDevilPrize();
            }
        });
    }

    @Override
    protected void loadData() {
        getCardVictoryPrize();
    }

    /**
     * Requires getPrizes() to hold at least four tiers, the first three with at least two items
     * each and the fourth with at least one; fewer items throw IndexOutOfBoundsException.
     */
    private void initUI() {
        List<DevilPrize.Prize> prizes = mDevilPrize.getPrizes();
        victoryPrizes1 = prizes.get(0).getItems();
        victoryPrizes2 = prizes.get(1).getItems();
        victoryPrizes3 = prizes.get(2).getItems();
        victoryPrizes4 = prizes.get(3).getItems();


        VictoryPrize victoryPrize = victoryPrizes1.get(0);

        // A null picture is replaced with an empty string because Uri.parse throws on null.
        mSpIv1.setImageURI(Uri.parse(victoryPrizes1.get(0).getPic() != null ? victoryPrizes1.get(0).getPic() : ""));
        mSpTv1.setText(victoryPrizes1.get(0).getName());
        mSpCountTv1.setText(victoryPrizes1.get(0).getAmount() + "");
        mJbCountTv1.setText(victoryPrizes1.get(1).getAmount() + "");
        // The level of the tier's first item picks the overlay for the matching second image view.
        setOverlayImage(victoryPrizes1.get(0).getLevel(), mSpIv11);

        mSpIv2.setImageURI(Uri.parse(victoryPrizes2.get(0).getPic() != null ? victoryPrizes2.get(0).getPic() : ""));
        mSpTv2.setText(victoryPrizes2.get(0).getName());
        mSpCountTv2.setText(victoryPrizes2.get(0).getAmount() + "");
        mJbCountTv2.setText(victoryPrizes2.get(1).getAmount() + "");
        setOverlayImage(victoryPrizes2.get(0).getLevel(), mSpIv22);

        mSpIv3.setImageURI(Uri.parse(victoryPrizes3.get(0).getPic() != null ? victoryPrizes3.get(0).getPic() : ""));
        mSpTv3.setText(victoryPrizes3.get(0).getName());
        mSpCountTv3.setText(victoryPrizes3.get(0).getAmount() + "");
        mJbCountTv3.setText(victoryPrizes3.get(1).getAmount() + "");
        setOverlayImage(victoryPrizes3.get(0).getLevel(), mSpIv33);

        // Tier four has no picture or name, so only its first entry's amount is shown.
        mJbCountTv4.setText(victoryPrizes4.get(0).getAmount() + "");

        int status = mDevilPrize.getStatus();
        int pos = mDevilPrize.getPos();
        // A rank of 0 or less, or one above the fourth tier's max, counts as unranked. If that max
        // were 100, pos 100 reaches the status check and pos 101 shows the unranked text.
        if (pos <= 0 || pos > prizes.get(3).getMax()) {
            mGetPrizeTv.setText("暂未上榜");
            mGetPrizeTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
            mGetPrizeTv.setClickable(false);
        } else {
            if (status == 0) {//0:无奖励可领 1:可领取 其他:已领取
                mGetPrizeTv.setText("尚无奖励可领");
                mGetPrizeTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
                mGetPrizeTv.setClickable(false);
            } else if (status == 1) {
                mGetPrizeTv.setText("领取奖励");
                mGetPrizeTv.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
            } else {
                mGetPrizeTv.setText("已领取");
                mGetPrizeTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
                mGetPrizeTv.setClickable(false);
            }
        }


    }

    /**
     * Maps the raw level through TopicUtils.getDreamLevel and sets one of three overlay drawables
     * for results 1, 2 or 3; any other result leaves the current overlay unchanged.
     */
    public void setOverlayImage(int level,SimpleDraweeView picIv){
        int spLeve = TopicUtils.getDreamLevel(level);
        if (spLeve == 1) {
            picIv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.ck_spqt));
        } else if (spLeve == 2) {
            picIv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.ck_spby));
        } else if (spLeve == 3) {
            picIv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.ck_sphj));
        }
    }

    private void getCardVictoryPrize() {
        CardGameRequestUtil.getCardVictoryPrize(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object message, int what) {
                super.success(message, what);
                // A null result skips initUI, which leaves the layout defaults on screen and the
                // tier lists null; failures do nothing beyond the base callback.
                mDevilPrize = (DevilPrize) message;
                if (mDevilPrize != null) {
                    initUI();
                }
            }

            @Override
            public void failed(int errorCode, Object message) {
                super.failed(errorCode, message);
            }
        });
    }

    private void postCardDevilPrize() {
        CardGameRequestUtil.postCardDevilPrize(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object message, int what) {
                super.success(message, what);
                // The button is locked and relabelled before the payload is checked, so a null
                // message still shows success but sends no update event.
                mDevilPrizeGet = (DevilPrizeGet) message;
                showToastSuccess("领取成功");
                mGetPrizeTv.setClickable(false);
                mGetPrizeTv.setText("已领取");

                // victoryPrizes4 is checked because the tier lists exist only after initUI has
                // run.
                if (null != message && victoryPrizes4 != null) {
                    int pos = mDevilPrizeGet.getPos();
                    VictoryPrize vp = new VictoryPrize();
                    // The returned rank picks the amount: 1–3 use tier one's second item, 4–10
                    // tier two's, 11–50 tier three's, and 51–100 tier four's first item. For
                    // example, pos 7 sends victoryPrizes2.get(1).getAmount(). Any other rank keeps
                    // the new VictoryPrize, and its amount is sent as is.
                    if (pos <= 3 && pos > 0) {
                        vp = victoryPrizes1.get(1);
                    } else if (pos >= 4 && pos <= 10) {
                        vp = victoryPrizes2.get(1);
                    } else if (pos >= 11 && pos <= 50) {
                        vp = victoryPrizes3.get(1);
                    } else if (pos >= 51 && pos <= 100) {
                        vp = victoryPrizes4.get(0);
                    }
                    CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(vp.getAmount());
                }
                // Gives the claimed button the same grey background that initUI uses for the
                // claimed and non-claimable states.
                mGetPrizeTv.setBackgroundResource(R.drawable.common_gray_soild_btn);

            }

            @Override
            public void failed(int errorCode, Object message) {
                super.failed(errorCode, message);
            }
        });
    }
}
