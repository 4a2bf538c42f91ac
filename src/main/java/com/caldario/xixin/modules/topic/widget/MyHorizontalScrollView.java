package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells the width of its content, so MyOnTouchListener can see when it
 * is scrolled to the right end.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width of the scrolled content (its only child), or of the view itself when it is empty.
     */
    public int checkTotalWidth() {
        // Without a child there is nothing to scroll, so content width equals view width.
        if (getChildCount() == 0) {
            return getWidth();
        }
        // A HorizontalScrollView holds a single child, so child 0 is the whole content.
        return getChildAt(0).getWidth();
    }
}
