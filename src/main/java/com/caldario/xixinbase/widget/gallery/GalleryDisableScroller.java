/*
 * A Gallery whose touch dispatch catches any exception thrown by the stock handling and still
 * reports the event as handled.
 */
package com.caldario.xixinbase.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryDisableScroller extends Gallery
{
	public GalleryDisableScroller(Context context)
	{
		super(context);
	}

	public GalleryDisableScroller(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Starts true, so when an exception is caught the event counts as consumed.
		boolean isIntercept = true;
		try
		{
			isIntercept = super.dispatchTouchEvent(ev);
		} catch (Exception e)
		{
		}
		return isIntercept;
	}
}
