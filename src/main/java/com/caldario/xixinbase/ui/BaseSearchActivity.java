/*
 * Base activity for a search entry page that slides its content container up by the title bar's
 * height and then hands off to the subclass's jumpToSearchResult. init triggers observerTitleBar,
 * and the callback observeredTitleBar stores the measured height in translate. Each slide runs a
 * TranslateAnimation and, when it ends, moves the container for real by setting its top margin.
 * isMoving blocks new touches during a slide, and onResume slides the container back down if it
 * was left up.
 */
package com.caldario.xixinbase.ui;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.widget.ScrollPaner;
import com.caldario.xixinbase.widget.SearchBox;

public abstract class BaseSearchActivity extends BaseActivity implements ScrollPaner.ScrollStopListener{
	/**
	 * Title bar height in pixels, 0 until observeredTitleBar runs; with 0 both slides move nothing
	 * but still run their end callbacks.
	 */
	protected int translate;
	private final int duration = 250;
    protected boolean hasMovedUp;
    protected LinearLayout mContainer;
    protected SearchBox searchBox;
    private Bitmap blurBitmap;
    /**
     * True between animation start and end; dispatchTouchEvent reads it.
     */
    private boolean isMoving;

    @Override
    public void recycleResource() {

    }

    @Override
    protected int setView() {
        return 0;
    }

    @Override
    protected void findViews() {
        // The move code casts this view's layout params to RelativeLayout.LayoutParams, so its
        // parent in the layout must be a RelativeLayout.
        mContainer = (LinearLayout) findViewById(R.id.activity_base_container);
    }

    @Override
    protected void initEvent() {
    }

    public void moveUp() {
        // The animation only shifts drawing, and the real position changes at the end through
        // topMargin; with translate 120 it animates from 0 to -120 and then sets topMargin to
        // -120.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -translate);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
	            CWLog.e("ljp", "isMoving");
	            isMoving = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
             }

            @Override
            public void onAnimationEnd(Animation animation) {
	            isMoving = false;
	            hasMovedUp = true;
                // Cleared before the margin is set so the finished translation and the new margin
                // don't both apply, which would show the container at -240.
                mContainer.clearAnimation();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
                params.topMargin = -translate;
                mContainer.setLayoutParams(params);

	            stopped(true);
            }
        });
        // Cancels any slide still running before starting this one.
        mContainer.clearAnimation();
        mContainer.startAnimation(animation);
    }

    public void moveDown() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, translate);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
	            isMoving = true;
			}

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
	            isMoving = false;
	            hasMovedUp = false;
                mContainer.clearAnimation();
                // A margin of 0 restores the resting position that the up slide's negative margin
                // replaced.
                reset();

	            // stopped(false) does nothing in this class; only the up direction navigates.
	            stopped(false);
            }
        });
        mContainer.startAnimation(animation);
    }

    public void resetContainer() {
        reset();
    }

    private void reset() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        params.topMargin = 0;
        mContainer.setLayoutParams(params);
    }

    @Override
    protected void observeredTitleBar(int viewHeight) {
        // Called with the title bar height measured after observerTitleBar in init.
        translate = viewHeight;
    }

    @Override
    protected void init() {
        observerTitleBar();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from the results page leaves the container up, so the search box is
        // cancelled and the content slides down.
        if (hasMovedUp) {
	        if (searchBox != null) searchBox.cancelSearch();
            moveDown();
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Only ACTION_DOWN is swallowed during a slide, so new gestures can't start while one
		// already under way still reaches the views.
		if (action == MotionEvent.ACTION_DOWN && isMoving) return true;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void stopped(boolean up) {
        if (up) {
            // Runs only at the end of an up slide, once the container has been moved for real.
            jumpToSearchResult();
        }
	}

	public abstract void jumpToSearchResult();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle frees the bitmap's pixel memory, and nulling the field keeps a recycled bitmap
		// from being used again.
		if (blurBitmap != null) {
			blurBitmap.recycle();
			blurBitmap = null;
		}
	}
}
