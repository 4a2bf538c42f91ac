/*
 * Lays out list rows along a circular arc and draws two guide rings around it. Whenever a row is
 * placed or the list scrolls, its left edge is moved to the arc's horizontal distance at the row's
 * top. getXBY computes that distance from the center and radius that onLayout derives from the
 * view size. The rings share the arc's center, pushed 35dp down.
 */
package com.caldario.xixinbase.widget.androidlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.libs.utils.DeviceUtils;

public class StudymateWidget extends ListView {

	private Paint mPaint;
	private Point circleCenter;
	private int circirRadio;
	private int mLateOffset;
	private int mFarOffset;
	private int circirYOffset;
	private int screenWidth;
	private int screenHeight;

	public StudymateWidget(Context context) {
		super(context);
		init();
	}

	public StudymateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StudymateWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		circleCenter = new Point();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(DeviceUtils.dip2px(2));
		mPaint.setColor(Color.parseColor("#fef7de"));
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return super.generateDefaultLayoutParams();
	}

	@Override
	protected void setupChild(View child, int position, int y, boolean flow, int childrenLeft, boolean selected, boolean recycled) {
		super.setupChild(child, position, y, flow, childrenLeft, selected, recycled);
		// Shifts by the difference from the current left, so the child's left edge lands exactly
		// on the arc value for its top.
		child.offsetLeftAndRight(getXBY(child.getTop(), position) - child.getLeft());
		showView(child.getTop(), child);
	}

	@Override
	protected void tryOffsetChildrenTopAndBottom(int offset) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.offsetTopAndBottom(offset);
			// Passes the child index i, not the adapter position, so the flush-left case in getXBY
			// applies to whichever child is first on screen.
			v.offsetLeftAndRight(getXBY(v.getTop(), i) - v.getLeft());
			showView(v.getTop(), v);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		screenWidth = r - l;
		screenHeight = b - t;
		circleCenter.x = 0;
		circleCenter.y = screenHeight/2; 
		circirRadio = screenWidth - DeviceUtils.dip2px(150);
		mLateOffset = DeviceUtils.dip2px(30);
		mFarOffset = DeviceUtils.dip2px(100);
		circirYOffset = DeviceUtils.dip2px(35);
	}

	// Horizontal offset of a child at height y, so that children follow the arc
	private int getXBY(int y, int position) {
		boolean isOverLength = false;
		// Rows past the radius are mirrored back and given a negative offset, so the curve keeps
		// bending left. Example with radius 300 and center 500: y 500 gives 300, y 800 gives 0,
		// and y 900 mirrors 400 to 200, giving -223.
		int ay = Math.abs(y - circleCenter.y);
		if (ay > circirRadio) {
			ay = circirRadio - (ay - circirRadio);
			isOverLength = true;
		}
		int result = (int) Math.sqrt((circirRadio * circirRadio - ay * ay));
		if (isOverLength) {
			result = -result;
		}
		if (y == 0 && position == 0)
			result = 0;
		return result;
	}

	private void showView(int y, View v) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(circleCenter.x, circleCenter.y + circirYOffset, circirRadio - mLateOffset, mPaint);
		canvas.drawCircle(circleCenter.x, circleCenter.y + circirYOffset, circirRadio + mFarOffset, mPaint);
	}

}
