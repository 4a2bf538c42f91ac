/*
 * Lets the user reward a topic comment, received as a Comment under INTENT_FLAG_OBJ, with either
 * candy or money. It reuses the lucky-money layout with the count row and title field hidden. Two
 * image toggles choose the currency, switch the embedded SelectPayTypeFragment's pay way and
 * change the unit label, and a delayed simulated click selects candy at start. When the fragment
 * calls send, or a request-code 10000 result comes back OK, sendAwardsMoney checks the entered
 * amount against the fragment's loaded balance and posts the award through WalletDao. On success
 * the returned AwardPost is appended to the comment, the comment is broadcast on EventBus and the
 * activity finishes. pay() instead builds a PayOrder and opens the payment screen.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.AwardPost;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CommentRewardMoneyActivity extends BaseFragmentActivity implements PayModeInterface {
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private SelectPayTypeFragment mSelectPayTypeFragment;
    /**
     * The selected state of these two images is the only record of which currency is chosen;
     * sendAwardsMoney reads it through isSelected.
     */
    private ImageView mIvCandy;
    private ImageView mIvMoney;
    private EditText mEtCount;
    private EditText mEtAmount;
    private EditText mEtTitle;
    private TextView mTamount;
    private LinearLayout sendLuckyMoneyCountLl;
    private Comment mComment;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_send_lucky_money;
    }

    @Override
    protected void findViews() {
        sendLuckyMoneyCountLl = (LinearLayout) findViewById(R.id.send_lucky_money_count_ll);
        mIvCandy = (ImageView) findViewById(R.id.send_lucky_money_candy);
        mIvMoney = (ImageView) findViewById(R.id.send_lucky_money_packet);
        mEtCount = (EditText) findViewById(R.id.send_lucky_money_count);
        mEtAmount = (EditText) findViewById(R.id.send_lucky_money_amount);
        mEtTitle = (EditText) findViewById(R.id.send_lucky_money_title);
        mTamount = (TextView) findViewById(R.id.send_lucky_money_amount_unit);
        // The count divider and the title field are hidden, because a reward needs only an amount.
        findViewById(R.id.send_lucky_money_count_v).setVisibility(View.GONE);
        findViewById(R.id.send_lucky_money_title).setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mIvCandy.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(android.view.View v) {
                mIvCandy.setSelected(true);
                mIvMoney.setSelected(false);
                if (mSelectPayTypeFragment != null) {
                    // 选择糖果钱包
                    mSelectPayTypeFragment.setCandyPayWay();
                }
                // The unit label and the input hint follow the chosen currency.
                mTamount.setText(R.string.ge);
                mEtAmount.setHint(R.string.write_count);
            }
        });
        mIvMoney.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(android.view.View v) {
                mIvMoney.setSelected(true);
                mIvCandy.setSelected(false);
                if (mSelectPayTypeFragment != null) {
                    // 选择零钱包
                    mSelectPayTypeFragment.setPacketPayWay();
                }
                mTamount.setText(R.string.yuan);
                mEtAmount.setHint(R.string.write_amount);
            }
        });
    }

    @Override
    protected void init() {
         if (getIntent()!=null){
             mComment = (Comment) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
         }
        sendLuckyMoneyCountLl.setVisibility(View.GONE);
        setTitleText(R.string.wallet_reward);
        mSelectPayTypeFragment = SelectPayTypeFragment
                .newInstance(2, R.string.wallet_reward);
        fillStudyDynamicDetails();
        // 模拟点击
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mIvCandy.performClick();
            }
        }, 500);
    }

    @Override
    protected void loadData() {

    }

    public void fillStudyDynamicDetails() {
        mFragmentManager.beginTransaction()
                .replace(R.id.pay_money_container, mSelectPayTypeFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Hides the soft keyboard when a touch-down lands outside the amount, title and count fields.
     * Example: an amount field at window position (40,300) that is 600 by 120 gives the Rect
     * (40,300,640,420), so a tap at (100,500) is outside it. The title field is GONE, so its size
     * is 0 and its empty Rect contains no point.
     */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {

        if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            int location_b[] = {0, 0};
            int location_t[] = {0, 0};
            int location_c[] = {0, 0};
            mEtAmount.getLocationInWindow(location_b);
            mEtTitle.getLocationInWindow(location_t);
            mEtCount.getLocationInWindow(location_c);
            android.graphics.Rect b = new android.graphics.Rect(location_b[0], location_b[1],
                    location_b[0] + mEtAmount.getWidth(), location_b[1] + mEtAmount.getHeight());
            android.graphics.Rect t = new android.graphics.Rect(location_t[0], location_t[1],
                    location_t[0] + mEtTitle.getWidth(), location_t[1] + mEtTitle.getHeight());
            android.graphics.Rect c = new android.graphics.Rect(location_c[0], location_c[1],
                    location_c[0] + mEtCount.getWidth(), location_c[1] + mEtCount.getHeight());
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (!(b.contains(x, y) || t.contains(x, y) || c.contains(x, y))) {
                hideSoftInput(getCurrentFocus());
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 打赏评论
     */
    private void sendAwardsMoney() {
        // getIsAmount already shows a toast on empty input, so an empty amount stops here.
        if (getIsAmount()) {
            String amountType = "";
            String strAmount = mEtAmount.getText().toString();
            Float payMoney = 0F;
            if (!strAmount.equals("")) {
                try {
                    // Text that does not parse leaves payMoney at 0, and the flow goes on with
                    // that value.
                    payMoney = Float.parseFloat(strAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mIvMoney.isSelected()) {
                    amountType = "money";
                    if (mSelectPayTypeFragment != null) {
                        AmountTotal amountTotal = mSelectPayTypeFragment.getmMoneyAmountTotal();
                        // A null total means the fragment has not loaded the balance yet, so
                        // nothing is sent.
                        if (amountTotal == null) {
                            showToastError("零钱加载中，请稍后...");
                            return;
                        }
                        // The money balance is kept in fen and divided by 100 to compare with the
                        // typed yuan value. Example: 1250 fen is 12.5, so typing 13 opens the
                        // recharge dialog instead of sending.
                        double money = amountTotal.getFen() / 100.0;
                        if (payMoney > money) {
                            mSelectPayTypeFragment.showRechargeDialog(amountType);
                            return;
                        }
                    }
                } else if (mIvCandy.isSelected()) {
                    amountType = "prize";
                    if (mSelectPayTypeFragment != null) {
                        AmountTotal amountTotal = mSelectPayTypeFragment.getmCandyAmountTotal();
                        if (amountTotal == null) {
                            showToastError("糖果加载中，请稍后...");
                            return;
                        }
                        // Candy is compared unscaled. Example: with a balance of 30, typing 31
                        // opens the recharge dialog.
                        double money = amountTotal.getAmount();
                        if (payMoney > money) {
                            mSelectPayTypeFragment.showRechargeDialog(amountType);
                            return;
                        }
                    }
                }

                // mComment must be non-null at this point. amountType is "money", "prize", or
                // empty when no toggle is selected.
                WalletDao.getInstance().addTopicPostCommentAward(this, mComment.getId(), amountType, payMoney, new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int requestCode) {
                        AwardPost mAwardPost = (AwardPost) data;
                        // The awards list is created on first use, so the append below never works
                        // on a null list.
                        if (mComment.getAwards() == null) {
                            mComment.setAwards(new ArrayList<AwardPost>());
                        }
                        mComment.getAwards().add(mAwardPost);
                        TopicEventFactory.CommentRewardMoneyTopicPost commentRewardMoneyTopicPost = new TopicEventFactory.CommentRewardMoneyTopicPost();
                        commentRewardMoneyTopicPost.setComment(mComment);
                        // The event carries the whole updated comment, awards included, to its
                        // subscribers.
                        EventBus.getDefault().post(commentRewardMoneyTopicPost);
                        finish();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        // data is cast to String, so the failure callback must supply text.
                        showToastAlert("打赏失败:" + (String) data);
                    }
                });

            }
        }
    }

    /**
     * 是否有金额
     */
    private boolean getIsAmount() {
        // Only empty text is rejected, so "0" or non-numeric input passes this check.
        if (mEtAmount.getText().toString().equals("")) {
            showToastError("请填写金额！");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    sendAwardsMoney();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void send(Boolean isEnough) {
        // isEnough is ignored here, because sendAwardsMoney runs its own balance checks.
        sendAwardsMoney();
    }

    @Override
    public void pay() {
        if (getIsAmount()) {
            Float money = 0F;
            try {
                // If parsing fails, the order is still built, with an amount of 0.
                money = Float.parseFloat(mEtAmount.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            PayOrder mPayOrder = new PayOrder();
            mPayOrder.setRechargeamount(money);
            // The pay way is stored as text. Example: a pay way of 3 becomes "3".
            mPayOrder.setRechargetype("" + mSelectPayTypeFragment.getPayWay());
            WalletJumpManager.jumpToPayActivity(this, mPayOrder, mSelectPayTypeFragment.getPayType(),
                    mSelectPayTypeFragment.getPayWay());
        }
    }

}
