package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * A Gallery that code can scroll, through slide, as if the user had flung it.
 */
public class LeftAndRigthGallery extends Gallery
{
    
    private List<ImageView> views;
    
    public static final int LEFT = 0;
    
    public static final int RIGHT = 1;
    
    public LeftAndRigthGallery(Context context)
    {
        super(context);
    }
    
    public LeftAndRigthGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public LeftAndRigthGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public void setViews(List<ImageView> views)
    {
        this.views = views;
    }
    
    /**
     * 按方向滑动图库
     * 
     * @param direction LEFT 或 RIGHT
     */
    public void slide(int direction)
    {
        // RIGHT passes an x velocity of -1200, the sign a leftward finger fling carries, with null
        // motion events. Any other value, not only LEFT, takes the +1200 branch.
        if (direction == RIGHT)
        {
            onFling(null, null, -1200, 0);
        } else
        {
            onFling(null, null, 1200, 0);
        }
    }
}
