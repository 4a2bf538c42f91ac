/*
 * Shows address book search results as rows of avatar, name and description, with getView reusing
 * recycled row views through a FriendItem tag. The avatar display options are fetched once in the
 * constructor and reused for every row's image load.
 */
package com.caldario.xixin.modules.relationship.adapter;

import android.content.Context;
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
import com.caldario.xixinbase.modules.relation.bean.AddressBookSearchBean;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

/**
 * 通讯录搜索适配器
 */

public class AddressBookSearchAdapter extends BaseAdapter {

    private List<AddressBookSearchBean> mlist;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Avatar options from Constants, kept so getView does not fetch them per row.
     */
    private DisplayImageOptions onLineOptions;


    public AddressBookSearchAdapter(Context context, List<AddressBookSearchBean> mlist) {
        super();
        this.mContext = context;
        this.mlist = mlist;
        this.mInflater = LayoutInflater.from(context);
        onLineOptions = Constants.getUserFaceOptions();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, and getItem returns null for it rather than throwing.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist == null ? null : mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendItem item;
        // Inflated rows get their views looked up once and stored as the tag; recycled rows reuse
        // that holder, so every row view handed back must have come from this branch.
        if (convertView == null) {
            item = new FriendItem();
            convertView = mInflater.inflate(R.layout.adapter_item_address_book_search, null);
            item.ivIcon = (ImageView) convertView.findViewById(R.id.addressBook_search_head_iv);
            item.tvName = (TextView) convertView.findViewById(R.id.addressBook_search_name_tv);
            item.tvDescribe = (TextView) convertView.findViewById(R.id.addressBook_search_describe_tv);
            item.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
            convertView.setTag(item);
        } else {
            item = (FriendItem) convertView.getTag();
        }
        // Each bind overwrites name, description and avatar, so no stale text survives recycling;
        // tvCatalog is looked up but left as the layout sets it.
        AddressBookSearchBean abse = mlist.get(position);
        item.tvName.setText(abse.getName());
        item.tvDescribe.setText(abse.getDectribe());
        ImageLoader.getInstance().displayImage(abse.getHeadPath(), new ImageViewAware(item.ivIcon),
                Constants.AVATAR_IMA_SIZE, onLineOptions, null);
        return convertView;
    }

    private class FriendItem {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDescribe;
        private TextView tvCatalog;
    }
}
