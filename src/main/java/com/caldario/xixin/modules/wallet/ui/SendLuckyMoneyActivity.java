/*
 * Collects an amount, a packet count and a title for a lucky-money packet, paid either in money
 * (yuan) or in candy. Two image toggles pick the currency and drive the unit label, the input rule
 * and the pay way of a SelectPayTypeFragment hosted in pay_money_container. The fragment calls
 * back through PayModeInterface. send() checks the balance the fragment holds and creates the
 * order directly through WalletDao. pay() wraps the order in a PayOrder and opens the payment
 * screen instead. Either way the resulting LuckyMoney goes back to the caller under
 * INTENT_FLAG_OBJ with RESULT_OK.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletEditMoneyUtil;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

/**
 * 发红包
 */
public class SendLuckyMoneyActivity extends BaseFragmentActivity implements PayModeInterface {

	/**
	 * 红包图片
	 */
	private ImageView mIvMoney;

	/**
	 * 糖果图片
	 */
	private ImageView mIvCandy;

	/**
	 * 红包个数
	 */
	private EditText mEtCount;

	/**
	 * 红包金额输入框
	 */
	private EditText mEtAmount;

	/**
	 * 输入说明等文字
	 */
	private EditText mEtTitle;

	/**
	 * Unit label beside the amount field; the two toggles switch it between the yuan string and
	 * the candy unit string.
	 */
	private TextView mTamount;

	/**
	 * 选择支付方式
	 */
	private SelectPayTypeFragment mSelectPayTypeFragment;

	/**
	 * Fragment管理器
	 */
	private FragmentManager mFragmentManager = getSupportFragmentManager();

	private ScrollView luckyMoneyDetailSv;
	private LinearLayout icoLl;
	private TextView sendLuckyMoneyTv;
	/**
	 * Kind of chat session this packet is for, read from the intent and 0 when absent; values 1, 2
	 * and 11 are held to the group rule of at least two packets.
	 */
	private int sessionType;

	@Override
	protected int setView() {
		return R.layout.activity_send_lucky_money;
	}

	@Override
	protected void findViews() {
		luckyMoneyDetailSv = (ScrollView) findViewById(R.id.lucky_money_detail_sv);
		icoLl = (LinearLayout) findViewById(R.id.ico_ll);
		mIvCandy = (ImageView) findViewById(R.id.send_lucky_money_candy);
		mIvMoney = (ImageView) findViewById(R.id.send_lucky_money_packet);
		mEtCount = (EditText) findViewById(R.id.send_lucky_money_count);
		mEtAmount = (EditText) findViewById(R.id.send_lucky_money_amount);
		mEtTitle = (EditText) findViewById(R.id.send_lucky_money_title);
		mTamount = (TextView) findViewById(R.id.send_lucky_money_amount_unit);
		sendLuckyMoneyTv = (TextView) findViewById(R.id.send_lucky_money_tv);
	}

