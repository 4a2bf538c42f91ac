/*
 * Gallery that sends a tap straight to the item click, and can pull itself left with a negative
 * left margin so its first item lines up at the left edge instead of the center. The offset is
 * worked out after the call, from the gallery's width at that time.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * 从左边排起的 Gallery：点击一项只触发点击，不把它滚到中间；alignGalleryToLeft 让第一项靠左显示。
 */
public class ClickNotScrollGallery extends Gallery
{
	public ClickNotScrollGallery(Context context)
	{
		super(context);
	}

	public ClickNotScrollGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * @param itemWidth 每项宽度
	 * @param spacing 项间距
	 */
	public void alignGalleryToLeft(final int itemWidth, final int spacing)
	{
		setSpacing(spacing);
		// The offset is computed in a posted Runnable, so getWidth() is read when it runs rather
		// than now; if the width is still 0, the offset is not positive and the margin is left
		// alone.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				// Gallery 把选中项放在中间；整体左移半个宽度减半项，第一项就靠在左边
				int offset = getWidth() / 2 - itemWidth / 2 - spacing;
				// Only applied when the layout params support margins.
				if (offset > 0 && getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
				{
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
					mlp.leftMargin = -offset;
					setLayoutParams(mlp);
				}
			}
		});
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Replaces Gallery's tap handling so only the tapped child's click runs; a tap outside
		// every item, or with no adapter, returns false.
		int position = pointToPosition((int) e.getX(), (int) e.getY());
		if (position != INVALID_POSITION && getAdapter() != null)
		{
			performItemClick(getChildAt(position - getFirstVisiblePosition()), position, getAdapter().getItemId(position));
			return true;
		}
		return false;
	}
}
