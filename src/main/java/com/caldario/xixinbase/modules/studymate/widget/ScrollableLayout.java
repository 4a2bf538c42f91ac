/*
 * Scrolls the whole layout by up to the header's height from dispatchTouchEvent, which sees every
 * touch before the children do and then still passes it on. Drags call scrollBy, and a fling is
 * stepped by the Scroller through computeScroll. Both end in scrollTo, which clamps the position
 * to 0..maxY and reports it to the listener. maxY comes from onMeasure, which also makes the
 * layout taller by that amount.
 */
package com.caldario.xixinbase.modules.studymate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the content below it
 * scrolls. Dragging up first collapses the header (scrollY grows to the header height); dragging
 * down first scrolls the inner list, and once the list (found through the helper) is at its top,
 * the header comes back. The listener is told the scroll position and its maximum.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Decides whether the inner content is at its top, which gates every downward scroll of the
     * layout.
     */
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;

    /**
     * The header's measured height; it is 0 until the first measure, and while it is 0 scrollTo
     * pins the position to 0.
     */
    private int maxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * @return 头部完全展开、内容也在顶部时才可以下拉刷新
     */
    public boolean isCanPullToRefresh() {
        return getScrollY() == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // An unspecified height lets the header take its full natural height, which becomes
            // the scroll range.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            // Example: a 300 px header in a 1000 px parent makes the layout 1300 px tall, so at
            // scrollY 300 the 1000 px below the header exactly fill the view.
            maxY = header.getMeasuredHeight();
        }
        // The content gets the whole height, so it fills the screen once the header is gone.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // One tracker per gesture: created on the first event and recycled at up or cancel.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // Stops a running fling so the new touch takes over from the current position.
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved up since the last event.
                float dy = mLastY - ev.getY();
                mLastY = ev.getY();
                // A drag starts only after the finger passes the touch slop from the down point
                // and moves more vertically than horizontally.
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop && Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    mDragging = true;
                }
                // Up moves collapse the header until scrollY reaches maxY; down moves expand it
                // only while the inner content is at its top.
                if (mDragging && (dy > 0 && getScrollY() < maxY || dy < 0 && getScrollY() > 0 && mHelper.isTop())) {
                    scrollBy(0, (int) (dy + 0.5));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Negated so that a positive value means flinging up, the same sign as a
                    // growing scrollY.
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity && (velocityY > 0 || mHelper.isTop())) {
                        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        invalidate();
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        // The layout never consumes the event, so children receive it as well.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: with maxY 300, a request for 320 lands on 300 and a request for -15 on 0; the
        // listener is told even when the position did not change.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
