/*
 * Creates a reward (Award) of candy or money for the topic post passed in the intent. Two image
 * toggles pick the kind, and each click also switches the unit label, the amount hint and the
 * embedded SelectPayTypeFragment's pay way. The toggle's selected state is shared with
 * sendAwardsMoney, which reads it to set the award's type. pay builds a PayOrder and opens the
 * payment screen. When that screen returns RESULT_OK for request 10000, or when send is called,
 * the award is created through WalletDao. On success, a RewardMoneyTopicPost event is posted on
 * the default EventBus and the activity finishes.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.app.Activity;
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
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class RewardMoneyActivity extends BaseFragmentActivity implements
		PayModeInterface {
	/**
	 * Read from the intent in init; its id is attached to every award that is created.
	 */
	private TopicPost mTopicPost;
	private ImageView mIvCandy;
	private ImageView mIvMoney;
	private EditText mEtCount;
	private EditText mEtAmount;
	private EditText mEtTitle;
	private TextView mTamount;
	private TextView sendLuckyMoneyTv;
	private LinearLayout sendLuckyMoneyCountLl;
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	/**
	 * Created in init; the click listeners check it for null before switching its pay way.
	 */
	private SelectPayTypeFragment mSelectPayTypeFragment;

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
		findViewById(R.id.send_lucky_money_count_v).setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		mIvCandy.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Selecting one toggle always clears the other. sendAwardsMoney reads this
				// selected state back and sends type "prize" for candy.
				mIvCandy.setSelected(true);
				mIvMoney.setSelected(false);
				if (mSelectPayTypeFragment != null)
					mSelectPayTypeFragment.setCandyPayWay();
				mTamount.setText(R.string.ge);
				mEtAmount.setHint(R.string.write_count);
				sendLuckyMoneyTv.setText("总数");
			}
		});

		mIvMoney.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// With money selected, sendAwardsMoney sends type "money", and the fragment is
				// switched to its packet pay way.
				mIvMoney.setSelected(true);
				mIvCandy.setSelected(false);
				if (mSelectPayTypeFragment != null)
					mSelectPayTypeFragment.setPacketPayWay();
				mTamount.setText(R.string.yuan);
				mEtAmount.setHint(R.string.write_amount);
				sendLuckyMoneyTv.setText("总金额");
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void init() {
		if (getIntent() != null)
			mTopicPost = (TopicPost) getIntent().getSerializableExtra(
					"INTENT_FLAG_OBJ");
		// Hides the count row, together with the count divider hidden in findViews.
		sendLuckyMoneyCountLl.setVisibility(View.GONE);

		setTitleText(R.string.wallet_reward);
		mSelectPayTypeFragment = SelectPayTypeFragment
				.newInstance(2,
						R.string.wallet_reward);
		addPayWayFragmentDetails();
		// select candy as the default reward type once the views are ready
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// performClick goes through the same listener, so the fragment, the unit label and
				// the hint switch to candy as well as the toggle.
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

	public void addPayWayFragmentDetails() {
		// commitAllowingStateLoss lets the fragment be placed even if the activity's state has
		// already been saved.
		mFragmentManager
				.beginTransaction()
				.replace(R.id.pay_money_container, mSelectPayTypeFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The keyboard stays open only when the press lands inside the amount, title or count
		// field. Each rectangle comes from the field's window position and size. For example, a
		// field at (40, 300) sized 600x120 covers x 40 to 639 and y 300 to 419, because
		// Rect.contains excludes the right and bottom edges.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int[] leftTopAmount = { 0, 0 };
			int[] leftTopTitle = { 0, 0 };
			int[] leftTopCount = { 0, 0 };
			mEtAmount.getLocationInWindow(leftTopAmount);
			mEtTitle.getLocationInWindow(leftTopTitle);
			mEtCount.getLocationInWindow(leftTopCount);

			int leftAmount = leftTopAmount[0];
			int topAmount = leftTopAmount[1];
			int bottomAmount = topAmount + mEtAmount.getHeight();
			int rightAmount = leftAmount + mEtAmount.getWidth();
			Rect bodyAmountArea = new Rect(leftAmount, topAmount, rightAmount,
					bottomAmount);

			int leftTitle = leftTopTitle[0];
			int topTitle = leftTopTitle[1];
			int bottomTitle = topTitle + mEtTitle.getHeight();
			int rightTitle = leftTitle + mEtTitle.getWidth();
			Rect bodyTitleArea = new Rect(leftTitle, topTitle, rightTitle,
					bottomTitle);

			int leftCount = leftTopCount[0];
			int topCount = leftTopCount[1];
			int bottomCount = topCount + mEtCount.getHeight();
			int rightCount = leftCount + mEtCount.getWidth();
			Rect bodyCountArea = new Rect(leftCount, topCount, rightCount,
					bottomCount);

			int downX = (int) ev.getX();
			int downY = (int) ev.getY();
			if (!bodyAmountArea.contains(downX, downY)
					&& !bodyTitleArea.contains(downX, downY)
					&& !bodyCountArea.contains(downX, downY)) {
				hideSoftInput(getCurrentFocus());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void sendAwardsMoney() {
		// Returns with a toast when the amount field is empty.
		if (getIsAmount()) {
			Award award = new Award();
			String strAmount = mEtAmount.getText().toString();
			award.setPostId(mTopicPost.getId());
			// getIsAmount() already rejects an empty string, so this check only repeats it. A
			// non-numeric value is rejected here with the same toast.
			if (!strAmount.equals("")) {
				try {
					award.setAmount(Float.parseFloat(strAmount));
				} catch (NumberFormatException e) {
					showToastError("请填写金额！");
					return;
				}
				award.setComment(mEtTitle.getText().toString().trim());

				// Money is checked first. If neither toggle is selected, the type is left unset.
				if (mIvMoney.isSelected()) {
					award.setType("money");
				} else if (mIvCandy.isSelected()) {
					award.setType("prize");
				}

				// On success, the returned object is cast to Award and forwarded in the event
				// before the activity closes. On failure, the message is cast to String and
				// appended to the toast.
				WalletDao.getInstance().createAwardMoney(RewardMoneyActivity.this,
						award, new BaseDao.BaseCallBack() {

							@Override
							public void success(Object url, int requestCode) {
								showToastAlert("打赏成功");
								TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost = new TopicEventFactory.RewardMoneyTopicPost();
								rewardMoneyTopicPost.setAward((Award) url);
								EventBus.getDefault().post(rewardMoneyTopicPost);
								finish();
							}

							@Override
							public void failed(int errCode, Object msg) {
								showToastAlert("打赏失败:" + (String) msg);
							}
						});
			}
		}
	}

	/**
	 * Only rejects an empty field. Text such as "0", " " or "abc" passes, so callers parse the
	 * number and handle failures themselves.
	 */
	private boolean getIsAmount() {
		boolean isResult = true;
		String strName = mEtAmount.getText().toString();
		if (strName.equals("")) {
			showToastError("请填写金额！");
			isResult = false;
		}
		return isResult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			// The award is created here only after the payment screen reports RESULT_OK for
			// request 10000.
			case 10000:
				sendAwardsMoney();
				break;
			}
	}

	@Override
	public void send(Boolean isEnough) {
		sendAwardsMoney();
	}

	@Override
	public void pay() {
		if (getIsAmount()) {
			Float money = 0F;
			try {
				// No range check is applied here. An entry such as "abc" passes getIsAmount and
				// fails to parse, which leaves money at 0, and the order is still built and sent.
				money = Float.parseFloat(mEtAmount.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			PayOrder mPayOrder = new PayOrder();
			mPayOrder.setRechargeamount(money);
			mPayOrder.setRechargetype(""
					+ mSelectPayTypeFragment.getPayWay());
			WalletJumpManager.jumpToPayActivity(RewardMoneyActivity.this, mPayOrder,
					mSelectPayTypeFragment.getPayType(),
					mSelectPayTypeFragment.getPayWay());
		}
	}
}
