/*
 * Renders StudymateInfo rows showing avatar, name, friendship value and medal, using the
 * adapter_item_studymate layout. A ViewHolder is created and tagged only for freshly inflated
 * rows, which is also when the avatar view gets its Fresco hierarchy. Each bind reads its entry
 * straight from mData by position.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.util.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StudymateAdapter extends BaseAdapter {

	private List<StudymateInfo> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public StudymateAdapter(List<StudymateInfo> data, Context ctxt) {
		mData = data;
		mInflater = LayoutInflater.from(ctxt);
		mContext = ctxt;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed integer 0 for every position rather than a list entry; getView reads
		// mData itself.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_studymate, null);
			ViewHolder item = new ViewHolder();
			item.tvName = (TextView) convertView.findViewById(R.id.studymate_name);
			item.tvValue = (TextView) convertView.findViewById(R.id.studymate_value);
			item.tvMedal = (TextView) convertView.findViewById(R.id.studymate_medal);
			item.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.studymate_avatar);
			// Set once when the row is created, so recycled rows keep the same hierarchy.
			item.ivAvatar.setHierarchy(Constants.getFrescoTouxHierarchy(mContext.getResources()));
			convertView.setTag(item);
		}
		
		ViewHolder item = (ViewHolder)convertView.getTag();
		StudymateInfo data = mData.get(position);
		// A null avatar becomes an empty string, so Uri.parse always gets a non-null argument.
		item.ivAvatar.setImageURI(Uri.parse(data.getAvatar() != null ? data.getAvatar() : ""));
		// Both value and medal come from the entry's Friendship; the value becomes text by
		// concatenation, e.g. 350 shows as "350".
		item.tvValue.setText(data.getFriendship().getValue() + "");
		item.tvName.setText(data.getUserName());
		if (data.getFriendship().getMedal() != null) {
			item.tvMedal.setText(data.getFriendship().getMedal().getName());

			String color = data.getFriendship().getMedal().getColor();
			// A null or empty colour, or one not starting with "#", falls back to "#ffffff"; trim
			// removes surrounding spaces from a value that passes, e.g. "#00ff00 ".
			if (color == null || "".equals(color) || !color.startsWith("#")) {
				color = "#ffffff";
			}
			item.tvMedal.setTextColor(Color.parseColor(color.trim()));
		} else {
			item.tvMedal.setText("");
		}
 
		return convertView;
	}

	private class ViewHolder {
		SimpleDraweeView ivAvatar;
		TextView tvName;
		TextView tvValue;
		TextView tvMedal;
	}
}
