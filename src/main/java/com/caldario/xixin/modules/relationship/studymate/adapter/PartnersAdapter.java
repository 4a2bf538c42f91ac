/*
 * Binds a list of UserInfo entries into rows of the add_partner_item_adapter layout. getView
 * inflates a row only when no recycled view is passed in. It caches the row's five child views in
 * a PartnersViewHolder stored as the view's tag. On every call it writes the entry's real name and
 * a set of fixed drawables into those views.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;

import java.util.List;

public class PartnersAdapter extends BaseAdapter {
	
	LayoutInflater mInflater;
	/**
	 * The adapter keeps the caller's list reference, so the size and contents are read fresh on
	 * each call and later edits to that list are seen.
	 */
	List<UserInfo> mList;
	
	public PartnersAdapter(Context context , List<UserInfo> mList) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever entry it holds.
		return 0;
	}
	
	public class PartnersViewHolder {
		ImageView profileImage;
		ImageView idkImage;
		ImageView videoImage;
		ImageView voiceImage;
		TextView userNameText;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PartnersViewHolder holder;
		
		if ((convertView == null)) {

			convertView = mInflater.inflate(R.layout.add_partner_item_adapter, null);
			holder = new PartnersViewHolder();
			holder.profileImage = (ImageView) convertView.findViewById(R.id.add_partner_item_profile_image);
			holder.idkImage = (ImageView) convertView.findViewById(R.id.add_partner_item_idk_image);
			holder.videoImage = (ImageView) convertView.findViewById(R.id.add_partner_item_video_image);
			holder.voiceImage = (ImageView) convertView.findViewById(R.id.add_partner_item_voice_image);
			holder.userNameText = (TextView) convertView.findViewById(R.id.add_partner_item_user_name_textview);
			// The tag lets a recycled row skip the five findViewById lookups and take the else
			// branch below instead.
			convertView.setTag(holder);
		} else {

			holder = (PartnersViewHolder) convertView.getTag();
		}
		
		holder.userNameText.setText(mList.get(position).getRealName());
		// Only the name depends on the entry; the three icons and the profile image get the same
		// resources for every row.
		holder.videoImage.setImageResource(R.drawable.people);
		holder.voiceImage.setImageResource(R.drawable.people);
		holder.idkImage.setImageResource(R.drawable.people);
		holder.profileImage.setImageResource(R.drawable.xixin_selector);
		return convertView;
	}
}
