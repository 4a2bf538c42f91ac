/*
 * A ViewPager that ignores touch: not intercepting leaves touches to the pages, and not handling
 * them stops drag paging, so pages change only through setCurrentItem.
 */
package com.caldario.xixinbase.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势滑动翻页的 ViewPager，只能通过 setCurrentItem 切换页面。
 */
public class DisableSlideViewPage extends ViewPager
{
	public DisableSlideViewPage(Context context)
	{
		super(context);
	}

	public DisableSlideViewPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return false;
	}
}
