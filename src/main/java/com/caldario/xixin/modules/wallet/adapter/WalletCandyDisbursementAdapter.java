/*
 * Shows a list of Prize records as rows of time, description and amount, with the
 * wallet_candy_unit string after the amount. getView inflates item_money_recorders_layout only
 * when no row is offered for reuse. It caches the three TextViews in a ViewHodler set as the row
 * tag and rewrites all three on every call, so a recycled row carries no stale text. getItem
 * returns the record at the position, and getItemId uses the position itself.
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
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;

import java.util.List;

public class WalletCandyDisbursementAdapter extends BaseAdapter{
    
    private List<Prize> prizeList;
    private Activity mActivity;
    
    public WalletCandyDisbursementAdapter(Activity activity ,List<Prize> prizeList){
        this.mActivity=activity;
        this.prizeList=prizeList;
    }

    @Override
    public int getCount() {
        return prizeList.size();
    }

    @Override
    public Object getItem(int position) {
        return prizeList.get(position);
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
        Prize mPrize=prizeList.get(position);
        // The timestamp is formatted by WalletDateFormater. The amount is concatenated directly
        // with the unit text, so an amount of 5 reads as "5" immediately followed by the unit.
        mHodler.time.setText(WalletDateFormater.formatTime(mPrize.getTimestamp()));
        mHodler.description.setText(mPrize.getDescription());
        mHodler.amount.setText(mPrize.getAmount()+mActivity.getString(R.string.wallet_candy_unit));
        return convertView;
    }
    private class ViewHodler {
        public TextView amount;
        public TextView description;
        public TextView time;
    }

}
