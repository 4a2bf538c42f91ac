/*
 * Draws the ball simulation on a transparent surface from a background thread and turns touches
 * into input for a ParticleSystem; setmParticleSystem must be called before the view is laid out.
 * When the surface appears, startDraw waits 300 ms and, if the view is visible, starts a thread
 * that locks the canvas, clears it, draws parent links and then balls, and posts it. Positions in
 * meters map to pixels with y pointing up, relative to an origin that onSizeChanged places at the
 * center. stop and surface destruction set isStop, which ends that thread.
 */
package com.caldario.xixinbase.widget.balls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

public class SimulationView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder = null;
    private Display mDisplay;
    private float mXOrigin;
    private float mYOrigin;
    private Paint mPaint;
    private int color = 0;
    private ParticleSystem mParticleSystem;
    float lastX;
    float lastY;
    float downX;
    float downY;

    public void setmParticleSystem(ParticleSystem particleSystem) {
        this.mParticleSystem = particleSystem;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private boolean isStop = true;
    private final Handler mDrawHandler = new Handler();
    private Runnable mStartRunnable;

    public SimulationView(Context context) {
        super(context);
        init();
    }
    public SimulationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimulationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        //画笔
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#b5e847"));
        mPaint.setTextSize(30.0f);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        mHolder = getHolder();
        mHolder.addCallback(this); //添加回调
        //使得图层置顶
        setZOrderOnTop(true);
        //将SurfaceView置为半透明状态，
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        WindowManager display = (WindowManager) getContext().getSystemService(Context
                .WINDOW_SERVICE);
        mDisplay = display.getDefaultDisplay();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // compute the origin of the screen relative to the origin of
        // the bitmap
        mXOrigin = (w - mParticleSystem.getBitmapWidth()) * 0.5f;
        mYOrigin = (h - mParticleSystem.getBitmapHeight()) * 0.5f;
        mParticleSystem.setmHorizontalBound(((w / mParticleSystem.getmMetersToPixelsX() - 0)
                * 0.4f));
        mParticleSystem.setmVerticalBound(((h / mParticleSystem.getmMetersToPixelsY() - 0)
                * 0.4f));
    }

    protected void onDraw1(Canvas canvas) {

        // CLEAR makes every pixel transparent, so the translucent surface shows what lies beneath
        // before this frame is drawn.
        canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
        try {
            //先画连线，再画球
            drawBallOrLine(false,canvas);
            drawBallOrLine(true,canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawBallOrLine(boolean isBall, Canvas canvas) throws Exception {
        final ParticleSystem particleSystem = mParticleSystem;
        final long now = System.nanoTime();
        // Each call steps the simulation, so a frame advances it twice; the second step covers
        // only the time spent drawing the lines.
        particleSystem.update(now);
        float xc = mXOrigin;
        float yc = mYOrigin;
        float xs = mParticleSystem.getmMetersToPixelsX();
        float ys = mParticleSystem.getmMetersToPixelsY();
        final int count = particleSystem.getParticleCount();
        for (int i = 0; i < count; i++) {
            Particle p = mParticleSystem.getmBalls().get(i);
            Particle pp = mParticleSystem.getmBalls().get(i).getParentParticle();
            Bitmap bitmap = p.getmBitmap();
            float x = xc + particleSystem.getPosX(i) * xs;
            // Screen y grows downward and physics y grows upward, hence the minus; x and y are the
            // bitmap's top-left corner.
            float y = yc - particleSystem.getPosY(i) * ys;
            if(!isBall){
                if (pp != null) {
                    // Lines join bitmap centers, found by adding half the nominal bitmap size to
                    // each corner.
                    float px = xc + pp.getmPosX() * xs + particleSystem.getBitmapWidth() / 2;
                    float py = (yc - pp.getmPosY() * ys) + particleSystem.getBitmapHeight() / 2;
                    mPaint.setColor(Color.parseColor("#b5e847"));
                    mPaint.setStrokeWidth(3f);
                    canvas.drawLine(px, py, x + particleSystem.getBitmapWidth()/2, y +
                            particleSystem.getBitmapHeight()/2, mPaint);
                }
            }else{
                try {
                    if(!bitmap.isRecycled())
                        canvas.drawBitmap(bitmap, x, y, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                particleSystem.drawUserInfo(canvas, p, mPaint, x, y);
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Inverts the drawing mapping so the finger becomes the point that ball offsets are
            // measured from.
            mParticleSystem.setCenterY((mYOrigin - event.getY())/mParticleSystem
                    .getmMetersToPixelsY());
            mParticleSystem.setCenterX((event.getX() - mXOrigin)/mParticleSystem
                    .getmMetersToPixelsX());
            
            mParticleSystem.changeFriction(mParticleSystem.getCenterX(), mParticleSystem
                    .getCenterY());
            //重新设定初始化点，按下手指时，球不会反弹，不会回到原点，而是手指离开后才会开始反弹
            mParticleSystem.changeSensor();
            lastX = event.getX();
            lastY = event.getY();
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            mParticleSystem.setCenterY((mYOrigin - event.getY())/mParticleSystem
                    .getmMetersToPixelsY()); // 原点坐标，如果滑动的话应该在滑动事件里设置。
            mParticleSystem.setCenterX((event.getX() - mXOrigin)/mParticleSystem
                    .getmMetersToPixelsX());
            // A release within 10 px of the press on both axes counts as a tap and is hit-tested
            // against the balls.
            mParticleSystem.setLastTouchTime(System.currentTimeMillis());

            //判断是否点下之后没有移动，小于某个值就认为是轻击屏幕
            if ((Math.abs(downX-event.getX()) < 10) && (Math.abs(downY-event.getY()) < 10)) {
                isOnBalls(event.getX(), event.getY());
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // The movement since the last event, divided by 100 with x negated, becomes the sensor
            // values: 50 px to the right gives sensorX = −0.5.
            final float kMaxMoveCoff = 100.0f;
            float tmpSensorX = (event.getX() - lastX)/(-kMaxMoveCoff);
            float tmpSensorY = (event.getY() - lastY)/kMaxMoveCoff;
            mParticleSystem.swipeDirection(tmpSensorX, tmpSensorY);
            lastX = event.getX();
            lastY = event.getY();
            break;
        }
        // Every event is consumed, so the whole gesture keeps arriving here.
        return true;
    }
    private Particle isOnBalls(float x, float y) {

        // Checks balls in list order and clicks the first whose circle contains the point,
        // returning null when none does. The radius is half the unrounded bitmap width, (125.98 +
        // 0.5) / 2 = 63.24 px, and each center is the top-left corner plus that radius.
        final int count = mParticleSystem.getParticleCount();
        float xc = mXOrigin;
        float yc = mYOrigin;
        float xs = mParticleSystem.getmMetersToPixelsX();
        float ys = mParticleSystem.getmMetersToPixelsY();
        float radius =  (mParticleSystem.getSizeBiggest() * mParticleSystem.getmMetersToPixelsX() + 0.5f)/2;


        for (int i = 0; i < count; i++) {
            Particle particle = mParticleSystem.getmBalls().get(i);
            float centerX = xc + particle.getmPosX() * xs + radius;
            float centerY = yc - particle.getmPosY() * ys + radius;
            float dis = (float) (Math.sqrt((x - centerX) * (x -centerX) + (y - centerY) * (y -centerY)));
            if (radius > dis) {
                mParticleSystem.click(particle);
                return particle;
            }
        }
        return null;
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startDraw();
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        System.err.println("surfaceChanged width=" + width + ";height=" + height);
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.err.println("surfaceDestroyed");
        // Cancels a start still waiting out its delay and ends a running loop after its current
        // frame.
        mDrawHandler.removeCallbacks(mStartRunnable);
        isStop = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        System.err.println("onWindowVisibilityChanged");
        super.onWindowVisibilityChanged(visibility);
    }

    public ParticleSystem getmParticleSystem() {
        return mParticleSystem;
    }

    public void stop()
    {
        // Drawing ends after the current frame; startDraw is private, so only a new surfaceCreated
        // restarts it.
        isStop=true;
    }

    private void startDraw()
    {
        // Each call can start another drawing thread. lockCanvas returns null while the surface is
        // not ready, and that frame is skipped. An exception outside onDraw1's own handler ends
        // the thread.
        mDrawHandler.postDelayed(mStartRunnable = new Runnable() {
            @Override
            public void run() {
                if(getVisibility() == View.VISIBLE)
                {
                    isStop=false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                while(!isStop)
                                {
                                    Canvas canvas = mHolder.lockCanvas();
                                    if(canvas!=null)
                                    {
                                        onDraw1(canvas);
                                        mHolder.unlockCanvasAndPost(canvas);
                                    }
                                }
                            }catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        },300);
    }
}
