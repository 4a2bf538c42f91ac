/*
 * Shows one avatar per UserInfo, each item holding only an image. The item id is the user's id and
 * getItem returns null, so callers look users up in their own list.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CreateDisCheckAdapter extends BaseAdapter {
    private List<UserInfo> mUserInfos;
    private LayoutInflater mInflater;
    private Context mContext;

    public CreateDisCheckAdapter(List<UserInfo> userInfos, Context context) {
        super();
        mUserInfos = userInfos;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the user id as the item id, so an id from a click identifies the user directly.
        return mUserInfos.get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_create_dis_checked, null);
            Holder holder = new Holder();
            holder.ivHeader = (SimpleDraweeView) convertView.findViewById(R.id.adapter_create_dis_check_head);
            // The avatar hierarchy is applied once, when the view is created.
            holder.ivHeader.setHierarchy(Constants.getFrescoAvatarHierarchy(mContext.getResources()));
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        UserInfo userInfo = mUserInfos.get(position);
        // A null or empty avatar falls back to the default mipmap; otherwise a thumbnail URL at
        // Constants.headImageSize is loaded.
        if (userInfo.getAvatar() != null && !"".equals(userInfo.getAvatar())) {
            String url = Utils.getPicturThumbnailUrl(userInfo.getAvatar(), Constants.headImageSize);
            holder.ivHeader.setImageURI(Uri.parse(url));
        } else {
            holder.ivHeader.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
        }
        return convertView;
    }

    private class Holder {
        SimpleDraweeView ivHeader;
    }
}
