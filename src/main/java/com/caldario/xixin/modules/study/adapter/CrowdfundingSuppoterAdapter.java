/*
 * Adapter with one Order per row. On first use, getView inflates
 * adapter_crowdfunding_suppoter_item and looks up the avatar, name, message, money and time views
 * into a TeacherHolder kept as the view's tag. Recycled views reuse that holder.
 */
package com.caldario.xixin.modules.study.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Order;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CrowdfundingSuppoterAdapter extends BaseAdapter
{
	private List<Order> orderList;
	private LayoutInflater inflater;

	public CrowdfundingSuppoterAdapter(Context context, List<Order> list)
	{
		this.orderList = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount()
	{
		return orderList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions return null here, and 0 from getItemId, instead of throwing.
		return position < orderList.size() ? orderList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the order's _id, unboxed with longValue.
		return position < orderList.size() ? orderList.get(position).get_id().longValue() : 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TeacherHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_crowdfunding_suppoter_item, null);
			holder = new TeacherHolder();
			holder.ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_crowdfunding_avatar_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_crowdfunding_name_tv);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.adapter_crowdfunding_msg_tv);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.adapter_crowdfunding_money_tv);
			holder.tvDate = (TextView) convertView.findViewById(R.id.adapter_crowdfunding_time_tv);
			convertView.setTag(holder);
		} else
		{
			holder = (TeacherHolder) convertView.getTag();
		}
		if (position < orderList.size())
		{
			Order order = orderList.get(position);
		}
		return convertView;
	}

	private class TeacherHolder
	{
		private SimpleDraweeView ivIcon;
		private TextView tvDate, tvName, tvMoney, tvMsg;
	}

	/**
	 * Parses the given string into a Uri and sets it on the holder's avatar view.
	 */
	private void displayIcon(String url, TeacherHolder item)
	{
		item.ivIcon.setImageURI(Uri.parse(url));
	}

}
