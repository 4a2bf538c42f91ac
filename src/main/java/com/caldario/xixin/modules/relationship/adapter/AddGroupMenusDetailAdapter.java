/*
 * Binds a list of groups to list rows that show each group's name, a member count line and its
 * avatar, reusing recycled row views through a tag holder. getView inflates a row and caches its
 * three views only when no recycled view is given, then fills them from the group at that
 * position.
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
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

public class AddGroupMenusDetailAdapter extends BaseAdapter {

    private List<GroupInfo> mGroupList;
    private LayoutInflater mInflater;
    private Activity mAct;

    public AddGroupMenusDetailAdapter(Activity act, List<GroupInfo> dataList) {
        mGroupList = dataList;
        mInflater = LayoutInflater.from(act);
        mAct = act;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row positions are requested from it.
        return (mGroupList == null) ? 0 : mGroupList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mGroupList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are the group's class id rather than the position.
        return mGroupList.get(pos).getClassId();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        GroupItem item;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_item_add_group, null);

            item = new GroupItem();
            item.tvName = (TextView) convertView.findViewById(R.id.add_group_right_item_name);
            item.tvTotalMem = (TextView) convertView.findViewById(R.id.add_group_right_item_count);
            item.ivFace = (ImageView) convertView.findViewById(R.id.add_group_right_item_face);

            convertView.setTag(item);
        }

        // Past the list end the row is returned unfilled; any recycled view already carries a
        // GroupItem tag, so the cast below holds.
        if (pos < mGroupList.size()) {
            item = (GroupItem) convertView.getTag();
            GroupInfo group = mGroupList.get(pos);
            item.tvName.setText(group.getClassName());
            // The count is passed as a String and the maximum as is, filling the group_members
            // format; e.g. count 12 with max 50 fills both slots of that resource's text.
            item.tvTotalMem.setText(mAct.getString(R.string.group_members, group.getCount() + "", group.getMaxMem()));

            ImageLoader.getInstance().displayImage(group.getClassAvatar(), new ImageViewAware(item.ivFace), Constants.AVATAR_IMA_SIZE, Constants.getUserFaceOptions(), null);
        }

        return convertView;
    }

    private class GroupItem {
        private TextView tvName;
        private TextView tvTotalMem;
        private ImageView ivFace;


    }
}
