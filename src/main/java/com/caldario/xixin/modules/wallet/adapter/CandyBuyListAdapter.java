/*
 * Shows a flat list of BuyCandyAmount entries three to a row, so each adapter position is one row
 * and not one entry. getView maps a row number to up to three list indices and reuses a ViewHodler
 * cached in the row's tag. It fills each slot through the matching dealDynamicView method, which
 * sets the amount, the formatted price, the icon and a click handler. Slots past the end of the
 * list in the last row are hidden, and a click on a slot's button hands that slot's entry to
 * WalletJumpManager.
 */
package com.caldario.xixin.modules.wallet.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmount;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CandyBuyListAdapter extends BaseAdapter {

	private final LayoutInflater layoutInflater;
	/**
	 * Entries in display order; row r shows the entries at indices 3r, 3r+1 and 3r+2.
	 */
	private List<BuyCandyAmount> buyCandyAmounts;
	/**
	 * Used to inflate rows, to format the price text and as the context for the purchase jump.
	 */
	private Activity mActivity;
	private ImageSize mImageSize = new ImageSize(100, 100);
	private static final int quality = 50;

	public CandyBuyListAdapter(Activity activity, List<BuyCandyAmount> items) {
		mActivity = activity;
		this.buyCandyAmounts = items;
		layoutInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		// Rounds the entry count up to whole rows: 7 entries give 7 % 3 = 1, so 7 / 3 + 1 = 3
		// rows, while 6 entries give exactly 2.
		return buyCandyAmounts.size() % 3 == 0 ? buyCandyAmounts.size() / 3
				: buyCandyAmounts.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return buyCandyAmounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		// A new row inflates the layout and caches its widgets in a ViewHodler tag; a recycled row
		// reads that tag back, so the view lookups run once per row view.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_candy_buy_list_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		int total = buyCandyAmounts.size();
		int index1 = position * 3, index2 = position * 3 + 1, index3 = position * 3 + 2;

		// Only the last row can be partial; with 7 entries, row 2 has only index 6 in range, so it
		// takes the third branch and slots 2 and 3 are hidden. getCount never yields a row whose
		// first index is out of range, so no branch handles an empty row.
		if (total > index1 && total > index2 && total > index3) {
			dealDynamicView1(mViewHodler, buyCandyAmounts.get(index1));
			dealDynamicView2(mViewHodler, buyCandyAmounts.get(index2));
			dealDynamicView3(mViewHodler, buyCandyAmounts.get(index3));
		} else if (total > index1 && total > index2 && total <= index3) {
			dealDynamicView1(mViewHodler, buyCandyAmounts.get(index1));
			dealDynamicView2(mViewHodler, buyCandyAmounts.get(index2));
			// INVISIBLE rather than GONE keeps the slot's space in the layout.
			mViewHodler.llTag3.setVisibility(View.INVISIBLE);
		} else if (total > index1 && total <= index2 && total <= index3) {
			dealDynamicView1(mViewHodler, buyCandyAmounts.get(index1));
			mViewHodler.llTag2.setVisibility(View.INVISIBLE);
			mViewHodler.llTag3.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the widgets of one row's three slots, numbered to match ll_tag1 to ll_tag3 in the
	 * layout; findViewById builds it once per inflated row.
	 */
	private class ViewHodler {
		private LinearLayout llTag1;
		private LinearLayout llTag2;
		private LinearLayout llTag3;

		private Button candyBuyMoney1;
		private Button candyBuyMoney2;
		private Button candyBuyMoney3;

		private TextView candyMember1;
		private TextView candyMember2;
		private TextView candyMember3;

		private SimpleDraweeView img1;
		private SimpleDraweeView img2;
		private SimpleDraweeView img3;
	}

	/**
	 * Looks up each slot's container, image, amount text and price button; if an id is missing
	 * from the layout, the field stays null and filling that slot fails.
	 */
	private void findViewById(View convertView, ViewHodler mViewHodler) {

		mViewHodler.llTag1 = (LinearLayout) convertView
				.findViewById(R.id.ll_tag1);
		mViewHodler.llTag2 = (LinearLayout) convertView
				.findViewById(R.id.ll_tag2);
		mViewHodler.llTag3 = (LinearLayout) convertView
				.findViewById(R.id.ll_tag3);
		mViewHodler.img1 = (SimpleDraweeView) convertView
				.findViewById(R.id.img_1);
		mViewHodler.img2 = (SimpleDraweeView) convertView
				.findViewById(R.id.img_2);
		mViewHodler.img3 = (SimpleDraweeView) convertView
				.findViewById(R.id.img_3);

		mViewHodler.candyMember1 = (TextView) convertView
				.findViewById(R.id.candy_member_1);
		mViewHodler.candyMember2 = (TextView) convertView
				.findViewById(R.id.candy_member_2);
		mViewHodler.candyMember3 = (TextView) convertView
				.findViewById(R.id.candy_member_3);

		mViewHodler.candyBuyMoney1 = (Button) convertView
				.findViewById(R.id.candy_buy_money_1);
		mViewHodler.candyBuyMoney2 = (Button) convertView
				.findViewById(R.id.candy_buy_money_2);
		mViewHodler.candyBuyMoney3 = (Button) convertView
				.findViewById(R.id.candy_buy_money_3);
	}

	private void dealDynamicView1(final ViewHodler mViewHodler, final BuyCandyAmount item) {
		// Set back to VISIBLE because a recycled row may have had this slot hidden when it was the
		// short last row.
		mViewHodler.llTag1.setVisibility(View.VISIBLE);
		mViewHodler.candyMember1.setText("" + item.getAmount());

		// The price is passed as the format argument of the wallet_money_unit_ string resource.
		mViewHodler.candyBuyMoney1.setText(mActivity.getString(
				R.string.wallet_money_unit_, item.getPrice()));

		String url1 = item.getIcon();

		// A null icon leaves the image view untouched instead of parsing a null string.
		if (url1 != null) {
			mViewHodler.img1.setImageURI(Uri.parse(url1));
		}
		
		// A new listener replaces the earlier one on each bind, so the button always acts on the
		// entry shown in this slot right now.
		mViewHodler.candyBuyMoney1.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				WalletJumpManager.jumpToBuyCandyMoneyActivity(mActivity,R.string.space,item
						, 2, 1101);
			}
		});

	}

	/**
	 * Same steps as dealDynamicView1, applied to the second slot's widgets.
	 */
	private void dealDynamicView2(ViewHodler mViewHodler, final BuyCandyAmount item) {
		mViewHodler.llTag2.setVisibility(View.VISIBLE);
		mViewHodler.candyMember2.setText("" + item.getAmount());

		mViewHodler.candyBuyMoney2.setText(mActivity.getString(
				R.string.wallet_money_unit_, item.getPrice()));

		String url1 = item.getIcon();

		if (url1 != null) {
			mViewHodler.img2.setImageURI(Uri.parse(url1));
		}
		
		mViewHodler.candyBuyMoney2.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				WalletJumpManager.jumpToBuyCandyMoneyActivity(mActivity,R.string.space,item
						, 2, 1101);
			}
		});

	}

	/**
	 * Same steps as dealDynamicView1, applied to the third slot's widgets.
	 */
	private void dealDynamicView3(ViewHodler mViewHodler, final BuyCandyAmount item) {
		mViewHodler.llTag3.setVisibility(View.VISIBLE);
		mViewHodler.candyMember3.setText("" + item.getAmount());

		mViewHodler.candyBuyMoney3.setText(mActivity.getString(
				R.string.wallet_money_unit_, item.getPrice()));

		String url1 = item.getIcon();

		if (url1 != null) {
			mViewHodler.img3.setImageURI(Uri.parse(url1));
		}
		
		mViewHodler.candyBuyMoney3.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				WalletJumpManager.jumpToBuyCandyMoneyActivity(mActivity,R.string.space,item
						, 2, 1101);
			}
		});

	}

}
