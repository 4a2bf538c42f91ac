/*
 * The contract that slide rows use to reach their list: slide status, closing the open row, and
 * forwarding clicks.
 */
package com.caldario.xixinbase.widget.listview;

import android.view.View;

public interface ISlideListView {
	public int getHeaderViewsCount();

	public int getSlideStatus();

	public void setSlideStatus(int status);
	
	public void shrink();

	public boolean performItemClick(View view, int position, long id);
	
	public void setLastSlideView(SlideView slideView); 
	
}
