package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.ShareItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ShareListAdapter extends BaseAdapter {

    private ArrayList<ShareItem> mShareList;
    private Context mcxt;

    public ShareListAdapter(Context cxt, ArrayList<ShareItem> list) {
        mcxt = cxt;
        mShareList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mShareList != null ? mShareList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mShareList != null ? mShareList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(mcxt, R.layout.dialog_share_grid_view_item, null);
            viewHolder = new ViewHolder();

            viewHolder.shareIv = (SimpleDraweeView) convertView.findViewById(R.id.dialog_share_item_iv);
            viewHolder.shareNameTv = (TextView) convertView.findViewById(R.id.dialog_share_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position < mShareList.size()) {
            ShareItem shareItem = mShareList.get(position);
            // Items whose text id is 0 are left unbound, since getString needs a real resource id.
            if(shareItem.getTextId() != 0){
                String temp = "res:///" + shareItem.getDrawableId();
                viewHolder.shareIv.setImageURI(Uri.parse(temp));
                viewHolder.shareNameTv.setText(mcxt.getString(shareItem.getTextId()));
            }
        }
        return convertView;
    }

    /**
     * Holds one grid cell's icon and label for reuse.
     */
    private static class ViewHolder {
        
        private SimpleDraweeView shareIv;
        private TextView shareNameTv;

    }
}
