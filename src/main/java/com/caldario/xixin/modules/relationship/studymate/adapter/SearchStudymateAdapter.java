/*
 * Shows search results as rows of avatar, user name and user id, reading each UserInfo from the
 * list passed in. Rows are recycled through a SchoolItem holder kept in the view's tag. A holder
 * is built only when a fresh row is inflated.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchStudymateAdapter extends BaseAdapter {
	private List<UserInfo> mList;
	private LayoutInflater mInflater;
	private Activity mCtxt;
	
	
	public SearchStudymateAdapter(List<UserInfo> list, Activity ctxt) {
		mList = list;
		mInflater = LayoutInflater.from(ctxt);
		mCtxt = ctxt;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_search_studymate_item, null);
			SchoolItem item = new SchoolItem();
			item.avatarIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_studymate_avatar_iv);
			item.tvName = (TextView) convertView.findViewById(R.id.adapter_studymate_name_tv);
			item.tvNo = (TextView) convertView.findViewById(R.id.adapter_studymate_no_tv);
			convertView.setTag(item);
		}
		// Both fresh and recycled rows reach this read, since the branch above stores the holder
		// before it.
		SchoolItem item = (SchoolItem) convertView.getTag();
		UserInfo data = mList.get(position);
		// A null entry skips binding, leaving the views as the recycled row last showed them.
		if (data != null){
			// A null avatar becomes an empty string, so Uri.parse always gets a non-null argument.
			item.avatarIv.setImageURI(Uri.parse(data.getAvatar() != null ? data.getAvatar() : ""));
			item.tvName.setText(data.getUserName());
			// The id is wrapped in parentheses, e.g. id 1024 shows as "(1024)".
			item.tvNo.setText("(" + data.getUserId() + ")");
		}
		
		return convertView;
	}

	private class SchoolItem {
		private SimpleDraweeView avatarIv;
		private TextView tvNo;
		private TextView tvName;
	}
}
