/*
 * Adapts chat session histories to rows built from the adapter_item_teacher layout, showing only
 * each peer's avatar and name. getCount, getItem and getItemId treat a null list as empty and an
 * out-of-range position as absent, returning 0 or null.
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
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SendToLaterListAdapter extends BaseAdapter {
	private List<SessionHistory> sessionHistories;
	private LayoutInflater inflater;

	public SendToLaterListAdapter(Context context, List<SessionHistory> list) {
		sessionHistories = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sessionHistories == null ? 0 : sessionHistories.size();
	}

	@Override
	public Object getItem(int position) {
		return sessionHistories == null || position >= sessionHistories.size() ? null
				: sessionHistories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the session's user id, not the position; it falls back to 0 when the list
		// is null or the position is out of range.
		return sessionHistories == null || position >= sessionHistories.size() ? 0
				: sessionHistories.get(position).getUserId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_item_teacher, null);
			holder = new TeacherHolder();
			holder.ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.teacher_item_icon);
			holder.tvAccount = (TextView) convertView.findViewById(R.id.teacher_item_account);
			holder.iv = (ImageView) convertView.findViewById(R.id.teacher_item_send_msg);
			holder.tvName = (TextView) convertView.findViewById(R.id.teacher_item_name);
			convertView.setTag(holder);
		} else {
			holder = (TeacherHolder) convertView.getTag();
		}
		// Only positions inside the list are bound; any other position returns the inflated or
		// recycled view unchanged.
		if (position < sessionHistories.size()) {
			SessionHistory user = sessionHistories.get(position);
			holder.ivIcon
					.setImageURI(Uri.parse(user.getAvatar() == null ? "" : user.getAvatar()));
			// The layout's account text and send-message icon are hidden, leaving only the avatar
			// and name visible.
			holder.tvAccount.setVisibility(View.GONE);
			holder.tvName.setText(user.getUserName());
			holder.iv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the four child views so a recycled row skips findViewById.
	 */
	private class TeacherHolder {
		private SimpleDraweeView ivIcon;
		private ImageView iv;
		private TextView tvName;
		private TextView tvAccount;
	}
}
