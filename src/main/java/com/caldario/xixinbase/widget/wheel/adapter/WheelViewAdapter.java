/*
 * Declares a wheel's data source: the item count, a view per index or an empty item (each given a
 * convertView and parent), and registration of data-set observers.
 */
package com.caldario.xixinbase.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public int getItemsCount();
    
    public View getItem(int index, View convertView, ViewGroup parent);
    
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    public void registerDataSetObserver(DataSetObserver observer);
    
    public void unregisterDataSetObserver(DataSetObserver observer);
}
