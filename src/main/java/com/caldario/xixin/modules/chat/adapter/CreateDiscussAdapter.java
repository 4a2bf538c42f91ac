/*
 * Lists candidate users one row per UserInfo, with avatar, name and a check mark, and returns each
 * user's id as the item id. The check mark reflects flags kept on the UserInfo beans, so the
 * caller changes those and refreshes the adapter to redraw the rows.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CreateDiscussAdapter extends BaseAdapter {

    private List<UserInfo> mUserInfos;
    private LayoutInflater mInflater;
    private Context mContext;

    public CreateDiscussAdapter(List<UserInfo> userInfos, Context context) {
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
        // Returns the user id as the item id, letting a click handler map the row back to its
        // user.
        return mUserInfos.get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_create_diss, null);
            ItemHolder holder = new ItemHolder();
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.adapter_create_dis_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.adapter_create_dis_name);
            holder.vCheck = convertView.findViewById(R.id.adapter_create_dis_checked);
            // The avatar hierarchy is applied once per created view.
            holder.ivAvatar.setHierarchy(Constants.getFrescoAvatarHierarchy(mContext.getResources()));
            convertView.setTag(holder);
        }
        if (position < mUserInfos.size()) {
            UserInfo userInfo = mUserInfos.get(position);
            ItemHolder holder = (ItemHolder) convertView.getTag();
            if (userInfo.getAvatar() != null) {
                // The avatar string is loaded as given, with no thumbnail step. A null avatar
                // clears the image, and the cast selects the Uri overload of setImageURI.
                holder.ivAvatar.setImageURI(Uri.parse(userInfo.getAvatar()));
            } else {
                holder.ivAvatar.setImageURI((Uri) null);
            }
            holder.tvName.setText(userInfo.getUserName());
            // The mark shows when the user is checked or isRecycled is true; either flag alone is
            // enough.
            if (userInfo.isCheck() || userInfo.isRecycled()) {
                holder.vCheck.setVisibility(View.VISIBLE);
            } else {
                holder.vCheck.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ItemHolder {
        SimpleDraweeView ivAvatar;
        TextView tvName;
        View vCheck;
    }
}
