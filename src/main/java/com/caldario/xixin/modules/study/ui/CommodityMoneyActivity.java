/*
 * Checkout screen for buying a commodity, reusing the lucky-money layout with most inputs hidden
 * and the amount field read-only. init takes the commodity, a jump type and a quantity from the
 * intent, computes the price for that jump type, puts a SelectPayTypeFragment in the pay container
 * and, 500 ms later, simulates a tap on the candy or money icon so the unit text and the
 * fragment's pay way match. The fragment calls back through PayModeInterface: send routes to a
 * recharge screen, the candy home screen or the purchase request, and pay opens the payment
 * activity. A successful purchase posts CommodityOrderSuccess on EventBus, sets RESULT_OK and
 * finishes.
 */
package com.caldario.xixin.modules.study.ui;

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
import com.caldario.xixin.modules.wallet.ui.SelectPayTypeFragment;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class CommodityMoneyActivity extends BaseFragmentActivity implements
		PayModeInterface
{

	private LinearLayout sendLuckyMoneyCountLl;

	private LinearLayout ico_ll;

	private ImageView mIvCandy;

	private ImageView mIvMoney;

	private EditText mEtCount;

	private EditText mEtAmount;

	private EditText mEtTitle;

	private TextView mCount;

	private TextView mTamount;

	private TextView sendLuckyMoneyTimsTv;

	private FragmentManager mFragmentManager = getSupportFragmentManager();

	private SelectPayTypeFragment mSelectPayTypeFragment;

	public static final String COMMODITY_NUMBER = "COMMODITY_NUMBER";
	
	/**
	 * Chooses pricing, currency icon and purchase handling. Values 0, 1, 3 and 4 are handled, and
	 * it stays -1 when the intent lacks it.
	 */
	private int jumpType = -1;

	/**
	 * Quantity that multiplies every price; -1 when the intent does not carry COMMODITY_NUMBER.
	 */
	private int commodityNumber = -1;

	private Commodity mCommodity;
	
	private String title;

	@Override
	protected int setView()
	{
		return R.layout.activity_send_lucky_money;
	}

	@Override
	protected void findViews()
	{
		sendLuckyMoneyCountLl = (LinearLayout) findViewById(R.id.send_lucky_money_count_ll);
		ico_ll = (LinearLayout) findViewById(R.id.ico_ll);

		mIvCandy = (ImageView) findViewById(R.id.send_lucky_money_candy);
		mIvMoney = (ImageView) findViewById(R.id.send_lucky_money_packet);
		mEtCount = (EditText) findViewById(R.id.send_lucky_money_count);
		mEtAmount = (EditText) findViewById(R.id.send_lucky_money_amount);
		mEtTitle = (EditText) findViewById(R.id.send_lucky_money_title);
		mTamount = (TextView) findViewById(R.id.send_lucky_money_amount_unit);
		mCount = (TextView) findViewById(R.id.send_lucky_money_count_unit);
		sendLuckyMoneyTimsTv = (TextView) findViewById(R.id.send_lucky_money_tims_tv);

		// Hides the count row, title field and icon row. The amount field is disabled because init
		// fills it with a computed price.
		findViewById(R.id.send_lucky_money_count_v).setVisibility(View.GONE);
		findViewById(R.id.send_lucky_money_title).setVisibility(View.GONE);
		ico_ll.setVisibility(View.GONE);
		sendLuckyMoneyCountLl.setVisibility(View.GONE);
		mEtAmount.setEnabled(false);
	}

	@Override
	protected void initEvent()
	{
		// The two icon listeners keep exactly one icon selected and switch the fragment's pay way,
		// the unit label and the amount hint between the candy and money modes.
		mIvCandy.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				mIvCandy.setSelected(true);
				mIvMoney.setSelected(false);
				if (null != mSelectPayTypeFragment)
					mSelectPayTypeFragment.setCandyPayWay();
				mTamount.setText(R.string.ge);
				mEtAmount.setHint(R.string.write_count);
			}
		});
		mIvMoney.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				mIvMoney.setSelected(true);
				mIvCandy.setSelected(false);
				if (null != mSelectPayTypeFragment)
					mSelectPayTypeFragment.setPacketPayWay();
				mTamount.setText(R.string.yuan);
				mEtAmount.setHint(R.string.write_amount);
			}
		});
	}

	@Override
	protected void init()
	{		
		title = getResources().getString(R.string.commodity_pay);
		setTitleText(title);
		if (getIntent() != null)
		{
			mCommodity = (Commodity) getIntent().getSerializableExtra(
					"INTENT_FLAG_OBJ");
			jumpType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", -1);
			commodityNumber = getIntent()
					.getIntExtra(COMMODITY_NUMBER, -1);
		}

        mCount.setText(R.string.tims);
        sendLuckyMoneyTimsTv.setText(
                R.string.duobao_order_times_price);
        mEtCount.setHint(
                R.string.duobao_order_times_price_hint);

		if (mCommodity != null)
		{
			if (jumpType == 3)
			{
				// Type 3 price is money × quantity × (1 − discount/100), cut to int before
				// formatting: money 1000, quantity 2, discount 20 gives 1000 × 2 × 0.8 = 1600. The
				// fragment gets the same value without the int cut, with pay type 2.
				mEtAmount.setText(WalletDao
						.getInstance()
						.getMoney(
								(int) (mCommodity.getMoney()
										* commodityNumber * (1 - mCommodity.getDiscount() * 0.01))));
				mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(2,
						R.string.wallet_buy, WalletDao.getInstance().getMoneyDouble(
								mCommodity.getMoney() * commodityNumber * (1 - mCommodity.getDiscount() * 0.01)));
			}
			else if (jumpType == 0)
			{
				// Types 0 and 4 show prize × quantity as a plain number and use pay type 3.
				mEtAmount.setText("" + mCommodity.getPrize()
						* commodityNumber);
				mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(3,
						R.string.wallet_buy, mCommodity.getPrize()
								* commodityNumber);
			}
			else if (jumpType == 1)
			{
				// Type 1 uses extra money × quantity, formatted through WalletDao, with pay type
				// 2.
				mEtAmount.setText(WalletDao
						.getInstance()
						.getMoney(
								mCommodity.getExtraMoney()
										* commodityNumber));
				mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(2,
						R.string.wallet_buy, WalletDao.getInstance().getMoneyDouble((
								mCommodity.getExtraMoney() * commodityNumber)));
			}else if(jumpType == 4){
				mEtAmount.setText("" + mCommodity.getPrize() * commodityNumber);
				mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(3, R.string.wallet_buy,
						mCommodity.getPrize() * commodityNumber);
			}			
			fillStudyDynamicDetails();
			// performClick runs the icon listeners above, so the pay way and unit are set as if
			// the user had tapped. Types 1 and 3 pick money and types 0 and 4 pick candy.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (jumpType == 3)
					{
						mIvMoney.performClick();
					}
					else if (jumpType == 0)
					{
						mIvCandy.performClick();
					}
					else if (jumpType == 1)
					{
						mIvMoney.performClick();
					}
					else if (jumpType == 4)
					{
						mIvCandy.performClick();
					}					
				}
			}, 500);
		}
	}

	@Override
	protected void loadData()
	{

	}

	@Override
	public void recycleResource()
	{

	}

	public void fillStudyDynamicDetails()
	{
		// commitAllowingStateLoss lets the replace go through even if the activity's state has
		// already been saved.
		mFragmentManager.beginTransaction()
				.replace(R.id.pay_money_container, mSelectPayTypeFragment)
				.commitAllowingStateLoss();
	}

	// Hides the soft keyboard when a touch lands outside the input fields
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only ACTION_DOWN is checked, against the window positions of the three input fields. The
		// event is always passed on to super, so hiding the keyboard never consumes the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			int[] vb = new int[2];
			int[] vt = new int[2];
			int[] vc = new int[2];
			mEtAmount.getLocationInWindow(vb);
			mEtTitle.getLocationInWindow(vt);
			mEtCount.getLocationInWindow(vc);
			Rect body = new Rect(vb[0], vb[1],
					vb[0] + mEtAmount.getWidth(), vb[1]
							+ mEtAmount.getHeight());
			Rect title = new Rect(vt[0], vt[1],
					vt[0] + mEtTitle.getWidth(), vt[1]
							+ mEtTitle.getHeight());
			Rect count = new Rect(vc[0], vc[1],
					vc[0] + mEtCount.getWidth(), vc[1]
							+ mEtCount.getHeight());
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (!body.contains(x, y) && !title.contains(x, y)
					&& !count.contains(x, y))
				hideSoftInput(getCurrentFocus());
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Does nothing unless the commodity, the user info and its money are all present. For types 1
	 * and 3, isEnough true opens the recharge screen with request code 10000 and the price minus
	 * the balance in fen (price 1600, balance 500 gives 1100). For types 0 and 4 it opens the
	 * candy home screen. isEnough false posts the purchase with typeBuy 0 for type 3 and 1 for the
	 * others.
	 */
	private void sendAwardsMoney(Boolean isEnough)
	{
		if (mCommodity != null && getUserInfo() != null
				&& getUserInfo().getMoney() != null)
		{
			if (jumpType == 1)
			{
				if (isEnough)
				{
					WalletJumpManager.jumpToRechargeMoneyActivity(this,
							R.string.space, 10000,
							getUserInfo(),

							WalletDao.getInstance().getMoneyDouble(mCommodity.getExtraMoney() * commodityNumber
									- getUserInfo().getMoney().getFen()));

				}
				else
				{
					postBuyCommodity(commodityNumber, mCommodity,
							1);
				}
			}
			else if (jumpType == 0)
			{
				if (isEnough)
				{
					StudyJumpManager.jumtToCandyHomeActivity(this,
							R.string.space);
				}
				else
				{
					postBuyCommodity(commodityNumber, mCommodity,
							1);
				}
			}
			else if (jumpType == 3)
			{
				if (isEnough)
				{
					if (getUserInfo() != null && getUserInfo().getMoney() != null)
					{
						WalletJumpManager.jumpToRechargeMoneyActivity(this,
								R.string.space,

								10000,
								getUserInfo(),

								WalletDao.getInstance().getMoneyDouble(mCommodity.getMoney()
										* commodityNumber *  (1 - mCommodity.getDiscount() * 0.01)
										- getUserInfo().getMoney().getFen()));
					}

				}
				else
				{
					postBuyCommodity(commodityNumber, mCommodity,
							0);
				}
			}else if (jumpType == 4)
			{
				if (isEnough)
				{
					StudyJumpManager.jumtToCandyHomeActivity(this,
							R.string.space);
				}
				else
				{
					postBuyCommodity(commodityNumber, mCommodity,
							1);
				}
			}
		}
	}

	/**
	 * Only checks that the count field is not empty; an empty field shows an error toast and
	 * returns false.
	 */
	private boolean getIsAmount()
	{
		String count = mEtCount.getText().toString();
		if (count.equals(""))
		{
			showToastError("请填写次数！");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// 10000 is the request code used for the recharge jumps in sendAwardsMoney; after
				// a recharge of type 1 or 3, the fragment reloads the wallet balance.
				case 10000:
					if (mSelectPayTypeFragment != null)
					{
						if (jumpType == 1 ||
								jumpType == 3)
						{
							mSelectPayTypeFragment.getWalletMoney();
						}
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void send(Boolean isEnough)
	{
		sendAwardsMoney(isEnough);
	}

	@Override
	public void pay()
	{
		if (getIsAmount())
		{
			// If the amount text does not parse, the exception is only logged and the order goes
			// out with 0.
			Float money = 0f;
			try
			{
				money = Float.parseFloat(mEtAmount.getText().toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The order carries the amount and the fragment's pay way as a string; pay type and
			// pay way are also passed to the payment screen.
			PayOrder mPayOrder = new PayOrder();
			mPayOrder.setRechargeamount(money);
			mPayOrder.setRechargetype(mSelectPayTypeFragment.getPayWay() + "");
			WalletJumpManager.jumpToPayActivity(this, mPayOrder,
					mSelectPayTypeFragment.getPayType(),
					mSelectPayTypeFragment.getPayWay());
		}
	}

	private void postBuyCommodity(int amount, Commodity commodity,
			int typeBuy)
	{
		if (commodity != null)
		{
			// A commodity without an address gets an error toast and no request.
			if (commodity.getAddress() == null)
			{
				showToastError("请设置收货地址");
			}
			else
			{
				showMiddleProgressBar(title);
				StudyRequestUtil.postBuyCommodity(amount,
						commodity.getId(),
						String.valueOf(commodity.getAddress().getId()), typeBuy,
						new BaseDao.BaseCallBack()
						{
							@Override
							public void success(
									Object data, int requestCode)
							{
								super.success(data, requestCode);
								hideMiddleProgressBar();
								Commodity commodityOrder = (Commodity) data;
								// A null order only hides the progress bar and leaves the screen
								// open. Otherwise the posted event reaches
								// CommodityFragment.onEventMainThread before the screen closes
								// with RESULT_OK.
								if (commodityOrder != null)
								{
									GangEventFactory.CommodityOrderSuccess event = new GangEventFactory.CommodityOrderSuccess();
									EventBus.getDefault().post(event);

									showToastSuccess("购买成功");
									setResult(RESULT_OK);
									finish();
								}
							}

							@Override
							public void failed(int errCode, Object data)
							{
								super.failed(errCode, data);
								hideMiddleProgressBar();
								// The failure payload is cast to String and appended to the error
								// toast.
								String error = (String) data;
								showToastError("购买失败:" + error);
							}
						});
			}
		}
	}
}
