/*
 * Wallet change screen: it places a WalletFragment in frame_container, shows a list of money
 * records under an inflated header view, and offers a button that opens the send-lucky-money
 * screen. loadData requests page 0 of the user's money records and replaces the list when data
 * arrives. A failed request leaves the list as it was.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.adapter.WalletReceiptDisbursementAdapter;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.MoneyRecorders;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的零钱
 */
public class MyChangePurseActivity extends BaseFragmentActivity {

	/**
	 * Taken from the activity once, when the instance is constructed, and reused for every
	 * fragment transaction.
	 */
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	private WalletFragment mWalletFragment;
	private Fragment mCurFragment;
	private ListView walletEnvelopesListview;
	private WalletReceiptDisbursementAdapter mWalletReceiptDisbursementAdapter;
	/**
	 * Backing list given to WalletReceiptDisbursementAdapter; loadData refills it in place.
	 */
	private List<MoneyRecorders> mMoneyRecorders = new ArrayList<MoneyRecorders>();
	private Button walletEnvelopesBt;

	@SuppressLint("InflateParams") @Override
	protected int setView() {
		return R.layout.activity_wallet_change_purse;
	}
	

	@Override
	protected void findViews() {
		// Inflated with a null parent because the ListView attaches header views itself.
		View mView = LayoutInflater.from(this).inflate(R.layout.activity_wallet_change_purse_head, null);
		walletEnvelopesListview = (ListView) findViewById(R.id.wallet_hand_red_envelopes_listview);
		walletEnvelopesBt = (Button) findViewById(R.id.wallet_hand_red_envelopes_bt);
		// The header is added here, before init calls setAdapter. Older Android versions throw if
		// addHeaderView comes after setAdapter.
		walletEnvelopesListview.addHeaderView(mView);
	}

	@Override
	protected void initEvent() {
		walletEnvelopesBt.setOnClickListener(clickListener);
	}
	
	@Override
	protected void init() {
		setTitleText(R.string.wallet_main_money);
		// Hides the divider drawn below the header.
		walletEnvelopesListview.setHeaderDividersEnabled(false);
		mWalletReceiptDisbursementAdapter = new WalletReceiptDisbursementAdapter(this, mMoneyRecorders);
		walletEnvelopesListview.setAdapter(mWalletReceiptDisbursementAdapter);
		mWalletFragment = new WalletFragment();
		fillWalletFragment();
	}

	@Override
	protected void loadData() {
		WalletDao.getInstance().getMoneyRecorders(getUserInfo().getUserId(), 0, new BaseDao.BaseCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// A null result keeps the current entries. Only page 0 is requested, and this
				// screen has no paging.
				if(data != null){
					mMoneyRecorders.clear();
					mMoneyRecorders.addAll((List<MoneyRecorders>)data);
					mWalletReceiptDisbursementAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
			
		});
	}

	
	@Override
	public void recycleResource() {
		
	}
	
	private XixinOnClickListener clickListener = new XixinOnClickListener(){
		@Override
		public void avertRepeatOnClick(View view) {
			switch (view.getId()) {
			case R.id.wallet_hand_red_envelopes_bt:
				
				//　一次发完
				WalletJumpManager.jumpToSendLuckyMoneyActivity(MyChangePurseActivity.this, 0, R.string.space,0);
				break;
			}
			
		}
	};

	public void fillWalletFragment() {
		Bundle data = new Bundle();
		// Passes the wallet_main_money title resource to the fragment under the key "titleid".
		data.putInt("titleid", R.string.wallet_main_money);
		mWalletFragment.setArguments(data);
		// replace removes any fragment already in frame_container before adding this one.
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, where commit would throw.
		mFragmentManager.beginTransaction().replace(R.id.frame_container, mWalletFragment).commitAllowingStateLoss();
	}
	
	@SuppressWarnings("unused")
	private void switchFragment(Fragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mCurFragment != null) {
			mCurFragment.onPause();
		}
		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			mFragmentTransaction.add(R.id.frame_container, fragment);
		}
		if (mCurFragment != null) {
			mFragmentTransaction.hide(mCurFragment);
		}
		mFragmentTransaction.show(fragment);
		mCurFragment = fragment;
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
}
