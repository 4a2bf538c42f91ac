/*
 * Grid adapter showing the avatar and name of each child in list order, using the holder pattern:
 * a new cell is inflated, and its two views are kept in a ViewHolder on its tag. A recycled cell
 * reads them back, and both views are set on every call.
 */
package com.caldario.xixin.modules.relationship.family.adapter;

import android.content.Context;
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

/**
 * Grid of the children a parent may bind: avatar and name of each, in list order.
 */
public class BindChildrenAdapter extends BaseAdapter
{
	private List<UserInfo> mUserInfos;
	private LayoutInflater inflater;

	public BindChildrenAdapter(Context context, List<UserInfo> userInfos)
	{
		mUserInfos = userInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list shows an empty grid.
		return mUserInfos != null ? mUserInfos.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mUserInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			// Inflated with no parent, so the layout params on the layout's root are not applied.
			convertView = inflater.inflate(R.layout.adapter_bind_child_item, null);
			holder = new ViewHolder();
			holder.avatarIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_bind_child_avatar_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.adapter_bind_child_name_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo = mUserInfos.get(position);
		// A null avatar becomes an empty uri rather than a null one.
		holder.avatarIv.setImageURI(Uri.parse(userInfo.getAvatar() != null ? userInfo.getAvatar() : ""));
		holder.nameTv.setText(userInfo.getUserName());
		return convertView;
	}

	private static class ViewHolder
	{
		SimpleDraweeView avatarIv;
		TextView nameTv;
	}
}
