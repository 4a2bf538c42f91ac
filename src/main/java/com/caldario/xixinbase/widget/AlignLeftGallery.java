/*
 * A horizontal gallery that reports item clicks as bare positions and tells the screen's swipe
 * handler whether a touch may start a move. setOnItemClickListener wraps the simpler listener in
 * an AdapterView listener. canMove compares the touch's raw screen coordinates with the view's own
 * on-screen rectangle.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.xixinbase.util.ActFinishHandler;

/**
 * 已选好友横排（从左排起、点击不滚动），点击一项以位置回调 IOnItemClickListener。
 */
public class AlignLeftGallery extends ClickNotScrollGallery implements ActFinishHandler.ActivityCanMoveHandler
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

	/**
	 * A null listener is accepted, and clicks are then ignored.
	 */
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

	/** The screen's swipe-to-close may start anywhere but on this row, which scrolls sideways itself. */
	@Override
	public boolean canMove(MotionEvent event)
	{
		// Raw event coordinates are screen-absolute, so the view's position is taken in screen
		// terms as well. A hidden view never blocks a move. The right and bottom edges are
		// exclusive: for a view spanning x 0..720, a touch at rawX 720 counts as outside.
		int[] location = new int[2];
		getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		return !(getVisibility() == VISIBLE && x >= location[0] && x < location[0] + getWidth()
				&& y >= location[1] && y < location[1] + getHeight());
	}
}
