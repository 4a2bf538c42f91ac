/*
 * Backs a grid of share targets, one ShareItem per cell. Each cell shows the item's drawable and
 * text resources in the dialog share item layout.
 */
package com.caldario.xixin.modules.me.adapter;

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

        // A null list counts as empty, so the grid shows no cells.
        return mShareList != null ? mShareList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mShareList != null ? mShareList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters of the item layout are not
            // resolved against the grid.
            convertView = View.inflate(mcxt, R.layout.dialog_share_grid_view_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.shareIv = (SimpleDraweeView) convertView
                    .findViewById(R.id.dialog_share_item_iv);
            viewHolder.shareNameTv = (TextView) convertView
                    .findViewById(R.id.dialog_share_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position < mShareList.size()) {
            ShareItem shareItem = mShareList.get(position);
            // Items whose text id is 0 are not bound.
            if (shareItem.getTextId() != 0) {
                viewHolder.shareIv.setImageURI(Uri.parse("res:///"+ shareItem.getDrawableId()));
                viewHolder.shareNameTv.setText(mcxt.getString(shareItem.getTextId()));
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView shareIv;
        private TextView shareNameTv;
    }
}
