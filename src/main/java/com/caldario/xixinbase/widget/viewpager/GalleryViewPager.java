package com.caldario.xixinbase.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caldario.xixinbase.util.ActFinishHandler;

/**
 * 图片/表情翻页用的 ViewPager：setCanMove(false) 时不响应滑动；
 * setFirstPage(true) 表示停在第一页，此时向右滑动交给外层（如侧滑关闭）处理。
 */
public class GalleryViewPager extends ViewPager implements ActFinishHandler.ActivityCanMoveHandler
{
	private boolean canMove = true;
	private boolean isFirstPage = true;
	/**
	 * X of the latest down event, recorded by handToParent and compared against each later move.
	 */
	private float mDownX;

	public GalleryViewPager(Context context)
	{
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setCanMove(boolean canMove)
	{
		this.canMove = canMove;
	}

	public void setFirstPage(boolean isFirstPage)
	{
		this.isFirstPage = isFirstPage;
	}

	/** The screen's swipe-to-close may start only on the first page. */
	@Override
	public boolean canMove(MotionEvent event)
	{
		return isFirstPage;
	}

	private boolean handToParent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			mDownX = ev.getX();
			return false;
		}
		// Example: down at x 100, move at x 130 on the first page returns true, so both touch
		// methods return false and the parent gets the rightward drag.
		return isFirstPage && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() > mDownX;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// With canMove false, every event returns false before ViewPager sees it, so no drag turns
		// a page.
		if (!canMove || handToParent(ev))
		{
			return false;
		}
		try
		{
			return super.onInterceptTouchEvent(ev);
		}
		catch (IllegalArgumentException e)
		{
			// An IllegalArgumentException from ViewPager's interception is reported as not
			// intercepting, so the event continues to the pages.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!canMove || handToParent(ev))
		{
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
