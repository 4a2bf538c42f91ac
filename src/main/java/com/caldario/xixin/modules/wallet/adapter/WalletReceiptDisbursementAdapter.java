/*
 * Shows a list of MoneyRecorders entries as rows of time, description and amount. It reuses the
 * same item_money_recorders_layout as the candy record adapter but appends the wallet_unit string
 * to the amount. Rows are inflated only when getView gets no view to reuse, and the three
 * TextViews are cached in a ViewHodler kept as the row tag. Every bind overwrites all three
 * fields, so a recycled row shows only the current entry, and item ids are the list positions.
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
import com.caldario.xixinbase.modules.wallet.bean.MoneyRecorders;

import java.util.List;

public class WalletReceiptDisbursementAdapter extends BaseAdapter{
    
    /**
     * Held by reference: getCount and getView read it directly, so any change to the list must be
     * followed by notifyDataSetChanged.
     */
    private List<MoneyRecorders> mMoneyRecorders;
    private Activity mActivity;
    
    public WalletReceiptDisbursementAdapter(Activity activity,List<MoneyRecorders>recorders){
        this.mActivity=activity;
        this.mMoneyRecorders=recorders;
    }

    @Override
    public int getCount() {
        return mMoneyRecorders.size();
    }

    @Override
    public Object getItem(int position) {
        return mMoneyRecorders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mHodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_money_recorders_layout, null);
            mHodler = new ViewHodler();
            mHodler.time = (TextView) convertView.findViewById(R.id.item_money_recorders_time_tv);
            mHodler.description = (TextView) convertView.findViewById(R.id.item_money_recorders_description_tv);
            mHodler.amount = (TextView) convertView.findViewById(R.id.item_money_recorders_amount_tv);
            convertView.setTag(mHodler);
        } else {
            mHodler = (ViewHodler) convertView.getTag();
        }
        MoneyRecorders mMoneyRecorder=mMoneyRecorders.get(position);
        mHodler.time.setText(WalletDateFormater.formatTime(mMoneyRecorder.getTimestamp()));
        mHodler.description.setText(mMoneyRecorder.getDescription());
        // The amount is printed as is, and the unit string follows it with no space.
        mHodler.amount.setText(mMoneyRecorder.getAmount()+mActivity.getString(R.string.wallet_unit));
        return convertView;
    }
    
    private class ViewHodler {
        public TextView amount;
        public TextView description;
        public TextView time;
    }

}
