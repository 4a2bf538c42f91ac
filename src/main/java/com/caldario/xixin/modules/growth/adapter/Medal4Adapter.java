/*
 * Lays out medals as a grid inside a list, where each list row covers four consecutive entries of
 * the medal list and getView fills up to four slots from them. Each filled slot shows the medal
 * image, a shortened name tinted with the medal's own colour, and its description. Slots past the
 * end of the list are hidden. The isMate flag given at construction chooses a transparent or a
 * white row background. A HolderView kept in the row's tag caches all slot views, so recycled rows
 * skip the id lookups.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class Medal4Adapter extends BaseAdapter{

	private  Activity context;
	private List<Medal> medals;
	private   LayoutInflater inflater;
	/**
	 * True gives rows a transparent background; false gives them a white one.
	 */
	private  boolean isMate;


	public Medal4Adapter(List<Medal> medals, Activity context, boolean isMate) {
		this.medals = medals;
		this.context = context;
		inflater = context.getLayoutInflater();
		this.isMate=isMate;
	}

	/**
	 * Rounds the row count up: 8 medals give 8/4 = 2 rows, while 9 give 9/4+1 = 3 rows.
	 */
	@Override
	public int getCount() {
		// four medals per row
		return medals.size()%4==0? medals.size()/4:medals.size()/4+1;
	}

	@Override
	public Object getItem(int position) {
		return medals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holdView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_medal_item4, null);
			holdView = new HolderView();
			holdView.medalNameTv1=(TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv1);
			holdView.medalDescTv1 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv1);
			holdView.medalIv1 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv1);
			holdView.medalNameTv2=(TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv2);
			holdView.medalDescTv2 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv2);
			holdView.medalIv2 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv2);
			holdView.medalNameTv3=(TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv3);
			holdView.medalDescTv3 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv3);
			holdView.medalIv3 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv3);
			holdView.medalNameTv4=(TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv4);
			holdView.medalDescTv4 = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv4);
			holdView.medalIv4 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv4);
			holdView.ll=(LinearLayout)convertView.findViewById(R.id.adapter_medal_item_ll);
			holdView.ll1=(LinearLayout)convertView.findViewById(R.id.ll1);
			holdView.ll2=(LinearLayout)convertView.findViewById(R.id.ll2);
			holdView.ll3=(LinearLayout)convertView.findViewById(R.id.ll3);
			holdView.ll4=(LinearLayout)convertView.findViewById(R.id.ll4);

			convertView.setTag(holdView);
		} else {
			holdView = (HolderView) convertView.getTag();
		}
		if(position<medals.size()) {
			if(isMate){
				holdView.ll.setBackgroundColor(Color.parseColor("#00ffffff"));
			}else {
				holdView.ll.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			String color;
			int size=medals.size();
			Medal medal1,medal2,medal3,medal4;
			// Row position maps to medal indices 4*position through 4*position+3, so row 2 reads
			// indices 8, 9, 10 and 11. The first slot is always in range, because getCount counts
			// only rows that start inside the list.
			int p1=position*4;
			int p2=position*4+1;
			int p3=position*4+2;
			int p4=position*4+3;
			medal1 = medals.get(p1);
			holdView.medalIv1.setImageURI(Uri.parse(medal1.getHeadImg() != null ? medal1.getHeadImg() : ""));
			// Names longer than five characters are cut to their first five plus "...", so "Bronze
			// Star" becomes "Bronz...". A null name is passed through unchanged.
			holdView.medalNameTv1.setText(medal1.getName()!=null&&medal1.getName().length()>5?medal1.getName().substring(0,5)+"...":medal1.getName());
			color=medal1.getColor();
			// A missing, empty or non-# colour falls back to white, so parseColor always receives
			// a string starting with '#'. trim strips surrounding spaces before parsing.
			if (color == null || "".equals(color) || !color.startsWith("#")) {
				color = "#ffffff";
			}
			holdView.medalNameTv1.setTextColor(Color.parseColor(color.trim()));
			holdView.medalDescTv1.setText(medal1.getDesc());

			// Each later slot is filled only if its index is below the list size. Its visibility
			// is set in both branches because a recycled row may have shown or hidden that slot
			// before.
			if(p2<size) {
				medal2 = medals.get(p2);
				holdView.medalIv2.setImageURI(Uri.parse(medal2.getHeadImg() != null ? medal2.getHeadImg() : ""));
				holdView.medalNameTv2.setText(medal2.getName()!=null&&medal2.getName().length()>5?medal2.getName().substring(0,5)+"...":medal2.getName());
				color=medal2.getColor();
				if (color == null || "".equals(color) || !color.startsWith("#")) {
					color = "#ffffff";
				}
				holdView.medalNameTv2.setTextColor(Color.parseColor(color.trim()));
				holdView.medalDescTv2.setText(medal2.getDesc());
				holdView.ll2.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the empty slot occupying its space in the row
				// layout.
				holdView.ll2.setVisibility(View.INVISIBLE);
			}


			if(p3<size) {
				medal3 = medals.get(p3);
				holdView.medalIv3.setImageURI(Uri.parse(medal3.getHeadImg() != null ? medal3.getHeadImg() : ""));
				holdView.medalNameTv3.setText(medal3.getName()!=null&&medal3.getName().length()>5?medal3.getName().substring(0,5)+"...":medal3.getName());
				color=medal3.getColor();
				if (color == null || "".equals(color) || !color.startsWith("#")) {
					color = "#ffffff";
				}
				holdView.medalNameTv3.setTextColor(Color.parseColor(color.trim()));
				holdView.medalDescTv3.setText(medal3.getDesc());
				holdView.ll3.setVisibility(View.VISIBLE);
			}else{
				holdView.ll3.setVisibility(View.INVISIBLE);
			}

			if(p4<size) {
				medal4 = medals.get(p4);
				holdView.medalIv4.setImageURI(Uri.parse(medal4.getHeadImg() != null ? medal4.getHeadImg() : ""));
				holdView.medalNameTv4.setText(medal4.getName()!=null&&medal4.getName().length()>5?medal4.getName().substring(0,5)+"...":medal4.getName());
				color=medal4.getColor();
				if (color == null || "".equals(color) || !color.startsWith("#")) {
					color = "#ffffff";
				}
				holdView.medalNameTv4.setTextColor(Color.parseColor(color.trim()));
				holdView.medalDescTv4.setText(medal4.getDesc());
				holdView.ll4.setVisibility(View.VISIBLE);
			}else{
				holdView.ll4.setVisibility(View.INVISIBLE);
			}

		}
		return convertView;
	}


	private class HolderView{
		private SimpleDraweeView medalIv1,medalIv2,medalIv3,medalIv4;
		private TextView medalNameTv1,medalNameTv2,medalNameTv3,medalNameTv4;
		private TextView medalDescTv1,medalDescTv2,medalDescTv3,medalDescTv4;
		private LinearLayout ll,ll1,ll2,ll3,ll4;
	}


}