	@Override
	protected void initEvent() {
		mIvCandy.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// The selected states of the two images are the only record of the chosen
				// currency; the amount watcher, sendLuckyMoney and pay all read them, so the two
				// must stay mutually exclusive.
				mIvCandy.setSelected(true);
				mIvMoney.setSelected(false);
				if (mSelectPayTypeFragment != null)
					mSelectPayTypeFragment.setCandyPayWay();

				mTamount.setText(R.string.ge);
				mEtAmount.setHint(R.string.write_candy_amount);
				sendLuckyMoneyTv.setText(R.string.lucky_candy_amount);
			}
		});

		mIvMoney.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				mIvMoney.setSelected(true);
				mIvCandy.setSelected(false);
				if (mSelectPayTypeFragment != null)
					mSelectPayTypeFragment.setPacketPayWay();

				mTamount.setText(R.string.yuan);
				mEtAmount.setHint(R.string.write_amount);
				sendLuckyMoneyTv.setText(R.string.lucky_money_amount);
			}
		});

		mEtAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Reformats the typed amount with the rule for the current currency; with neither
				// image selected the text is left as typed.
				if (mIvMoney.isSelected()) {
					WalletEditMoneyUtil.inputEditMoneyRule(editable, 2);
				} else if (mIvCandy.isSelected()) {
					WalletEditMoneyUtil.inputEditCandyRule(editable);
				}

			}
		});
	}

	@Override
	protected void init() {
		// 设置 发红包 标题
		setTitleText(R.string.wallet_hand_red_envelopes);

		// Defaults to 0 when the extra is missing, which exempts the packet from the group count
		// rule.
		sessionType = getIntent().getIntExtra("INTENT_FLAG_OBJ", 0);

		mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(2, R.string.wallet_hand_red_envelopes);
		fillStudyDynamicDetails();

		// Clicking the candy image in code makes candy the default and runs the same listener as a
		// user tap, so the fragment's pay way and the labels change together.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mIvCandy.performClick();
			}
		}, 100);

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {

	}

	/***
	 * 加载选择支付方式的Fragment
	 */
	public void fillStudyDynamicDetails() {
		// commitAllowingStateLoss does not throw if the activity state is already saved, but the
		// transaction may then be lost on restore.
		mFragmentManager.beginTransaction().replace(R.id.pay_money_container, mSelectPayTypeFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 判断是否点击的是输入框区域，如果是，点击不隐藏输入法。
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On each touch-down, builds window-space rectangles for the three input fields and
			// hides the keyboard when the touch lands outside all of them; the event is always
			// passed on to super, so taps still reach their views.
			int[] viewBody = new int[] { 0, 0 };
			int[] viewTitle = new int[] { 0, 0 };
			int[] viewCount = new int[] { 0, 0 };
			mEtAmount.getLocationInWindow(viewBody);
			mEtTitle.getLocationInWindow(viewTitle);
			mEtCount.getLocationInWindow(viewCount);
			Rect maskBodyRect = new Rect(viewBody[0], viewBody[1], viewBody[0] + mEtAmount.getWidth(), viewBody[1]
					+ mEtAmount.getHeight());

			Rect maskTitleRect = new Rect(viewTitle[0], viewTitle[1], viewTitle[0] + mEtTitle.getWidth(), viewTitle[1]
					+ mEtTitle.getHeight());

			Rect maskCountRect = new Rect(viewCount[0], viewCount[1], viewCount[0] + mEtCount.getWidth(), viewCount[1]
					+ mEtCount.getHeight());

			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			if (!maskBodyRect.contains(x, y) && !maskTitleRect.contains(x, y) && !maskCountRect.contains(x, y)) {
				hideSoftInput(getCurrentFocus());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void sendLuckyMoney() {
		LuckyMoney order = new LuckyMoney();
		String strAmount = mEtAmount.getText().toString();
		String strCount = mEtCount.getText().toString();

		// Both fields must be non-empty before parsing; the title may be blank.
		if (strAmount.equals("") || strCount.equals("")) {
			showToastError("请填写红包个数或红包数量");
			return;
		}

		String amountType;
		try {
			// Text such as "abc" throws NumberFormatException here, which the catch below turns
			// into the amount error toast.
			int count = Integer.parseInt(strCount);
			float amount = Float.parseFloat(strAmount);

			order.setAmount(amount);
			order.setCount(count);

			if (mIvMoney.isSelected()) {
				// 当前支付方式 零钱
				amountType = "money";

				if (mSelectPayTypeFragment != null) {
					// 零钱总额
					AmountTotal amountTotal = mSelectPayTypeFragment.getmMoneyAmountTotal();
					if (amountTotal == null) {
						showToastError("零钱加载中，请稍后...");
						return;
					}
					// The money balance is compared in fen; for 12.34 yuan the float product is
					// about 1233.99998, and Math.round gives 1234 fen, so the rounding keeps exact
					// amounts from being rejected.
					long money = amountTotal.getFen();
					// 元换算成分
					long payMoney = Math.round(amount * 100.0);

					// Empty branch: the balance covers the amount, so validation continues.
					if (payMoney <= money) {

					} else {
						// 弹出充值对话框
						mSelectPayTypeFragment.showRechargeDialog(amountType);
						return;
					}
				}

			} else if (mIvCandy.isSelected()) {
				// 当前支付方式 糖果
				amountType = "prize";

				// The candy balance is compared with the typed amount directly, without unit
				// conversion.
				if (mSelectPayTypeFragment != null) {
					// 糖果总额
					AmountTotal amountTotal = mSelectPayTypeFragment.getmCandyAmountTotal();
					if (amountTotal == null) {
						showToastError("糖果加载中，请稍后...");
						return;
					}
					double money = amountTotal.getAmount();
					float payMoney = amount;

					if (payMoney <= money) {
						// 可以进入下一步
					} else {
						// 弹出充值对话框
						mSelectPayTypeFragment.showRechargeDialog(amountType);
						return;
					}
				}

			} else {
				// With neither currency selected nothing is sent and no message is shown.
				return;
			}

			// Runs after the balance check, so an amount above the balance brings up the recharge
			// dialog before this count error can appear.
			if (sessionType == 1 || sessionType == 2 || sessionType == 11) {
				if (count < 2) {
					showToastError("群红包个数必须大于一个！");
					return;
				}
			}

			// Candy packets below 5 are rejected; an amount of exactly 5 passes.
			if ("prize".equals(amountType) && amount < 5) {
				showToastError("糖果红包糖果数必须大于五个！");
				return;
			}

		} catch (Exception e) {
			// Any exception in the try block, including one thrown from the fragment calls, ends
			// here with the generic amount error.
			e.printStackTrace();
			showToastError(R.string.lucky_money_amount_error);
			return;
		}

		order.setAmountType(amountType);

		// Every packet sent from this screen is of type "random".
		order.setType("random");

		// A blank or whitespace-only title is replaced by the default string; otherwise the
		// trimmed text is used.
		if (mEtTitle.getText().toString().trim().equals("")) {
			order.setTitle(getString(R.string.hthzpy));
		} else {
			order.setTitle(mEtTitle.getText().toString().trim());
		}

		// On success the server's LuckyMoney gets the local title and is returned to the caller;
		// on failure the data is cast to String and shown as the error.
		WalletDao.getInstance().createLuckyMoneyOrder(order, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				Intent intent = new Intent();
				LuckyMoney money = (LuckyMoney) data;
				money.setTitle(order.getTitle());
				intent.putExtra("INTENT_FLAG_OBJ", money);

				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void failed(int errCode, Object data) {
				showToastError((String) data);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request 10000 is handled: the PayOrder in PAY_DETAIL is unwrapped
		// and its LuckyMoney is returned to the caller, as sendLuckyMoney does.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 10000:
				Intent intent = new Intent();
				PayOrder mPayOrder = (PayOrder) data.getSerializableExtra("PAY_DETAIL");

				LuckyMoney money = mPayOrder.getLuckMoney();
				intent.putExtra("INTENT_FLAG_OBJ", money);
				setResult(RESULT_OK, intent);

				finish();
				break;
			}
			break;
		}
	}

	@Override
	public void send(Boolean isEnough) {
		// isEnough is ignored; sendLuckyMoney repeats its own balance check.
		sendLuckyMoney();
	}

	/**
	 * Builds a pay order from the form and opens the payment screen. Parse errors are reported to
	 * the user and no order goes out.
	 */
	@Override
	public void pay() {
		Float payMoney = 0f;
		PayOrder mPayOrder = new PayOrder();

		LuckyMoney order = new LuckyMoney();
		String strAmount = mEtAmount.getText().toString();
		String strCount = mEtCount.getText().toString();

		// Empty fields end the call silently here. This path also skips the balance, group count
		// and candy minimum checks that sendLuckyMoney applies.
		if (strAmount.equals("") || strCount.equals("")) {
			return;
		}

		try {
			Float money = Float.parseFloat(strAmount);
			order.setCount(Integer.parseInt(strCount));
			order.setAmount(money);

			// The payment amount is the typed value, in the unit of the chosen currency.
			mPayOrder.setRechargeamount(money);
		} catch (Exception e) {
			e.printStackTrace();
			showToastError(R.string.lucky_money_amount_error);
			return;
		}
		
		order.setType("random");

		if (mEtTitle.getText().toString().trim().equals("")) {
			order.setTitle(getString(R.string.hthzpy));
		} else {
			order.setTitle(mEtTitle.getText().toString().trim());
		}

		// If neither image is selected, the order goes out with no amount type.
		if (mIvMoney.isSelected()) {
			// 当前支付方式 零钱
			order.setAmountType("money");
		} else if (mIvCandy.isSelected()) {
			// 当前支付方式 糖果
			order.setAmountType("prize");
		}

		mPayOrder.setLuckMoney(order);

		// Relies on mSelectPayTypeFragment being non-null; its pay way is sent both as a string on
		// the order and as an argument to the jump.
		mPayOrder.setRechargetype("" + mSelectPayTypeFragment.getPayWay());
		WalletJumpManager.jumpToPayActivity(SendLuckyMoneyActivity.this, mPayOrder, mSelectPayTypeFragment.getPayType(),
				mSelectPayTypeFragment.getPayWay());
	}
}
