/*
 * Shows a list of users for an add-friend search, each row with an avatar, real name and id.
 * getCount and getItem treat a null list as empty. getView inflates a row only when no recycled
 * view is offered, and caches that row's three views in a ViewHolder stored as the view's tag, so
 * later binds skip findViewById. Avatars load asynchronously through the shared ImageLoader, using
 * face options read once in the constructor.
 */
package com.caldario.xixin.modules.relationship.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

public class AddFriendSearchAdapter extends BaseAdapter
{
    private List<UserInfo> mUsers;

    private Activity mContext;

    private LayoutInflater mInflater;

    private DisplayImageOptions onLineOptions;

    public AddFriendSearchAdapter(List<UserInfo> users, Activity context)
    {
        mUsers = users;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Read once here so every getView call reuses the same options object instead of building
        // one per row.
        onLineOptions = Constants.getUserFaceOptions();
    }

    @Override
    public int getCount()
    {
        return mUsers == null ? 0 : mUsers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mUsers == null ? null : mUsers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so an id only stays stable while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder item = null;
        // A recycled row already carries its ViewHolder as its tag, so only a freshly inflated row
        // needs the view lookups.
        if (convertView == null) {
            item = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_add_friend_search_item, null);
            item.avatarIv = (ImageView) convertView.findViewById(R.id.friend_search_avatar_iv);
            item.nameTv = (TextView) convertView.findViewById(R.id.friend_search_name_tv);
            item.idTv = (TextView) convertView.findViewById(R.id.friend_search_id_tv);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }
        UserInfo user = mUsers.get(position);
        item.nameTv.setText(user.getRealName());
        // Concatenating with "" always yields a String, so the CharSequence overload of setText is
        // used whatever type getUserId returns.
        item.idTv.setText(user.getUserId() + "");
        
        // Loads into the row's ImageView at the fixed avatar size; no listener is passed, so load
        // progress and failure are not reported here.
        ImageLoader.getInstance().displayImage(
                user.getAvatar(), new ImageViewAware(item.avatarIv), Constants.AVATAR_IMA_SIZE,
                onLineOptions, null);
        return convertView;
    }

    /**
     * Holds one inflated row's views and lives as that row's tag for as long as the row is
     * recycled.
     */
    private static class ViewHolder
    {
        private ImageView avatarIv;

        private TextView nameTv;

        private TextView idTv;
    }
}
