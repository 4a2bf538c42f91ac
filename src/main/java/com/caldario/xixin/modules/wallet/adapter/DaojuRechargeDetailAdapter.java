/*
 * Binds DaojuRechargeRecorder records one per row to item_money_recorders_layout, showing time,
 * description and an amount whose text depends on the record's type. Widgets are cached in a
 * ViewHodler tag when a row is first inflated and are refilled on each getView call.
 */
package com.caldario.xixin.modules.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletDateFormater;
import com.caldario.xixinbase.modules.wallet.bean.DaojuRechargeRecorder;

import java.util.List;

public class DaojuRechargeDetailAdapter extends BaseAdapter{

	private Activity mActivity;
	private List<DaojuRechargeRecorder> daojuRechargeRecorders;

	public DaojuRechargeDetailAdapter(Activity mActivity, List<DaojuRechargeRecorder> daojuRechargeRecorders){
		this.mActivity = mActivity;
		this.daojuRechargeRecorders = daojuRechargeRecorders;
	}

	@Override
	public int getCount() {
		return daojuRechargeRecorders.size();
	}

	@Override
	public Object getItem(int i) {
		return daojuRechargeRecorders.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHodler viewHodler;
		if(view == null){
			view = LayoutInflater.from(mActivity).inflate(R.layout.item_money_recorders_layout,null);
			viewHodler = new ViewHodler();
			viewHodler.time = (TextView) view.findViewById(R.id.item_money_recorders_time_tv);
			viewHodler.description = (TextView) view.findViewById(R.id.item_money_recorders_description_tv);
			viewHodler.amount = (TextView) view.findViewById(R.id.item_money_recorders_amount_tv);
			view.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) view.getTag();
		}
		DaojuRechargeRecorder daojuRechargeRecorder = daojuRechargeRecorders.get(i);
		viewHodler.time.setText(WalletDateFormater.formatTime(daojuRechargeRecorder.getTimestamp()));
		viewHodler.description.setText(daojuRechargeRecorder.getDesc());
		// Type 1 shows getReward() followed by 糖果. Any other type shows getAmount() followed by
		// 元零钱, so a record of type 2 with amount 5 reads "5元零钱".
		if(daojuRechargeRecorder.getType() == 1){
			viewHodler.amount.setText(daojuRechargeRecorder.getReward() + "糖果");
		}else{
			viewHodler.amount.setText(daojuRechargeRecorder.getAmount() + "元零钱");
		}
		return view;
	}


	/**
	 * Caches the three text views of one row so that recycled rows skip the lookups.
	 */
	private class ViewHodler{
		public TextView time;
		public TextView description;
		public TextView amount;
	}
}
