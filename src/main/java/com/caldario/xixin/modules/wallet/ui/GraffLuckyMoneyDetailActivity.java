/*
 * Shows one lucky-money packet and the list of people who took a share of it. loadData fetches the
 * packet by the id passed in the launching intent. Its success callback builds the list adapter
 * from the packet's take orders and then fills the header through initLuckyMoneyInfo. A failed
 * fetch closes the screen. The click handlers and that callback use the header and footer views
 * that findViews inflates and the packet that the callback stores.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.LuckyMoneyAdapter;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoneyTakeInfo;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class GraffLuckyMoneyDetailActivity extends BaseActivity {

    private View mHeadView;
    private View mFooterView;
    private ListView mListview;
    private SimpleDraweeView mIvAvatar;
    private TextView mTvName;
    private TextView mTvComment;
    private TextView mTvGotMoney;
    private TextView mTvDesc;
    private TextView mTvCandyDetails;
    private TextView mTvType;
    private String mLuckyMoneyId;

    /**
     * Set only in the load success callback; the footer and details click handlers read it.
     */
    private LuckyMoney mLuckyMoney;
    private LuckyMoneyAdapter mAdapter;

    @Override
    protected int setView() {
        return R.layout.activity_lucky_money_detail;
    }

    @Override
    protected void findViews() {
        mListview = (ListView) findViewById(R.id.lucky_money_detail_listview);
        // Inflated with no parent and added as a list header, so the packet summary scrolls
        // together with the takers' rows.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.adapter_graff_lucky_money_detail_head, null);
        mIvAvatar = (SimpleDraweeView) mHeadView.findViewById(R.id.lucky_money_detail_avatar);
        mTvName = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_name);
        mTvComment = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_comment);
        mTvGotMoney = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_got_money);
        mTvDesc = (TextView) mHeadView.findViewById(R.id.lucky_money_detail_desc);
        mTvCandyDetails = (TextView) mHeadView.findViewById(R.id.lucky_money_candy_detail);
        mListview.addHeaderView(mHeadView);

        // The footer is added here, before loadData sets the adapter; initLuckyMoneyInfo may
        // remove it later.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.adapter_graff_lucky_money_detail_foot, null);
        mTvType = (TextView) mFooterView.findViewById(R.id.detail_type_tx);
        mListview.addFooterView(mFooterView);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.lucky_money_detail_back).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });
        // Hands the packet id back to the caller under "INTENT_FLAG_OBJ", with
        // "INTENT_FLAG_BOOLEAN" set to true, as a RESULT_OK result, then closes.
        mFooterView.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_FLAG_OBJ", mLuckyMoney.getId());
                intent.putExtra("INTENT_FLAG_BOOLEAN", true);
                GraffLuckyMoneyDetailActivity.this.setResult(RESULT_OK, intent);
                GraffLuckyMoneyDetailActivity.this.finish();

            }
        });

        mTvCandyDetails.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Amount type "money" opens the purse detail with the current user's info, and
                // "prize" opens the candy detail; any other type does nothing.
                if (mLuckyMoney.getAmountType().equals("money")) {
                    WalletJumpManager.jumpToMyChangePurseDetailActivity(GraffLuckyMoneyDetailActivity.this, R.string.space, getUserInfo());
                } else if (mLuckyMoney.getAmountType().equals("prize")) {
                    WalletJumpManager.jumpToMyCandyDetailActivity(GraffLuckyMoneyDetailActivity.this, R.string.space);
                }
            }
        });
    }

    @Override
    protected void init() {
        hideTitleBar();
    }

    @Override
    protected void loadData() {
        // The packet id arrives under the same "INTENT_FLAG_OBJ" key that the footer uses in its
        // result.
        mLuckyMoneyId = getIntent().getStringExtra("INTENT_FLAG_OBJ");

        WalletDao.getInstance().getLuckyDetailInfo(mLuckyMoneyId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                mLuckyMoney = (LuckyMoney) data;
                // The adapter gets the packet's own order list and its amount type, so each row
                // can format the amount as money or as candy.
                mAdapter = new LuckyMoneyAdapter(mLuckyMoney.getOrders(), GraffLuckyMoneyDetailActivity.this, mLuckyMoney.getAmountType());
                mListview.setAdapter(mAdapter);
                initLuckyMoneyInfo();
            }

            @Override
            public void failed(int errCode, Object data) {
                finish();
            }
        });
    }

    /**
     * Fills the header from mLuckyMoney, decides whether the footer stays, and shows the current
     * user's share if they took one.
     */
    private void initLuckyMoneyInfo() {
        Uri uri = Uri.parse(mLuckyMoney.getStudent().getAvatar());
        mIvAvatar.setImageURI(uri);
        // A null answer is formatted as an empty string, so the comment text still uses the same
        // template.
        if (mLuckyMoney.getAnswer() != null) {
            mTvComment.setText(getString(R.string.lucky_money_of_answer, mLuckyMoney.getAnswer()));
        } else {
            mTvComment.setText(getString(R.string.lucky_money_of_answer, ""));
        }
        mTvName.setText(getString(R.string.lucky_money_of_someone, mLuckyMoney.getStudent().getUserName()));
        StringBuffer nf = new StringBuffer();
        // The "grabbed out" suffix is added only for a positive finish time; for example, 90000 ms
        // gives 90 s, then 1 minute, so the description gets "  1分钟被抢光" appended.
        if (mLuckyMoney.getFinalMillSeconds() > 0) {
            nf.append("  ");
            nf.append(getLastTime(mLuckyMoney.getFinalMillSeconds()));
            nf.append("被抢光");
        }
        if (mLuckyMoney.getAmountType().equals("money")) {
            mTvDesc.setText(getString(R.string.lucky_money_count_amount, mLuckyMoney.getCount() + "", mLuckyMoney.getAmount()) + nf);
            mTvCandyDetails.setText(R.string.check_details);
        } else if (mLuckyMoney.getAmountType().equals("prize")) {
            mTvDesc.setText(getString(R.string.lucky_money_count_amount_prize, mLuckyMoney.getCount() + "", mLuckyMoney.getAmount()) + nf);
            mTvCandyDetails.setText(R.string.check_candy_details);
        }
        // Either test removes the footer: the current user is not the sender, or gotTimes has
        // reached count.
        int loginId = getUserInfo().getUserId();
        if (mLuckyMoney.getStudent().getUserId() != loginId) {
            mListview.removeFooterView(mFooterView);
        }

        if (mLuckyMoney.getGotTimes() >= mLuckyMoney.getCount()) {
            mListview.removeFooterView(mFooterView);

        }
        // isToken becomes true when any order's taker id equals the logged-in id; if several
        // orders match, the last one sets the text. When the order list is null, this block is
        // skipped and both views stay visible.
        boolean isToken = false;
        if (mLuckyMoney.getOrders() != null) {
            for (LuckyMoneyTakeInfo luckyMoneyTakeInfo : mLuckyMoney.getOrders()) {
                if (luckyMoneyTakeInfo.getStudent().getUserId() == loginId) {
                    if (mLuckyMoney.getAmountType().equals("money")) {
                        mTvGotMoney.setText("￥" + luckyMoneyTakeInfo.getAmount());
                    } else if (mLuckyMoney.getAmountType().equals("prize")) {
                        mTvGotMoney.setText(luckyMoneyTakeInfo.getAmount() + "个糖果");
                    }
                    isToken = true;
                }
            }
            if (!isToken) {
                mTvGotMoney.setVisibility(View.GONE);
                mTvComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 把毫秒转换成秒，分，时
     */
    private StringBuffer getLastTime(int times) {
        // Integer division floors each unit, and the result uses seconds under 60 s, minutes under
        // 60 min, and hours otherwise, each raised to at least 1. For example, 500 ms gives 0 s,
        // which is shown as "1秒", and 7,200,000 ms gives "2小时".
        int shenyuSeconds = times / 1000;
        int shenyuMinutes = shenyuSeconds / 60;
        int shenyuHours = shenyuMinutes / 60;
        StringBuffer shijian = new StringBuffer();
        if (shenyuSeconds >= 0 && shenyuSeconds < 60) {
            shijian.append(Math.max(1, shenyuSeconds) + "秒");
        } else if (shenyuMinutes >= 0 && shenyuMinutes < 60) {
            shijian.append(Math.max(1, shenyuMinutes) + "分钟");
        } else {
            if (shenyuHours >= 0) {
                shijian.append(Math.max(1, shenyuHours) + "小时");
            }
        }
        return shijian;
    }

    /**
     * This screen holds nothing that needs releasing here.
     */
    @Override
    public void recycleResource() {

    }
}
