/*
 * Holds only the listener interface that reports a newly selected index.
 */
package com.caldario.xixinbase.widget;

/**
 * 关系菜单：选中项变化的回调（RelationMenu2、TitleBar 共用）。
 */
public class RelationMenu
{
	public interface OnSelectChangedListener
	{
		void onSelectedChanged(int index);
	}
}
