/*
 * Binds a list of lucky-money take records to list rows, one row per record, showing the taker's
 * avatar, user name, formatted take time and amount. The constructor keeps the caller's list by
 * reference along with an amountType string, and getView reads both on every bind. A row's child
 * views are looked up once, when the row is inflated, and cached in a ViewHolder stored as the
 * row's tag.
 */
package com.caldario.xixin.modules.wallet.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoneyTakeInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LuckyMoneyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<LuckyMoneyTakeInfo> mInfos;
	/**
	 * Chooses the amount suffix in getView: "money" appends 元 and "prize" appends 个. It must be
	 * non-null, because getView calls equals on it.
	 */
	private String amountType;
	
	public LuckyMoneyAdapter(List<LuckyMoneyTakeInfo> takeInfos,Context conetxt,String amountType){
		mInflater = LayoutInflater.from(conetxt);
		mInfos = takeInfos;
		this.amountType = amountType;
		
	}
	
	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.adapter_lucky_money_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.adapter_lucky_money_face);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.adapter_lucky_money_name);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.adapter_lucky_money_money);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.adapter_lucky_money_time);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		LuckyMoneyTakeInfo info = mInfos.get(position);
		
		if(info.getStudent().getAvatar() != null){
			String imageUrl = Utils.getPicturThumbnailUrl(info.getStudent().getAvatar(), Constants.headImageSize);
			viewHolder.ivAvatar.setImageURI(Uri.parse(imageUrl));
		}else{
			// default portrait resource
			viewHolder.ivAvatar.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
		}
		
		viewHolder.tvName.setText(info.getStudent().getUserName());
		viewHolder.tvTime.setText(StringFomat.formatTime(info.getTimestamp()));
		// With any other amountType the money text is not set, so a recycled row keeps whatever
		// amount it showed before.
		if(amountType.equals("money")){
			viewHolder.tvMoney.setText(info.getAmount() + "元");
		}else if(amountType.equals("prize")){
			viewHolder.tvMoney.setText(info.getAmount() + "个");
		}
		return convertView;
	}
	private class ViewHolder{
		private SimpleDraweeView ivAvatar;
		private TextView tvName;
		private TextView tvMoney;
		private TextView tvTime;
	}
}
