/*
 * Callback contract for pages that report list or scroll-view scrolling together with their page
 * position. The pages also accept a scroll adjustment measured against a header height.
 */
package com.caldario.xixinbase.modules.topic.i;

import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight, int heightHeader);
	
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
	public void onScrollViewScroll(ScrollView view, int l, int t,int oldl, int oldt, int pagePosition);
	
}
