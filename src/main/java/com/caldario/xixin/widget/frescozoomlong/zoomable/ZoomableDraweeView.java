/*
 * A Fresco DraweeView that draws its picture through the transform of an
 * AbstractAnimatedZoomableController. Touches go first to a tap detector, then to a scale detector
 * that feeds scaleBy. When no pinch is in progress they also go to a pan detector that feeds
 * translateBy. Each change the controller reports calls invalidate, and onDraw applies the
 * controller's matrix before drawing. Layout sets both the view and image bounds to the view's own
 * size.
 */
package com.caldario.xixin.widget.frescozoomlong.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * A Fresco picture that can be zoomed with two fingers and moved with one; taps go to the tap
 * listener (which may zoom on a double tap).
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy>
{
    /**
     * Created with the view; the change listener set in init ties its changes to redraws.
     */
    private final AbstractAnimatedZoomableController mZoomableController = new AbstractAnimatedZoomableController();

    private GestureDetector mTapGestureDetector;

    private ScaleGestureDetector mScaleDetector;

    private GestureDetector mPanDetector;

    private boolean mAllowTouchInterceptionWhileZoomed = true;

    public ZoomableDraweeView(Context context)
    {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).build());
        // The default tap detector does nothing until setTapListener replaces it.
        mTapGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // The factor is relative to the previous scale event, and the focus is in view
                // coordinates.
                mZoomableController.scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mPanDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // onScroll reports the previous position minus the current one, so it is negated
                // to move the content with the finger.
                mZoomableController.translateBy(-distanceX, -distanceY);
                return true;
            }
        });
        mZoomableController.setChangeListener(new Runnable()
        {
            @Override
            public void run()
            {
                invalidate();
            }
        });
    }

    public AbstractAnimatedZoomableController getZoomableController()
    {
        return mZoomableController;
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow)
    {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    /**
     * Applies only to the current detector; a later setTapListener builds a new one with long
     * press back on, so call it after setTapListener.
     */
    public void setIsLongpressEnabled(boolean enabled)
    {
        mTapGestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener)
    {
        // Replaces the detector, dropping any earlier setIsLongpressEnabled choice.
        mTapGestureDetector = new GestureDetector(getContext(), tapListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        mZoomableController.setViewBounds(bounds);
        mZoomableController.setImageBounds(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // save and restoreToCount keep the zoom matrix from reaching anything drawn after this
        // view.
        int save = canvas.save();
        canvas.concat(mZoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A handled tap ends the event, except ACTION_DOWN, which must still reach the scale and
        // pan detectors so they see the gesture start.
        if (mTapGestureDetector.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN)
        {
            return true;
        }
        mScaleDetector.onTouchEvent(event);
        // Panning is skipped during a pinch so the two gestures do not move the picture at once.
        if (!mScaleDetector.isInProgress())
        {
            mPanDetector.onTouchEvent(event);
        }
        // Counts as zoomed only above a scale of 1.01, so tiny float drift around 1 is ignored.
        boolean zoomed = mZoomableController.getScaleFactor() > 1.01f;
        if (zoomed && !mAllowTouchInterceptionWhileZoomed && getParent() != null)
        {
            // While zoomed and interception is not allowed, the parent is told not to take over
            // the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        // Always returns true so the view keeps getting the rest of the gesture.
        return true;
    }
}
