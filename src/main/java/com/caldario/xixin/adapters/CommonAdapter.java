/*
 * Base list adapter for rows that all use one layout; subclasses only implement convert, which
 * fills a row from its item. getView asks ViewHolder for a recycled or newly inflated row, hands
 * it to convert with the item and its position, and returns the row's root view.
 */
package com.caldario.xixin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout: getView hands each item with its row's ViewHolder to convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter
{
    protected Context mContext;

    protected List<T> mDatas;

    protected LayoutInflater mInflater;

    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount()
    {
        // A null list shows as zero rows, so the list never asks getItem for one.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled convertView already carries its ViewHolder as its tag, so the views that
        // holder cached are reused rather than looked up again.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
