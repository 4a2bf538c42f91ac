/*
 * Shows the wallet balance of a user passed in as a serialized UserInfo under INTENT_FLAG_OBJ.
 * init builds the title from that user's name and sets placeholder text. loadData then fetches the
 * balance with WalletDao.getMyWallet for the user's id. The recharge button opens the
 * send-lucky-money screen with request code 20. Its OK result is wrapped into a LuckyMoneyInfo
 * message, and the chat with the same user is opened. The right title button opens the spending
 * detail screen for the user, and an OK result for REQUEST_CODE reloads the balance.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.LuckyMoneyInfo;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChildWalletActivity extends BaseActivity{
	private static final int REQUEST_CODE = 1001;
	private UserInfo mUserInfo;
	private Button walletRechargeBt;
	private TextView myWalletMoneyTv;
	private Button walletTixingBt;
	private List<FamilyUserInfo> parents = new ArrayList<>();
	/**
	 * Kept as a field so that both network callbacks can set the same title again after the
	 * progress bar is hidden.
	 */
	private String title;
	@Override
	protected int setView()
	{
		return R.layout.activity_wallet_mine;
	}

	@Override
	protected void findViews()
	{
		walletRechargeBt = (Button) this.findViewById(R.id.wallet_recharge_bt);
		walletTixingBt = (Button) this.findViewById(R.id.wallet_tixing_bt);
		myWalletMoneyTv = (TextView) this.findViewById(R.id.my_wallet_money_tv);
	}

	@Override
	protected void initEvent()
	{
		setRightBtnListener(clickListener);
		walletRechargeBt.setOnClickListener(clickListener);
		walletTixingBt.setOnClickListener(clickListener);
	}
	/**
	 * One listener serves all three views. A click whose id matches neither case falls through the
	 * switch and does nothing.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener()
	{

		@Override
		public void avertRepeatOnClick(View v)
		{
			switch (v.getId())
			{
			case R.id.wallet_recharge_bt:
				// The last argument, 20, is the request code that onActivityResult matches in its
				// case 20.
				WalletJumpManager.jumpToSendLuckyMoneyActivity(ChildWalletActivity.this, 0, R.string.space, 20);
				break;
			case R.id.button_right:
				WalletJumpManager.jumpToMyChangePurseDetailActivity(ChildWalletActivity.this, R.string.space,mUserInfo);
				break;
			}
		}
	};
	@Override
	protected void init()
	{
		// Nothing is checked here: init and loadData both dereference mUserInfo, so the extra must
		// be present.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		title = mUserInfo.getUserName()+getString(R.string.wallet_chlid);
		setTitleText(title);
		setRightBtnText(R.string.wallet_disbursement);
		myWalletMoneyTv.setText(getString(R.string.wallet_loding));
		walletRechargeBt.setText(getString(R.string.wallet_hand_red_envelopes));
	}

	@Override
	protected void loadData()
	{
		// Both callbacks hide this progress bar, so it never stays up after the request ends.
		showMiddleProgressBar(getString(R.string.wallet_loding));
		WalletDao.getInstance().getMyWallet(this,mUserInfo.getUserId(), new BaseDao.BaseCallBack()
		{
			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				myWalletMoneyTv.setText(getString(R.string.wallet_loding_erro));
				hideMiddleProgressBar();
				setTitleText(title);
			}

			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				hideMiddleProgressBar();
				setTitleText(title);
				// A null result leaves the loading text in place instead of showing a balance.
				if(data!=null){
					dealShowWallet((AmountTotal)data);
				}

			}
		});
	}


	@Override
	public void recycleResource()
	{
	}



	private void dealShowWallet(AmountTotal mAmountTotal){
		// Only getAmount is shown, formatted through the wallet_money_unit string resource.
		myWalletMoneyTv.setText(getString(R.string.wallet_money_unit,mAmountTotal.getAmount()));
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
				switch (requestCode)
				{
				case 20://发红包
					// The returned intent must carry a LuckyMoney under INTENT_FLAG_OBJ; its id
					// and title become the message's package id and description.
					LuckyMoney money = (LuckyMoney) data.getSerializableExtra("INTENT_FLAG_OBJ");
					LuckyMoneyInfo luckyMoneyInfo = (LuckyMoneyInfo) MsgContentFactory.productMsgContent(21);
					luckyMoneyInfo.setPackageId(money.getId());
					luckyMoneyInfo.setDescription(money.getTitle());
					ChatJumpManager.jumpToUserChat(this, R.string.space, mUserInfo, luckyMoneyInfo);
					break;
				case REQUEST_CODE:
					loadData();
					break;
				}
		}
	}
}
