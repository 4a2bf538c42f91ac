/*
 * Forwards both standard constructors to its superclass and overrides nothing, so every behavior
 * comes from the parent pager.
 */
package com.caldario.xixinbase.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大图浏览弹窗里的翻页控件，与 viewpager.GalleryViewPager 相同。
 */
public class GalleryViewPager extends com.caldario.xixinbase.widget.viewpager.GalleryViewPager
{
	public GalleryViewPager(Context context)
	{
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
