/*
 * ListView that draws a pinned section label over its rows using a PushTopController. The label is
 * never added as a child: onMeasure sizes it with the list's specs, onLayout places it at the top
 * and lets the controller reposition it, and dispatchDraw draws it after the rows so it stays on
 * top. Each scroll sets the label's state from whether list header views are still showing, then
 * asks the controller to recompute its position.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 带顶部提醒 ListView
 * 
 */
public class PushTopListView extends ListView implements AbsListView.OnScrollListener
{
	// 顶部提醒view
	private PushTopController pushTopController = null;
	/**
	 * Adapter position under the list's top-left pixel, or -1 if there is none.
	 */
	private int firstItemIndex;

	public PushTopListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
		setOnScrollListener(this);
	}

	public PushTopListView(Context context)
	{
		super(context);
		init();
		setOnScrollListener(this);
	}

	public PushTopListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
		setOnScrollListener(this);
	}

	private void init()
	{
		pushTopController =new  PushTopController(getContext(), this);
	}

	/**
	 * 初始化顶部提醒view大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The pinned view is measured after the list, with the same specs, and its size is stored
		// for the controller's later layout calls.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View mHeaderView = pushTopController.getTopView();
		if (mHeaderView != null)
		{
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			pushTopController.setTopViewWidth(mHeaderView.getMeasuredWidth());
			pushTopController.setTopViewHeight(mHeaderView.getMeasuredHeight());

		}
	}

	/**
	 * 设置顶部提醒view 显示的位置
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		View mHeaderView = pushTopController.getTopView();
		if (mHeaderView != null)
		{
			mHeaderView.layout(0, 0, pushTopController.getTopViewWidth(), pushTopController.getTopViewHeight());
			pushTopController.configureHeaderView();
		}
	}

	/**
	 * 判断顶部是否有提醒view， 如果有则绘制
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Drawing after super places the label above every row.
		super.dispatchDraw(canvas);
		View mHeaderView = pushTopController.getTopView();
		if (pushTopController.isTopViewVisible() && mHeaderView != null)
		{
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * 滚动监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int headerViewsCount = getHeaderViewsCount();
		// Example with one header view: positions up to 1, and -1, hide the label, and 2 onward
		// show it. With no header views neither branch runs, and refreshView decides on its own.
		firstItemIndex = pointToPosition(0, 0);
		if (pushTopController != null)
		{
			// ListView中第一个View为ListView head，index= headerViewsCount
			if (headerViewsCount > 0 && firstItemIndex <= headerViewsCount)
			{
				pushTopController.setTopState(PushTopController.PINNED_TOP_GONE);
			}
			// ListView head 消失之后
			else if (headerViewsCount > 0 && firstItemIndex > headerViewsCount)
			{
				pushTopController.setTopState(PushTopController.PINNED_TOP_VISIBLE);
			}
			pushTopController.refreshView(visibleItemCount);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	public void setTopViewVisible(boolean visiable){
		pushTopController.setTopViewVisiable(visiable);
	}
	
	public void setPinnedTopView(int layout, int id)
	{
		pushTopController.setPinnedTopView(layout,id);
	}
}
