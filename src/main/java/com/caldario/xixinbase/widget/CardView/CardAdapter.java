/*
 * Base adapter that owns a list of items and leaves building each card view to getCardView in
 * subclasses. addAll appends and notifies observers, which is how a registered CardView learns to
 * rebuild.
 */
package com.caldario.xixinbase.widget.CardView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * CardView 的适配器：数据放在列表里，每张卡片由 getCardView 生成。
 */
public abstract class CardAdapter<T> extends BaseAdapter
{
	private final Context mContext;
	private final List<T> mData = new ArrayList<T>();

	public CardAdapter(Context context)
	{
		mContext = context;
	}

	public Context getContext()
	{
		return mContext;
	}

	public void addAll(Collection<T> items)
	{
		mData.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public T getItem(int position)
	{
		// Positions wrap with modulo: position 7 over 5 items gives item 2. An empty list yields
		// null instead of throwing.
		return mData.isEmpty() ? null : mData.get(position % mData.size());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getCardView(position, convertView, parent);
	}

	protected abstract View getCardView(int position, View convertView, ViewGroup container);
}
