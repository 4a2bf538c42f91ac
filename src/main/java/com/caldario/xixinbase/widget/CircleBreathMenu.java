/*
 * A circular image view that starts an endless pulsing scale animation one second after its first
 * visibility change. Each pulse grows the view around its center to 1.3 times its size over 800
 * ms, then reverses, repeating without end.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.caldario.xixinbase.widget.widget.CircleImageView;

public class CircleBreathMenu extends CircleImageView {
	private Bitmap mBitmap;
	private Paint mPaint;
	private Bitmap mMaskBitmap;
	private static final Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private static final float SCALE = 1.3f;

	public CircleBreathMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	    private void init() {
	    }
	    
	    public void playAnim() {
	    	ScaleAnimation animation = new ScaleAnimation(1.0f, SCALE, 1.0f, SCALE, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
	    	animation.setDuration(800);
	    	// With infinite repeats the animation never ends on its own, so the fill setting
	    	// matters only if it is cancelled.
	    	animation.setFillAfter(true);
	    	animation.setRepeatMode(Animation.REVERSE);
	    	animation.setRepeatCount(Animation.INFINITE);
	    	// setAnimation only schedules the animation, so the runnable invalidates the view to
	    	// get it drawn and running.
	    	setAnimation(animation);
	    	animation.start();
		}
	    
	    
		public CircleBreathMenu(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init();
	    }
	    
	    public CircleBreathMenu(Context context) {
			super(context);
			init();
		}
	    
	    /**
	     * Never reset, so only the first visibility change schedules the pulse. Later changes,
	     * including hiding, neither stop nor restart it.
	     */
	    boolean isPlaying = false;
	    protected void onVisibilityChanged(View changedView, int visibility) {
	    	if(!isPlaying) {
	    		isPlaying = true;
	    		// The Handler binds to the calling thread's Looper, which is the UI thread for
	    		// visibility callbacks.
	    		new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						playAnim();
						invalidate();
					}
	    		}, 1000l);
	    	}
	    	super.onVisibilityChanged(changedView, visibility);
	    };
}
