/*
 * Wallet summary screen: getMyWallet fetches a MyWallet, keeps it in mMyWallet and fills the
 * candy, daoju, money and income counts. It also styles the withdraw button from getBigcow. The
 * data reloads in three cases: on the first loadData, on either of two EventBus events, and when
 * the recharge screen returns RESULT_OK for REQUEST_CODE. init registers with EventBus and
 * onDestroy unregisters, so the event handlers only run while the activity lives. All taps go
 * through one listener that switches on the view id and opens the matching detail, purchase,
 * recharge or withdraw screen.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.bean.MyWallet;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

import de.greenrobot.event.EventBus;

public class MyWalletActivity extends BaseActivity {

    /**
     * Passed to the recharge screen; onActivityResult matches it to reload the wallet.
     */
    private static final int REQUEST_CODE = 1001;

    private TextView tvTangguoTag;
    private TextView tvTangguoCount;
    private TextView tvTangguoMingxi;
    private TextView tvTangguoGoumai;

    private TextView tvDaojuCount;
    private TextView tvDaojuMingXi;
    private TextView tvDaojuDuiHuan;

    //钱包
    private TextView tvMoneyTag;
    private TextView tvMoneyCount;
    private TextView tvMoneyMingxi;
    private TextView tvMoneyGoumai;
    private TextView mMoneyWithDraw;
    private TextView mInCome;
    private RelativeLayout mWithDrawRl;

    /**
     * Last wallet returned by the server; null until the first successful fetch, and read by both
     * the withdraw click check and setMyWalletData.
     */
    private MyWallet mMyWallet;

    private String title;

    /**
     * One shared listener; each case is chosen by the tapped view's id, and ids not listed do
     * nothing.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {

            switch (v.getId()) {


                case R.id.tv_tangguo_mingxi:
                    WalletJumpManager.jumpToMyCandyDetailActivity(MyWalletActivity.this, R.string.space);

                    break;
                case R.id.tv_tangguo_goumai:
                    StudyJumpManager.jumtToCandyHomeActivity(MyWalletActivity.this, R.string.space);
                    break;
                case R.id.tv_money_mingxi:
                    WalletJumpManager.jumpToMyChangePurseDetailActivity(MyWalletActivity.this, R.string.space, getUserInfo());
                    break;
                case R.id.tv_money_goumai:
                    WalletJumpManager.jumpToRechargeMoneyActivity(MyWalletActivity.this, R.string.space, REQUEST_CODE, getUserInfo());
                    break;
                case R.id.tv_daoju_mingxi:
                    WalletJumpManager.jumpToMyDaojuDetailActivity(MyWalletActivity.this, R.string.space);
                    break;
                case R.id.tv_daoju_goumai:
                    WalletJumpManager.jumpToMyDaojuRechargeDetailActivity(MyWalletActivity.this);
                    break;

                case R.id.tv_money_with_draw:
                    // Withdraw opens only when user info and its getDream value exist, a wallet
                    // has loaded and getBigcow() is 1; otherwise the tap is ignored, matching the
                    // grey styling in setMyWalletData.
                    if (getUserInfo() != null && getUserInfo().getDream() != null && mMyWallet != null && mMyWallet.getBigcow() == 1) {
                        WalletJumpManager.jumpToWithDrawActivity(MyWalletActivity.this, mMyWallet);
                    }
                    break;
            }
        }
    };

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the re-fetch can update
     * views directly.
     */
    public void onEventMainThread(WalletEventFactory.RefreshCandyMoney event) {
        getMyWallet();
    }

    public void onEventMainThread(WalletEventFactory.ModifyPrizeEvent event) {
        getMyWallet();
    }


    @Override
    protected int setView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void findViews() {
        tvTangguoTag = (TextView) findViewById(R.id.tv_tangguo_tag);
        tvTangguoCount = (TextView) findViewById(R.id.tv_tangguo_count);
        tvTangguoMingxi = (TextView) findViewById(R.id.tv_tangguo_mingxi);
        tvTangguoGoumai = (TextView) findViewById(R.id.tv_tangguo_goumai);


        tvMoneyTag = (TextView) findViewById(R.id.tv_money_tag);
        tvMoneyCount = (TextView) findViewById(R.id.tv_money_count);
        tvMoneyMingxi = (TextView) findViewById(R.id.tv_money_mingxi);
        tvMoneyGoumai = (TextView) findViewById(R.id.tv_money_goumai);
        mMoneyWithDraw = (TextView) findViewById(R.id.tv_money_with_draw);
        mInCome = (TextView) findViewById(R.id.tv_income_count);
        mWithDrawRl = (RelativeLayout) findViewById(R.id.activity_with_draw_rl);

        tvDaojuCount = (TextView) findViewById(R.id.tv_daoju_count);
        tvDaojuMingXi = (TextView) findViewById(R.id.tv_daoju_mingxi);
        tvDaojuDuiHuan = (TextView) findViewById(R.id.tv_daoju_goumai);
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(clickListener);
        tvTangguoMingxi.setOnClickListener(clickListener);
        tvMoneyMingxi.setOnClickListener(clickListener);
        tvMoneyGoumai.setOnClickListener(clickListener);
        mMoneyWithDraw.setOnClickListener(clickListener);
        tvTangguoGoumai.setOnClickListener(clickListener);
        tvDaojuMingXi.setOnClickListener(clickListener);
        tvDaojuDuiHuan.setOnClickListener(clickListener);
    }

    @Override
    protected void init() {

        // Kept in a field because getMyWallet reuses it as the progress text.
        title = getResources().getString(R.string.wallet_tangguo);
        setTitleText(title);

        if (getUserInfo().getUserRole() == 1) {
        }

        // Pairs with the unregister in onDestroy; without it the two event handlers never fire.
        EventBus.getDefault().register(this);
    }

    public void getCandy() {
        WalletDao.getInstance().getMyCandy(this, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
            }
        });
    }

    public void getMoney() {
        WalletDao.getInstance().getMyWallet(this, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
            }
        });
    }

    @Override
    protected void loadData() {
        getMyWallet();
    }

    @Override
    public void recycleResource() {

    }

    private void dealShowWallet(AmountTotal mAmountTotal) {
        tvMoneyCount.setText(WalletDao.getInstance().getMoney(mAmountTotal) + "元");

    }

    private void dealShowCandy(AmountTotal mAmountTotal) {

        // The cast to long prints the amount without decimals, so a fractional amount such as 12.7
        // would show as 12.
        tvTangguoCount.setText((long) mAmountTotal.getAmount() + "个");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recharge leaves the shown values as they are; only RESULT_OK for
        // REQUEST_CODE reloads.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    loadData();
                    break;
            }
        }
    }


    private void getMyWallet() {
        showMiddleProgressBar(title);
        WalletRequestUtil.getMyWallet(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();

                MyWallet myWallet = (MyWallet) data;
                // A null result keeps both the previous mMyWallet and the shown values.
                if (myWallet != null) {
                    // Must be set before setMyWalletData, because that method reads getBigcow()
                    // from this field rather than from its parameter.
                    mMyWallet = myWallet;
                    setMyWalletData(myWallet);
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(R.string.request_fail);
                hideMiddleProgressBar();
            }
        });
    }

    private void setMyWalletData(MyWallet myWallet) {
        tvTangguoCount.setText(myWallet.getPrize() + "个");
        tvDaojuCount.setText(myWallet.getDjAmount() + "个");

        // Balance and income are kept in fen and formatted by WalletDao.getMoney before the yuan
        // unit is added.
        tvMoneyCount.setText(WalletDao.getInstance().getMoney(myWallet.getFen()) + "元");
        mInCome.setText(WalletDao.getInstance().getMoney(myWallet.getIncomeFen()) + "元");

        // Green with white text when withdraw is allowed (getBigcow() is 1), grey otherwise; the
        // click handler applies the same check.
        if (mMyWallet.getBigcow() == 1) {
            mMoneyWithDraw.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
            mMoneyWithDraw.setTextColor(Color.WHITE);

        } else {
            mMoneyWithDraw.setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
            mMoneyWithDraw.setTextColor(Color.GRAY);

        }

    }

    /**
     * Unregistering here stops EventBus from keeping a reference to the destroyed activity and
     * calling its handlers.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
