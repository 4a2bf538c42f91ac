/*
 * View holder for list rows that carries one flag, needInflate, with plain accessors.
 */
package com.caldario.xixinbase.widget.listview;

/**
 * ItemView 的 Holder
 */
public class SlideHolder
{
	public boolean isNeedInflate()
	{
		return needInflate;
	}

	public void setNeedInflate(boolean needInflate)
	{
		this.needInflate = needInflate;
	}

	protected boolean needInflate;
}
