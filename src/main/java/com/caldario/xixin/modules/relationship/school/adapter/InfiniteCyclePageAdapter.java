package com.caldario.xixin.modules.relationship.school.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager that cycles over a fixed list of page views: it reports Integer.MAX_VALUE pages and shows
 * the view at position % size, so it can be swiped either way for a long time.
 */
public class InfiniteCyclePageAdapter extends PagerAdapter {

	private List<View> mListViews;

	public InfiniteCyclePageAdapter(List<View> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position % mListViews.size());
		// One view serves many positions, so it is taken from its old place before it is added.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Nothing is removed here: the view of a page that leaves is the same view that the page
		// coming in on the other side shows, and instantiateItem moves it there.
	}
}
