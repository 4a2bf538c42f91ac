/*
 * Screen for rewarding a small-class or ZhuanKan post with candy or money, reusing the lucky-money
 * layout with its count row hidden. init reads the post from the intent, embeds a
 * SelectPayTypeFragment and, after 500 ms, clicks the candy icon so candy becomes the default
 * mode. The two icon listeners keep the labels and the fragment's pay way in step with the chosen
 * mode. send() and a RESULT_OK for request 10000 both run sendAwardsMoney, which checks the amount
 * against the balance held by the fragment and submits the award. pay() instead builds a PayOrder
 * and opens the payment screen.
 */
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
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class RewardSmallClassMoneyActivity extends BaseFragmentActivity implements
		PayModeInterface {
	private LinearLayout sendLuckyMoneyCountLl;
	private ImageView mIvCandy, mIvMoney;
	private EditText mEtCount, mEtAmount, mEtTitle;
	private TextView mTamount;
	/**
	 * 付款界面的fragment
	 */
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	/**
	 * Created in init, so it is null until then; the click listeners and sendAwardsMoney check for
	 * null before using it.
	 */
	private SelectPayTypeFragment mSelectPayTypeFragment;
	private SmallClass mSmallClass;
	private ZhuanKan mZhuanKan;

	private TextView sendLuckyMoneyTv;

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
		sendLuckyMoneyTv = (TextView) findViewById(R.id.send_lucky_money_tv);
		// The per-packet count view does not apply to a reward, so it is hidden along with the
		// count row in init.
		findViewById(R.id.send_lucky_money_count_v).setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		// Candy mode: the amount field holds a count of candies, so its label, unit and hint
		// switch, and the fragment is told to pay with candy.
		mIvCandy.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				mIvCandy.setSelected(true);
				mIvMoney.setSelected(false);
				if (mSelectPayTypeFragment != null) {
					mSelectPayTypeFragment.setCandyPayWay();
				}
				sendLuckyMoneyTv.setText("总个数");
				mTamount.setText(R.string.ge);
				mEtAmount.setHint(R.string.write_count);
			}
		});

		// Money mode: the same field holds an amount in yuan, and the fragment is switched to the
		// money pay way.
		mIvMoney.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				mIvMoney.setSelected(true);
				mIvCandy.setSelected(false);
				if (mSelectPayTypeFragment != null) {
					mSelectPayTypeFragment.setPacketPayWay();
				}
				sendLuckyMoneyTv.setText("总金额");
				mTamount.setText(R.string.yuan);
				mEtAmount.setHint(R.string.write_amount);
			}
		});
	}

	@Override
	protected void init() {
		if (getIntent() != null) {
			// Either extra may be absent; sendAwardsMoney uses mSmallClass first and falls back to
			// mZhuanKan.
			mSmallClass = (SmallClass) getIntent().getSerializableExtra(
					"INTENT_FLAG_OBJ");
			mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra(
					"zhuan_kan_data");
		}
		sendLuckyMoneyCountLl.setVisibility(View.GONE);

		setTitleText(R.string.wallet_reward);
		mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(2,
				R.string.wallet_reward);
		addPayWayFragmentDetails();
		
		// Clicking through the listener, rather than only calling setSelected, also updates the
		// labels and the fragment. Until it fires, neither icon is selected, and an award sent
		// then gets no type.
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

	/**
	 * 动态加载付款界面的fragment
	 */
	public void addPayWayFragmentDetails() {
		// commitAllowingStateLoss lets the replace go through even if the activity state has
		// already been saved.
		mFragmentManager.beginTransaction()
				.replace(R.id.pay_money_container, mSelectPayTypeFragment)
				.commitAllowingStateLoss();
	}

	/**
	 *
	 * @functional 点击屏幕，软键盘消失
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is checked, so drags and releases never close the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int[] leftTop = {0, 0};
			int[] titleTop = {0, 0};
			int[] countTop = {0, 0};
			mEtAmount.getLocationInWindow(leftTop);
			mEtTitle.getLocationInWindow(titleTop);
			mEtCount.getLocationInWindow(countTop);

			Rect amountRect = new Rect(leftTop[0], leftTop[1], leftTop[0]
					+ mEtAmount.getWidth(), leftTop[1] + mEtAmount.getHeight());
			Rect titleRect = new Rect(titleTop[0], titleTop[1], titleTop[0]
					+ mEtTitle.getWidth(), titleTop[1] + mEtTitle.getHeight());
			Rect countRect = new Rect(countTop[0], countTop[1], countTop[0]
					+ mEtCount.getWidth(), countTop[1] + mEtCount.getHeight());
			// Example: if the amount field is at (40, 300) and is 600x120, its rect is (40, 300,
			// 640, 420). A tap at (100, 500) falls outside all three fields, so the keyboard is
			// hidden.
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (!amountRect.contains(x, y) && !titleRect.contains(x, y)
					&& !countRect.contains(x, y)) {
				hideSoftInput(getCurrentFocus());
			}
		}
		// The event is always passed on, so taps still reach buttons after the keyboard closes.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 *
	 * @functional 本地打赏校验
	 */
	private void sendAwardsMoney() {
		String strAmount;
		float amount = 0.0f;
		if (getIsAmount()) {
			Award award = new Award();
			strAmount = mEtAmount.getText().toString();
			// Post type 1 marks a small class and 2 a ZhuanKan; with neither extra, no post id is
			// set.
			if (mSmallClass != null) {
				award.setPostId(mSmallClass.getId());
				award.setPostType(1);
			} else if (mZhuanKan != null) {
				award.setPostId(mZhuanKan.getId());
				award.setPostType(2);
			}

			if (!strAmount.equals("")) {
					amount = 0.0f;
					try {
						// Text that does not parse leaves amount at 0, and the award is still sent
						// with 0.
						amount = Float.parseFloat(strAmount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					award.setAmount(amount);
					award.setComment(mEtTitle.getText().toString().trim());
					if (mIvMoney.isSelected()) {
						String amountType = "money";
						award.setType(amountType);
						if (mSelectPayTypeFragment != null) {
							AmountTotal amountTotal = mSelectPayTypeFragment
									.getmMoneyAmountTotal();
							// A null total means the fragment has not loaded the balance yet, so
							// the send is abandoned with a toast.
							if (amountTotal == null) {
								showToastError("零钱加载中，请稍后...");
								return;
							}
							// The balance is held in fen and converted to yuan: 1250 fen is 12.5,
							// so entering 13 opens the recharge dialog and no request is sent.
							double money = (double) amountTotal.getFen() / 100;
							if (amount > money) {
								mSelectPayTypeFragment
										.showRechargeDialog(amountType);
								return;
							}
						}
					} else if (mIvCandy.isSelected()) {
						String amountType = "prize";
						award.setType(amountType);
						if (mSelectPayTypeFragment != null) {
							AmountTotal amountTotal = mSelectPayTypeFragment
									.getmCandyAmountTotal();
							if (amountTotal == null) {
								showToastError("糖果加载中，请稍后...");
								return;
							}
							// Candy is compared in its own units, with no conversion.
							double money = amountTotal.getAmount();
							if (amount > money) {
								mSelectPayTypeFragment
										.showRechargeDialog(amountType);
								return;
							}
						}

					}
					// Reached only when the balance check passed or could not run because the
					// fragment was null.
					WalletDao.getInstance().createSmallClassAwardMoney(
							RewardSmallClassMoneyActivity.this, award,
							new BaseDao.BaseCallBack() {
								@Override
								public void success(Object data, int requestId) {
									showToastAlert("打赏成功");
									TopicEventFactory.RewardMoneyTopicPost rmtPost = new TopicEventFactory.RewardMoneyTopicPost();
									rmtPost.setAward((Award) data);
									EventBus.getDefault().post(rmtPost);
									// The finished Award is posted on EventBus before the screen
									// closes, so other screens can show the new reward.
									finish();

								}

								@Override
								public void failed(int errorCode,
										Object errorMsg) {
									showToastAlert("打赏失败:"
											+ (String) errorMsg);
								}
							});
			}
		}
	}

	/**
	 *
	 * @functional 校验金额非空
	 */
	private boolean getIsAmount() {
		boolean isAmount = true;
		// Only an empty field fails; spaces or non-numeric text pass here and are handled by the
		// parse.
		if (mEtAmount.getText().toString().equals("")) {
			showToastError("请填写金额！");
			isAmount = false;
		}

		return isAmount;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 打赏
			case 10000:
				// A RESULT_OK returned for request 10000 retries the reward through the same
				// balance checks.
				sendAwardsMoney();
				break;

			default:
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
			Float money = 0f;
			try {
				// Unparseable input leaves the recharge amount at 0.
				money = Float.parseFloat(mEtAmount.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			PayOrder mPayOrder = new PayOrder();
			mPayOrder.setRechargeamount(money);
			// The pay way number is stored as its decimal string.
			mPayOrder.setRechargetype(mSelectPayTypeFragment.getPayWay() + "");
			WalletJumpManager.jumpToPayActivity(this, mPayOrder,
					mSelectPayTypeFragment.getPayType(),
					mSelectPayTypeFragment.getPayWay());
		}
	}

}
