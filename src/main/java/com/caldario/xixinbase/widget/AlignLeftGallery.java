package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * 已选好友横排（从左排起、点击不滚动），点击一项以位置回调 IOnItemClickListener。
 */
public class AlignLeftGallery extends ClickNotScrollGallery
{
	public interface IOnItemClickListener
	{
		void onItemClick(int position);
	}

	public AlignLeftGallery(Context context)
	{
		super(context);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnItemClickListener(final IOnItemClickListener listener)
	{
		setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (listener != null)
					listener.onItemClick(position);
			}
		});
	}
}
