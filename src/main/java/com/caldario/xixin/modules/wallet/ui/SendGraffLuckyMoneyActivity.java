/*
 * Builds a lucky money whose recipients must answer a drawing: the user picks candy or money,
 * enters count, amount and answer, and attaches a drawing. Two routes share the same checks on the
 * fields: send validates against the balances held by SelectPayTypeFragment and creates the order
 * through WalletDao, while pay hands a PayOrder to the payment screen. A drawing path that is not
 * an http URL is first uploaded through AliFileManager; its listener swaps graffPath for the
 * remote URL and resumes whichever route started it, chosen by payAfterUpload. Both routes end by
 * returning the resulting LuckyMoney under "INTENT_FLAG_OBJ" with RESULT_OK.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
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
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.Constants;

public class SendGraffLuckyMoneyActivity extends BaseFragmentActivity implements PayModeInterface {

	/**
	 * Reused by every send attempt; each attempt overwrites the answer, title, amount, count, type
	 * and image, and a failed parse leaves the values set before it in place.
	 */
	private LuckyMoney order = new LuckyMoney();
	private ImageView mIvCandy;
	private ImageView mIvMoney;

	private EditText mEtCount;
	private EditText mEtAmount;
	private EditText mEtTitle;
	private TextView mTamount;
	private TextView sendLuckyMoneyTv;
	private SelectPayTypeFragment mSelectPayTypeFragment;
	private ImageView sendLuckyMoneyGraff;
	private ScrollView luckyMoneyDetailSv;
	private LinearLayout icoLl;
	/**
	 * Local file path after a drawing is picked, replaced by the remote image URL once an upload
	 * succeeds, so a later attempt skips the upload.
	 */
	private String graffPath;
	/**
	 * Set only by pay before an upload, so the upload listener re-runs pay instead of creating the
	 * order directly; cleared on success and on failure.
	 */
	private boolean payAfterUpload;
	private String title;
	/**
	 * Read from the launching intent; the values 1, 2 and 11 make sendLuckyMoney require at least
	 * two packets.
	 */
	private int sessionType;

	@Override
	protected int setView() {
		return R.layout.activity_send_graff_lucky_money;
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
		sendLuckyMoneyGraff = (ImageView) findViewById(R.id.send_lucky_money_graff);
	}

	@Override
	protected void initEvent() {

		// The chosen drawing comes back through onActivityResult under request code 4.
		sendLuckyMoneyGraff.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				jumpToGraff(graffPath);
			}
		});

		mIvCandy.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// The selected state of the two icons is the only record of the chosen currency;
				// the amount watcher, sendLuckyMoney and pay all branch on it.
				mIvCandy.setSelected(true);
				mIvMoney.setSelected(false);
				if (mSelectPayTypeFragment != null) {
					mSelectPayTypeFragment.setCandyPayWay();
				}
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
				if (mSelectPayTypeFragment != null) {
					mSelectPayTypeFragment.setPacketPayWay();
				}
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
			public void afterTextChanged(Editable s) {
				// With neither icon selected the text is left as typed.
				if (mIvMoney.isSelected()) {
					WalletEditMoneyUtil.inputEditMoneyRule(s, 2);
				} else if (mIvCandy.isSelected()) {
					WalletEditMoneyUtil.inputEditCandyRule(s);
				}
			}
		});

	}

	@Override
	protected void init() {
		title = getString(R.string.wallet_hand_red_envelopes);
		setTitleText(title);
		sessionType = getIntent().getIntExtra("INTENT_FLAG_OBJ", 0);
		// The fragment must exist before fillStudyDynamicDetails places it, and the fragment
		// manager must be fetched first because that method uses it.
		mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(2, R.string.wallet_hand_red_envelopes);
		mFragmentManager = getSupportFragmentManager();
		fillStudyDynamicDetails();
		// Makes candy the default after 100 ms by running the same click path as a user tap, so
		// the fragment, unit, hint and label switch together.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvCandy.performClick();
			}
		}, 100);
	}

	private FragmentManager mFragmentManager;

	@Override
	protected void loadData() {
	}

	@Override
	public void recycleResource() {
	}

	public void fillStudyDynamicDetails() {
		// commitAllowingStateLoss lets the transaction go through even after the activity state
		// has been saved.
		mFragmentManager.beginTransaction().replace(R.id.pay_money_container, mSelectPayTypeFragment).commitAllowingStateLoss();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is inspected, and the event is always passed on to super, so the tap
		// itself still reaches its target.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int[] vb = new int[] { 0, 0 };
			int[] vt = new int[] { 0, 0 };
			int[] vc=new int[]{0,0};
			mEtAmount.getLocationInWindow(vb);
			mEtTitle.getLocationInWindow(vt);
			mEtCount.getLocationInWindow(vc);
			// Each field's on-screen box is built from its window position and size; for a field
			// at (40, 300) sized 600x120 the box is (40, 300, 640, 420), and a tap at (100, 500)
			// lies outside it.
			Rect bodyArea = new Rect(vb[0], vb[1], vb[0] + mEtAmount.getWidth(), vb[1] + mEtAmount.getHeight());
			Rect titleArea = new Rect(vt[0], vt[1], vt[0] + mEtTitle.getWidth(), vt[1] + mEtTitle.getHeight());
			Rect countArea = new Rect(vc[0],vc[1],vc[0]+mEtCount.getWidth(),vc[1]+mEtCount.getHeight());
			// The keyboard is hidden only when the touch falls outside all three input fields.
			if (!bodyArea.contains((int) ev.getX(), (int) ev.getY()) && !titleArea.contains((int) ev.getX(), (int) ev.getY())&&!countArea.contains((int)ev.getX(),(int)ev.getY())) {
				hideSoftInput(getCurrentFocus());
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void sendLuckyMoney() {
		String strAmount = mEtAmount.getText().toString();
		String strCount = mEtCount.getText().toString();
		String strAnswer = mEtTitle.getText().toString().trim();
		// Checks run in a fixed order: empty fields, empty answer, parse, balance, group count,
		// candy minimum, then the drawing, and the first failure shows its message and stops.
		if (strAmount.equals("") || strCount.equals("")) {
			showToastError(R.string.lucky_money_amount_error);
			return;
		}
		if (strAnswer.equals("")) {
			showToastError(R.string.lucky_money_graff_answer_error);
			return;
		}
		order.setAnswer(strAnswer);
		String luckyMoneyType = "";
		order.setTitle(getString(R.string.study_mate_lucky_graff));
		try {
			int count = Integer.parseInt(strCount);
			float amount = Float.parseFloat(strAmount);
			order.setAmount(amount);
			order.setCount(count);
			long money;
			// 余额不足充值
			AmountTotal amountTotal;
			// If neither currency is selected the method returns with no message.
			if (mIvMoney.isSelected()) {
				luckyMoneyType = "money";
				if (mSelectPayTypeFragment != null) {
					amountTotal = mSelectPayTypeFragment.getmMoneyAmountTotal();
					// The balance is loaded by the fragment; until it arrives the send is refused
					// with a wait message.
					if (amountTotal == null) {
						showToastError("零钱加载中，请稍后...");
						return;
					}
					money = amountTotal.getFen();
					// Compares in fen: 12.34 widened to double becomes about 12.3400001, times 100
					// rounds to 1234, checked against the balance's fen value.
					long payMoney = Math.round((double) amount * 100);
					// An amount above the balance opens the fragment's recharge dialog instead of
					// sending.
					if (payMoney > money) {
						mSelectPayTypeFragment.showRechargeDialog(luckyMoneyType);
						return;
					}
				}
			} else if (mIvCandy.isSelected()) {
				luckyMoneyType = "prize";
				if (mSelectPayTypeFragment != null) {
					amountTotal = mSelectPayTypeFragment.getmCandyAmountTotal();
					if (amountTotal == null) {
						showToastError("糖果加载中，请稍后...");
						return;
					}
					double money1 = amountTotal.getAmount();
					float payMoney = amount;
					if (payMoney > money1) {
						mSelectPayTypeFragment.showRechargeDialog(luckyMoneyType);
						return;
					}
				}
			} else {
				return;
			}

			if (sessionType == 1 || sessionType == 2 || sessionType == 11) {
				if (count < 2) {
					showToastError("群红包个数必须大于一个！");
					return;
				}
			}
			if ("prize".equals(luckyMoneyType)) {
				if (amount < 5) {
					showToastError("糖果红包糖果数必须大于或等于五个！");
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastError(R.string.lucky_money_amount_error);
			return;
		}
		order.setAmountType(luckyMoneyType);
		order.setType("random-image");
		// The drawing is checked only after every balance and count check has passed.
		if (graffPath == null || graffPath.equals("")) {
			showToastError(R.string.lucky_money_graff_error);
			return;
		}
		// The send button stays hidden until an upload or order creation fails and the failure
		// handlers show it again.
		mSelectPayTypeFragment.hideSendBut();
		// Any path that is not an http URL is treated as a local file and uploaded; the listener
		// finishes the send on success.
		if (!URLUtil.isHttpUrl(graffPath)) {
			showMiddleProgressBar(title);
			AliFileManager.getInstance().uploadFile(graffPath, AliFileManager.getAliFileChatPath());
			AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
		} else {
			order.setImage(graffPath);
			setSendLuckyMoney();
		}

	}

	private void setSendLuckyMoney() {
		WalletDao.getInstance().createLuckyMoneyOrder(order, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				Intent intent = new Intent();
				// The server's LuckyMoney is returned with the local title copied onto it.
				LuckyMoney money = (LuckyMoney) data;
				money.setTitle(order.getTitle());
				intent.putExtra("INTENT_FLAG_OBJ", money);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void failed(int errCode, Object data) {
				// The failure data is cast to a String for the message.
				showToastError((String) data);
				hideMiddleProgressBar();
				mSelectPayTypeFragment.showSendBut();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Drawing result: only type 1 carries a usable path, which is kept and shown as a
			// thumbnail.
			case 4:
				int type = data.getIntExtra("p1p_type", 0);
				if (type == 1) {
					graffPath = data.getStringExtra("p1p_path");
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(graffPath, opts);
					dealPicture(sendLuckyMoneyGraff, graffPath);
				} else {
					showToastError(R.string.lucky_money_graff_error);
				}
				break;
			// Payment result: the lucky money carried in the PayOrder is passed back to the caller
			// the same way a direct send is.
			case 10000: {
				Intent intent = new Intent();
				PayOrder mPayOrder = (PayOrder) data.getSerializableExtra("PAY_DETAIL");
				LuckyMoney money = mPayOrder.getLuckMoney();
				intent.putExtra("INTENT_FLAG_OBJ", money);
				setResult(RESULT_OK, intent);
				finish();
			}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void send(Boolean isEnough) {
		// The isEnough argument is not used; every send goes through the same validation.
		sendLuckyMoney();
	}

	/**
	 * pay builds a separate local order, which shadows the field, with type "random-image", the
	 * answer and the drawing. A local drawing is uploaded first and pay runs again afterwards. A
	 * parse failure is reported to the user and no order goes out.
	 */
	@Override
	public void pay() {
		// Unlike sendLuckyMoney, this route checks no balance, no group count and no candy
		// minimum, and empty fields return without a message.
		Float money = 0.0f;
		PayOrder mPayOrder = new PayOrder();
		LuckyMoney order = new LuckyMoney();
		String strAmount = mEtAmount.getText().toString();
		String strCount = mEtCount.getText().toString();
		if (strAmount.equals("") || strCount.equals("")) {
			return;
		}

		try {
			money = Float.parseFloat(strAmount);
			order.setCount(Integer.parseInt(strCount));
			order.setAmount(money);
			mPayOrder.setRechargeamount(money);
		} catch (Exception e) {
			e.printStackTrace();
			showToastError(R.string.lucky_money_amount_error);
			return;
		}
		order.setType("random-image");
		order.setAnswer(mEtTitle.getText().toString().trim());
		order.setTitle(getString(R.string.study_mate_lucky_graff));
		if (graffPath == null || graffPath.equals("")) {
			showToastError(R.string.lucky_money_graff_error);
			return;
		}
		if (!URLUtil.isHttpUrl(graffPath)) {
			payAfterUpload = true;
			showMiddleProgressBar(title);
			AliFileManager.getInstance().uploadFile(graffPath, AliFileManager.getAliFileChatPath());
			AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
			return;
		}
		order.setImage(graffPath);
		// If neither icon is selected the amount type is left unset.
		if (mIvMoney.isSelected()) {
			order.setAmountType("money");
		} else if (mIvCandy.isSelected()) {
			order.setAmountType("prize");
		}
		mPayOrder.setLuckMoney(order);
		// The pay way is stored as its decimal string and also passed, with the pay type, to the
		// payment screen.
		mPayOrder.setRechargetype(mSelectPayTypeFragment.getPayWay() + "");
		WalletJumpManager.jumpToPayActivity(SendGraffLuckyMoneyActivity.this, mPayOrder, mSelectPayTypeFragment.getPayType(), mSelectPayTypeFragment.getPayWay());
	}

	/**
	 * 阿里上传附件监听
	 */
	private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {

		@Override
		public void success(String localPath, String objectKey) {
			// Runs the success handler of the base listener before resuming the send or pay.
			super.success(localPath, objectKey);
			// Replacing graffPath with the remote URL makes the re-run of pay take its http branch
			// and continue to the payment screen.
			graffPath = AliFileManager.getInstance().getAliFileImgUrl(objectKey);
			// The flag is cleared before pay runs again, so that re-run does not start another
			// upload cycle.
			if (payAfterUpload) {
				payAfterUpload = false;
				hideMiddleProgressBar();
				pay();
				return;
			}
			// Without the flag the upload came from sendLuckyMoney, so the field order gets the
			// image and the order is created.
			order.setImage(graffPath);
			setSendLuckyMoney();
		}

		@Override
		public void failed(String localPath, Exception e) {
			super.failed(localPath, e);
			// Resets the pending-pay flag so the next successful upload follows the send route
			// unless pay sets it again.
			payAfterUpload = false;
			showToastAlert("上传附件失败...");
			hideMiddleProgressBar();
			mSelectPayTypeFragment.showSendBut();
		}

		@Override
		public void progress(String objectKey, long currentSize, long totalSize) {
			super.progress(objectKey, currentSize, totalSize);
		}

	};

	private void jumpToGraff(String path) {
		ChatJumpManager.jumpToP1P(this, R.string.space, path, 3, 2, 4);
	}

	private void dealPicture(final ImageView viewHolder, String tmpUrl) {
		ImageLoader.getInstance().displayImage("file://" + tmpUrl, new ImageViewAware(viewHolder, false), new ImageSize(200, 200), Constants.getFCOptions(), null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The upload manager is a shared instance, so the listener is removed here to stop
		// callbacks into a destroyed activity.
		AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
	}

}
