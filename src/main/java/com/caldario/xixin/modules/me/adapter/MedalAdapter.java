/*
 * Binds one grid cell per medal with its image, a shortened name in the medal's own color, an
 * optional description and a lock icon. The lock comes from comparing the medal against the user's
 * owned medal of the same type in myMedals.
 */
package com.caldario.xixin.modules.me.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MedalAdapter extends BaseAdapter
{
	private List<Medal> medals;
	/**
	 * Medals the user owns, of which only the first entry per type is read; null shows every medal
	 * unlocked, while an empty list locks all of them.
	 */
	private List<Medal> myMedals;
	private Activity context;
	private LayoutInflater inflater;
	private boolean isShowDesc;

	public MedalAdapter(List<Medal> medals, Activity context, List<Medal> myMedals, boolean isShowDesc)
	{
		super();
		this.medals = medals;
		this.myMedals = myMedals;
		this.context = context;
		this.isShowDesc = isShowDesc;
		this.inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount()
	{
		return medals.size();
	}

	@Override
	public Object getItem(int position)
	{
		return medals.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_medal_item, null);
			holderView = new HolderView();
			holderView.medalNameTv = (TextView) convertView.findViewById(R.id.adapter_medal_item_name_tv);
			holderView.medalDescTv = (TextView) convertView.findViewById(R.id.adapter_medal_item_desc_tv);
			holderView.medalIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_medal_item_iv);
			holderView.medalSuoIv = (ImageView) convertView.findViewById(R.id.adapter_medal_item_suo_iv);
			convertView.setTag(holderView);
		}
		else
		{
			holderView = (HolderView) convertView.getTag();
		}
		if(position < medals.size()){
			Medal medal = medals.get(position);

			//判断是否拥有勋章
			if (myMedals != null) {
				if (myMedals.size() > 0) {
					int index = -1;
					int min = 0;
					for (Medal m : myMedals) {
						if (m.getType() == medal.getType()) {
							index++;
							min = m.getMin();
							break;
						}
					}
					if (index > -1) {
						if (medal.getMin() <= min) {//以解除
							holderView.medalSuoIv.setVisibility(View.GONE);
						} else {//未解除
							holderView.medalSuoIv.setVisibility(View.VISIBLE);
						}
					} else {//未解除
						holderView.medalSuoIv.setVisibility(View.VISIBLE);
					}
				} else {//未解除
					holderView.medalSuoIv.setVisibility(View.VISIBLE);
				}

			} else {
				holderView.medalSuoIv.setVisibility(View.GONE);
			}

			holderView.medalIv.setImageURI(Uri.parse(medal.getHeadImg() != null?medal.getHeadImg():""));

			// Names longer than five characters are cut to five plus "...", so "ABCDEFG" shows as
			// "ABCDE..."; a null name passes through unchanged.
			holderView.medalNameTv.setText(medal.getName() != null && medal.getName().length() > 5 ? medal.getName().substring(0, 5) + "..." : medal.getName());

			String color = medal.getColor();
			// A color not starting with "#" falls back to "#ffffff"; the test runs before trim, so
			// a value with leading spaces falls back too.
			if(color == null || "".equals(color) || !color.startsWith("#")){
				color = "#ffffff";
			}
			holderView.medalNameTv.setTextColor(Color.parseColor(color.trim()));
			if(isShowDesc){
				holderView.medalDescTv.setVisibility(View.VISIBLE);
				holderView.medalDescTv.setText(medal.getDesc());
			}else{
				holderView.medalDescTv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private class HolderView
	{
		private TextView medalNameTv;
		private TextView medalDescTv;
		private SimpleDraweeView medalIv;
		private ImageView medalSuoIv;
	}
}
