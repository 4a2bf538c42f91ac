/*
 * Lists users as rows showing an avatar, the numeric user id, the name and a message icon. The
 * icon is shown only when the viewer's roleType is 4 and the listed user's role is 4 or 1; every
 * other combination hides it. getItemId returns the user's id, so rows are identified by user
 * rather than by position.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ClassMembersListAdapter extends BaseAdapter {

	private List<UserInfo> mClassMembers;

	private LayoutInflater inflater;

	private int roleType;

	public ClassMembersListAdapter(Context context, List<UserInfo> mUsers, int roleType) {
		this.mClassMembers = mUsers;
		this.inflater = LayoutInflater.from(context);
		this.roleType = roleType;
	}

	@Override
	public int getCount() {
		// The list is used without a null check, so the constructor must receive a non-null list.
		return mClassMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return position < mClassMembers.size() ? mClassMembers.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The user id becomes the item id, and positions past the end yield 0.
		return position < mClassMembers.size() ? mClassMembers.get(position).getUserId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TeacherHolder mHolder;
		if (null == convertView) {
			// Inflating with a null parent means the layout root's own layout params from XML are
			// not applied.
			convertView = inflater.inflate(R.layout.adapter_item_teacher, null);
			mHolder = new TeacherHolder();
			mHolder.ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.teacher_item_icon);
			mHolder.tvAccount = (TextView) convertView.findViewById(R.id.teacher_item_account);
			mHolder.tvName = (TextView) convertView.findViewById(R.id.teacher_item_name);
			mHolder.ivMsg = (ImageView) convertView.findViewById(R.id.teacher_item_send_msg);
			
			// The icon starts hidden, but every bind sets its visibility again because recycled
			// rows may carry a previous state.
			mHolder.ivMsg.setVisibility(View.GONE);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (TeacherHolder) convertView.getTag();
		}
		if (position < mClassMembers.size()){
			UserInfo user = mClassMembers.get(position);
			// Example: a user with role 1 is shown with the icon to a viewer with roleType 4, but
			// without it to a viewer with any other roleType.
			if(user.getUserRole()==4&&roleType==4){
				mHolder.ivMsg.setVisibility(View.VISIBLE);
			}else if(user.getUserRole()==1&&roleType==4){
				mHolder.ivMsg.setVisibility(View.VISIBLE);
			}else {
				mHolder.ivMsg.setVisibility(View.GONE);
			}

			displayIcon(user.getAvatar(), mHolder);
			// The id is converted to text first, because passing an int to setText would be read
			// as a string resource id.
			mHolder.tvAccount.setText(""+user.getUserId());
			mHolder.tvName.setText(user.getUserName());
		}
		return convertView;
	}

	private class TeacherHolder {
		private SimpleDraweeView ivIcon;
		private TextView tvAccount;
		private TextView tvName;
		private ImageView ivMsg;
	}

	/**
	 * The avatar string is parsed as given, with no http or file prefix added, so it must already
	 * be a full URI.
	 */
	private void displayIcon(String url, TeacherHolder item) {
		item.ivIcon.setImageURI(Uri.parse(url));
	}

}
