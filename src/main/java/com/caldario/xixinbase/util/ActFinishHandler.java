/*
 * Drives a swipe-to-close gesture by scrolling the activity's root content view rather than moving
 * the window. dispatcheOntouchEvent moves through down, move and up, using the dragging and
 * tracking flags to decide whether the touch is a swipe. On release it starts the shared Scroller
 * through slideOut or slideBack. animate then steps that Scroller once per animation frame, moving
 * the root view and any lower root view with it, and runs a completion action. end is the single
 * exit: it resets the lower view, tells the listener and finishes the activity.
 */
package com.caldario.xixinbase.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.RootViewGroup;

/**
 * Swipe right to close: a drag to the right moves the screen's root view with the finger; let
 * go past a third of the width, the screen slides out and finishes, else it slides back.
 * finishActivity() plays the slide-out for a plain finish too.
 */
public class ActFinishHandler
{
    /**
     * Length in milliseconds of each Scroller animation, both slide-out and slide-back.
     */
    private static final int DURATION = 250;

    private final BaseActivity activity;

    /**
     * Shared by slideOut and slideBack; animate reads its current position every frame.
     */
    private final Scroller scroller;

    private ActivityCanMoveHandler canMoveHandler;

    private ActivityAnimationEndListener animationEndListener;

    private RootViewGroup lowerRootView;

    /** Width from the left edge where a drag may start; 0 means anywhere. */
    private int leftTouchAbleWidth;

    /**
     * Distance in pixels the finger must move before the gesture counts as a drag, or is given up.
     */
    private final int touchSlop;

    private float downX;

    private float downY;

    /**
     * True once this gesture has qualified as a horizontal swipe; from then on it moves the root
     * view and consumes the events.
     */
    private boolean dragging;

    /**
     * True while the current gesture may still become a swipe; cleared when it fails the checks or
     * ends.
     */
    private boolean tracking;

    public ActFinishHandler(BaseActivity activity)
    {
        this.activity = activity;
        this.scroller = new Scroller(activity);
        this.touchSlop = android.view.ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public interface ActivityCanMoveHandler
    {
        /** Whether the swipe may start on this touch. */
        boolean canMove(MotionEvent event);
    }

    public interface ActivityAnimationEndListener
    {
        void activityAnimationFinish();

        void activityAnimationComplete();

        void activityAnimationReBack();

        void activityAnimationFirstOpen();
    }

    public void setActivityCanMoveHandler(ActivityCanMoveHandler handler)
    {
        this.canMoveHandler = handler;
    }

    public void setActivityAnimationEndListener(ActivityAnimationEndListener listener)
    {
        this.animationEndListener = listener;
    }

    public void setLeftTouchAbleWidth(int width)
    {
        this.leftTouchAbleWidth = width;
    }

    /** The screen below, which moves a little along with this one. */
    public void setmLowerRootView(RootViewGroup rootView)
    {
        this.lowerRootView = rootView;
    }

    /**
     * The first child of the content frame is the layout the activity set; it is null before any
     * layout is set.
     */
    private View rootView()
    {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content == null ? null : content.getChildAt(0);
    }

    /**
     * Takes the touch while it is a swipe; returns whether it did.
     */
    public boolean dispatcheOntouchEvent(MotionEvent ev)
    {
        View root = rootView();
        if (root == null)
        {
            return false;
        }
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the deltas are not thrown off by the root
                // view's own scroll as it moves under the finger.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                // A swipe may start only within leftTouchAbleWidth of the left edge, when that is
                // positive, and only if the optional handler agrees. The event is not consumed, so
                // children still see the down.
                tracking = (leftTouchAbleWidth <= 0 || downX <= leftTouchAbleWidth)
                        && (canMoveHandler == null || canMoveHandler.canMove(ev));
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking)
                {
                    return false;
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!dragging)
                {
                    // The move must go right by more than the slop and be over twice as horizontal
                    // as vertical; with slop 16, dx 20 and dy 5 starts a drag, while dx 20 and dy
                    // 12 keeps waiting.
                    if (dx > touchSlop && Math.abs(dx) > Math.abs(dy) * 2)
                    {
                        dragging = true;
                    }
                    else if (Math.abs(dy) > touchSlop || dx < -touchSlop)
                    {
                        // A vertical move past the slop, or a leftward one, gives the gesture back
                        // to the children for the rest of this touch.
                        tracking = false;
                    }
                }
                if (dragging)
                {
                    // A negative scrollX shifts the content to the right; the max(0) keeps the
                    // screen from moving left of its resting place.
                    root.scrollTo(-(int) Math.max(0, dx), 0);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (!dragging)
                {
                    return false;
                }
                dragging = false;
                // With a width of 1080 the threshold is 360, so a release at scrollX -400 slides
                // out and one at -300 slides back.
                if (-root.getScrollX() > root.getWidth() / 3)
                {
                    slideOut(root);
                }
                else
                {
                    slideBack(root);
                }
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a drag is
                // running.
                return dragging;
        }
    }

    /**
     * Slides the screen out, then finishes it.
     */
    public void finishActivity()
    {
        View root = rootView();
        // A zero width means the view has not been laid out, so there is nothing to slide and the
        // activity finishes at once.
        if (root == null || root.getWidth() == 0)
        {
            end();
            return;
        }
        slideOut(root);
    }

    private void slideOut(final View root)
    {
        int from = root.getScrollX();
        // The animation goes from the current scroll to -width; from -400 with a width of 1080 the
        // delta is -680, ending at -1080.
        scroller.startScroll(from, 0, -root.getWidth() - from, 0, DURATION);
        animate(root, new Runnable()
        {
            @Override
            public void run()
            {
                end();
            }
        });
    }

    private void slideBack(View root)
    {
        int from = root.getScrollX();
        // The animation returns to scrollX 0, where the screen rests.
        scroller.startScroll(from, 0, -from, 0, DURATION);
        animate(root, new Runnable()
        {
            @Override
            public void run()
            {
                if (animationEndListener != null)
                {
                    animationEndListener.activityAnimationReBack();
                }
            }
        });
    }

    private void end()
    {
        // The screen below is put back at rest before the listener is told and the activity
        // finishes.
        if (lowerRootView != null)
        {
            lowerRootView.scrollTo(0, 0);
        }
        if (animationEndListener != null)
        {
            animationEndListener.activityAnimationFinish();
        }
        activity.finishActivity();
    }

    private void animate(final View root, final Runnable done)
    {
        root.postOnAnimation(new Runnable()
        {
            @Override
            public void run()
            {
                // computeScrollOffset returns false once the duration has passed, which ends the
                // per-frame loop.
                if (scroller.computeScrollOffset())
                {
                    root.scrollTo(scroller.getCurrX(), 0);
                    // With a width of 1080, the lower view is at 360 when currX is 0 and at 0 when
                    // currX is -1080.
                    if (lowerRootView != null && root.getWidth() > 0)
                    {
                        // the screen below comes back from a third of the way left
                        lowerRootView.scrollTo((root.getWidth() + scroller.getCurrX()) / 3, 0);
                    }
                    root.postOnAnimation(this);
                }
                else
                {
                    // Snaps to the exact end position, because the last frame may stop short of
                    // it.
                    root.scrollTo(scroller.getFinalX(), 0);
                    if (done != null)
                    {
                        done.run();
                    }
                }
            }
        });
    }
}
