/*
 * Confirms a VIP purchase. It reads an amount and a month count from the launching intent, shows
 * the amount and places a SelectPayTypeFragment in pay_money_container. The fragment reports back
 * through PayModeInterface.send. With pay type 2 the activity then either calls
 * WalletRequestUtil.buyVipByExchangeId with the month count or opens the recharge screen under
 * REQUEST_CODE_PAY. An OK result from that screen refreshes the fragment's wallet balance, and an
 * OK result for request code 10000 starts the purchase. Either outcome of the purchase is posted
 * as a BuyVipEvent on the default EventBus.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.bean.VipUser;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class BuyVipActivity extends BaseFragmentActivity implements PayModeInterface {
    public static final int REQUEST_CODE = 1101;
    public static final int REQUEST_CODE_PAY = 1102;
    // 支付方式
    private int payType = 0;

    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private SelectPayTypeFragment mSelectPayTypeFragment;
    private TextView mEtAmount;
    /**
     * Comes from INTENT_FLAG_ID in init and is only used for display and for creating the pay
     * fragment.
     */
    private int amount;
    /**
     * Comes from INTENT_FLAG_NAME and is the only value sent with the purchase request.
     */
    private int month;

    @Override
    protected int setView() {
        return R.layout.activity_pay_product_money;
    }

    @Override
    protected void findViews() {
        mEtAmount = (TextView) findViewById(R.id.send_lucky_money_amount);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        // A missing extra defaults to 0, so the screen would then show 0 and request 0 months.
        amount = getIntent().getIntExtra("INTENT_FLAG_ID", 0);
        // Fixed at 2. send() acts only when the fragment's getPayType() also returns 2.
        payType = 2;
        month = getIntent().getIntExtra("INTENT_FLAG_NAME", 0);
        mEtAmount.setText(amount + "");
        setTitleText(R.string.wallet_confirm_pay);
        // The fragment is created once here and reused each time fillSelectPayFragment runs.
        mSelectPayTypeFragment = SelectPayTypeFragment
                .newInstance(payType, R.string.wallet_confirm_pay, amount);
        fillSelectPayFragment();
    }

    @Override
    protected void loadData() {

    }

    /**
     * 加载支付界面 防止多次加载
     */
    public void fillSelectPayFragment() {
        // replace keeps at most one pay fragment in the container on repeated calls.
        // commitAllowingStateLoss lets the commit go through even after instance state has been
        // saved.
        mFragmentManager.beginTransaction()
                .replace(R.id.pay_money_container, mSelectPayTypeFragment)
                .commitAllowingStateLoss();
    }

    private void payCandyMoney() {
        WalletRequestUtil.buyVipByExchangeId(month, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                VipUser vipUser = (VipUser) data;
                WalletEventFactory.BuyVipEvent buyVipEvent = new WalletEventFactory.BuyVipEvent();
                buyVipEvent.setVipUser(vipUser);
                // Listeners tell the outcomes apart by the ":ok" or ":fail" suffix, and only the
                // success event carries a VipUser.
                buyVipEvent.setErrMsg("get_brand_khbpayvip_request:ok");
                EventBus.getDefault().post(buyVipEvent);
                showToastAlert("充值成功！");
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                WalletEventFactory.BuyVipEvent buyVipEvent = new WalletEventFactory.BuyVipEvent();
                buyVipEvent.setErrMsg("get_brand_khbpayvip_request:fail");
                EventBus.getDefault().post(buyVipEvent);
                // data is cast to String, so the failure callback must supply text here.
                showToastAlert("充值失败:" + (String) data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    // The recharge screen has returned, so the fragment reloads the balance it
                    // shows.
                    if (mSelectPayTypeFragment != null)
                        mSelectPayTypeFragment.getWalletMoney();
                    break;
                case 10000:
                    payCandyMoney();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void send(Boolean isEnough) {
        // Any other pay type makes this call do nothing.
        if (mSelectPayTypeFragment.getPayType() == 2) {
            if (!isEnough) {
                payCandyMoney();
            } else {
                WalletJumpManager.jumpToRechargeMoneyActivity(this,
                        R.string.space, REQUEST_CODE_PAY, getUserInfo());
            }
        }
    }

    @Override
    public void pay() {

    }

    @Override
    public void recycleResource() {

    }
}
