/*
 * Shows DaoJu items three to a row; each slot has the item's image, the held count from
 * getDaojuStudent().getAmount() and a button. Row r covers indices 3r to 3r+2, and slots past the
 * end of the last row are hidden. The button either rejects counts below 5 with an error toast or
 * opens a confirmation dialog. Confirming sends the request through WalletRequestUtil; on success
 * the item is removed and the rows are rebuilt. The hosting activity must be a
 * DaojuRechargeFragmentActivity, since toasts go through a cast to it.
 */
package com.caldario.xixin.modules.wallet.adapter;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.caldario.xixin.modules.wallet.ui.DaojuRechargeFragmentActivity;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DaojuRechargeListAdapter extends BaseAdapter {

	private final LayoutInflater layoutInflater;
	/**
	 * This is the list given to the constructor; rechargeDaoju removes exchanged items from it, so
	 * the caller's list changes too.
	 */
	private List<DaoJu> daoJus;
	private Activity mActivity;
	private ImageSize mImageSize = new ImageSize(100, 100);
	private static final int quality = 50;

	public DaojuRechargeListAdapter(Activity activity, List<DaoJu> items) {
		mActivity = activity;
		this.daoJus = items;
		layoutInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 4 items give 4 / 3 + 1 = 2 rows.
		return daoJus.size() % 3 == 0 ? daoJus.size() / 3
				: daoJus.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return daoJus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_daoju_recharge_list_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		int total = daoJus.size();
		int index1 = position * 3, index2 = position * 3 + 1, index3 = position * 3 + 2;

		// Only the last row can fall short; with 4 items, row 1 has index 3 in range but not 4 or
		// 5, so only slot 1 is filled and slots 2 and 3 are made invisible.
		if (total > index1 && total > index2 && total > index3) {
			dealDynamicView1(mViewHodler, daoJus.get(index1));
			dealDynamicView2(mViewHodler, daoJus.get(index2));
			dealDynamicView3(mViewHodler, daoJus.get(index3));
		} else if (total > index1 && total > index2 && total <= index3) {
			dealDynamicView1(mViewHodler, daoJus.get(index1));
			dealDynamicView2(mViewHodler, daoJus.get(index2));
			mViewHodler.llTag3.setVisibility(View.INVISIBLE);
		} else if (total > index1 && total <= index2 && total <= index3) {
			dealDynamicView1(mViewHodler, daoJus.get(index1));
			mViewHodler.llTag2.setVisibility(View.INVISIBLE);
			mViewHodler.llTag3.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds one row's three slots; the field names follow the candy_member and candy_buy_money ids
	 * that this layout also uses.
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

	private void dealDynamicView1(final ViewHodler mViewHodler, final DaoJu item) {
		// Reset to VISIBLE because a recycled row may have hidden this slot when it was a short
		// last row.
		mViewHodler.llTag1.setVisibility(View.VISIBLE);
		// The count shown here is the same value that the click handler checks and that the
		// request sends.
		mViewHodler.candyMember1.setText(item.getDaojuStudent().getAmount()+"个");
		String url1 = item.getImg();
		if (url1 != null) {
			mViewHodler.img1.setImageURI(Uri.parse(url1));
		}
		mViewHodler.candyBuyMoney1.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// The count is read at click time, not at bind time; below 5 the activity shows an
				// error toast and no dialog opens.
				if(item.getDaojuStudent().getAmount() >= 5){
					showRechargeDialog(item);
				}else{
					((DaojuRechargeFragmentActivity)mActivity).showToastError("满5个道具才可兑换哟");
				}
			}
		});
	}

	/**
	 * Same steps as dealDynamicView1, applied to the second slot's widgets.
	 */
	private void dealDynamicView2(ViewHodler mViewHodler, final DaoJu item) {
		mViewHodler.llTag2.setVisibility(View.VISIBLE);
		mViewHodler.candyMember2.setText(item.getDaojuStudent().getAmount()+"个");
		String url1 = item.getImg();
		if (url1 != null) {
			mViewHodler.img2.setImageURI(Uri.parse(url1));
		}
		mViewHodler.candyBuyMoney2.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if(item.getDaojuStudent().getAmount() >= 5){
					showRechargeDialog(item);
				}else{
					((DaojuRechargeFragmentActivity)mActivity).showToastError("满5个道具才可兑换哟");
				}
			}
		});

	}

	/**
	 * Same steps as dealDynamicView1, applied to the third slot's widgets.
	 */
	private void dealDynamicView3(ViewHodler mViewHodler, final DaoJu item) {
		mViewHodler.llTag3.setVisibility(View.VISIBLE);
		mViewHodler.candyMember3.setText(item.getDaojuStudent().getAmount()+"个");
		String url1 = item.getImg();
		if (url1 != null) {
			mViewHodler.img3.setImageURI(Uri.parse(url1));
		}
		mViewHodler.candyBuyMoney3.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if(item.getDaojuStudent().getAmount() >= 5){
					showRechargeDialog(item);
				}else{
					((DaojuRechargeFragmentActivity)mActivity).showToastError("满5个道具才可兑换哟");
				}
			}
		});

	}

	/**
	 * Builds a confirmation dialog whose message gives the whole held count's worth at 0.8 times
	 * getPrice() per item.
	 */
	private void showRechargeDialog(final DaoJu daoJu){
		CWDialog cwDialog = new CWDialog(mActivity,false,false);
		String msg = "";
		if(daoJu.getType() == 1){
			// For type 1 the value is rounded to a whole number: 7 items at price 3 give 7*3*0.8 =
			// 16.8, shown as 17.
			msg += "可兑换成" + Math.round(daoJu.getDaojuStudent().getAmount()*daoJu.getPrice()*0.8)+"个糖果";
		}else{
			// Other types are divided by 100 and not rounded, so 5 items at price 30 give
			// 5*30*0.8/100 = 1.2.
			msg += "可兑换成零钱" + daoJu.getDaojuStudent().getAmount()*daoJu.getPrice()*0.8/100 + "元";
		}
		cwDialog.setMessage(msg);
		// Only the positive button starts the exchange; the negative one just dismisses the
		// dialog.
		cwDialog.setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				rechargeDaoju(daoJu);
			}
		});
		cwDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		cwDialog.show();
	}

	private void rechargeDaoju(final DaoJu daoJu){
		// Requests the exchange of the item's id for its entire held count, not a chosen part of
		// it.
		WalletRequestUtil.rechargeDaoju(daoJu.getId(),daoJu.getDaojuStudent().getAmount(),new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				((DaojuRechargeFragmentActivity)mActivity).showToastSuccess("兑换成功");
				// Removing the item and calling notifyDataSetChanged regroups the rows, so later
				// items shift into earlier slots and getCount may drop by one.
				daoJus.remove(daoJu);
				notifyDataSetChanged();
			}

			@Override
			public void failed(int errCode, Object data) {
				// On failure only the base callback runs, and the list is left unchanged.
				super.failed(errCode, data);
			}
		});
	}

}
