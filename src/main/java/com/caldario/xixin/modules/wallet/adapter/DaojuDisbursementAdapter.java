/*
 * Binds DaojuGetRecorder records one per row to item_money_recorders_layout, showing each record's
 * formatted time, its description and a quantity line. Row widgets are looked up once and cached
 * in a ViewHodler tag, then refilled on every getView call.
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
import com.caldario.xixinbase.modules.wallet.bean.DaojuGetRecorder;

import java.util.List;

public class DaojuDisbursementAdapter extends BaseAdapter{

	private Activity mActivity;
	private List<DaojuGetRecorder> daojuGetRecorders;

	public DaojuDisbursementAdapter(Activity mActivity, List<DaojuGetRecorder> daojuGetRecorders){
		this.mActivity = mActivity;
		this.daojuGetRecorders = daojuGetRecorders;
	}

	@Override
	public int getCount() {
		return daojuGetRecorders.size();
	}

	@Override
	public Object getItem(int i) {
		return daojuGetRecorders.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHodler viewHodler;
		if(view == null){
			// Inflated with a null parent, so the item root's layout parameters are not resolved
			// against the list.
			view = LayoutInflater.from(mActivity).inflate(R.layout.item_money_recorders_layout,null);
			viewHodler = new ViewHodler();
			viewHodler.time = (TextView) view.findViewById(R.id.item_money_recorders_time_tv);
			viewHodler.description = (TextView) view.findViewById(R.id.item_money_recorders_description_tv);
			viewHodler.amount = (TextView) view.findViewById(R.id.item_money_recorders_amount_tv);
			view.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) view.getTag();
		}
		DaojuGetRecorder daojuGetRecorder = daojuGetRecorders.get(i);
		// WalletDateFormater.formatTime turns the record's timestamp into display text.
		viewHodler.time.setText(WalletDateFormater.formatTime(daojuGetRecorder.getTimestamp()));
		viewHodler.description.setText(daojuGetRecorder.getDesc());
		// Joins getDaojuAmount(), the literal 个 and getDaojuName(); an amount of 3 and a name N
		// give "3个N".
		viewHodler.amount.setText(daojuGetRecorder.getDaojuAmount() + "个" + daojuGetRecorder.getDaojuName());
		return view;
	}


	private class ViewHodler{
		public TextView time;
		public TextView description;
		public TextView amount;
	}
}
