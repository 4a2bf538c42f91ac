/*
 * Button that shrinks to ZoomScale around its center while pressed and grows back on release or
 * cancel. Both animations last 200 ms and keep their end state. statuFlag is true while the button
 * is at normal size and makes each animation run only once per state change.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

/**
 * 按钮动画
 */
public class ZoomButton extends Button {

	// 按钮缩放大小
	private float lastX;
	private float ZoomScale = 0.95f;
	private boolean statuFlag = true;

	public ZoomButton(Context context) {
		super(context);
	}

	public ZoomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A press at ZoomScale 0.95 draws the button at 95% of its size until release.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			startPressedAnimation();
			break;
		case MotionEvent.ACTION_UP:
			if (statuFlag) {
				// An UP arriving at normal size, for example after startNormalAnimation was
				// already called from outside, is consumed here and never reaches the base class.
				return true;
			}
			startNormalAnimation();
			break;
		case MotionEvent.ACTION_CANCEL:
			startNormalAnimation();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void startPressedAnimation() {

		if (statuFlag) {
			ScaleAnimation animation = new ScaleAnimation(1.0f, ZoomScale, 1.0f, ZoomScale,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			startAnimation(animation);
			statuFlag = false;
		}
	}

	/**
	 * Public so a caller can restore the size without a touch event; it does nothing when the
	 * button is already at normal size.
	 */
	public void startNormalAnimation() {
		if (!statuFlag) {
			ScaleAnimation animation = new ScaleAnimation(ZoomScale, 1.0f, ZoomScale, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			startAnimation(animation);
			statuFlag = true;
		}
	}

	public void modifyZoomScale(float scale) {
		// Takes effect from the next animation; if the button is pressed, the release grows back
		// from this new scale.
		ZoomScale = scale;
	}
}
