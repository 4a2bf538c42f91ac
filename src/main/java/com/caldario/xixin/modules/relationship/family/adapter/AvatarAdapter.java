/*
 * Shows a child's candidate avatars in a grid and marks the one the caller has chosen. The adapter
 * holds the selected item, and getView compares it to each row by reference, so the host must pass
 * the same object it took from the list. Each bind turns the highlight on or off, then loads the
 * head image through a thumbnail URL or falls back to a bundled image.
 */
package com.caldario.xixin.modules.relationship.family.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.relation.bean.ChildrenAvatarInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;

import java.util.List;

public class AvatarAdapter extends BaseAdapter
{
	private List<ChildrenAvatarInfo> mUserInfos;
	private LayoutInflater inflater;
	/**
	 * Null until setmCurSelectUser is called; while it is null, no cell shows as selected.
	 */
	private ChildrenAvatarInfo mCurSelectUser;

	public AvatarAdapter(List<ChildrenAvatarInfo> userInfos, Context context)
	{
		mUserInfos = userInfos;
		inflater = LayoutInflater.from(context);
	}

	public void setmCurSelectUser(ChildrenAvatarInfo userInfo)
	{
		mCurSelectUser = userInfo;
	}
	
	public ChildrenAvatarInfo getmCurSelectUser()
	{
		return mCurSelectUser;
	}

	@Override
	public int getCount()
	{
		return mUserInfos.size();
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_choose_avatar,
					null);
			ImageView iv = (ImageView) convertView.findViewById(R.id.avatar_item_icon);
			// The tag is the ImageView itself rather than a holder, and ChooseAvatarFragment's
			// item click listener relies on that when it reads the tag.
			convertView.setTag(iv);
		}
		
		ImageView iv = (ImageView)convertView.getTag();
		ChildrenAvatarInfo userInfo = mUserInfos.get(position);

		// This is an identity check, so an equal but separate ChildrenAvatarInfo would not be
		// highlighted.
		if(userInfo == mCurSelectUser)
		{
			iv.setSelected(true);
		}else
		{
			iv.setSelected(false);
		}
		
		// Fall back to the default avatar resource when no head image is set
		if (null != userInfo.getHeadImg()){
		    String url = Utils.getPicturThumbnailUrl(userInfo.getHeadImg(),
		            Constants.headImageSize);
		    iv.setImageURI(Uri.parse(url));
		}else {
		    iv.setImageURI(Uri.parse("res:///" + R.mipmap.bg_pop));
		}
		return convertView;
	}

}
