package com.caldario.xixinbase.widget.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter implementation that must be provided to a
 * {@link StickyListHeadersListView} in order to show headers and items.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * get the header view for the item at the given position
     *
     * @param position
     * @param convertView the convertView to be reused
     * @param parent      the parent view group
     * @return a view corresponding to the header of the item
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * get the header Id of the item at the given position
     *
     * @param position the item position
     * @return id of the header the item belongs to
     */
    public long getHeaderId(int position);
}
