/*
 * Shows a grid menu from the bottom of the screen, built from a list of string arrays, with the
 * number of columns fixed when the dialog is created. The constructor stores the list and builds
 * the grid. The grid is filled through GalleryBottomMenuAdapter only when the list is non-null.
 * show plays an enter animation on the grid, and dismiss plays an exit animation and closes the
 * window only when that animation ends.
 */
package com.caldario.xixinbase.widget.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.widget.CWDialog;

import java.util.List;

@SuppressLint("NewApi")
public class GalleryBottomMenuDialog extends CWDialog
{
	GalleryBottomMenuAdapter adapter;
	private GridView gridView;

	private List<String[]> mList;
	private OnItemClickListener listener;

	public GalleryBottomMenuDialog(Context context, List<String[]> list,
	        int scale)
	{
		super(context);
		mList = list;
		init(scale);
	}

	private void init(int scale)
	{
		gridView = new GridView(mContext);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setBackgroundColor(mContext.getResources().getColor(
		        R.color.gray));
		// scale is both the column count here and the value passed to the adapter.
		gridView.setNumColumns(scale);
		gridView.setSelector(R.drawable.list_item_bg_selector);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id)
			{
				// Without a listener a tap does nothing and the dialog stays open.
				if (null != listener)
				{
					listener.onItemClick(position);
					// Calls the base dismiss directly, so the overridden dismiss and its exit
					// animation are skipped after a tap.
					GalleryBottomMenuDialog.super.dismiss();
				}
			}
		});

		setContentView(gridView, true);
		setCanceledOnTouchOutside(true);

		// A null list leaves the grid with no adapter, so the dialog shows an empty grid.
		if (null != mList)
		{
			adapter = new GalleryBottomMenuAdapter(mContext, mList, scale);
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void show()
	{
		super.showFromBottom();

		Animation am = AnimationUtils.loadAnimation(mContext,
		        R.anim.all_menu_in);
		gridView.startAnimation(am);
	}

	public void dismiss()
	{
		Animation am = AnimationUtils.loadAnimation(mContext,
		        R.anim.all_menu_out);
		am.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The base dismiss runs only after the out animation finishes, so the grid is seen
				// animating before the window closes.
				GalleryBottomMenuDialog.super.dismiss();
			}
		});

		gridView.startAnimation(am);
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Receives only the tapped cell's position in the grid.
	 */
	public interface OnItemClickListener
	{
		public abstract void onItemClick(int position);
	}

}
