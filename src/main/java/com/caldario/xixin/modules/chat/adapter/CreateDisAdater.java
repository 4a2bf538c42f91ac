package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Contact groups (class, friends ...) with their members as children, for picking people to add to
 * a discussion; a child row shows the same check mark as CreateDiscussAdapter's rows.
 */
public class CreateDisAdater extends BaseExpandableListAdapter {

    private List<GroupInfo> mGroupInfos;
    private LayoutInflater mInflater;
    private Context mContext;

    public CreateDisAdater(List<GroupInfo> groupInfos, Context context) {
        super();
        mGroupInfos = groupInfos;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mGroupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<? extends UserInfo> members = mGroupInfos.get(groupPosition).getMembers();
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupInfos.get(groupPosition).getMembers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mGroupInfos.get(groupPosition).getMembers().get(childPosition).getUserId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_create_dis_group, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.adapter_create_dis_group_name);
        tvName.setText(mGroupInfos.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_create_diss, null);
            ItemHolder holder = new ItemHolder();
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.adapter_create_dis_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.adapter_create_dis_name);
            holder.vCheck = convertView.findViewById(R.id.adapter_create_dis_checked);
            holder.ivAvatar.setHierarchy(Constants.getFrescoAvatarHierarchy(mContext.getResources()));
            convertView.setTag(holder);
        }
        UserInfo userInfo = (UserInfo) getChild(groupPosition, childPosition);
        ItemHolder holder = (ItemHolder) convertView.getTag();
        if (userInfo.getAvatar() != null) {
            holder.ivAvatar.setImageURI(Uri.parse(userInfo.getAvatar()));
        }
        holder.tvName.setText(userInfo.getUserName());
        if (userInfo.isCheck() || userInfo.isRecycled()) {
            holder.vCheck.setVisibility(View.VISIBLE);
        } else {
            holder.vCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ItemHolder {
        SimpleDraweeView ivAvatar;
        TextView tvName;
        View vCheck;
    }
}
