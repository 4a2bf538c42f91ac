/*
 * Title bar counterpart of the bottom bar, sliding up out of view and back by animating its top
 * margin inside a RelativeLayout. The slide distance is measured once after inflation. show and
 * hide run a 200 ms Scroller, and computeScroll applies each step to the margin and redraws.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

@SuppressLint("NewApi")
public class ScanImageTitle extends LinearLayout {

	private Scroller mScroller;
	private static final int SHOW_SPEED = 200;
	private int bottomHeight;
	private int height;

	public ScanImageTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScanImageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanImageTitle(Context context) {
		super(context);
		init();
	}

	private boolean show = true;

	public boolean isShow() {
		return show;
	}

	private void init() {
		mScroller = new Scroller(getContext());
		View.inflate(getContext(), R.layout.scan_image_title, this);
		measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				LayoutParams.WRAP_CONTENT, MeasureSpec.EXACTLY));
		bottomHeight = getBottom();
		// Measured height minus one pixel; an 80 px title gives 79, so hide moves the top margin
		// from 0 to -79.
		height = getMeasuredHeight() - 1;
		screenHeight = DeviceUtils.getScreenHeight();
	}

	public void show() {
		if (bottomHeight == 0) {
			bottomHeight = getBottom();
		}
		// Unlike hide, this run starts from the current getTop() position and moves down by
		// height.
		mScroller.startScroll(0, getTop(), 0, height, SHOW_SPEED);
		invalidate();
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
		// Despite the method name it writes topMargin, and the parent must be a RelativeLayout for
		// the cast to succeed.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.topMargin = marginBottom;
		setLayoutParams(params);
	}
}
