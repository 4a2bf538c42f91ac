/*
 * Two-level list for picking discussion members: each group row shows a GroupInfo's name and each
 * child row one of its members. Group rows are inflated once and reused. Child rows come from a
 * CreateDiscussAdapter built on each call over that group's member list, so a child row looks and
 * behaves like that adapter's row.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;

import java.util.List;

/**
 * Contact groups (class, friends ...) with their members as children, for picking people to add to
 * a discussion; a child row is CreateDiscussAdapter's row.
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
        // A group with a null member list shows no children, so the list never asks getChild or
        // getChildId for one.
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
        // Child ids are user ids, but hasStableIds returns false, so the list does not rely on
        // them across data changes.
        return mGroupInfos.get(groupPosition).getMembers().get(childPosition).getUserId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout params on the layout's root are not applied
            // and the list gives the row default ones.
            convertView = mInflater.inflate(R.layout.adapter_create_dis_group, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.adapter_create_dis_group_name);
        tvName.setText(mGroupInfos.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // a member's row is the discussion picker's row
        List<UserInfo> members = (List<UserInfo>) (List<?>) mGroupInfos.get(groupPosition).getMembers();
        // Only the new adapter's getView is used: childPosition indexes this group's members and
        // convertView is passed through for it to reuse.
        return new CreateDiscussAdapter(members, mContext).getView(childPosition, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
