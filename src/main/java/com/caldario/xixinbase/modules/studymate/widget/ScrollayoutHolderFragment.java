/*
 * Base for fragments that sit in pager pages: each BaseFragment hook is passed straight to a
 * matching Tab-named abstract method. Subclasses must also supply getScrollableView, so that
 * ScrollableHelper can test and fling the page's scrolling view.
 */
package com.caldario.xixinbase.modules.studymate.widget;

import android.view.View;

import com.caldario.xixinbase.ui.BaseFragment;

/***
 * viewPage容器view 
 * 可滑动的view必须要有现实内容 和Fragment一致   不能直接显示
 */
public abstract class ScrollayoutHolderFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer
{

	
	
	@Override
	protected void init() 
	{
		initTab();
	}

	@Override
	protected void initEvent() 
	{
		initTabEvent();
	}

	@Override
	protected int setView() 
	{
		return setTabView();
	}

	@Override
	protected void findViews(View rootView) 
	{
		findTabViews(rootView);
	}

	@Override
	protected void loadData() 
	{
		loadTabData();
	}

	protected abstract void initTab();
	
	protected abstract void initTabEvent();
	
	protected abstract int setTabView();
	
	protected abstract void findTabViews(View rootView);
	
	protected abstract void loadTabData();

	/**
	 * Empty by default; only subclasses that react to this flag override it.
	 */
	public void isJoinGang(boolean isJoinGang) {
		
	}


	public abstract void refreshComplete() ;

	public abstract void scrollTop();

	public abstract void pullToRefresh();

}
