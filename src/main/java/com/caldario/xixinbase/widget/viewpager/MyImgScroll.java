/*
 * Shows one given View per page and keeps a row of inflated dots in step with the current page.
 * start installs the adapter and a page listener, builds the dots, and when scrollTime is positive
 * posts a task that advances one page and re-posts itself. notifyDataSetChanged rebuilds the pages
 * and dots from the same view list. The pending task is removed when the view leaves the window.
 */
package com.caldario.xixinbase.widget.viewpager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 图片轮播：一页一个图片 View，下方的圆点（ovalLayout）标出当前页；scrollTime 大于 0 时按该毫秒数自动翻页。
 */
public class MyImgScroll extends ViewPager
{
	/**
	 * Shared by the adapter and the dot builder, so there is one page and one dot per view.
	 */
	private List<? extends View> mViews;
	private List<String> mUrls;
	private int mScrollTime;
	private int mFocusedId;
	private int mNormalId;
	private int mItemId;
	private LinearLayout mOvalLayout;
	private final Handler mHandler = new Handler();
	private final Runnable mScrollTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (getAdapter() != null && getAdapter().getCount() > 1)
			{
				// Advancing wraps to the first page, e.g. with 3 pages, page 2 goes to 0; the task
				// re-posts itself even with one page.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			mHandler.postDelayed(this, mScrollTime);
		}
	};

	public MyImgScroll(Context context)
	{
		super(context);
	}

	public MyImgScroll(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void start(Activity activity, List<String> urls, List<? extends View> views, int scrollTime,
			LinearLayout ovalLayout, int ovalLayoutId, int ovalLayoutItemId, int focusedId, int normalId)
	{
		mUrls = urls;
		mViews = views;
		mScrollTime = scrollTime;
		setAdapter(new ImgAdapter());
		addOnPageChangeListener(new SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Fires for both swipes and the timer's setCurrentItem, so the dots follow either.
				selectOval(position);
			}
		});
		notifyDataSetChanged(ovalLayout, ovalLayoutId, ovalLayoutItemId, focusedId, normalId);
		// Clearing any pending task before posting keeps a single timer chain when start is called
		// again.
		mHandler.removeCallbacks(mScrollTask);
		if (scrollTime > 0)
		{
			mHandler.postDelayed(mScrollTask, scrollTime);
		}
	}

	public void notifyDataSetChanged(LinearLayout ovalLayout, int ovalLayoutId, int ovalLayoutItemId, int focusedId,
			int normalId)
	{
		mOvalLayout = ovalLayout;
		mItemId = ovalLayoutItemId;
		mFocusedId = focusedId;
		mNormalId = normalId;
		if (getAdapter() != null)
		{
			// Because getItemPosition returns POSITION_NONE, this makes ViewPager drop and
			// re-create every page.
			getAdapter().notifyDataSetChanged();
		}
		if (ovalLayout != null && mViews != null)
		{
			ovalLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (int i = 0; i < mViews.size(); i++)
			{
				// Inflating with the root attaches each dot layout as a child, so child i is the
				// dot for page i.
				inflater.inflate(ovalLayoutId, ovalLayout);
			}
			selectOval(getCurrentItem());
		}
	}

	private void selectOval(int position)
	{
		if (mOvalLayout == null)
		{
			return;
		}
		for (int i = 0; i < mOvalLayout.getChildCount(); i++)
		{
			View dot = mOvalLayout.getChildAt(i).findViewById(mItemId);
			if (dot != null)
			{
				// Example: at page 1 of 3, dot 1 gets the focused drawable and dots 0 and 2 the
				// normal one.
				dot.setBackgroundResource(i == position ? mFocusedId : mNormalId);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		mHandler.removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}

	private class ImgAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return mViews == null ? 0 : mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View view = mViews.get(position);
			// A View can have only one parent, so it is detached from any earlier container before
			// being added.
			if (view.getParent() != null)
			{
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}
	}
}
