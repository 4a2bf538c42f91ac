/*
 * Makes a GridView report the full height of all its rows, so an outer scrolling list shows every
 * cell.
 */
package com.caldario.xixinbase.widget.ExpandableGridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表项里用的 GridView：高度撑开显示全部格子，不自己滚动。
 */
public class ExpandableGridView extends GridView
{
	public ExpandableGridView(Context context)
	{
		super(context);
	}

	public ExpandableGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// An AT_MOST spec with a very large size lets GridView measure every row; shifting by 2
		// keeps the size inside the bits left free by the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
