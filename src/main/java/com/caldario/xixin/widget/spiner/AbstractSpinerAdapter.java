/*
 * Base adapter for a drop-down list whose items live in mObjects. Each item's id is its position,
 * and each row is a TextView showing String.valueOf of the item. Subclasses fill mObjects, because
 * this class never adds to it.
 */
package com.caldario.xixin.widget.spiner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a drop-down list, each shown as its text.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter
{
    protected final Context mContext;

    protected final List<T> mObjects = new ArrayList<T>();

    public AbstractSpinerAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    public int getCount()
    {
        return mObjects.size();
    }

    @Override
    public T getItem(int position)
    {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused only if it is a TextView, and a null item shows as "null".
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
