/*
 * Detects a leftward drag that continues past a horizontal scroll view's right end and notifies a
 * callback once per gesture; the baseline X and a fired flag persist across move events and are
 * cleared when the finger lifts.
 */
package com.caldario.xixin.modules.topic.listener;

import android.view.MotionEvent;
import android.view.View;

import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollView;

public class MyOnTouchListener implements View.OnTouchListener {

    private MyHorizontalScrollView horizontalScrollView;

    private float oldX = 0;

    private boolean isshow = false;

    private OnScorllRightEndListener onScorllRightEndListener;

    public MyOnTouchListener(MyHorizontalScrollView horizontalScrollView,
            OnScorllRightEndListener onScorllRightEndListener) {
        super();
        this.horizontalScrollView = horizontalScrollView;
        this.onScorllRightEndListener = onScorllRightEndListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only react to a leftward drag once the view is scrolled to its right end
                if (horizontalScrollView.getScrollX() + horizontalScrollView.getWidth() >= horizontalScrollView.checkTotalWidth()) {
                    // Zero means no baseline yet, so the first move at the right end records where
                    // the drag began.
                    if (oldX == 0) {
                        oldX = event.getX();
                    }

                    // Fires once the finger has moved more than 10 px left of that baseline, e.g.
                    // 300 to 285 gives 15; the flag blocks repeats until lift.
                    if (oldX != 0 && oldX - event.getX() > 10 && !isshow) {
                        isshow = true;

                        if (onScorllRightEndListener != null) {
                            onScorllRightEndListener.scorllRightEnd();
                        }

                        // Consumes only the triggering move event.
                        return true;
                    }
                } else {
                    // Scrolling away from the end discards the baseline.
                    oldX = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                oldX = 0;
                isshow = false;
                break;

        }

        // Other events pass through so the scroll view keeps scrolling.
        return false;
    }

    public interface OnScorllRightEndListener {

        void scorllRightEnd();

    }

}
