/*
 * Feeds a strip of avatars with names. The item at selected_position gets the selected title color
 * and the others get the unselected color. Position 0 always shows the homework icon and label
 * instead of its list entry; every other position shows that user's avatar, loaded by URI, and the
 * user's name. setSelectedPosition changes the highlight, which appears once the list redraws its
 * items.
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
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.util.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StudentsAvatarAdapter extends BaseAdapter {

	Context mContext;
	List<BaseUserInfo> mList;
	LayoutInflater inflater;
	// 当前默认选中
	int selected_position = -1;
	private DisplayImageOptions onLineOptions; 
	public StudentsAvatarAdapter(Context context,
			List<BaseUserInfo> list, int position) {
		this.mContext = context;
		this.mList = list;	
		this.onLineOptions = Constants.getUserFaceOptions();
		// A value of -1, or any index outside the list, leaves every name in the unselected color.
		selected_position = position;
	}

	public void setSelectedPosition(int position) {
		selected_position = position;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new holder is used only when inflating; for a recycled view it is replaced by the
		// one stored in the tag.
		ViewHolder holder = new ViewHolder();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hw_avatar_item, null);
			holder.hw_imageAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.hw_user_avatar);
			holder.hw_student_name = (TextView) convertView
					.findViewById(R.id.hw_student_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (selected_position == position) {
			holder.hw_student_name.setTextColor(mContext.getResources().getColor(R.color.hw_avatar_title));
		} else {
			holder.hw_student_name.setTextColor(mContext.getResources().getColor(R.color.hw_avatar_title_unselected));
		}

		if (position == 0) {
			holder.hw_imageAvatar.setImageResource(R.mipmap.ico_homework);
			holder.hw_student_name.setText(mContext.getResources().getString(R.string.homework));
		} else {
			BaseUserInfo user = mList.get(position);
			// A null avatar becomes an empty string so that Uri.parse never receives null.
			String portrait = user.getAvatar() != null ? user.getAvatar() : "";
			Uri uri = Uri.parse(portrait);
			holder.hw_imageAvatar.setImageURI(uri);
			holder.hw_student_name.setText(user.getUserName());
		}
		
		return convertView;
	}

	/**
	 * Exposes the row's avatar and name views through getters for callers outside the adapter.
	 */
	public class ViewHolder {
		SimpleDraweeView hw_imageAvatar;
		TextView hw_student_name;

		public SimpleDraweeView getmImageView() {
			return hw_imageAvatar;
		}

		public TextView getHw_student_name() {
			return hw_student_name;
		}
	}
}
