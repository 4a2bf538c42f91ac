/*
 * A ListView that shows group headers inline. setAdapter wraps a StickyListHeadersAdapter in
 * HeaderAdapter, whose getView stacks the group's header above a row wherever the header id
 * changes. The wrapper forwards count, items and ids and passes the delegate's change
 * notifications on to the list. Header clicks go to OnHeaderClickListener.
 */
package com.caldario.xixinbase.widget.headerlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：每组第一行上方显示该组的头（StickyListHeadersAdapter.getHeaderView），
 * 点击组头回调 OnHeaderClickListener。
 */
public class StickyListHeadersListView extends ListView
{
	public interface OnHeaderClickListener
	{
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	private OnHeaderClickListener mOnHeaderClickListener;

	public StickyListHeadersListView(Context context)
	{
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener)
	{
		mOnHeaderClickListener = listener;
	}

	public void setAdapter(StickyListHeadersAdapter adapter)
	{
		// Null clears the list's adapter; otherwise the list only ever sees the wrapper.
		super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
	}

	private class HeaderAdapter extends BaseAdapter
	{
		private final StickyListHeadersAdapter mDelegate;

		HeaderAdapter(StickyListHeadersAdapter delegate)
		{
			mDelegate = delegate;
			// Passes on the delegate's notifications so the list refreshes when the wrapped data
			// changes.
			delegate.registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated()
				{
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount()
		{
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position)
		{
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position)
		{
			return mDelegate.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new wrapper is built for each call and convertView is ignored, since a header may
			// or may not belong above a given position.
			LinearLayout wrapper = new LinearLayout(getContext());
			wrapper.setOrientation(LinearLayout.VERTICAL);
			final long headerId = mDelegate.getHeaderId(position);
			// Header ids [1, 1, 2] put headers above rows 0 and 2 only.
			if (position == 0 || mDelegate.getHeaderId(position - 1) != headerId)
			{
				final View header = mDelegate.getHeaderView(position, null, wrapper);
				header.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (mOnHeaderClickListener != null)
						{
							// Headers are part of their row here, so currentlySticky is always
							// reported as false.
							mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position,
									headerId, false);
						}
					}
				});
				wrapper.addView(header);
			}
			// The row itself is also created without a convertView.
			wrapper.addView(mDelegate.getView(position, null, wrapper));
			return wrapper;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// Catches calls made through the ListAdapter type, so a StickyListHeadersAdapter still
		// gets wrapped.
		if (adapter instanceof StickyListHeadersAdapter)
			setAdapter((StickyListHeadersAdapter) adapter);
		else
			super.setAdapter(adapter);
	}
}
