/*
 * Confirms buying candy with wallet money. The BuyCandyAmount passed in the intent supplies the
 * price, which is shown on screen and handed to a SelectPayTypeFragment placed in
 * pay_money_container. The fragment calls back through send, which either submits the purchase
 * through WalletDao or opens the recharge screen. Returning from recharge with RESULT_OK makes the
 * fragment reload the wallet balance. A successful purchase posts money and candy balance events
 * on the EventBus and closes the screen, and init needs findViews to have assigned mEtAmount
 * first.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.bean.AmountCandy;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmount;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmountScu;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

/**
 * 确认购买糖果币
 *
 */
public class BuyCandyMoneyActivity extends BaseFragmentActivity implements PayModeInterface{

	public static final int REQUEST_CODE = 1101;
    public static final int REQUEST_CODE_PAY= 1102;
	
	/**
	 * Read from the PAY_TYPE extra, with 2 as the default.
	 */
	private int payType = 0;
	private TextView mEtAmount;
	private BuyCandyAmount mBuyCandyAmount;
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	private SelectPayTypeFragment mSelectPayTypeFragment;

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
		if(getIntent()!=null){
			mBuyCandyAmount = (BuyCandyAmount) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
			payType = getIntent().getIntExtra("PAY_TYPE", 2);
			// The price text is written only for pay type 2, and payCandyMoney refuses to submit
			// while this field's text is empty.
			if(payType ==2)
			mEtAmount.setText(""+mBuyCandyAmount.getPrice());
		}
		
		setTitleText(R.string.wallet_confirm_pay);
		
		// The price is a string here and is parsed as a double for the fragment; a non-numeric
		// price throws NumberFormatException.
		mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(payType, R.string.wallet_confirm_pay, Double.parseDouble(mBuyCandyAmount.getPrice()));
		
		fillSelectPayFragment();
	}

	@Override
	protected void loadData() {
	}
	
	public void fillSelectPayFragment(){
		mFragmentManager.beginTransaction().replace(R.id.pay_money_container, mSelectPayTypeFragment).commitAllowingStateLoss();
	}
	
	private void payCandyMoney(){
		if(!mEtAmount.getText().toString().equals("")){
			
			WalletDao.getInstance().buyCandyAmount(this,mBuyCandyAmount,new BaseDao.BaseCallBack() {
				@Override
				public void success(Object data, int requestCode) {
					// The returned balances are rebroadcast to EventBus subscribers. leftMoney
					// goes into an AmountTotal as fen for a ModifyMoneyEvent, and leftPrize goes
					// into an AmountCandy for a ModifyPrizeEvent. The success toast and finish
					// still run when the result is null.
					BuyCandyAmountScu mBuyCandyAmountScu = (BuyCandyAmountScu) data;
					if(null != mBuyCandyAmountScu){
						//购买成功后，通知更新糖果币金额
						WalletEventFactory.ModifyMoneyEvent moneyEvent =new WalletEventFactory.ModifyMoneyEvent();
						AmountTotal mMoneyTotal = new  AmountTotal();
						mMoneyTotal.setFen(mBuyCandyAmountScu.getLeftMoney());
						moneyEvent.setmMoneyTotal(mMoneyTotal);
						EventBus.getDefault().post(moneyEvent);
						
						WalletEventFactory.ModifyPrizeEvent prizeEvent=new WalletEventFactory.ModifyPrizeEvent();
						AmountCandy mPrizeTotal = new AmountCandy();
						mPrizeTotal.setAmount(mBuyCandyAmountScu.getLeftPrize());
						prizeEvent.setmPrizeTotal(mPrizeTotal);
						EventBus.getDefault().post(prizeEvent);
						
					}
					showToastAlert("兑换成功！");
					finish();
				}

				@Override
				public void failed(int errCode, Object data) {
					showToastAlert("兑换失败:"+(String)data);
				}
			});
			
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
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
		// Only pay type 2 is handled. A false isEnough submits the purchase, while true opens the
		// recharge screen with REQUEST_CODE_PAY so that onActivityResult can refresh the balance.
		if(mSelectPayTypeFragment.getPayType() == 2){
			if(!isEnough){
				payCandyMoney();
			}else{
				WalletJumpManager.jumpToRechargeMoneyActivity(this, R.string.space, REQUEST_CODE_PAY,getUserInfo());
			}
		}
	}

	@Override
	public void recycleResource() {
		
	}
}
