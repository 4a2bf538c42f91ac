/*
 * Lists nearby places returned by a Baidu map search as rows of names, and marks the one the
 * caller has chosen. The caller passes the result list to the constructor, calls setSelectPoi when
 * the user picks a place, and then refreshes the list. getView compares each row's PoiInfo with
 * that choice by reference, so only the very same object instance shows the check mark.
 */
package com.caldario.xixin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.caldario.kehoubang.R;

import java.util.List;

public class ChooseSchoolAdapter extends BaseAdapter {

    private List<PoiInfo> mList;
    private LayoutInflater inflater;
    private PoiInfo selPoiInfo;

    public ChooseSchoolAdapter(Context context, List<PoiInfo> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the chosen place. The change only shows once the list is redrawn, for example through
     * notifyDataSetChanged, because getView reads this field for each row.
     */
    public void setSelectPoi(PoiInfo poi) {
        selPoiInfo = poi;
    }


    @Override
    public int getCount() {
        return mList.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_choose_school, null);
            holder = new ViewHolder();
            holder.ivChecked = (ImageView) convertView.findViewById(R.id.adapter_choose_school_sel);
            holder.tvName = (TextView) convertView.findViewById(R.id.adapter_choose_school_name);
            convertView.setTag(holder);
        }
        PoiInfo bean = mList.get(position);
        // The holder is read from the tag on both paths, so a newly inflated row and a recycled
        // row are handled the same way.
        holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(bean.name);
        if (selPoiInfo == bean) {
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            holder.ivChecked.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView ivChecked;
        TextView tvName;
    }

}
