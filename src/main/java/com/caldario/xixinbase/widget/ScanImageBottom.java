/*
 * Bottom bar that slides out of view and back by animating its own bottom margin inside a
 * FrameLayout. init measures the inflated layout once to get the slide distance. show and hide
 * start a 200 ms Scroller run between -height and 0, and computeScroll writes each intermediate
 * value into the margin and redraws.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

@SuppressLint("NewApi")
public class ScanImageBottom extends LinearLayout {

	private Scroller mScroller;
	private static final int SHOW_SPEED = 200;
	private int bottomHeight;
	private int height;

	public ScanImageBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScanImageBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanImageBottom(Context context) {
		super(context);
		init();
	}

	private boolean show = true;
	
	public boolean isShow() {
		return show;
	}

	private void init() {
		mScroller = new Scroller(getContext());
		View.inflate(getContext(), R.layout.scan_image_bottom, this);
		measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.WRAP_CONTENT, MeasureSpec.EXACTLY));
		bottomHeight = getBottom();
		// One pixel less than the measured height; a 120 px bar gives 119, so hide moves the
		// margin from 0 to -119.
		height = getMeasuredHeight() - 1;
		screenHeight = DeviceUtils.getScreenHeight();
	}

	public void show() {
		if (bottomHeight == 0) {
			bottomHeight = getBottom();
		}
		mScroller.startScroll(0, -height, 0, height, SHOW_SPEED);
		invalidate();
		// The flag changes as soon as the animation starts, not when it ends.
		show = true;
	}

	public void hide() {
		if (bottomHeight == 0) {
			bottomHeight = getBottom();
		}
		mScroller.startScroll(0, 0, 0, -height, SHOW_SPEED);
		invalidate();
		show = false;
	}

	private int screenHeight;

	public void initHide() {
		// Hides instantly with no animation, for the starting state before the first show.
		setMarginBottom(-height);
		show = false;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			setMarginBottom(mScroller.getCurrY());
			invalidate();
		}
	}

	private void setMarginBottom(int marginBottom) {
		// The parent must be a FrameLayout or this cast throws.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.bottomMargin = marginBottom;
		setLayoutParams(params);
	}
}
