/*
 * Pager adapter over a fixed list of views, where each view serves as its own page key. A null
 * list gives zero pages.
 */
package com.caldario.xixinbase.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views.
 */
public class MyPagerAdapter extends PagerAdapter
{
    private final List<View> mViews;

    public MyPagerAdapter(List<View> views)
    {
        this.mViews = views;
    }

    @Override
    public int getCount()
    {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The key is the view itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = mViews.get(position);
        // A view still attached elsewhere would make addView throw, so it is detached first.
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
        // The view is only removed from the container and stays in mViews for later reuse.
        container.removeView((View) object);
    }
}
