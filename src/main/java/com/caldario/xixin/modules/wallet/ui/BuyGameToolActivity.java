/*
 * Confirms buying a virtual tool for a game. The intent supplies daojuId, a game order id and a
 * callback URL, and loadData fetches the tool so the screen can show its name and price. refreshUi
 * picks candy or money payment from the tool's prices and installs a matching
 * SelectPayTypeFragment, which reports back through send. A purchase goes through
 * StudyRequestUtil.buyVirtualTool, and both outcomes are posted as a BuyGameTool event carrying
 * BUY_OK or BUY_FAIL. payCandyMoney relies on refreshUi having set buyType first.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.VirtualTool;
import com.caldario.xixinbase.modules.studyproduct.bean.VirtualToolOrder;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class BuyGameToolActivity extends BaseFragmentActivity implements PayModeInterface {
    private int payType = 0;
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private SelectPayTypeFragment mSelectPayTypeFragment;
    
    /**
     * Result strings placed in the BuyGameTool event's errMsg; this class posts BUY_OK and
     * BUY_FAIL.
     */
    public static final String BUY_OK = "get_brand_khbpay_request:ok";
    public static final String BUY_FAIL = "get_brand_khbpay_request:fail";
    public static final String BUY_CANCEL = "get_brand_khbpay_request:cancel";
    
    public final int REQUEST_CODE = 1101;
    public final int REQUEST_CODE_PAY= 1102;
    
    private TextView mGameNameTv;
    private TextView mGameAmountTv;
    
    /**
     * Taken from the INTENT_FLAG_ID, INTENT_FLAG_ID2 and INTENT_FLAG_ACTION extras and sent
     * unchanged with the purchase request.
     */
    private String daojuId;
    private String gameOrderId;
    private String callbackUrl;
    private VirtualTool mVirtualTool;
    /**
     * Set by refreshUi to "prize" or "money", and null until the tool has loaded.
     */
    private String buyType;
    
    /**
     * The price shown and passed to the fragment: in candy for prize purchases and in yuan for
     * money purchases.
     */
    private double mAmount;
    
    @Override
    protected int setView() {
        return R.layout.activity_pay_game_tool;
    }

    @Override
    protected void findViews() {
        mGameNameTv=(TextView)findViewById(R.id.activity_pay_game_tool_name_tv);
        mGameAmountTv=(TextView)findViewById(R.id.activity_pay_game_tool_money_tv);
    }

    @Override
    protected void initEvent() {
        
    }

    @Override
    protected void init() {
        daojuId = getIntent().getStringExtra("INTENT_FLAG_ID");
        gameOrderId=getIntent().getStringExtra("INTENT_FLAG_ID2");
        callbackUrl=getIntent().getStringExtra("INTENT_FLAG_ACTION");
        
        setTitleText(R.string.game_confirm_pay);
    }

    @Override
    protected void loadData() {
        getVirtualToolById();
    }
    
    private void refreshUi(){
        mGameNameTv.setText(mVirtualTool.getName());
        // A positive candy price takes precedence over the money price. Such a tool is paid in
        // candy with pay type 3; otherwise it is paid in money with pay type 2.
        if(mVirtualTool.getPrize()>0){
            mAmount = mVirtualTool.getPrize();
            mGameAmountTv.setText(mAmount+"糖果");
            buyType="prize";
            payType=3;
            mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(payType, R.string.wallet_confirm_pay, mAmount);
        }else{
            // Money arrives in fen. Casting before dividing keeps the fraction, so 250 gives 2.5
            // and shows 2.5元, where integer division would give 2.
            mAmount = (double)mVirtualTool.getMoney()/100;
            mGameAmountTv.setText(mAmount+"元");
            buyType="money";
            payType=2;
            mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(payType, R.string.wallet_confirm_pay, mAmount);
        }
        fillSelectPayFragment();
    }
    
    private void getVirtualToolById(){
        // The progress bar stays up until the request answers, and neither callback touches views
        // once isDestroy is set. A null tool leaves the screen without a payment fragment.
        showMiddleProgressBar(getString(R.string.game_confirm_pay));
        StudyRequestUtil.getVirtualToolById(daojuId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if(!isDestroy){
                    mVirtualTool = (VirtualTool) data;
                    
                    if (mVirtualTool != null) {
                        refreshUi();
                    }
                    hideMiddleProgressBar();
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                if(!isDestroy){
                    hideMiddleProgressBar();
                    showToastError(R.string.request_fail);
                }
            }
        });
    }
    
    public void fillSelectPayFragment(){
        mFragmentManager.beginTransaction().replace(R.id.pay_money_container, mSelectPayTypeFragment).commitAllowingStateLoss();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void payCandyMoney(){
        StudyRequestUtil.buyVirtualTool(daojuId, buyType, gameOrderId, callbackUrl, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                // The event carries the new order id, plus the game order id only when the server
                // returned a non-empty one.
                VirtualToolOrder order  = (VirtualToolOrder) data;
                
                StudyProductEventFactory.BuyGameTool event=new StudyProductEventFactory.BuyGameTool();
                event.setDaojuId(daojuId);
                event.setErrMsg(BUY_OK);
                event.setOrderId(order.getId());
                if (order.getGameOrderId() != null && !"".equals(order.getGameOrderId())) {
                    event.setGameOrderId(order.getGameOrderId());
                }
                EventBus.getDefault().post(event);
                showToastAlert("购买成功！");
                finish();
            }
            
            @Override
            public void failed(int errCode, Object data) {
                // Failure still posts an event, with BUY_FAIL and no order id, so listeners hear
                // of both outcomes.
                StudyProductEventFactory.BuyGameTool event=new StudyProductEventFactory.BuyGameTool();
                event.setDaojuId(daojuId);
                event.setErrMsg(BUY_FAIL);
                EventBus.getDefault().post(event);
                showToastAlert("购买失败:"+(String)data);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After a recharge returns OK, the fragment is asked to reload the wallet balance
                // through getWalletMoney.
                case REQUEST_CODE_PAY:
                    if (mSelectPayTypeFragment != null) {
                        mSelectPayTypeFragment.getWalletMoney();
                    }
                    break;
                // A RESULT_OK returned under request code 10000 submits the purchase directly.
                case 10000:
                    payCandyMoney();
                    break;
            }
        }
    }

    @Override
    public void pay() {
    }

    @Override
    public void send(Boolean isEnough) {
        // For both money (2) and candy (3) payment, a false isEnough submits the purchase. When it
        // is true, money buyers go to recharge with mAmount and REQUEST_CODE_PAY, and candy buyers
        // go to the candy home screen. Any other pay type does nothing.
        if(mSelectPayTypeFragment.getPayType() == 2){
            if(!isEnough){
                payCandyMoney();
            }else{
                WalletJumpManager.jumpToRechargeMoneyActivity(this, R.string.space, REQUEST_CODE_PAY,getUserInfo(), mAmount);
            }
        }else if(mSelectPayTypeFragment.getPayType() == 3){
            if(!isEnough){
                payCandyMoney();
            }else{
                StudyJumpManager.jumtToCandyHomeActivity(this,R.string.space);
            }
        }
    }

    @Override
    public void recycleResource() {
        
    }
}
