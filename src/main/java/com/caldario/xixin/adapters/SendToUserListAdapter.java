/*
 * Adapts a list of study mates to rows from the adapter_item_teacher layout, binding the avatar
 * and user name and hiding the account and send-message views. Count, item and id lookups return 0
 * or null for a null list or an out-of-range position. getItemId reports each mate's user id.
 */
package com.caldario.xixin.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SendToUserListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StudymateInfo> users;
	public SendToUserListAdapter(Context context,List<StudymateInfo> userlist){
		users=userlist;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users == null || position >= users.size() ? null : users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the mate's user id as the row id, with 0 as the fallback.
		return users == null || position >= users.size() ? 0 : users.get(position).getUserId();
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		TeacherHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_item_teacher,
					null);
			holder = new TeacherHolder();
			holder.ivIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.teacher_item_icon);
			holder.iv = (ImageView) convertView.findViewById(R.id.teacher_item_send_msg);
			holder.tvAccount = (TextView) convertView
					.findViewById(R.id.teacher_item_account);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.teacher_item_name);
			convertView.setTag(holder);
		} else {
			holder = (TeacherHolder) convertView.getTag();
		}
		// Rows past the end of the list are left unbound.
		if(position<users.size()){
		  StudymateInfo user = users.get(position);
		  displayIcon(user.getAvatar(),holder);
		  // Both extra views of the shared layout are hidden on every bind, so a recycled row
		  // never shows them.
		  holder.tvAccount.setVisibility(View.GONE);
		  holder.iv.setVisibility(View.GONE);
		  holder.tvName.setText(user.getUserName());
		}
		return convertView;
	}

	 /**
	  * Converts a null URL to an empty string so Uri.parse always receives text.
	  */
	 private void displayIcon(String url,TeacherHolder item) {
	        item.ivIcon.setImageURI(Uri.parse(url==null?"":url));
	    }

	private class TeacherHolder{
		private SimpleDraweeView ivIcon;
		private ImageView iv;
		private TextView tvName;
		private TextView tvAccount;
	}
}
