package com.caldario.xixin.widget.frescozoomlong.zoomable;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A gesture listener that handles double-tap gestures on a given DraweeView.
 *
 * <p> Resulting events:
 * <ul>
 * <li> double-tap switches the zoom between the min/max scale and a scale of 1
 * <li> double-tap-and-drag changes the scale around the point of the first tap
 * <li> single tap and long press are forwarded to the given listeners
 * </ul>
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final ZoomableDraweeView mDraweeView;

	/**
	 * Movement in pixels after the second tap before the gesture counts as tap-and-drag zoom.
	 */
	private static final int DOUBLE_TAP_SCROLL_THRESHOLD = 20;
	private static final int DURATION_MS = 300;

	private final PointF mDoubleTapViewPoint = new PointF();
	private final PointF mDoubleTapImagePoint = new PointF();
	private float mDoubleTapScale = 1;
	private boolean mDoubleTapScroll = false;

	private View.OnClickListener mOnClickListener;

	private View.OnLongClickListener mOnLongClickListener;

	private float scaleFactor = 0.5f;

	public DoubleTapGestureListener(ZoomableDraweeView draweeView) {
		mDraweeView = draweeView;
	}

	public DoubleTapGestureListener(ZoomableDraweeView draweeView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
		mDraweeView = draweeView;
		mOnClickListener = onClickListener;
		mOnLongClickListener = onLongClickListener;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		AbstractAnimatedZoomableController zc =
				mDraweeView.getZoomableController();
		PointF vp = new PointF(e.getX(), e.getY());
		// Image coordinates are taken before any zoom so the tapped point stays under the finger.
		PointF ip = zc.mapViewToImage(vp);

		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDoubleTapViewPoint.set(vp);
				mDoubleTapImagePoint.set(ip);
				// Starting scale for a drag zoom; calcScale scales up or down from it.
				mDoubleTapScale = zc.getScaleFactor();
				break;
			case MotionEvent.ACTION_UP:
				if (mDoubleTapScroll) {
					float scale = calcScale(vp);
					zc.zoomToPoint(scale, mDoubleTapImagePoint, mDoubleTapViewPoint);
				} else {
					float maxScale = zc.getMaxScaleFactor();
					float minScale = zc.getMinScaleFactor();

					// 7: limit translation in x and y and the scale
					if (zc.getScaleFactor() == maxScale || zc.getScaleFactor() == minScale) {
						scaleFactor = zc.getScaleFactor();
						minScale = 1;
						zc.zoomToPoint(minScale, ip, vp, 7, DURATION_MS, null);
					} else if(scaleFactor > minScale){
						zc.zoomToPoint(minScale, ip, vp, 7, DURATION_MS, null);
					}else {
						zc.zoomToPoint(maxScale, ip, vp, 7, DURATION_MS, null);
					}
				}
				// Cleared on every up so the next double-tap starts as a plain toggle.
				mDoubleTapScroll = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once the drag threshold is passed it stays in drag mode until up.
				mDoubleTapScroll = mDoubleTapScroll || shouldStartDoubleTapScroll(vp);
				if (mDoubleTapScroll) {
					float scale = calcScale(vp);
					zc.zoomToPoint(scale, mDoubleTapImagePoint, mDoubleTapViewPoint);
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(mDraweeView);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Click and long-click receive the view, not the motion event.
		super.onLongPress(e);
		if (mOnLongClickListener != null) {
			mOnLongClickListener.onLongClick(mDraweeView);
		}
	}

	/** Returns whether a scroll gesture should be interpreted as a double-tap-scroll gesture. */
	private boolean shouldStartDoubleTapScroll(PointF viewPoint) {
		return Math.hypot(
				viewPoint.x - mDoubleTapViewPoint.x,
				viewPoint.y - mDoubleTapViewPoint.y) > DOUBLE_TAP_SCROLL_THRESHOLD;
	}

	/** Calculates the target scale while double-tap scroll gesture. */
	private float calcScale(PointF currentViewPoint) {
		float dy = currentViewPoint.y - mDoubleTapViewPoint.y;
		// Every pixel of vertical drag changes the zoom by 0.1 percent. For example, 200 px gives
		// t = 1.2, so dragging down multiplies the start scale by 1.2 and dragging up divides it
		// by 1.2.
		float t = 1 + Math.abs(dy) * 0.001f;
		return dy < 0 ? mDoubleTapScale / t : mDoubleTapScale * t;
	}
}
