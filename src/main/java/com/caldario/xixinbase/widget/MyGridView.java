package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 
 * 这个类是为了解决listview 中loading item gridview wrap_content 中显示不完整问题 在gridview onmesure方法中重新赋值一个height，就可以了
 * 效果就是GridView的高度非常大，超过屏幕 div override dispatchTouchEvent on item to make gridView not fling drop item;
 * 
 * 
 */
public class MyGridView extends GridView {
    private final int two = 2;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 初始化一个大的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * div override dispatchTouchEvent on item to make gridView not fling drop item;
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallowing every MOVE event keeps the grid from scrolling or flinging; DOWN and UP still
        // pass, so item clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // disable move listener
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
