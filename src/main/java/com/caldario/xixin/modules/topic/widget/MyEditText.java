/*
 * EditText that decides, from vertical finger movement, whether its parent may intercept touches,
 * so a vertical drag inside the field stays with the field. The normal EditText handling always
 * runs first through super.onTouchEvent.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.caldario.libs.utils.CWLog;

public class MyEditText extends EditText {
    private int x;
    private int y;
    private int newX;
    private int newY;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean tag = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for both later checks; returning true keeps
                // the rest of the gesture coming here.
                x = (int) event.getX();
                y = (int) event.getY();
                CWLog.i("MyEditText","===========ACTION_DOWN========");
                return true;
            case MotionEvent.ACTION_MOVE:
                CWLog.i("MyEditText","===========ACTION_MOVE========");
                newX = (int) event.getX();
                newY = (int) event.getY();
                // A vertical drag of more than 20 px from the down point blocks parent
                // interception; e.g. down at y=100 and a move to y=130 gives 30, so the parent
                // stays out.
                if ((Math.abs(newY - y)) > 20) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            case MotionEvent.ACTION_UP:
                CWLog.i("MyEditText","===========ACTION_UP========");
                newX = (int) event.getX();
                newY = (int) event.getY();
                // A release within 20 px of the down point also blocks interception and returns
                // super's result; a longer vertical travel returns false.
                if ((Math.abs(newY - y)) < 20) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    return false;
                }
                break;
            default:
                return true;
        }
        return tag;
    }

    /*
         * 判断是否可以垂直滚动
         */
    private boolean canVerticalScroll() {
        int scrollY = this.getScrollY();
        int scrollRange = this.getLayout().getHeight();
        int scrollExtent = this.getHeight()
                - this.getCompoundPaddingTop()
                - this.getCompoundPaddingBottom();
        // For example, a layout 500 px tall in a view 300 px high with 20 px top and bottom
        // padding gives 500-260=240, and scrollY 0 returns true because 0 < 239.
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
