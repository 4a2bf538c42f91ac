/*
 * Extends FrameLayout with only the two standard constructors, so it measures, lays out and draws
 * exactly as FrameLayout does.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 每个基础界面（activity_base）的根布局；侧滑关闭时整体横向滚动。
 */
public class RootViewGroup extends FrameLayout
{
	public RootViewGroup(Context context)
	{
		super(context);
	}

	public RootViewGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
