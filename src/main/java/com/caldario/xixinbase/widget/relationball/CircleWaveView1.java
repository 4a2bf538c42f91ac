/*
 * Draws two scrolling wave fills, clipped to a background bubble image, into an offscreen bitmap,
 * and paints that bitmap rotated by an accelerometer reading. onLayout builds the two point lists
 * and the offscreen bitmap, and onDraw needs both, so drawing depends on a layout having run
 * first. A Timer task fires every 10 ms and posts to updateHandler, which shifts the points right
 * and wraps them after one wavelength, while onDraw keeps redrawing by invalidating itself. The
 * sensor listener sets the rotation angle and briefly raises the static SPEED shared by all
 * instances. Becoming GONE stops the timer and sensor; any other visibility restarts them.
 */
package com.caldario.xixinbase.widget.relationball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.xixinbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CircleWaveView1 extends View {
	/**
	 * Mutable coordinate; updateHandler edits x and y in place each tick instead of creating new
	 * points.
	 */
	class Point {
		private float x;
		private float y;

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
	/**
	 * Runs on the Timer's background thread and only posts an empty message, so the point lists
	 * are changed on updateHandler's thread (the one that built the view) rather than on the timer
	 * thread.
	 */
	class MyTimerTask extends TimerTask {
		Handler handler;

		public MyTimerTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}

	}
    private Path mCirclePath = new Path();
    private Paint circlePaint;
	private Paint mBackPaint;
	private Paint mPaint;
	/**
	 * Anchor and control points of the front wave: even indices lie on the level line, and odd
	 * indices alternate below (index % 4 == 1) and above (index % 4 == 3) it by mWaveHeight.
	 */
	private List<Point> mPointsList;

	/**
	 * Added before rounding when counting wavelengths, e.g. 1.5 wavelengths gives round(2.0) = 2
	 * and 1.2 gives round(1.7) = 2.
	 */
	private static final double DENSITY = 0.5;
	private Path mWavePath;
	private float mWaveWidth;
	private float mWaveHeight;
	/**
	 * Y of the waves' rest line, measured down from the top; starts at the view's bottom and is
	 * moved up by setProgress.
	 */
	private float mLevelLine;
	/**
	 * Distance the front wave has moved since its last wrap; it goes back to 0 once it reaches
	 * mWaveWidth.
	 */
	private float mMoveLen;
	private float mLeftSide;
	private int mViewWidth;

	private int mViewHeight;
	private List<Point> mPointsList1;//控制波浪形状2
	/**
	 * Same bookkeeping for the back wave, which moves 1.5 times as fast.
	 */
	private float mLeftSide1;
	private float mMoveLen1;
	private Canvas mCanvas;
	/**
	 * Offscreen target that onDraw composes each frame before copying it to the real canvas;
	 * created in onLayout and again in onAttachedToWindow after a detach.
	 */
	private Bitmap mBitmap;
	private boolean isMeasured = false;
    private int wave;
    private Bitmap mBgBitmap;
    /**
     * Static, so it is shared by every instance; the sensor listener raises it to 1 for five
     * seconds.
     */
    private static float SPEED = 0.3f;
    private boolean isStartAnimation = false;
	 // 传感器管理
    private SensorManager mSensorManager;
    // 传感器
    private Sensor sensor;
    /**
     * Canvas rotation in degrees, set to twice the accelerometer's x value.
     */
    private float rotate; //画布转动

	public CircleWaveView1(Context context) {
		super(context);
		init();
	}

	public CircleWaveView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleWaveView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    private MyTimerTask mTask;
	/**
	 * Puts x back to the layout-time positions; y is left alone because updateHandler rewrites it
	 * every tick. Moving back exactly one wavelength keeps the curve looking continuous.
	 */
	private void resetPoints(List<Point> list) {
		for (int i = 0; i < list.size(); i++) {
		    list.get(i).setX(i * mWaveWidth / 4f - mWaveWidth);
		}
	}

	/**
	 * Clamps progress to 0..30000 and maps it linearly onto the bottom square of the view: 0 puts
	 * the level at the bottom, 30000 at mViewHeight - mViewWidth. E.g. width 300, height 400,
	 * progress 15000 gives 400 - 150 = 250. Points pick up the new level on the next handler tick,
	 * and a call before the first layout is overwritten there.
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > 30000) {
			progress = 30000;
		}
		mLevelLine = mViewHeight - mViewWidth * (progress / 30000f);
	}

	private Timer timer;
	/**
	 * Sets up paints, the sensor manager and the background bitmap; sizes and points wait for
	 * onLayout.
	 */
	private void init() {
		mPointsList = new ArrayList<Point>();
        mPointsList1 = new ArrayList<Point>();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.BLUE);

		// SRC_IN keeps wave pixels only where the offscreen bitmap already has alpha, so the fill
		// shows only over the background image drawn just before it.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mBackPaint = new Paint();
        mBackPaint.setColor(Color.parseColor("#fdb2e0"));
        mBackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mBackPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);

		mWavePath = new Path();

		circlePaint.setAntiAlias(true);

		mSensorManager = (SensorManager) getContext().getSystemService(
				Context.SENSOR_SERVICE);
		sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_bg);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * 开始动画
	 */
	public void start(Timer timer) {
		// Cancels any earlier task so only one drives updateHandler; the new one fires at once and
		// then every 10 ms. The timer must not have been cancelled, or schedule throws
		// IllegalStateException.
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		isStartAnimation = true;
		mTask = new MyTimerTask(updateHandler);
		timer.schedule(mTask, 0, 10);
	}

	/**
	 * 停止动画
	 *
	 * @param timer
	 */
	public void stop(Timer timer) {
        // Only the task is cancelled; the Timer keeps its thread until the caller cancels it, as
        // onWindowVisibilityChanged does.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        isStartAnimation = false;
	}

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE takes the else branch and starts a new Timer.
        if(View.GONE == visibility){
            stop(timer);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mSensorManager.unregisterListener(mSensorListener);
        }else {
            // Each non-GONE call cancels the previous Timer and makes a new one.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            start(timer);
            initSensor();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles and nulls both bitmaps, so a reattached view reloads the
        // background and, if the size is already known, rebuilds the offscreen bitmap.
        if (mBgBitmap == null) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_bg);
        }
        if (mBitmap == null && mViewWidth > 0 && mViewHeight > 0) {
            mBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only rebuilds when the size changes; the point lists are cleared and built again.
        if ((r-l != mViewWidth) || (b - t != mViewHeight)) {
            mViewHeight = getMeasuredHeight();
            mViewWidth = getMeasuredWidth();

            mLevelLine = getMeasuredHeight();
            // Amplitude is an eighth of the width and one wavelength two thirds of it; e.g. width
            // 300 gives mWaveHeight 37.5 and mWaveWidth 200.
            mWaveHeight = mViewWidth / 8f;
            mWaveWidth = mViewWidth / 1.5f;
            mLeftSide = -mWaveWidth;
            mPointsList.clear();
            mPointsList1.clear();
            // Wavelengths needed to span the width; width 300 and wavelength 200 give round(1.5 +
            // 0.5) = 2.
            int size = (int) Math.round(mViewWidth / mWaveWidth + DENSITY);

            //波浪 1
            for (int i = 0; i < size * 4 + 5; i++) {
                // Four points per wavelength plus five, starting one wavelength left of the view
                // so shifting right never exposes a gap; with size 2 that is 13 points, x from
                // -200 to 400 in steps of 50.
                float startX = i * mWaveWidth / 4 - mWaveWidth;
                float startY = 0;
                // Each wavelength repeats level, below (y grows downward), level, above.
                switch (i % 4) {
                    case 0:
                    case 2:
                        startY = mLevelLine;
                        break;
                    case 1:
                        startY = mLevelLine + mWaveHeight;
                        break;
                    case 3:
                        startY = mLevelLine - mWaveHeight;
                        break;
                    default:
                        break;
                }
                mPointsList.add(new Point(startX, startY));
                // The back wave starts 0.4 of the amplitude lower, but updateHandler gives both
                // lists the same y on its first tick.
                mPointsList1.add(new Point(startX, startY+mWaveHeight * 0.4f));
                drawCircleWave();
                // The bitmap and canvas are replaced on each pass; onDraw uses the pair from the
                // final pass.
                mBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight,  Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                // Vertical gradient running from the bottom edge (first colour) to the top (last
                // colour) for the front wave.
                mPaint.setShader(new LinearGradient(0, mViewHeight, 0, 0, new int[]{Color.parseColor("#fd336d"),Color.parseColor("#fc25be"),Color.parseColor("#fdb2e0")}, null, Shader.TileMode.CLAMP));

            }
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
	    // Needs mCanvas and mBgBitmap, so it depends on a prior layout and on the view being
	    // attached. Each frame paints the background into the bottom square of mBitmap, then the
	    // back and front waves over it.
	    mCanvas.setDrawFilter(pfd);
		mCanvas.drawBitmap(mBgBitmap, new Rect(0, 0, mBgBitmap.getWidth(), mBgBitmap.getHeight()), new Rect(0, mViewHeight - mViewWidth, mViewWidth, mViewHeight), circlePaint);
		drawWave(mCanvas, mPointsList1, mBackPaint);
		drawWave(mCanvas, mPointsList, mPaint);
		// Rotates about the centre of the bottom square, the same centre drawCircleWave uses.
		canvas.rotate(rotate, mViewWidth / 2, mViewHeight- mViewWidth / 2);
		canvas.setDrawFilter(pfd);
		canvas.drawBitmap(mBitmap, 0, 0, new Paint());
		// Requests the next frame at once, so drawing runs continuously; the timer only moves the
		// points.
		invalidate();
	}

	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles both bitmaps; onAttachedToWindow recreates them if the view is attached again.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mBgBitmap.recycle();
        mBgBitmap = null;
    }

    /**
     * Turns on anti-aliasing and bitmap filtering for both the offscreen and on-screen drawing,
     * smoothing the rotated output.
     */
    private PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * 用于改变波浪运动的位置
     */
    Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each tick moves the front wave by SPEED and the back wave by 1.5 times SPEED; at 0.3
            // and 10 ms per tick that is about 30 and 45 px per second.
            mMoveLen += SPEED;
            mLeftSide += SPEED;
            mMoveLen1 += 1.5f*SPEED;
            mLeftSide1 += 1.5f*SPEED;

            // Walks both lists by one index, relying on their equal length from onLayout; y is
            // rewritten from mLevelLine, which is how setProgress takes effect.
            for (int i = 0; i < mPointsList.size(); i++) {
                mPointsList.get(i).setX(mPointsList.get(i).getX() + SPEED);
                mPointsList1.get(i).setX(mPointsList1.get(i).getX() + 1.5f*SPEED);
                switch (i % 4) {
                    case 0:
                    case 2:
                        mPointsList.get(i).setY(mLevelLine);
                        mPointsList1.get(i).setY(mLevelLine);
                        break;
                    case 1:
                        mPointsList.get(i).setY(mLevelLine + mWaveHeight);
                        mPointsList1.get(i).setY(mLevelLine + mWaveHeight);
                        break;
                    case 3:
                        mPointsList.get(i).setY(mLevelLine - mWaveHeight);
                        mPointsList1.get(i).setY(mLevelLine - mWaveHeight);
                        break;
                    default:
                        break;
                }
            }
            // After one wavelength the points jump back to their start; with mWaveWidth 200 and
            // SPEED 0.3 that is after about 667 ticks. The front wave wraps on >= and the back
            // wave on >.
            if (mMoveLen >= mWaveWidth) {
                mMoveLen = 0;
                mLeftSide = -mWaveWidth;
                resetPoints(mPointsList);
            }
            if (mMoveLen1 > mWaveWidth) {
                mMoveLen1 = 0;
                mLeftSide1 = -mWaveWidth;
                resetPoints(mPointsList1);
            }

        }

    };

    /**
     * 初始化传感器
     */
    private void initSensor() {
        // Registers the first accelerometer found, if any, at UI rate; with none, rotate keeps its
        // value and the speed is never boosted.
        List<Sensor> sensors = mSensorManager
                .getSensorList(Sensor.TYPE_ACCELEROMETER);

        if (sensors.size() > 0) {
            mSensorManager.registerListener(mSensorListener,
                    sensors.get(0), SensorManager.SENSOR_DELAY_UI);
        }
    }

    SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // An x reading above 4 m/s² in either direction boosts both waves to speed 1 for five
            // seconds; the SPEED check keeps a burst of readings from queuing more than one reset
            // while boosted.
            if (Math.abs(event.values[0]) > 4) {
            	if(SPEED != 1f){
            		SPEED = 1f;
            		new Handler().postDelayed(new Runnable() {
            			
            			@Override
            			public void run() {
            				 SPEED = 0.3f;
            			}
            		}, 5000);
            	}
            }
            // E.g. an x reading of 3 tilts the drawing by 6 degrees.
            rotate = event.values[0] * 2;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


	/**
	 * 画出水波
	 *
	 * @param canvas
	 * @param pointsList
	 * @param paint
	 */
	private void drawWave(Canvas canvas, List<Point> pointsList, Paint paint) {
		// When the animation is stopped nothing is drawn, and mPaint, whatever paint was passed,
		// gets a horizontal gradient in place of the vertical one from onLayout.
		if(!isStartAnimation ){
			 mPaint.setShader(new LinearGradient(0, 0, mViewWidth, 0, new int[]{Color.parseColor("#098cfb"),Color.parseColor("#0cd8ea"),Color.parseColor("#a2a2a2")}, null, Shader.TileMode.CLAMP));
           return;
       }
		mWavePath.reset();
		int detaX = 10;
		// Even-index points are the curve's anchors and odd-index points the quadratic control
		// points, so each quadTo spans half a wavelength; with 13 points the loop ends at index
		// 12.
		mWavePath.moveTo(pointsList.get(0).getX(), pointsList.get(0).getY());
		for (int i = 0; i < pointsList.size() - 2; i += 2) {
			mWavePath.quadTo(pointsList.get(i + 1).getX(), pointsList.get(i + 1).getY(), pointsList.get(i + 2).getX(), pointsList.get(i + 2).getY());
			detaX = -detaX;
		}
		// Runs the shape down to the bottom edge and back left to mLeftSide, so the fill covers
		// everything below the curve.
		mWavePath.lineTo(pointsList.get(pointsList.size() - 1).getX(), mViewHeight);
		mWavePath.lineTo(mLeftSide, mViewHeight);
		mWavePath.close();
		canvas.drawPath(mWavePath, paint);
	}

	/**
	 * 生成圆形路径
	 */
	private void drawCircleWave() {
        // A circle of diameter mViewWidth centred in the bottom square of the view.
        mCirclePath.reset();
        mCirclePath.addCircle(mViewWidth / 2, mViewHeight - mViewWidth / 2, mViewWidth / 2, Path.Direction.CW);
	}

	/**
	 * 停止动画
	 */
	public void recycleResource(){
		// Cancels only the task; the Timer field is not cancelled here.
		stop(timer);
	}

    public boolean isStartAnimation() {
        return isStartAnimation;
    }

    public void setStartAnimation(boolean isStartAnimation) {
        this.isStartAnimation = isStartAnimation;
    }

    public int getWave() {
        return wave;
    }

    public void setWave(int wave) {
        this.wave = wave;
    }

    /**
     * Reads the speed shared by all instances.
     */
    public static float getSPEED() {
        return SPEED;
    }

    public static void setSPEED(float SPEED) {
    }
}
