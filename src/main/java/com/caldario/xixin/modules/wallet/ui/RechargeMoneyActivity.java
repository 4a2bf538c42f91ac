/*
 * Lets the user enter a recharge amount, choose a payment way in an embedded SelectPayTypeFragment
 * and hand a PayOrder to the payment screen. init reads the user and a suggested amount from the
 * intent and creates the fragment, and loadData then places the fragment in its container. pay,
 * from PayModeInterface, checks the entered amount and opens the payment screen. When that screen
 * returns RESULT_OK for request 10000, a RefreshCandyMoney event is posted on the default EventBus
 * and the activity finishes with RESULT_OK.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.wallet.util.WalletEditMoneyUtil;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class RechargeMoneyActivity extends BaseFragmentActivity implements PayModeInterface {
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	private EditText mEtAmount;
	private SelectPayTypeFragment mSelectPayTypeFragment;
	private UserInfo mUserInfo;
	/**
	 * Suggested amount from the intent; init only uses it to prefill the amount field.
	 */
	private double money;
	
	@Override
	protected int setView() {
		return R.layout.activity_wallet_recharge_money;
	}

	@Override
	protected void findViews() {
		mEtAmount = (EditText)findViewById(R.id.send_lucky_money_amount);
	}

	@Override
	protected void initEvent() {
		mEtAmount.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs on every edit, including the prefill that init sets, and passes 2 to the
				// shared money input rule.
				WalletEditMoneyUtil.inputEditMoneyRule(editable, 2);
			}
			
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void init() {
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		// Defaults to 0 when the extra is missing. Zero and negative amounts leave the field
		// empty, and 25.0 is shown as "25.0" because a double is concatenated into the string.
		money = getIntent().getDoubleExtra("INTENT_FLAG_TYPE", 0.00f);
		
		setTitleText(R.string.wallet_recharge);
		mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(0, R.string.wallet_confirm_pay);
		
		// amounts below 1 are raised to the minimum recharge of 1
		if(money > 0.00f && money < 1.00f)
			mEtAmount.setText("1");
		else if(money > 0.00f)
			mEtAmount.setText("" + money);
	}

	@Override
	protected void loadData() {
		// Needs init to have created mSelectPayTypeFragment first. commitAllowingStateLoss lets
		// the replace go through even after the activity's state has been saved.
		fillStudyDynamicDetails();
	}

	@Override
	public void recycleResource() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press that starts outside the amount field's window rectangle hides the keyboard. The
		// event is still passed to super, so the tap also reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] leftTop = {0, 0};
            mEtAmount.getLocationInWindow(leftTop);

            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + mEtAmount.getHeight();
            int right = left + mEtAmount.getWidth();
            Rect bodyArea = new Rect(left, top, right, bottom);
            int downX = (int) ev.getX();
            int downY = (int) ev.getY();
            if (!bodyArea.contains(downX, downY)) {
                hideSoftInput(getCurrentFocus());
            }
        }
		return super.dispatchTouchEvent(ev);
	}
	
	public void fillStudyDynamicDetails() {
		mFragmentManager.beginTransaction().replace(R.id.pay_money_container, mSelectPayTypeFragment).commitAllowingStateLoss();
	}

	@Override
	public void send(Boolean isEnough) {
		
	}

	@Override
	public void pay() {
		float money = 0;
		try {
			// An empty or unparsable entry leaves money at 0, which then falls into the
			// below-minimum branch.
			money = Float.parseFloat(mEtAmount.getText().toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		if (money >= 1.00f) {
			// The bound excludes 1000001, so 1000000.5 is accepted and 1000001 shows the cap
			// message.
			if(money < 1000001f) {
				PayOrder mPayOrder = new PayOrder();
				mPayOrder.setRechargeamount(money);
				// The pay way is stored on the order as a string and is passed again, with the pay
				// type, to the payment screen.
				mPayOrder.setRechargetype("" + mSelectPayTypeFragment.getPayWay());
				WalletJumpManager.jumpToPayActivity(RechargeMoneyActivity.this, mPayOrder, mSelectPayTypeFragment.getPayType(), mSelectPayTypeFragment.getPayWay());
			} else
				CWToast.makeText_2(this, "充值金额大于充值上限100万！", Toast.LENGTH_LONG).setToastType(1).show();
		} else
			CWToast.makeText_2(this, "充值金额必须大于或等于1元", Toast.LENGTH_LONG).setToastType(1).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only request 10000 is acted on. Other codes and non-OK results leave the activity
			// open.
			switch (requestCode) {
			case 10000:
				CWToast.makeText_2(this, "充值成功。", Toast.LENGTH_LONG).setToastType(1).show();

				WalletEventFactory.RefreshCandyMoney moneyEvent = new WalletEventFactory.RefreshCandyMoney();
				EventBus.getDefault().post(moneyEvent);
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
		}
	}
}
