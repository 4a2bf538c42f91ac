/*
 * Panel that slides vertically by animating its top margin inside a FrameLayout. moveUp and
 * moveDown start a 500 ms Scroller run between 0 and -mTranslateHeight, and computeScroll applies
 * each step. On arrival it flips showCover and reports it to the listener. showCover toggles on
 * every completed move, so it tracks the state correctly only if moves alternate, starting with
 * moveUp.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.caldario.libs.utils.CWLog;

/**
 * 下滑框
 */
@SuppressLint("NewApi")
public class ScrollPaner extends LinearLayout {
	private Scroller mScroller;
	private final int defaultSpeed = 500;
	
	private int mTranslateHeight;
	private boolean showCover = false;
	private FrameLayout.LayoutParams layoutParams;

	private ScrollStopListener stopListener;

	/**
	 * Target margin of the current move; -1 until the first move.
	 */
	private int finalHeight = -1;
	/**
	 * Set once arrival is handled; while it is true, computeScroll does nothing until the next
	 * move resets it.
	 */
	private boolean hasChanged = false;

	public ScrollPaner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScrollPaner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollPaner(Context context) {
		super(context);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
	}

	/**
	 * Must be set before moving; with 300 the panel moves between margins 0 and -300.
	 */
	public void setTranslateHeight(int xLayoutHeight) {
		mTranslateHeight = xLayoutHeight;
	}

	public void moveUp() {
		hasChanged = false;
		finalHeight = -mTranslateHeight;
		mScroller.startScroll(0, 0, 0, -mTranslateHeight, defaultSpeed);
		invalidate();
	}

	public void moveDown() {
		hasChanged = false;
		finalHeight = 0;
		mScroller.startScroll(0, -mTranslateHeight, 0, mTranslateHeight,
				defaultSpeed);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!hasChanged) {
			layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
			// currY is read before computeScrollOffset and is only used to detect arrival; the
			// margin uses the freshly computed position.
			int currY = mScroller.getCurrY();
			int finalY = mScroller.getFinalY();
			int startY = mScroller.getStartY();
			// Example: after moveUp with height 300, frames apply margins until the read value
			// equals -300, then showCover becomes true and stopped(true) is called once.
			if(currY == finalHeight && !hasChanged){
				showCover = !showCover;
				hasChanged = true;
				CWLog.i("ScrollPaner", "滑动结束");
				if (stopListener != null) {
					CWLog.i("ScrollPaner", "切换操作");
					stopListener.stopped(showCover);
					hasChanged = true;
				}
			}
			if (mScroller.computeScrollOffset()) {
				layoutParams.topMargin = mScroller.getCurrY();
				setLayoutParams(layoutParams);
				postInvalidate();
			}
		}
	}

	public boolean isSearching() {
		return showCover;
	}

	public void setScrollStopListener(ScrollStopListener stopListener) {
		this.stopListener = stopListener;
	}

	public interface ScrollStopListener {
		void stopped(boolean showCover);
	}
}
