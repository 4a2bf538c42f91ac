/*
 * Scrolls one bitmap horizontally across a SurfaceView in an endless loop on a background thread,
 * clearing to bgColor each frame. The bitmap constructor or setBitmap decodes the image, and
 * initData lays out one or two destination rectangles from the bitmap width, the screen width,
 * mSpace and mOrientation. startAnim launches run. Once surfaceCreated has set mLoaded, run sleeps
 * mRefreshTime ms and then shifts, draws and wraps those rectangles through onDrawRightIn or
 * onDrawLeftIn. stopAnim, surfaceDestroyed and onDetachedFromWindow clear the running flag so the
 * loop ends, and detaching also recycles the bitmap.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.caldario.libs.utils.CWLog;

/**  
 *  水平流动动画
 */
public class HorizontalAnim extends SurfaceView implements
	SurfaceHolder.Callback, Runnable
{
    
    /**
     * RIGHT_IN moves the image leftward, entering from the right edge; LEFT_IN moves it rightward,
     * entering from the left edge.
     */
    public static enum ORIENTATION
    {
        LEFT_IN, RIGHT_IN
    }
    
    /**
     * Defaults for step (4 px per frame), gap between repeats (50 px) and sleep per frame (29 ms);
     * at 4 px every 29 ms the image moves at most about 138 px per second, less the time each draw
     * takes.
     */
    private final int defalutSlep = 4;
    
    private final int defalutSpace = 50;
    
    private final int defalutRefreshTime = 29;
    
    /**
     * Alpha and channel values for the default background, an opaque colour of 254 in each of red,
     * green and blue.
     */
    private final int defalutAlpha = 255;
    
    private final int defalutRGB = 254;
    
    /**
     * Multiplier used wherever the code needs twice the bitmap width, the length of the two-copy
     * strip.
     */
    private final int two = 2;
    
    //是否跑动
    private boolean mIsRunning = false;
    
    private SurfaceHolder mHolder;
    
    /**
     * Set by lockCanvas in each draw method and read again in its finally block, so the canvas of
     * the same frame is the one posted.
     */
    private Canvas mCanvas;
    
    private Thread mDrawThrad;
    
    private Context mContext;
    
    /**
     * Set true by surfaceCreated; run draws nothing until then, since lockCanvas needs a live
     * surface.
     */
    private boolean mLoaded = false;
    
    /**
     * Width of the whole display, not of this view; it is taken once in init and not refreshed
     * elsewhere in this class, and initData and the wrap tests measure positions against it.
     */
    private int mScreenWidth;
    
    /**
     * mSrcRect covers the whole bitmap; mDestRect1 and mDestRect2 are the on-screen positions of
     * the two copies, and mDestRect2 is null when one copy is enough.
     */
    private Rect mSrcRect, mDestRect1, mDestRect2;
    
    // 图片
    private Bitmap mBitMap;
    
    /**
     * Filled from the bitmap by initData and 0 until then; onAttachedToWindow uses the height for
     * the view.
     */
    private int mBitMapWidth, mBitMapHeight;
    
    // 移动速率单位px
    private int mSlep = defalutSlep;
    
    // 左右图间隔
    private int mSpace = defalutSpace;
    
    // 动画刷新时间
    private int mRefreshTime = defalutRefreshTime;
    
    /**
     * Read by initData to place the starting rectangles and by drawView on every frame, so set it
     * before setBitmap for the start layout to match the direction.
     */
    private ORIENTATION mOrientation = ORIENTATION.RIGHT_IN;
    
    // 背景色
    private int bgColor = Color
        .argb(defalutAlpha, defalutRGB, defalutRGB, defalutRGB);
    
    public HorizontalAnim(Context context)
    {
        super(context);
        init(context);
    }
    
    public HorizontalAnim(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public HorizontalAnim(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Decodes before init, so that initData can run right away; it needs mScreenWidth from init
     * and a non-null bitmap, and throws if the resource does not decode.
     */
    public HorizontalAnim(Context context, int bitmapRes)
    {
        super(context);
        mBitMap = BitmapFactory.decodeResource(getResources(), bitmapRes);
        init(context);
        initData();
    }
    
    /**
     * Replaces the image and rebuilds all rectangles from scratch, which resets the scroll
     * position; mOrientation and mSpace are read now, so set them first.
     */
    public void setBitmap(int bitmapRes)
    {
        mBitMap = BitmapFactory.decodeResource(getResources(), bitmapRes);
        initData();
    }
    
    private void init(Context c)
    {
        setFocusable(true);
        mContext = c;
        
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mHolder = this.getHolder();
        // Registering this view as the callback is what delivers surfaceCreated, surfaceChanged
        // and surfaceDestroyed below.
        mHolder.addCallback(this);
        // Requests a surface with an alpha channel, so the alpha of bgColor decides how much shows
        // through each frame.
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }
    
    /**
     * 设置动画并获取动画的值
     */
    private void initData()
    {
        // Fails early because every rectangle below and every draw step read the bitmap's size.
        if (null == mBitMap)
        {
            throw new RuntimeException("Oh no , bitMap is null !");
        }
        
        mBitMapWidth = mBitMap.getWidth();
        mBitMapHeight = mBitMap.getHeight();
        
        /*
         * 源矩形
         */
        mSrcRect = new Rect(0, 0, mBitMapWidth, mBitMapHeight);
        
        /*
         * 情况一，图宽度不小于屏幕宽度: 两个目的矩形首尾相接交替贴图
         */
        if (mBitMapWidth >= mScreenWidth)
        {
            // Wide image, RIGHT_IN: the copies sit side by side from x 0. With a 1500 px bitmap on
            // a 1080 px screen, rect1 spans 0 to 1500 and rect2 spans 1500 to 3000, and both move
            // left together.
            if (mOrientation == ORIENTATION.RIGHT_IN)
            {
                mDestRect1 = new Rect(0, 0, mBitMapWidth, mBitMapHeight);
                mDestRect2 = new Rect(mBitMapWidth, 0, mBitMapWidth * two,
                    mBitMapHeight);
            } else if (mOrientation == ORIENTATION.LEFT_IN)
            {
                // Wide image, LEFT_IN: the strip is aligned to the right screen edge. On a 1080 px
                // screen with a 1500 px bitmap, rect2 starts at -420 and rect1 at -1920, and the
                // pair moves right.
                int left1 = mScreenWidth - mBitMapWidth;
                int left2 = mScreenWidth - mBitMapWidth * two;
                mDestRect2 = new Rect(left1, 0, mBitMapWidth + left1,
                    mBitMapHeight);
                mDestRect1 = new Rect(left2, 0, mBitMapWidth + left2,
                    mBitMapHeight);
            }
            
        } else
        /*
         * 情况二，图宽度小于屏幕宽度: 只用一个目的矩形，从屏幕外间隔处开始
         */
        {
            if (mOrientation == ORIENTATION.RIGHT_IN)
            {
                // Narrow image, RIGHT_IN: starts fully off screen, mSpace px past the right edge,
                // e.g. x 1130 on a 1080 px screen with the 50 px default.
                int left = mScreenWidth + mSpace;
                mDestRect1 = new Rect(left, 0, mBitMapWidth + left, mBitMapHeight);
            } else
            {
                // Mirror case: the image's right edge starts mSpace px left of x 0, so a 300 px
                // image with the 50 px gap starts at -350.
                int left = -(mBitMapWidth + mSpace);
                mDestRect1 = new Rect(left, 0, mBitMapWidth + left, mBitMapHeight);
            }
            // A null mDestRect2 is how both draw methods choose the single-copy path.
            mDestRect2 = null;
            
        }
        
    }
    
    @Override
    public void run()
    {
        // mIsRunning is checked before each frame, so after stopAnim the thread finishes its
        // current frame and exits.
        while (mIsRunning)
        {
            if (mLoaded)
            {
                // Sleeping before drawing means every frame, the first included, waits
                // mRefreshTime ms.
                refresh();
                drawView();
            }
        }
    }
    
    /**
     * 画动画图
     */
    private void drawView()
    {
        // Orientation is read per frame, but the rectangles keep whatever layout initData built
        // for the orientation set at that time.
        if (mOrientation == ORIENTATION.RIGHT_IN)
        {
            onDrawRightIn();
        } else if (mOrientation == ORIENTATION.LEFT_IN)
        {
            onDrawLeftIn();
        }
    }
    
    private void onDrawLeftIn()
    {
        try
        {
            if (null == mHolder)
            {
                return;
            }
            // Passing null locks the whole surface, which is why every frame repaints bgColor
            // before drawing.
            mCanvas = mHolder.lockCanvas(null);
            if (null != mCanvas)
            {
                // 清除屏幕内容
                mCanvas.drawColor(bgColor);
                
                if (mDestRect2 == null)
                {
                    // The single copy moves right by mSlep, and set() rebuilds the full rectangle
                    // from the new left edge.
                    int left1 = mDestRect1.left + mSlep;
                    mDestRect1.set(left1, 0, mBitMapWidth + left1, mBitMapHeight);
                    
                    mCanvas.drawBitmap(mBitMap, mSrcRect, mDestRect1, null);
                    // Once the image is wholly past the right edge it goes back mSpace px left of
                    // x 0. Only left changes here, so the right edge stays stale until the next
                    // frame's set() rebuilds it from left.
                    if (mDestRect1.left > mScreenWidth)
                    {
                        mDestRect1.left = -(mBitMapWidth + mSpace);
                    }
                    
                } else
                {
                    int left1 = mDestRect1.left + mSlep;
                    int left2 = mDestRect2.left + mSlep;
                    
                    mDestRect1.set(left1, 0, mBitMapWidth + left1, mBitMapHeight);
                    mDestRect2.set(left2, 0, mBitMapWidth + left2, mBitMapHeight);
                    
                    // 绘制第一张图
                    mCanvas.drawBitmap(mBitMap, mSrcRect, mDestRect1, null);
                    // 绘制第二张图
                    mCanvas.drawBitmap(mBitMap, mSrcRect, mDestRect2, null);
                    
                    // A copy that reaches the right edge jumps back across the two-copy strip:
                    // with a 1080 px screen, a 1500 px bitmap and a 4 px step it lands at 1080 -
                    // 3000 + 4 - 1 = -1917.
                    if (mDestRect1.left >= mScreenWidth)
                    {
                        mDestRect1.left = mScreenWidth - mBitMapWidth * two + mSlep
                            - 1;
                    }
                    
                    if (mDestRect2.left >= mScreenWidth)
                    {
                        mDestRect2.left = mScreenWidth - mBitMapWidth * two + mSlep
                            - 1;
                    }
                    
                }
            }
            
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The canvas is unlocked only when one was obtained, and it is posted even if drawing
            // threw; errors in either step are printed and the loop carries on.
            if (mCanvas != null)
            {
                try
                {
                    mHolder.unlockCanvasAndPost(mCanvas);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
        }
    }
    
    private void onDrawRightIn()
    {
        try
        {
            if (null == mHolder)
            {
                return;
            }
            mCanvas = mHolder.lockCanvas(null);
            if (null != mCanvas)
            {
                // 清除屏幕内容
                mCanvas.drawColor(bgColor);
                
                if (mDestRect2 == null)
                {
                    // The single copy moves left by mSlep each frame, with set() rebuilding the
                    // rectangle from the new left edge.
                    int left1 = mDestRect1.left - mSlep;
                    mDestRect1.set(left1, 0, mBitMapWidth + left1, mBitMapHeight);
                    
                    mCanvas.drawBitmap(mBitMap, mSrcRect, mDestRect1, null);
                    
                    // At or beyond -mBitMapWidth the image has fully left the screen, so it
                    // restarts mSpace px past the right edge.
                    if (mDestRect1.left <= -mBitMapWidth)
                    {
                        mDestRect1.left = mScreenWidth + mSpace;
                    }
                    
                } else
                {
                    int left1 = mDestRect1.left - mSlep;
                    int left2 = mDestRect2.left - mSlep;
                    
                    mDestRect1.set(left1, 0, mBitMapWidth + left1, mBitMapHeight);
                    mDestRect2.set(left2, 0, mBitMapWidth + left2, mBitMapHeight);
                    
                    // 绘制第一张图
                    mCanvas.drawBitmap(mBitMap, mSrcRect, mDestRect1, null);
                    // 绘制第二张图
                    mCanvas.drawBitmap(mBitMap, mSrcRect, mDestRect2, null);
                    
                    // A copy whose left edge reaches the screen width minus twice the bitmap width
                    // is moved to mScreenWidth - mSlep. With a 1080 px screen and a 1500 px bitmap
                    // this triggers at -1920, and the copy goes to 1076, which the next frame's
                    // shift brings to 1072.
                    if (mDestRect1.left <= mScreenWidth - mBitMapWidth * two)
                    {
                        mDestRect1.left = mScreenWidth - mSlep;
                    }
                    
                    if (mDestRect2.left <= mScreenWidth - mBitMapWidth * two)
                    {
                        mDestRect2.left = mScreenWidth - mSlep;
                    }
                    
                }
            }
            
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (mCanvas != null)
            {
                try
                {
                    mHolder.unlockCanvasAndPost(mCanvas);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
        }
    }
    
    /**
     * 开始动画
     */
    public void startAnim()
    {
        if (!mIsRunning)
        {
            // The flag is set before start(), so the new thread finds it true at its loop check.
            mIsRunning = true;
            // A thread is created when none exists or the last one has ended, since a Thread
            // object cannot be started twice; the NEW branch covers a thread that was made but
            // never started.
            if (null == mDrawThrad
                || mDrawThrad.getState() == Thread.State.TERMINATED)
            {
                mDrawThrad = new Thread(this, "start_anim_draw_thread");
                mDrawThrad.start();
                
            } else if (mDrawThrad.getState() == Thread.State.NEW)
            {
                mDrawThrad.start();
            }
        }
    }
    
    /**
     * 结束动画
     */
    public void stopAnim()
    {
        mIsRunning = false;
    }
    
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Marks the surface usable; a draw thread that is already running begins drawing on its
        // next pass.
        mLoaded = true;
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
        int height)
    {
        if (null != holder)
        {
            // Paints the background once, so a resized surface shows bgColor at once, even while
            // the animation is stopped.
            Canvas canvas = holder.lockCanvas();
            if (null != canvas)
            {
                // 清除屏幕内容
                canvas.drawColor(bgColor);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
    
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        CWLog.e(HorizontalAnim.class.getSimpleName(), "surfaceDestroyed");
        // Ends the loop because there is no surface left to draw on; startAnim must be called
        // again to resume.
        stopAnim();
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        // Fits the view's height to the bitmap; if no bitmap has been set yet, mBitMapHeight is
        // still 0 and the height becomes 0.
        lp.height = mBitMapHeight;
        setLayoutParams(lp);
        super.onAttachedToWindow();
    }
    
    // 回收资源
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopAnim();
        CWLog.e(HorizontalAnim.class.getSimpleName(), "onDetachedFromWindow");
        if (null != mBitMap && !mBitMap.isRecycled())
        {
            // The bitmap is dropped on detach, so setBitmap must run again before the animation
            // can draw an image.
            mBitMap.recycle();
            mBitMap = null;
        }
    }
    
    public int getmRefreshTime()
    {
        return mRefreshTime;
    }
    
    /**
     * 设置刷新时间，毫秒为单位，越少画面越流畅
     * 
     * @param mRefreshTime
     */
    public void setmRefreshTime(int mRefreshTime)
    {
        // Takes effect at the next frame's sleep; because mSlep is per frame, larger values also
        // slow the apparent speed.
        this.mRefreshTime = mRefreshTime;
    }
    
    public int getSlep()
    {
        return mSlep;
    }
    
    public void setSlep(int slep)
    {
        // Pixels moved per frame, read on every frame; the two-copy wrap positions are computed
        // from it too.
        this.mSlep = slep;
    }
    
    public void setAnimationOrientation(ORIENTATION ori)
    {
        this.mOrientation = ori;
    }
    
    public ORIENTATION getAnimationOrientation()
    {
        return mOrientation;
    }
    
    public int getSpace()
    {
        return mSpace;
    }
    
    public void setSpace(int space)
    {
        // Used only by the single-copy layout, at the start in initData and at each wrap; it has
        // no effect when the bitmap is at least as wide as the screen.
        this.mSpace = space;
    }
    
    /**
     * 设置背景色刷新，注意这里需要传入颜色资源id
     * 
     * @param id
     */
    public void setBgColorRefresh(int id)
    {
        // Expects a colour resource id, not a colour value; the new colour shows from the next
        // cleared frame.
        bgColor = getResources().getColor(id);
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }
    
    private void refresh()
    {
        try
        {
            // An interrupt only ends this sleep early; the loop keeps running until mIsRunning is
            // false.
            Thread.sleep(mRefreshTime);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
