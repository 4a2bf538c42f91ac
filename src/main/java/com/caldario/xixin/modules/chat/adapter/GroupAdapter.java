/*
 * Lists groups, with each row showing an avatar and a name. getView picks the avatar from the
 * row's own qun type. Type 4 uses a bundled image. Other types use the group's avatar URL, or a
 * default image when the URL is empty. For type 2 without a URL, member avatars are fetched
 * asynchronously through SessionDao and passed to SaveDiscussionBitmap. Each image view is tagged
 * with its group id, so a late reply is applied only if the recycled view still shows that group.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.SaveDiscussionBitmap;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private List<GroupInfo> groupInfos;
    private List<Long> loadedNameList = new ArrayList<Long>();
    private Context mContext;
    private int qunType;

    public GroupAdapter(Context mContext, List<GroupInfo> groupInfos, int qunType) {
        this.mContext = mContext;
        this.groupInfos = groupInfos;
        this.qunType = qunType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return groupInfos == null ? 0 : groupInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return groupInfos == null ? null : groupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, not group ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflates without a parent, so the layout's root layout params are not applied.
            convertView = View.inflate(mContext, R.layout.adapter_grouplist_item, null);
            vh = new ViewHolder();
            vh.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_grouplist_img);
            vh.mTextView = (TextView) convertView.findViewById(R.id.tv_grouplist_name);
            // The Fresco hierarchy is set once at inflation, and recycled views keep it.
            vh.mImageView.setHierarchy(Constants.getFrescoAvatarHierarchy(mContext.getResources()));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String imageUrl = "";
        if (position < groupInfos.size()) {
            imageUrl = groupInfos.get(position).getGroupAvatar();
            if (groupInfos.size() > 0 && position >= 0) {
                if (groupInfos.get(position) != null) {
                    imageUrl = groupInfos.get(position).getGroupAvatar();
                    Integer classType = groupInfos.get(position).getClassType();
                    if (classType != null) {
                        int tye = classType;
                    }
                }
            }

            // The field is overwritten by each row's own type, so the constructor value does not
            // decide any row's avatar.
            qunType = groupInfos.get(position).getQunType();
            // The group id tag lets dealDiscussionAvatar tell whether this view still belongs to
            // the same group when its reply arrives.
            vh.mImageView.setTag(groupInfos.get(position).getGroupId());
            if (qunType == 4) {
                vh.mImageView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.class_type_custom_tip));
            } else if (qunType == 2) {
                if (imageUrl != null && !"".equals(imageUrl)) {
                    vh.mImageView.setImageURI(Uri.parse(imageUrl));
                } else {
                    vh.mImageView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.group_head));
                    // Shows the default head first; the async fetch may replace it later.
                    dealDiscussionAvatar(groupInfos.get(position), vh);
                }
            } else {
                if (imageUrl != null && !"".equals(imageUrl)) {
                    vh.mImageView.setImageURI(Uri.parse(imageUrl));
                } else {
                    vh.mImageView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.group_head));
                }
            }

            if (groupInfos != null && groupInfos.get(position) != null && groupInfos.get(position).getGroupName() != null && !"".equals(groupInfos.get(position).getGroupName())) {
                String text = groupInfos.get(position).getGroupName();
                vh.mTextView.setText(text);
            } else {
                // Groups with a null or empty name fall back to this fixed label.
                vh.mTextView.setText("讨论组");
            }

        }
        return convertView;
    }

    private void dealDiscussionAvatar(final GroupInfo groupInfo, final ViewHolder holder) {
        SessionDao.getDiscussGroupAvatar(groupInfo.getGroupId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object[] data) {
                // The view's current tag is compared with the group id returned in data[1]. For
                // example, if the view was recycled to group 42 while the reply for group 17
                // arrives, 42 != 17 and the reply is ignored.
                String str = "" + holder.mImageView.getTag();
                if (Long.parseLong(str) == Long.parseLong(data[1].toString())) {
                    // data[0] holds the member avatar URLs as a String array, which are combined
                    // into the discussion avatar for this view.
                    SaveDiscussionBitmap.getInstence().saveBitmapToSdcard((String[]) data[0], groupInfo, holder.mImageView, mContext);
                }
            }

            @Override
            public void failed(int errCode) {
                // On failure this shows a fixed image and records the group id in loadedNameList.
                holder.mImageView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.cw_icon));
                if (groupInfo.getGroupId() != null) {
                    loadedNameList.add(groupInfo.getGroupId());
                }
            }
        });
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        private SimpleDraweeView mImageView;
        private TextView mTextView;
    }
}
