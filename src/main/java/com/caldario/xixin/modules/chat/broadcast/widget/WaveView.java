/*
 * Draws four overlapping wave outlines over a horizontal line a quarter of the way down the view.
 * onMeasure builds a row of points once, spaced a quarter wave width apart. start puts a task on
 * the caller's Timer that posts to updateHandler every 10 ms, and each post slides every point
 * right by SPEED. onDraw builds the paths from those points and calls invalidate, so it redraws
 * continuously. setWave changes how far the waves are offset.
 */
package com.caldario.xixin.modules.chat.broadcast.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaveView extends View {
	private Paint mPaint;

	private Path mWavePath;

	/**
	 * mLeftSide tracks the first point's x, and the closed path returns along the bottom edge to
	 * it.
	 */
	private float mLevelLine, mWaveHeight, mWaveWidth, mLeftSide;

	private int mViewHeight, mViewWidth;

	private boolean isMeasured = false;

	/**
	 * Distance moved since the last reset. It is compared with mWaveWidth.
	 */
	private float mMoveLen;

	private List<Point> mPointsList;

	/**
	 * This is static, so setSPEED changes the speed of every WaveView at once.
	 */
	private static float SPEED = 6;

	private boolean isStartAnimation = false;

	private MyTimerTask mTask;

	class Point {
		private float x, y;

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

	public WaveView(Context context) {
		super(context);
		init();
	}

	public WaveView(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	public WaveView(Context context, AttributeSet set, int defStyleAttr) {
		super(context, set, defStyleAttr);
		init();
	}

	/**
	 * @Description:重置点的开始位置，以便形成闭合的封闭图形
	 */
	private void resetPoints() {
		mLeftSide = -mWaveWidth;
		for (int i = 0; i < mPointsList.size(); i++) {
			mPointsList.get(i).setX(i * mWaveWidth / 4 - mWaveWidth);
		}

	}

	private void init() {
		mPointsList = new ArrayList<Point>();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#02d67f"));
		mPaint.setStrokeWidth(5);
		mWavePath = new Path();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

	}

	public void start(Timer timer) {
		// Cancelling the previous task keeps a single task feeding the handler. Repeated start
		// calls would otherwise stack and multiply the speed.
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		isStartAnimation = true;
		mTask = new MyTimerTask(updateHandler);
		timer.schedule(mTask, 0, 10);
	}

	/**
	 * Only this view's task is cancelled. The Timer stays with the caller.
	 */
	public void stop(Timer timer) {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		isStartAnimation = false;
	}

	class MyTimerTask extends TimerTask {
		Handler handler;

		public MyTimerTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	};

	/**
	 * The Handler belongs to the thread that built the view, so point updates run there rather
	 * than on the Timer thread.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			mMoveLen += SPEED;

			mLeftSide += SPEED;

			for (int i = 0; i < mPointsList.size(); i++) {
				mPointsList.get(i).setX(mPointsList.get(i).getX() + SPEED);

				switch (i % 4) {
				case 0:
				case 2:
					mPointsList.get(i).setY(mLevelLine);
					break;
				case 1:
					mPointsList.get(i).setY(mLevelLine + mWaveHeight);
					break;
				case 3:
					mPointsList.get(i).setY(mLevelLine - mWaveHeight);
					break;
				default:
					break;

				}
			}

			// The y pattern repeats every four points, which is one mWaveWidth, so snapping back
			// after one wave width keeps the shape in place. With SPEED 6 and a width of 300, this
			// takes 50 ticks.
			if (mMoveLen >= mWaveWidth) {
				mMoveLen = 0;
				resetPoints();
			}

		};
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The points are built only for the first measurement. Later size changes keep the
		// original points.
		if (!isMeasured) {
			isMeasured = true;
			mViewHeight = getMeasuredHeight();
			mViewWidth = getMeasuredWidth();

			mLevelLine = getMeasuredHeight() / 4;
			mWaveHeight = (float) mViewWidth / 12;
			mWaveWidth = mViewWidth / 2;
			mLeftSide = -mWaveWidth;

			// For example, a width of 600 gives mWaveWidth 300 and n = round(2.5) = 3. That makes
			// 17 points at x = -300, -225, … 900, reaching past both edges.
			int n = (int) Math.round(mViewWidth / mWaveWidth + 0.5);

			float y = 0;

			for (int i = 0; i < n * 4 + 5; i++) {
				float x = i * mWaveWidth / 4 - mWaveWidth;

				switch (i % 4) {
				case 0:
				case 2:
					y = mLevelLine;
					break;
				case 1:
					y = mLevelLine + mWaveHeight;
					break;
				case 3:
					y = mLevelLine - mWaveHeight;
					break;
				default:
					break;
				}
				mPointsList.add(new Point(x, y));
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawWave(canvas, 1);
		drawWave(canvas, 2);
		drawWave(canvas, 3);
		drawWave(canvas, 4);
		canvas.drawLine(0, mViewHeight / 4, mViewWidth, mViewHeight / 4, mPaint);
		// Calling invalidate inside onDraw requests the next frame, so drawing continues even
		// between ticks.
		invalidate();
	}

	/**
	 * @Description:渲染不同频率的波形图
	 */
	private void drawWave(Canvas canvas, int number) {
		// Before start the wave paths are not drawn; only the shader is set.
		if (!isStartAnimation) {
			// 未开启动画则从左至右渲染线性渐变
			mPaint.setShader(new LinearGradient(0, 0, mViewWidth, 0, new int[] { Color.parseColor("#02d67f"), Color.parseColor("#02d67f") }, null, Shader.TileMode.CLAMP));
		} else {
			int sign = 10;
			mWavePath.reset();

			int i = 0;
			// Odd numbers give +number*wave and even ones give -number*wave, so the four waves
			// bulge in alternate directions by growing amounts.
			int k = number * getWave();
			if (number % 2 == 0) {
				k = -number * getWave();
			}

			// 波开始渲染起点
			mWavePath.moveTo(mPointsList.get(i).getX(), mPointsList.get(i).getY());

			mPaint.setShader(new LinearGradient(0, 0, mViewWidth, 0, new int[] { Color.parseColor("#02d67f"), Color.parseColor("#02d67f") }, null, Shader.TileMode.CLAMP));

			// Each quadTo uses point i+1 as its control and point i+2 as its end. The control y
			// shifts by sign*i + k, which flips at every step, and the end x jitters randomly by
			// up to 50 px either way. The point count 4n+5 is always odd, so the loop ends with i
			// on the last point.
			for (; i < mPointsList.size() - 2; i = i + 2) {
				mWavePath.quadTo(mPointsList.get(i + 1).getX(), mPointsList.get(i + 1).getY() + sign * i + k, mPointsList.get(i + 2).getX() + (Math.random() > 0.5 ? 1 : -1) * 50 * (float) Math.random(), mPointsList.get(i + 2).getY());
				k = -k;
				sign = -sign;
			}

			// 封闭的区域
			mWavePath.lineTo(mPointsList.get(i).getX(), mViewHeight);
			// The path drops from the last point to the bottom edge, runs back to mLeftSide, and
			// closes. The paint style is STROKE, so only the outline appears.
			mWavePath.lineTo(mLeftSide, mViewHeight);

			mWavePath.close();

			canvas.drawPath(mWavePath, mPaint);
		}
	}

	public boolean isStartAnimation() {
		return isStartAnimation;
	}

	public void setStartAnimation(boolean isStartAnimation) {
		this.isStartAnimation = isStartAnimation;
	}

	private int wave;

	private ObjectAnimator changeWaveAnimation;

	public int getWave() {
		return wave;
	}

	public void setWave(int wave) {
		// A call made while the animation is still running is dropped, not queued. Otherwise
		// ObjectAnimator drives the waveAnimation property from the current wave to the new value
		// over 500 ms.
		if (changeWaveAnimation == null || !changeWaveAnimation.isRunning()) {
			changeWaveAnimation = ObjectAnimator.ofInt(this, "waveAnimation", this.wave, wave);
			changeWaveAnimation.setDuration(500);
			changeWaveAnimation.start();
		}
	}

	private void setWaveAnimation(int wave) {
		this.wave = wave;
	}

	private int getWaveAnimation() {
		return wave;
	}

	public static float getSPEED() {
		return SPEED;
	}

	public static void setSPEED(float SPEED) {
		WaveView.SPEED = SPEED;
	}
}
