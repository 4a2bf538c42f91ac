/*
 * Shows a list of strings as message-style rows, each with a title, description, unread counter,
 * time and avatar. The title comes from the string at that position. The other four fields get the
 * same fixed text and launcher icon on every row. Rows are recycled through a holder kept in the
 * view's tag.
 */
package com.caldario.xixin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import java.util.List;

public class ParentListScreenAdapter extends BaseAdapter {

    List<String> mList;
    LayoutInflater mInflater;

    public ParentListScreenAdapter(Context context, List<String> list) {
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is made on every call, but on a recycled row it is replaced by the one
        // saved in the tag. So the findViewById lookups only run when a row is first inflated.
        ViewHolder vh = new ViewHolder();
        if (view == null) {
            view = mInflater.inflate(R.layout.parent_main_list_cell, null);
            vh.title = (TextView) view.findViewById(R.id.cellTitle);
            vh.description = (TextView) view.findViewById(R.id.cellDescription);
            vh.newsCounter = (TextView) view.findViewById(R.id.newsCounter);
            vh.time = (TextView) view.findViewById(R.id.receivingTime);
            vh.image = (ImageView) view.findViewById(R.id.imgHead);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Every field is set on each bind, because a recycled row still carries the values of the
        // row it showed before.
        vh.getTitle().setText(mList.get(i));
        vh.getNewsCounter().setText("1");
        vh.getDescription().setText("Description");
        vh.getTime().setText("11:25pm");
        vh.getImage().setImageResource(R.mipmap.ic_launcher);
        return view;
    }

    /**
     * Inner, non-static class that holds the row's views; getView reads them through the getters
     * below.
     */
    public class ViewHolder {

        TextView title;
        TextView description;
        TextView newsCounter;
        TextView time;
        ImageView image;

        public TextView getTitle() {
            return title;
        }

        public TextView getDescription() {
            return description;
        }

        public TextView getNewsCounter() {
            return newsCounter;
        }

        public TextView getTime() {
            return time;
        }

        public ImageView getImage() {
            return image;
        }
    }

}
