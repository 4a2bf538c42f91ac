/*
 * Reveals and hides a pre-rendered picture of the view by wiping it in from the right edge and
 * back out, 7 px per frame. On the first show() the stored drawable and the centred white text are
 * painted into a cached bitmap; show() then sets the clip rect to an empty strip at the right edge
 * and starts the draw loop, while hide() starts from the full rect. Each onDraw moves the rect's
 * left edge, draws that part of the bitmap and calls invalidate() again until the edge reaches 0
 * or the width. At the end of a hide the view is made INVISIBLE.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 底线
 */
public class CarpetView extends TextView {
    /**
     * 动画速度
     */
    private static final int SPEED = 7; // px
    /**
     * 显示
     */
    private static final int STATUS_SHOW = 1;
    /**
     * 隐藏
     */
    private static final int STATUS_HIDE = 2;
    
    /**
     * 当前状态
     */
    private int status;
    
    /**
     * Built only when it is still null, so later changes to the text, drawable or size are not
     * redrawn into it.
     */
    private Bitmap bmBg;
    /**
     * Region of the bitmap drawn each frame; onDraw only moves its left edge. It is null until
     * show() or hide() runs.
     */
    private Rect rect;
    private Paint mPaint;
    private final int two = 2;
    
    private Drawable mDrawable;

    public CarpetView(Context context) {
        super(context);
        init();
    }
    
    public CarpetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public CarpetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * 初始化
     */
    private void init() {
        mPaint = new Paint();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    };
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Before show() or hide(), status is 0, so neither branch runs and the check at the end
        // short-circuits before reading rect.
        if (status == STATUS_SHOW) {
            rect = new Rect(rect.left - SPEED, 0, rect.right, rect.bottom);
        }
        else if (status == STATUS_HIDE) {
            rect = new Rect(rect.left + SPEED, 0, rect.right, rect.bottom);
        }
        
        // Example with width 100 during show: left goes 100, 93, ... 2, -5. The value -5 still
        // passes the -SPEED bound and is clamped to 0, and the loop below then stops because left
        // is no longer above 0.
        if (rect != null && rect.left >= -SPEED && rect.left < getMeasuredWidth() + SPEED) {
            if(rect.left<0){
                rect.left = 0;
            }
            // During hide, left goes 0, 7, ... 91, 98. Since 98 is past 100 - 7, it is pinned to
            // 100 and the view is hidden, which also ends the invalidate loop.
            if(rect.left > getMeasuredWidth()-SPEED && status == STATUS_HIDE){
                rect.left = getMeasuredWidth();
                this.setVisibility(View.INVISIBLE);
            }
            if (bmBg != null) {
                // The same rect is used as source and destination, so the revealed part keeps its
                // place in the view.
                canvas.drawBitmap(bmBg, rect, rect, mPaint);
            }
            
        }
        if ((status == STATUS_HIDE && rect.left < getMeasuredWidth()) || (status == STATUS_SHOW && rect.left > 0)) {
            invalidate();
        }
    }
    
    /**
     * Only stores the drawable for show(). It does not call the superclass, so the drawable is not
     * set as the view's background.
     */
    public void setBackgroundDrawable(Drawable drawable) {
    	mDrawable = drawable;
    }
    /**
     * @Description: 底线动画显示
     */
    public void show() {
    	// When the bitmap is first built, d must be non-null and the view must already be measured
    	// with a nonzero size.
    	final Drawable d = mDrawable; 
        // 将Drawable绘制到Bitmap里头
        if (bmBg == null) {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            // Opaque drawables get the smaller RGB_565 config; anything with transparency keeps
            // its alpha in ARGB_8888.
            Bitmap.Config config = d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bmBg = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bmBg);
            d.setBounds(0, 0, width, height);
            d.draw(canvas);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(getTextSize());
            mPaint.setAntiAlias(true);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            // Centres the font box vertically. Example: height 40, top -30 and bottom 8 give a
            // total of 38 and a baseline of 40 - 1 - 8 = 31.
            float y = height - (height - fontTotalHeight) / two - fontMetrics.bottom;
            int txtLength = (int)mPaint.measureText(getText().toString());
            canvas.drawText(getText().toString(), (width-txtLength)/2, y, mPaint);
        }
        status = STATUS_SHOW;
        // Starts as a zero-width strip at the right edge, so the first frame reveals the rightmost
        // 7 px.
        rect = new Rect(getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight());
        setVisibility(View.VISIBLE);
        invalidate();
    }
    
    /**
     * @Description: 底线动画隐藏
     */
    public void hide() {
        status = STATUS_HIDE;
        rect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }
    
}
