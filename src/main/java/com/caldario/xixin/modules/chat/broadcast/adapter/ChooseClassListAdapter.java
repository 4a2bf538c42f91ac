/*
 * Lists class groups, each with avatar and name, for ChooseClassMemberActivity, and shows a check
 * icon on every group the activity currently has selected. Whether a row is checked is read on
 * every bind from the activity's getmClassInfosSelect list. setSelectItem, cancelSelectItem and
 * getIsSelectItem only act on a row's indicator visibility and never change that list. Rows are
 * recycled through a holder kept in the view's tag.
 */
package com.caldario.xixin.modules.chat.broadcast.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.chat.broadcast.ui.ChooseClassMemberActivity;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChooseClassListAdapter extends BaseAdapter {
    private ChooseClassMemberActivity activity;
    private List<GroupInfo> mGroupInfos;
    private int mGunType;

    public ChooseClassListAdapter(ChooseClassMemberActivity activity, List<GroupInfo> groupInfos, int qunType) {
        this.activity = activity;
        this.mGroupInfos = groupInfos;
        this.mGunType = qunType;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of an exception.
        return mGroupInfos == null ? 0 : mGroupInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroupInfos == null ? null : mGroupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;

        if (convertView == null) {
            view = View.inflate(activity, R.layout.adapter_choose_class_item, null);
            holder = new ViewHolder();
            holder.groupIv = (SimpleDraweeView) view.findViewById(R.id.adapter_class_avatar_iv);
            holder.groupNameTv = (TextView) view.findViewById(R.id.adapter_class_number_tv);
            holder.isSelectIv = (ImageView) view.findViewById(R.id.is_select_iv);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Guards against a position outside the list; in that case the row is returned with
        // whatever content it last held.
        if (position < mGroupInfos.size()) {
            GroupInfo groupInfo = mGroupInfos.get(position);
            if (groupInfo.getBaseAvatar() != null) {
                String url = Utils.getAliThumbnailUrl(groupInfo.getBaseAvatar(),
                        new ImageSize(200, 200), 50);
                holder.groupIv.setImageURI(Uri.parse(url));
            } else {
                holder.groupIv.setImageURI(Uri.parse("res:///"
                        + R.mipmap.class_members_manage_avatar_group_default));
            }

            holder.groupNameTv.setText(groupInfo.getGroupName());

            // Selection is looked up with indexOf, so it depends on GroupInfo equality. The
            // indicator is set INVISIBLE rather than GONE, so the row layout does not shift.
            if (this.activity.getmClassInfosSelect().indexOf(groupInfo) == -1) {
                holder.isSelectIv.setVisibility(View.INVISIBLE);
            } else {
                holder.isSelectIv.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public void setSelectItem(View view) {
        ViewHolder holders = (ViewHolder) view.getTag();
        holders.isSelectIv.setVisibility(View.VISIBLE);
    }

    public void cancelSelectItem(View view) {
        ViewHolder holders = (ViewHolder) view.getTag();
        holders.isSelectIv.setVisibility(View.INVISIBLE);
    }

    /**
     * Treats the row as selected when its indicator is VISIBLE, that is, neither INVISIBLE nor
     * GONE.
     */
    public boolean getIsSelectItem(View view) {
        ViewHolder holders = (ViewHolder) view.getTag();
        return holders.isSelectIv.getVisibility() != View.INVISIBLE && holders.isSelectIv.getVisibility() != View.GONE;
    }

    private static class ViewHolder {
        private SimpleDraweeView groupIv;
        private TextView groupNameTv;
        private ImageView isSelectIv;
    }

}
