/*
 * Base for text wheel adapters: getItem inflates or reuses an item layout and finds its TextView.
 * It fills the view with the subclass's text, the larger size and selected color for the current
 * index, and the smaller size and default color otherwise. Every configured TextView is collected
 * in a list returned by getTestViews. Observers are only stored here.
 */
package com.caldario.xixinbase.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮的适配器：每项由 itemResource 布局（其中 itemTextResource 为文字控件，0 表示布局本身是 TextView）生成，
 * 当前项用 maxsize 字号、selectColor 颜色，其余用 minsize、defaultColor；getTestViews 返回已生成的文字控件。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter
{
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected int mItemResourceId;
	protected int mItemTextResourceId;
	protected int mCurrentItem;
	protected int mMaxsize;
	protected int mMinsize;
	protected ArrayList<String> mList;
	/**
	 * Color resource ids, resolved through getColor in getItem, not ARGB values.
	 */
	protected int mSelectColor;
	protected int mDefaultColor;
	/**
	 * Each TextView configured by getItem, once; the list only grows.
	 */
	private ArrayList<View> mTextViews = new ArrayList<View>();
	/**
	 * Created on the first registration, so it stays null if nothing registers.
	 */
	private List<DataSetObserver> mDatasetObservers;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
			int maxsize, int minsize, ArrayList<String> list, int selectColor, int defaultColor)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResourceId = itemResource;
		this.mItemTextResourceId = itemTextResource;
		this.mCurrentItem = currentItem;
		this.mMaxsize = maxsize;
		this.mMinsize = minsize;
		this.mList = list;
		this.mSelectColor = selectColor;
		this.mDefaultColor = defaultColor;
	}

	public void setItemTextResource(int itemTextResourceId)
	{
		this.mItemTextResourceId = itemTextResourceId;
	}

	public ArrayList<View> getTestViews()
	{
		return mTextViews;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent)
	{
		// Out-of-range indexes yield null instead of a view.
		if (index < 0 || index >= getItemsCount())
		{
			return null;
		}
		View view = convertView != null ? convertView : mInflater.inflate(mItemResourceId, parent, false);
		// An id of 0 means the inflated root must itself be a TextView; otherwise the cast throws
		// ClassCastException.
		TextView textView = mItemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(mItemTextResourceId);
		if (textView != null)
		{
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			boolean selected = index == mCurrentItem;
			// setTextSize with a plain number uses sp units.
			textView.setTextSize(selected ? mMaxsize : mMinsize);
			textView.setTextColor(mContext.getResources().getColor(selected ? mSelectColor : mDefaultColor));
			// contains compares views by identity here, so a reused convertView is not listed
			// twice.
			if (!mTextViews.contains(textView))
			{
				mTextViews.add(textView);
			}
		}
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent)
	{
		return convertView != null ? convertView : new View(mContext);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		if (mDatasetObservers == null)
		{
			mDatasetObservers = new ArrayList<DataSetObserver>();
		}
		mDatasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		if (mDatasetObservers != null)
		{
			mDatasetObservers.remove(observer);
		}
	}
}
