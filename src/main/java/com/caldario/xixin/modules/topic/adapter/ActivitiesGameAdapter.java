/*
 * List adapter for activity entries showing banner, name, member count and time left until the
 * activity ends. getView recycles rows through a tagged HolderView, and getDayTv turns the end
 * timestamp into a number view plus a unit view (hours, days, months or years) or an ended label.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.topic.bean.Activities;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ActivitiesGameAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getView read it directly on every call.
	 */
	private ArrayList<Activities> activities ;
	private LayoutInflater inflater ;
	private BaseActivity context;
	
	public ActivitiesGameAdapter(ArrayList<Activities>activities,BaseActivity context){
		this.activities = activities;
		this.context = context;
		inflater = context.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.adapter_activities_game_item, null);
			holderView = new HolderView();
			holderView.activitiesIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_activities_iv);
			holderView.activitiesNameTv = (TextView) convertView.findViewById(R.id.adapter_activities_name_tv);
			holderView.activitiesNumTv = (TextView) convertView.findViewById(R.id.adapter_activities_join_num_tv);
			holderView.activitiesDayTv = (TextView) convertView.findViewById(R.id.adapter_activities_day_tv);
			holderView.activitiesDwTv = (TextView) convertView.findViewById(R.id.adapter_activities_day);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		if(position<activities.size()){
			Activities act = activities.get(position);
			// A null banner becomes an empty URI so a recycled row does not keep an earlier
			// banner.
			holderView.activitiesIv.setImageURI(Uri.parse(act.getBanner()!=null?act.getBanner():""));
			holderView.activitiesNameTv.setText(act.getName());
			// Converted to a string because setText with an int would be taken as a resource id.
			holderView.activitiesNumTv.setText(act.getMembers()+"");
			getDayTv(act.getEndTmp(),holderView.activitiesDayTv,holderView.activitiesDwTv);
		}
		return convertView;
	}

	/**
	 * endTime is epoch milliseconds; tv1 holds the number and tv2 the unit. Hours are floored, and
	 * any partial hour is dropped before days round up: 24 h 30 min shows 1 天, 50 hours shows 3 天,
	 * 800 hours is 33 days plus 8 hours so 34 and then 34/30 = 1 月, and 9000 hours is exactly 375
	 * days, 12 months, so 1 年.
	 */
	private void getDayTv(long endTime, TextView tv1, TextView tv2) {
		// A non-positive or already past end time hides the number and shows 已结束 (ended).
		if(endTime<=0){//显示结束
			tv1.setVisibility(View.GONE);
			tv2.setText("已结束");
			return;
		}
		if(endTime<System.currentTimeMillis()){
			tv1.setVisibility(View.GONE);
			tv2.setText("已结束");
			return;
		}
		// Made visible again because a recycled row may have hidden it.
		tv1.setVisibility(View.VISIBLE);
		int hour = (int)((endTime-System.currentTimeMillis())/1000/3600);
		if(hour<24){
			tv1.setText(""+hour);
			tv2.setText("小时");
		}else{
			int daylong = hour/24;
			if(daylong>30){
				if(hour%24!=0){
					daylong+=1;
				}
				if(daylong/30<12){
					tv1.setText(""+daylong/30);
					tv2.setText("月");
				}else{
					tv1.setText(""+daylong/30/12);
					tv2.setText("年");
				}
			}else{
				if(hour%24==0){
					tv1.setText(""+(daylong));
					tv2.setText("天");
				}else{
					tv1.setText(""+(daylong+1));
					tv2.setText("天");
				}
			}
		}
		
	}


	private class HolderView {
		private SimpleDraweeView activitiesIv;
		private TextView activitiesNameTv;
		private TextView activitiesNumTv; 
		private TextView activitiesDayTv;
		private TextView activitiesDwTv;
	}
}
