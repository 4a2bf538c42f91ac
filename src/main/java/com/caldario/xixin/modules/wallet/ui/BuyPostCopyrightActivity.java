package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class BuyPostCopyrightActivity extends BaseFragmentActivity implements
		PayModeInterface {

	private ImageView mIvCandy;
	private ImageView mIvMoney;
	private EditText mEtCount;
	private EditText mEtAmount;
	private EditText mEtTitle;
	private TextView mTamount;
	private TopicPost mTopicPost;
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	private SelectPayTypeFragment mSelectPayTypeFragment;
	public final int REQUEST_CODE_PAY = 1102;
	private LinearLayout sendLuckyMoneyCountLl;
	/**
	 * 3 means candy and 2 means money. It stays 0 if there is no Intent, and then the delayed
	 * click in init selects money.
	 */
	private int payType;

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
	}

	@Override
	protected void initEvent() {
		// Selecting candy toggles both icons, switches the fragment to candy payment and relabels
		// the amount unit and hint; the money handler below does the same for money.
		mIvCandy.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View view) {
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
			public void avertRepeatOnClick(View view) {
				mIvMoney.setSelected(true);
				mIvCandy.setSelected(false);
				if (mSelectPayTypeFragment != null) {
					mSelectPayTypeFragment.setPacketPayWay();
				}
				mTamount.setText(R.string.yuan);
				mEtAmount.setHint(R.string.write_amount);
			}
		});
	}

	@Override
	protected void init() {
		sendLuckyMoneyCountLl.setVisibility(View.GONE);
		mEtTitle.setVisibility(View.GONE);
		findViewById(R.id.send_lucky_money_count_v)
				.setVisibility(View.GONE);
		findViewById(R.id.ico_ll).setVisibility(View.GONE);

		setTitleText(R.string.wallet_reward);
		// The amount cannot be edited; it is filled only when a post was passed.
		mEtAmount.setEnabled(false);
		if (getIntent() != null) {
			mTopicPost = (TopicPost) getIntent().getSerializableExtra(
					"INTENT_FLAG_OBJ");
			// 3: pay with candy, 2: pay with money
			payType = 3;
			if (mTopicPost != null) {
				// Fee type 2 is money: the fragment gets the fee divided by 100, so 1250 becomes
				// 12.5, and WalletDao.getMoney fills the field. Any other fee type uses candy and
				// the fee as it is.
				if (mTopicPost.getFeeType() == 2) {
					payType = 2;
					mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(
							payType, R.string.comfirm,
							mTopicPost.getFee() / 100d);
					mEtAmount.setText(WalletDao.getInstance().getMoney(
							mTopicPost.getFee()));
				} else {
					mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(
							payType, R.string.comfirm, mTopicPost.getFee());
					mEtAmount.setText(mTopicPost.getFee() + "");
				}
			}
			addPayWayFragmentDetails();
		}
		// After 500 ms, clicks the icon that matches payType, so its listener sets the selection,
		// unit, hint and the fragment's pay way together.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (payType == 3) {
					mIvCandy.performClick();
				} else {
					mIvMoney.performClick();
				}
			}
		}, 500);
	}

	@Override
	public void recycleResource() {

	}

	@Override
	protected void loadData() {

	}

	public void addPayWayFragmentDetails() {
		mFragmentManager
				.beginTransaction()
				.replace(R.id.pay_money_container, mSelectPayTypeFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Hides the soft keyboard when a press lands outside the amount, title and count fields, then
	 * always passes the event on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int[] b1 = { 0, 0 };
			int[] t1 = { 0, 0 };
			int[] c1 = { 0, 0 };
			mEtAmount.getLocationInWindow(b1);
			mEtTitle.getLocationInWindow(t1);
			mEtCount.getLocationInWindow(c1);
			Rect body1 = new Rect(b1[0], b1[1], b1[0] + mEtAmount.getWidth(),
					b1[1] + mEtAmount.getHeight());
			Rect title = new Rect(t1[0], t1[1], t1[0] + mEtTitle.getWidth(),
					t1[1] + mEtTitle.getHeight());
			Rect count = new Rect(c1[0], c1[1], c1[0] + mEtCount.getWidth(),
					c1[1] + mEtCount.getHeight());
			int curX = (int) ev.getX();
			int curY = (int) ev.getY();

			if (!body1.contains(curX, curY)) {
				if (!title.contains(curX, curY)) {
					if (!count.contains(curX, curY)) {
						hideSoftInput(getCurrentFocus());
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 打赏
	 */
	private void sendAwardsMoney() {
		// Builds the Award from the post id, the amount text parsed as a float, and the trimmed
		// title text. Its type comes from the selected icon: money gives "money", candy gives
		// "prize", and with neither selected the type is left unset.
		if (getIsAmount()) {
			Award award = new Award();
			String strAmount = mEtAmount.getText().toString();
			award.setPostId(mTopicPost.getId());
			if (!strAmount.equals("")) {
				award.setAmount(Float.parseFloat(strAmount));
				award.setComment(mEtTitle.getText().toString().trim());
				if (mIvMoney.isSelected()) {
					award.setType("money");
				} else if (mIvCandy.isSelected()) {
					award.setType("prize");
				}
				WalletDao.getInstance().createCopyrightAwardMoney(this, award,
						new BaseDao.BaseCallBack() {
							// This callback overrides the two-argument success. The screen closes
							// on success, and a failure shows the error text in a toast.
							@Override
							public void success(Object data, int requestCode) {
								finish();
							}

							@Override
							public void failed(int errCode, Object data) {
								showToastAlert("打赏失败:" + (String) data);
							}
						});
			}
		}
	}

	/**
	 * Rejects only an empty amount, with an error toast; it does not check that the text is a
	 * number.
	 */
	private boolean getIsAmount() {
		String strAmount = mEtAmount.getText().toString();
		if (strAmount.equals("")) {
			showToastError("请填写金额！");
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// For REQUEST_CODE_PAY a recharge has finished, so the wallet balance is reloaded. For
			// request code 10000 the reward is sent.
			switch (requestCode) {
			case REQUEST_CODE_PAY:
				if (mSelectPayTypeFragment != null) {
					mSelectPayTypeFragment.getWalletMoney();
				}
				break;
			case 10000:
				sendAwardsMoney();
				break;
			}
		}
	}

	/**
	 * Called by the fragment. With isEnough false the reward is sent at once. With true the user
	 * goes to the money recharge screen (fee type 2, returning with REQUEST_CODE_PAY) or to the
	 * candy home screen. Fee type 2 here matches payType 2 as set in init.
	 */
	@Override
	public void send(Boolean isEnough) {

		if (!isEnough) {
			sendAwardsMoney();
		} else {
			if (mTopicPost.getFeeType() == 2) {
				WalletJumpManager.jumpToRechargeMoneyActivity(this,
						R.string.space, REQUEST_CODE_PAY,
						getUserInfo(), mTopicPost.getFee());
			} else {
				StudyJumpManager.jumtToCandyHomeActivity(this, R.string.space);
			}
		}

	}

	/**
	 * Parses the amount as a float, falling back to 0 with a printed stack trace. A PayOrder with
	 * that amount and the fragment's pay way then goes to the pay screen with the fragment's pay
	 * type.
	 */
	@Override
	public void pay() {
		if (getIsAmount()) {
			Float money = 0f;
			try {
				money = Float.parseFloat(mEtAmount.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			PayOrder mPayOrder = new PayOrder();
			mPayOrder.setRechargeamount(money);
			mPayOrder.setRechargetype(mSelectPayTypeFragment.getPayWay() + "");
			WalletJumpManager.jumpToPayActivity(BuyPostCopyrightActivity.this,
					mPayOrder, mSelectPayTypeFragment.getPayType(),
					mSelectPayTypeFragment.getPayWay());
		}
	}

}
