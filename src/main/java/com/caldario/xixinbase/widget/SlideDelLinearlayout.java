/*
 * Lets a list row play a remove animation and then report it. delete() starts a 200ms set that
 * slides the view 1000 pixels right while fading it out, and when the set ends the view's tag is
 * passed to the callback's animCallback. The edit flag is only stored and returned here, and of
 * the four GestureCallback methods only animCallback is called by this class.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class SlideDelLinearlayout extends LinearLayout {
	/**
	 * An absolute pixel offset, since this TranslateAnimation constructor uses ABSOLUTE units.
	 */
	private final int toXDelta = 1000;
	private final int duration = 200;
	private AnimationSet mAnimation;
	private GestureCallback mCallback;
	private boolean mIsEdit;
	public SlideDelLinearlayout(Context context) {
		super(context);
		init(context);
	}

	public SlideDelLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		mAnimation = new AnimationSet(true);
		mAnimation.setFillAfter(false);
		TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, 0);
		trans.setDuration(duration);
		trans.setFillAfter(false);
		mAnimation.addAnimation(trans);
		AlphaAnimation apha = new AlphaAnimation(1, 0);
		apha.setDuration(duration);
		apha.setFillAfter(true);
		mAnimation.addAnimation(apha);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The callback is read when the animation ends, so one set after delete() but
				// before the end is still used; with none set, the end passes silently.
				if (null!=mCallback) {
					mCallback.animCallback(getTag());
				}
			}
		});
	}

	public interface GestureCallback{
		public boolean onkeyDown(Object obj);
		public void callback(Object obj);
		public void clickCallback(Object obj);
		public void animCallback(Object obj);
	}
	

	public void setCallback(GestureCallback callback) {
		mCallback = callback;
	}
	
	public void setIsEdit(boolean isEdit){
		mIsEdit = isEdit;
	}
	
	public boolean isEdit(){
		return mIsEdit;
	}
	
	public void delete(){
		startAnimation(mAnimation);
	}

}
