/*
 * RelativeLayout whose delete plays a prepared animation that slides the view right while fading
 * it out, then reports the view's tag to the registered GestureCallback through animCallback. The
 * animation is built once in init and reused by every delete call. The class also stores an edit
 * flag for callers.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SwipeLayout extends RelativeLayout {
	private GestureCallback callback;

	private Context mContext;

	private Scroller scroller;

	private float x1, x2;

	private AnimationSet animationSet;

	private final int toXDelta = 1000;
	private final int duration = 200;
	private final int speed = 500;

	private final int moveWidth = 100;

	private boolean isEdit;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SwipeLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		mContext = context;
		// The set shares one interpolator among its children, and both children run for duration
		// ms, so the slide and the fade end together.
		animationSet = new AnimationSet(true);
		animationSet.setFillAfter(false);
		TranslateAnimation animation = new TranslateAnimation(0, toXDelta, 0,
				0);
		animation.setDuration(duration);
		animation.setFillAfter(false);
		animationSet.addAnimation(animation);

		AlphaAnimation mAlpha = new AlphaAnimation(1.0F, 0.0F);
		mAlpha.setDuration(duration);
		mAlpha.setFillAfter(true);
		animationSet.addAnimation(mAlpha);

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Runs once both parts finish; getTag lets a single callback tell views apart, and
			// nothing is sent when no callback is set.
			public void onAnimationEnd(Animation animation) {
				if (callback != null)
					callback.animCallback(getTag());
			}
		});
	}

	public void setCallback(GestureCallback callback) {
		this.callback = callback;
	}

	public void setIsEdit(boolean b) {
		isEdit = b;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public interface GestureCallback {
		void callback(Object obj);

		void animCallback(Object obj);

		boolean onkeyDown(Object obj);

		void clickCallback(Object obj);
	}

	private void moveLeft() {
		scroller.startScroll(0, 0, moveWidth, 0, speed);
	}

	private void moveRight() {
		scroller.startScroll(moveWidth, 0, moveWidth, 0, speed);
	}

	/**
	 * Each call restarts the same AnimationSet instance from its beginning.
	 */
	public void delete() {
		startAnimation(animationSet);
	}
}
