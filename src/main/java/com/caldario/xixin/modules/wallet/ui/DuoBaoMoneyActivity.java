/*
 * Buys a number of draws in a DuoBao entry, reusing the lucky-money layout with the title, icon
 * row and one count view hidden and the amount field read-only. The user types a count, the amount
 * field shows price times count, and an embedded SelectPayTypeFragment offers payment modes and
 * calls back through PayModeInterface. send checks the count against the remaining limit and the
 * candy balance, then orders, posts the returned DuoBaoOrder on EventBus and closes. pay builds a
 * PayOrder from the shown amount and opens the payment screen, and a RESULT_OK for request code
 * 10000 retries the purchase.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.DuoBaoOrder;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class DuoBaoMoneyActivity extends BaseFragmentActivity implements PayModeInterface {

    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private SelectPayTypeFragment mSelectPayTypeFragment;
    private EditText mEtAmount;
    private EditText mEtTitle, mEtCount;
    private TextView mCount, mTamount;
    private ImageView mIvCandy, mIvMoney;
    /**
     * Entry being bought, read from the INTENT_FLAG_OBJ extra; init and the purchase checks use
     * its price, limit, bought count and id.
     */
    private DuoBao mDuoBao;
    private TextView sendLuckyMoneyTimsTv;
    private LinearLayout sendLuckyMoneyCountLl;
    private LinearLayout ico_ll;

    @Override
    protected int setView() {
        return R.layout.activity_send_lucky_money;
    }

    @Override
    protected void findViews() {
        sendLuckyMoneyCountLl = (LinearLayout) findViewById(R.id.send_lucky_money_count_ll);
        ico_ll = (LinearLayout) findViewById(R.id.ico_ll);
        mIvCandy = (ImageView) findViewById(R.id.send_lucky_money_candy);
        mIvMoney = (ImageView) findViewById(R.id.send_lucky_money_packet);
        mEtCount = (EditText) findViewById(R.id.send_lucky_money_count);
        mEtAmount = (EditText) findViewById(R.id.send_lucky_money_amount);
        mEtTitle = (EditText) findViewById(R.id.send_lucky_money_title);
        mTamount = (TextView) findViewById(R.id.send_lucky_money_amount_unit);
        mCount = (TextView) findViewById(R.id.send_lucky_money_count_unit);
        sendLuckyMoneyTimsTv = (TextView) findViewById(R.id.send_lucky_money_tims_tv);
        findViewById(R.id.send_lucky_money_count_v).setVisibility(View.GONE);
        findViewById(R.id.send_lucky_money_title).setVisibility(View.GONE);
        ico_ll.setVisibility(View.GONE);
        // The amount is only set from code: from the price in init and from price times count
        // whenever the count changes.
        mEtAmount.setEnabled(false);
    }

    @Override
    protected void initEvent() {
        mIvCandy.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The candy and money handlers mirror each other. Each marks its own icon,
                // switches the embedded fragment's pay way, and sets the amount field's unit and
                // hint.
                mIvCandy.setSelected(true);
                mIvMoney.setSelected(false);
                if (mSelectPayTypeFragment != null) {
                    mSelectPayTypeFragment.setCandyPayWay();
                }
                mTamount.setText(R.string.ge);
                mEtAmount.setHint(R.string.write_count);
            }
        });
        mIvMoney.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                mIvMoney.setSelected(true);
                mIvCandy.setSelected(false);
                if (mSelectPayTypeFragment != null) {
                    mSelectPayTypeFragment.setPacketPayWay();
                }
                mTamount.setText(R.string.yuan);
                mEtAmount.setHint(R.string.write_amount);
            }
        });

        mEtCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text leaves money at 0, so the amount shows price times 0.
                // With a price of 5 and a count of 3, the amount shows the product 15.
                int money = 0;
                String strAmount = s.toString();
                if (!strAmount.equals("")) {
                    try {
                        money = Integer.parseInt(strAmount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mDuoBao != null) {
                    mEtAmount.setText(mDuoBao.getPrice() * money + "");
                }
            }
        });
    }

    @Override
    protected void init() {
        if (this.getIntent() != null) {
            // The price is read below, so this activity expects the INTENT_FLAG_OBJ extra to hold
            // a DuoBao.
            mDuoBao = (DuoBao) this.getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        }
        setTitleText(R.string.duobao_afterclass);
        mCount.setText(R.string.tims);
        sendLuckyMoneyTimsTv.setText(R.string.duobao_order_times_price);
        mEtCount.setHint(R.string.duobao_order_times_price_hint);
        // Starts the amount at the price of one draw before any count is typed.
        mEtAmount.setText("" + mDuoBao.getPrice());
        mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(2, R.string.wallet_buy);
        fillStudyDynamicDetails();
        // After 500 ms the candy icon is clicked from code, making candy the default mode through
        // the same handler a user tap uses.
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

    @Override
    public void recycleResource() {

    }

    public void fillStudyDynamicDetails() {
        mFragmentManager.beginTransaction().replace(R.id.pay_money_container, mSelectPayTypeFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the amount, title and count fields, the soft keyboard is hidden. The
        // event is passed on in every case, so the press still reaches its target. Field
        // rectangles are built from window locations, compared with the event's coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int amountLocation[] = {0, 0};// 获取输入框在窗口中的位置坐标
            int titleLocation[] = {0, 0};
            int countLocation[] = {0, 0};
            mEtAmount.getLocationInWindow(amountLocation);
            mEtTitle.getLocationInWindow(titleLocation);
            mEtCount.getLocationInWindow(countLocation);
            Rect bodyArea = new Rect(amountLocation[0], amountLocation[1], amountLocation[0] + mEtAmount.getWidth(), amountLocation[1] + mEtAmount.getHeight());
            Rect titleArea = new Rect(titleLocation[0], titleLocation[1], titleLocation[0] + mEtTitle.getWidth(), titleLocation[1] + mEtTitle.getHeight());
            Rect countArea = new Rect(countLocation[0], countLocation[1], countLocation[0] + mEtCount.getWidth(), countLocation[1] + mEtCount.getHeight());
            int downX = (int) ev.getX();
            int downY = (int) ev.getY();
            if (!(bodyArea.contains(downX, downY) || titleArea.contains(downX, downY) || countArea.contains(downX, downY))) {
                hideSoftInput(getCurrentFocus());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private void sendAwardsMoney() {
        // getIsAmount already shows a message when the count is empty, so nothing more happens
        // then.
        if (getIsAmount()) {
            String strAmount = mEtCount.getText().toString();
            int payMoney;
            if (!strAmount.equals("")) {
                try {
                    // Holds the number of draws requested; multiplied by the price, it gives the
                    // cost for the candy check.
                    payMoney = Integer.parseInt(strAmount);
                } catch (Exception e) {
                    showToastError("请填写真确的次数");
                    e.printStackTrace();
                    return;
                }
                // The remaining allowance is the limit minus the draws already bought. With a
                // limit of 10 and 7 bought, a request for 4 is refused with a message naming 3.
                if (mDuoBao.getLimit() - mDuoBao.getMyAmount() < payMoney) {
                    showToastError("您最多还能购买" + (mDuoBao.getLimit() - mDuoBao.getMyAmount()) + "次");
                } else {
                    if (mSelectPayTypeFragment != null && mDuoBao != null) {
                        // Candy balance held by the embedded fragment; null is treated as still
                        // loading and stops without ordering.
                        AmountTotal amountTotal = mSelectPayTypeFragment.getmCandyAmountTotal();
                        if (amountTotal == null) {
                            showToastError("糖果加载中，请稍后...");
                            return;
                        }
                        double money = amountTotal.getAmount();
                        // Cost is price times count. If it exceeds the balance, the fragment's
                        // recharge dialog opens with the tag prize and no order is placed.
                        if (mDuoBao.getPrice() * payMoney > money) {
                            mSelectPayTypeFragment.showRechargeDialog("prize");
                            return;
                        }
                    }

                    // Reached once the limit check passed and, with the fragment present, the
                    // balance covered the cost.
                    WalletDao.getInstance().buyDuoBaoOrderAmount(this, mDuoBao.getId(), payMoney, new BaseDao.BaseCallBack() {
                        @Override
                        public void success(Object data, int requestCode) {
                            DuoBaoOrder mDuoBaoOrder = (DuoBaoOrder) data;
                            // Other screens receive the order through EventBus; this screen closes
                            // right after posting it.
                            EventBus.getDefault().post(mDuoBaoOrder);
                            DuoBaoMoneyActivity.this.finish();
                        }

                        @Override
                        public void failed(int errCode, Object data) {
                            // The failure payload is cast to String and appended to the message.
                            showToastError("购买失败:" + (String) data);
                        }
                    });
                }

            }

        }
    }


    /**
     * Only checks that the count is non-empty, showing a message when it is; numeric parsing is
     * left to the callers.
     */
    private boolean getIsAmount() {
        boolean isAmount = true;
        String strAmount = mEtCount.getText().toString();
        if (strAmount.equals("")) {
            showToastError("请填写次数！");
            isAmount = false;
        }
        return isAmount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result for request code 10000 runs the same purchase path as send.
                case 10000:
                    sendAwardsMoney();
                    break;
            }
        }
    }

    @Override
    public void send(Boolean isEnough) {
        sendAwardsMoney();
    }

    @Override
    public void pay() {
        if (getIsAmount()) {
            Float money = 0.0f;
            try {
                // The amount text is parsed as a float and falls back to 0 if that fails. Because
                // the field holds price times count, this is the cost of the requested draws.
                money = Float.parseFloat(mEtAmount.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            PayOrder mPayOrder = new PayOrder();
            mPayOrder.setRechargeamount(money);
            // The recharge type is the fragment's pay way as text; the pay type and pay way also
            // go to the payment screen.
            mPayOrder.setRechargetype(mSelectPayTypeFragment.getPayWay() + "");
            WalletJumpManager.jumpToPayActivity(this, mPayOrder, mSelectPayTypeFragment.getPayType(), mSelectPayTypeFragment.getPayWay());
        }
    }
}
