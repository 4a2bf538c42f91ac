/*
 * Lets the user pay for one of three items passed in the launching Intent: a small class, a
 * ZhuanKan subscription or a decoration. It reuses the lucky-money layout with the count, title
 * and icon rows hidden and the amount fixed to the item's price. init picks the item, sets payType
 * and the price, and installs a SelectPayTypeFragment; a delayed click on the matching icon then
 * syncs the fragment's pay way with payType. The fragment calls back through PayModeInterface:
 * pay() opens the payment screen, and send() either runs sendAwardsMoney() for the chosen item or
 * opens a top-up screen.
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
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.topic.bean.Decoration;
import com.caldario.xixinbase.modules.topic.bean.DecorationRelationShip;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanBook;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class BuyJoinSmallClassActivity extends BaseFragmentActivity implements
		PayModeInterface {

	private ImageView mIvCandy;
	private ImageView mIvMoney;
	private EditText mEtCount;
	private EditText mEtAmount;
	private EditText mEtTitle;
	private TextView mTamount;

	private ZhuanKan mZhuanKan;
	private Decoration decoration;
	/**
	 * Sets the default currency: 3 for candy, 2 for money. It stays 3 for a decoration, so send()
	 * takes its money branch only for a small class or ZhuanKan. It stays 0 when there is no
	 * Intent, which makes the delayed click in init select money.
	 */
	private int payType;
	private SmallClass mSmallClass;
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	private SelectPayTypeFragment mSelectPayTypeFragment;
	/**
	 * Request code for the recharge screen opened by send(); a RESULT_OK for it makes the fragment
	 * reload the wallet balance.
	 */
	public final int REQUEST_CODE_PAY = 1102;
	private LinearLayout sendLuckyMoneyCountLl;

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
		mIvCandy.setOnClickListener(new XixinOnClickListener() {

			// Marks candy as the chosen currency: toggles both icons, switches the fragment to
			// candy payment and relabels the amount unit and hint.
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

			// Same steps as the candy handler, for money payment.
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
		// Only the amount row is used here, so the count, title, count divider and icon rows of
		// the shared layout are hidden.
		sendLuckyMoneyCountLl.setVisibility(View.GONE);
		mEtTitle.setVisibility(View.GONE);
		findViewById(R.id.send_lucky_money_count_v)
				.setVisibility(View.GONE);
		findViewById(R.id.ico_ll).setVisibility(View.GONE);

		setTitleText(R.string.wallet_small_class_join);
		// The amount comes from the item's price and cannot be edited, so getIsAmount() fails only
		// when no item was found in the Intent.
		mEtAmount.setEnabled(false);
		if (getIntent() != null) {
			mSmallClass = (SmallClass) getIntent()
					.getSerializableExtra("INTENT_FLAG_OBJ");
			mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
			decoration = (Decoration) getIntent().getSerializableExtra("decoration_data");
			// 3: pay with candy, 2: pay with money
			payType = 3;
			// Only the first non-null extra is used, in this order: small class, ZhuanKan,
			// decoration.
			if (mSmallClass != null) {
				// Fee type 2 is money: the fragment gets the fee divided by 100 as a double, so a
				// fee of 1250 becomes 12.5, and WalletDao.getMoney fills the text field. Any other
				// fee type keeps candy and shows the fee unchanged, e.g. 30.
				if (mSmallClass.getFeeType() == 2) {
					payType = 2;
					mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(
							payType, R.string.comfirm,
							mSmallClass.getFee() / 100d);
					mEtAmount.setText(WalletDao.getInstance().getMoney(
							mSmallClass.getFee()));
				} else {
					mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(
							payType, R.string.comfirm, mSmallClass.getFee());
					mEtAmount.setText(mSmallClass.getFee() + "");
				}
			} else if (mZhuanKan != null) {
				setTitleText("订阅专刊");

				if (mZhuanKan.getFeeType() == 2) {
					payType = 2;
					mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(
							payType, R.string.comfirm,
							mZhuanKan.getFee() / 100d);
					mEtAmount.setText(WalletDao.getInstance().getMoney(
							mZhuanKan.getFee()));
				} else {
					mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(
							payType, R.string.comfirm, mZhuanKan.getFee());
					mEtAmount.setText(mZhuanKan.getFee() + "");
				}
			} else if (decoration != null) {
				setTitleText("解锁装扮");
				// A decoration is always paid in candy. Its price is a string parsed with
				// Double.parseDouble, so a non-numeric price throws NumberFormatException here.
				mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(
						payType, R.string.comfirm, Double.parseDouble(decoration.getPrize()));
				mEtAmount.setText(decoration.getPrize()+"");
			}
			// Puts the fragment into pay_money_container, replacing any earlier fragment there.
			addPayWayFragmentDetails();
		}
		// After 500 ms, clicks the icon that matches payType. Its listener then sets the icon
		// selection, unit label, hint and the fragment's pay way together.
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

	/**
	 * commitAllowingStateLoss lets the replace go through even after the activity state was saved;
	 * the change is then not kept on restore.
	 */
	public void addPayWayFragmentDetails() {
		mFragmentManager
				.beginTransaction()
				.replace(R.id.pay_money_container, mSelectPayTypeFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * On each press, hides the soft keyboard if the touch falls outside the amount, title and
	 * count fields, and always passes the event on. Each rect is the field's window location plus
	 * its size, so a field with zero size gives an empty rect that matches no point.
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
	 * 购买
	 */
	private void sendAwardsMoney() {
		// Sends the purchase for the same item that init chose, in the same order. Nothing is sent
		// if the amount field is empty.
		if (getIsAmount()) {
			if (mSmallClass != null) {
				WalletDao.getInstance().joinSmallClassMoney(mSmallClass.getId(),
						new BaseDao.BaseCallBack() {
							@Override
							public void success(Object data) {
								XbStudent mXbStudent = (XbStudent) data;
								if (mXbStudent != null) {
									TopicEventFactory.getInstance()
											.sendJoinSmallClassMoney(
													mXbStudent);
									if (mSmallClass != null
											&& mSmallClass.getGroupId() > 0) {
										GroupInfo gInfo = new GroupInfo();
										gInfo.setGroupId(mSmallClass
												.getGroupId());
										gInfo.setGroupDesc(mSmallClass
												.getContent());
										gInfo.setGroupAvatar(mSmallClass
												.getIcon());
										gInfo.setGroupName(mSmallClass
												.getName());
										gInfo.setQunType(1);
										// small class group
										gInfo.setGroupType(19);
										RelationDao.getInstance()
												.notificationAddGroupMember(
														gInfo);
										String msgTitle = getString(R.string.has_joined_class);
										ChatDao.getInstance()
												.sendNotification(
														gInfo,
														msgTitle,
														gInfo.getGroupType());
										SessionDao
												.saveGroupClassSessionSum(msgTitle);
										showToastSuccess(R.string.add_succeed);
									}
								}
								finish();
							}

							@Override
							public void failed(int errCode, Object data) {
								showToastAlert("报名失败:" + (String) data);
							}

						});
			} else if (mZhuanKan != null) {
				TopicRequestUtil.booksZhuanKan(mZhuanKan.getId(),
						new BaseDao.BaseCallBack() {
							@Override
							public void failed(int errCode, Object data) {
								super.failed(errCode, data);
								showToastAlert("订阅失败:" + (String) data);
							}

							@Override
							public void success(Object data) {
								super.success(data);
								// Unlike the small class branch, the screen stays open when
								// success returns null data.
								if (data != null) {
									ZhuanKanBook kanBook = (ZhuanKanBook) data;
									TopicEventFactory.getInstance()
											.sendZhuanKanBookStatus(kanBook);
									finish();
								}
							}
						});
			} else if (decoration != null) {
				TopicRequestUtil.unLockDecorate(decoration.getId(),
						new BaseDao.BaseCallBack() {
							@Override
							public void failed(int errCode, Object data) {
								super.failed(errCode, data);
								showToastAlert("解锁装饰失败:"
										+ (String) data);
							}

							@Override
							public void success(Object data) {
								super.success(data);
								// As with ZhuanKan, only non-null data sends the unlock event and
								// closes the screen.
								if (data != null) {
									DecorationRelationShip decorationRelationShip = (DecorationRelationShip) data;
									TopicEventFactory.getInstance()
											.sendUnLockDecoration(
													decorationRelationShip);
									finish();
								}
							}
						});
			}
		}
	}

	/**
	 * Checks only that the amount text is not empty and shows an error toast otherwise. It does
	 * not check that the text is a number.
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
			// For REQUEST_CODE_PAY a recharge has finished, so the fragment reloads the wallet
			// balance. For request code 10000 the purchase is sent.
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
	 * Called by the fragment. With isEnough false the purchase is sent at once. With true the user
	 * goes to top up instead: the money recharge screen for payType 2, which returns with
	 * REQUEST_CODE_PAY, and otherwise the candy home screen.
	 */
	@Override
	public void send(Boolean isEnough) {

		if (!isEnough) {
			sendAwardsMoney();
		} else {
			if (payType == 2) {
				double money;
				// payType 2 occurs only for a small class or ZhuanKan, so one of the two is set
				// here. The stored fee is passed as it is.
				if (mSmallClass != null) {
					money = mSmallClass.getFee();
				} else {
					money = mZhuanKan.getFee();
				}
				WalletJumpManager.jumpToRechargeMoneyActivity(this,
						R.string.space, REQUEST_CODE_PAY,
						getUserInfo(), money);
			}else {
				StudyJumpManager.jumtToCandyHomeActivity(this, R.string.space);
			}
		}

	}

	/**
	 * Parses the shown amount as a float, so "12.5" gives 12.5f; if parsing fails, the stack trace
	 * is printed and 0 is used. The order carries that amount and the fragment's pay way, and goes
	 * to the pay screen with the fragment's pay type.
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
			WalletJumpManager.jumpToPayActivity(BuyJoinSmallClassActivity.this,
					mPayOrder, mSelectPayTypeFragment.getPayType(),
					mSelectPayTypeFragment.getPayWay());
		}
	}

}
