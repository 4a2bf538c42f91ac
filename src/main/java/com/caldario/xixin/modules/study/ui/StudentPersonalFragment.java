/*
 * Shows a student's personal page as an endless carousel of two cards, one opening the child
 * wallet and one the study product list. findViews fills the card lists, init takes the user from
 * the fragment arguments, and loadData fetches the wallet amount. The amount reaches the screen
 * through the shared mMyMoney and mMyMoneyTX. The adapter stores the money TextView when it binds
 * the first card, and the wallet callback writes into it, so whichever happens first, the other
 * still shows the amount.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.CardView.CardAdapter;
import com.caldario.xixinbase.widget.CardView.CardView;

import java.util.ArrayList;
import java.util.List;

public class StudentPersonalFragment extends BaseFragment implements StudentReportActivity.DispatchEventInterface{
	/** 我的钱包 **/
	private double mMyMoney;

	private UserInfo mUserInfo;
	private TextView mMyMoneyTX;
	

	/**
	 * Card name string ids. Index i pairs with the icon at i in mRidlist and with case i of the
	 * click switch, so both lists must keep the same order and length.
	 */
	private List<Integer> mNamelist = new ArrayList<Integer>();
	private List<Integer> mRidlist = new ArrayList<Integer>();
	private MyCardAdapter adapter;
	private CardView mCardView;

	
	@Override
	protected int setView() {
		return R.layout.activity_student_personl;
	}

	@Override
	protected void findViews(View rootView) {
		mCardView = (CardView) rootView.findViewById(R.id.activity_person_cardview);
		// Puts 60 dp between cards, converted to pixels.
		mCardView.setItemSpace(DeviceUtils.dip2px(60));
		adapter = new MyCardAdapter(getActivity());
		// initData must run before the adapter is set, since getCardView and the click handler
		// take positions modulo the list sizes.
		adapter.addAll(initData());
		mCardView.setAdapter(adapter);
		mCardView.setOnCardClickListener(new CardView.OnCardClickListener(){

			@Override
			public void onCardClick(View view, int position) {
				// Positions run over an unbounded range, so the index wraps: position 7 gives 7 %
				// 2 = 1, the product list, and position 6 gives 0, the wallet.
				int i = position % mNamelist.size();
				switch (i) {
				case 0:
					WalletJumpManager.jumpToChildWalletActivity(
							getActivity(), R.string.space, mUserInfo);
					break;
					
				case 1:
					StudyJumpManager.jumpToStudyProductList(
							getActivity(), R.string.space, mUserInfo);		
					break;
					
				default:
					break;
				}

				
			}} );
		
	}
	
	private List<Integer> initData() {
		// Clearing first keeps a repeated call from duplicating the entries.
		mNamelist.clear();
		mRidlist.clear();
		mNamelist.add(R.string.pocket_money);
		mNamelist.add(R.string.study_app);
		mRidlist.add(R.drawable.ico_money);
		mRidlist.add(R.drawable.ico_product);
		return mNamelist;
	}
	
	
	@Override
	protected void initEvent() {
	}

	@Override
	protected void init() {

		// The arguments must hold the UserInfo under INTENT_FLAG_OBJ, since loadData reads its
		// user id and both card clicks pass it on.
		mUserInfo = (UserInfo) getArguments().getSerializable(
				"INTENT_FLAG_OBJ");
	}

	@Override
	protected void loadData() {
		// 加载我的钱包
		WalletDao.getInstance().getMyWallet(getActivity(),
				mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
					}
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if (data != null) {
							AmountTotal at = (AmountTotal) data;
							mMyMoney = at.getAmount();
							// If the fragment has no activity when the wallet replies, the amount
							// is kept in mMyMoney but not shown.
							android.app.Activity activity = getActivity();
							if (activity == null) {
								return;
							}
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// mMyMoneyTX is null until the money card has been bound; in
									// that case the card's next binding shows mMyMoney instead.
									if (mMyMoneyTX != null) {
										mMyMoneyTX.setText(""+ mMyMoney);
									}
								}
							});
							
							
						}
					}
				});

	}

	@Override
	public boolean deal(MotionEvent ev) {
		return false;
	}

	public class MyCardAdapter extends CardAdapter<Integer> {

		public MyCardAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// A count of Integer.MAX_VALUE lets the carousel scroll without end, and each position
			// maps back to the two entries by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		protected View getCardView(int position, View convertView,
				ViewGroup container) {

			CardHolder cardHolder = null;
			// Views are reused through the CardHolder tag, so the three lookups run only when a
			// card view is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.card_item_layout, container, false);
				cardHolder = new CardHolder();
				cardHolder.tv = (TextView) convertView
						.findViewById(R.id.itemtv);
				cardHolder.iv = (ImageView) convertView
						.findViewById(R.id.itemiv);
				cardHolder.mtv = (TextView) convertView
						.findViewById(R.id.itemmoneytv);
				convertView.setTag(cardHolder);
			} else {
				cardHolder = (CardHolder) convertView.getTag();
			}
			String text = getActivity().getString(mNamelist.get(position
					% mNamelist.size()));
			cardHolder.tv.setText(text);
			cardHolder.iv.setImageResource(mRidlist.get(position
					% mRidlist.size()));
			// Only index 0 shows the amount. For example, position 4 (4 % 2 = 0) shows it and
			// stores its TextView in mMyMoneyTX, while position 5 hides it; each later index-0
			// binding replaces the stored view.
			if(position % mRidlist.size() == 0){
				cardHolder.mtv.setVisibility(View.VISIBLE);
				cardHolder.mtv.setText(""+ mMyMoney);
				mMyMoneyTX = cardHolder.mtv;
			} else {
				cardHolder.mtv.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the name, icon and money views of one inflated card.
		 */
		private class CardHolder {
			private TextView tv;
			private ImageView iv;
			private TextView mtv;
			
		}

	}

}
