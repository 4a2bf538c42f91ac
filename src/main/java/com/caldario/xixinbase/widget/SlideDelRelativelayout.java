/*
 * Does the same job as SlideDelLinearlayout on a RelativeLayout base. delete() plays a 200ms set
 * that moves the view 1000 pixels right while fading it out, and at the end the view's tag goes to
 * the callback's animCallback. isEdit only stores and returns a flag; of the four GestureCallback
 * methods, only animCallback is invoked from this class.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class SlideDelRelativelayout extends RelativeLayout {
	private final int toXDelta = 1000;
	private final int duration = 200;
	private AnimationSet animationSet;
	private GestureCallback callback;
	private boolean isEdit;
	private Context mContext;
	public SlideDelRelativelayout(Context context) {
		super(context);
		init(mContext);
	}

	public SlideDelRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(mContext);
	}
	
	private void init(Context context){
		this.mContext=context;
		// One set is built per view and reused by every delete() call; AnimationSet(true) makes
		// its children share the set's interpolator.
		animationSet = new AnimationSet(true);
		animationSet.setFillAfter(false);
		TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, 0);
		trans.setDuration(duration);
		trans.setFillAfter(false);
		animationSet.addAnimation(trans);
		AlphaAnimation apha = new AlphaAnimation(1, 0);
		apha.setDuration(duration);
		apha.setFillAfter(true);
		animationSet.addAnimation(apha);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The callback is looked up only when the animation finishes, so a null callback
				// just ends the animation quietly.
				if (null!=callback) {
					callback.animCallback(getTag());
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
		this.callback = callback;
	}
	
	public void setIsEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
	public boolean isEdit(){
		return isEdit;
	}
	
	public void delete(){
		startAnimation(animationSet);
	}

}
