/*
 * Pages vertically by handing ViewPager touch events with x and y swapped, scaled to the view's
 * size. A page transformer cancels each page's horizontal slide and moves it vertically by the
 * same fraction.
 */
package com.caldario.xixinbase.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager：把触摸的横纵坐标互换交给 ViewPager，再用页面变换把横向位移转成纵向。
 */
public class VerticalViewPager extends ViewPager
{
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener
	{
	}

	public VerticalViewPager(Context context)
	{
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setPageTransformer(true, new PageTransformer()
		{
			@Override
			public void transformPage(View page, float position)
			{
				// Example: at position -1 the page is shifted back right by its width and one page
				// height up.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
			}
		});
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private MotionEvent swapXY(MotionEvent ev)
	{
		float width = getWidth();
		float height = getHeight();
		// Example: on 480 by 800, touch (48, 600) becomes (360, 80); a vertical drag turns into a
		// horizontal one.
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;
		ev.setLocation(newX, newY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapping again restores the original point, (360, 80) back to (48, 600), so children see
		// the event unchanged.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(swapXY(ev));
	}
}
