/*
 * ListView adapter that draws one row per GroupInfo: the avatar, the name, the member count out of
 * the maximum, and either an add button or an "added" tip. Rows are recycled through a ViewHolder
 * stored as the view's tag. The constructor keeps the caller's list by reference, so a caller
 * edits that list and then calls notifyDataSetChanged. getItem and getItemId return fixed values,
 * so row identity comes only from the position.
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
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 点击+号加入群组adapter
 */
public class AddGroupChatAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GroupInfo> groupInfos;

    public AddGroupChatAdapter(List<GroupInfo> groupInfos, Context context) {
        this.groupInfos = groupInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groupInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the list does not supply layout parameters from
            // the row's root element.
            convertView = inflater.inflate(R.layout.adapter_add_group_item,
                    null);
            holder = new ViewHolder();
            holder.ivIcon = (SimpleDraweeView) convertView
                    .findViewById(R.id.add_group_item_icon);
            holder.tvHint = (TextView) convertView
                    .findViewById(R.id.add_group_item_hint);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.add_group_item_name);
            holder.ivAdd = convertView.findViewById(R.id.add_group_item_add);
            holder.tvAddedTip = convertView
                    .findViewById(R.id.add_group_item_added_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For a position past the end of the list, the recycled row keeps whatever content it last
        // showed.
        if (position < groupInfos.size()) {
            GroupInfo info = groupInfos.get(position);
            // The avatar is set only when the base avatar is non-null, and the URI is built from
            // the group avatar. Otherwise a recycled row keeps its earlier image.
            if (info.getBaseAvatar() != null) {
                holder.ivIcon.setImageURI(Uri.parse(info.getGroupAvatar()));
            }
            holder.tvName.setText(info.getGroupName());
            // Shows the count over the maximum, for example 12 of 50 as "12/50".
            holder.tvHint
                    .setText(info.getCount() + "/" + info.getMaxMem());
            // isChecked is an int state. A value of 1 shows the "added" tip, 2 shows the add
            // button, and any other value hides both.
            if (info.isChecked() == 1) {
                holder.tvAddedTip.setVisibility(View.VISIBLE);
                holder.ivAdd.setVisibility(View.GONE);
            } else if (info.isChecked() == 2) {
                holder.tvAddedTip.setVisibility(View.GONE);
                holder.ivAdd.setVisibility(View.VISIBLE);
            } else {
                holder.tvAddedTip.setVisibility(View.GONE);
                holder.ivAdd.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip repeated findViewById calls.
     */
    private class ViewHolder {
        SimpleDraweeView ivIcon;
        TextView tvHint;
        TextView tvName;
        View ivAdd;
        View tvAddedTip;
    }

}
