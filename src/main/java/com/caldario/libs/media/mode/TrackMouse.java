/*
 * Pen and eraser strokes for both recording and playback. Strokes are stored as tuples
 * (down,colorIdx,widthIdx,panStyle,x,y) joined by ';'. readTrackMouse turns such text into one
 * TrackMouse or TrackEaser per tuple. The static Path, Paint, last point and lastMouseMode tie
 * successive instances into one stroke, so tracks are drawn in order; clear() resets that shared
 * state.
 */
package com.caldario.libs.media.mode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.caldario.libs.utils.CWLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放中，绘制线条、书写
 * 
 * 
 */

public class TrackMouse extends TrackMove {

	private static final long serialVersionUID = 1L;

	protected static final String TAG = "mouse";
	private final static float TOUCH_TOLERANCE = 4; // 移动的误差控制

	public static Paint mPaint = null;
	private MouseMode mMouseMode;
	protected int panStyle = MouseMode.PAN_PAINT;
	public static Path mPath = null;
	public static float mX, mY;
	/**
	 * Pen state of the previous playback draw call; a change from it starts or ends a stroke.
	 */
	private static int lastMouseMode = MouseMode.MOUSE_UP;

	public TrackMouse() {
		if (mPath == null) {
			mPath = new Path();
		}
		if (mPaint == null) {
			mPaint = new Paint(); // 临摹paint
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);// 临摹清晰度,必须设置
			mPaint.setColor(Color.TRANSPARENT);
			mPaint.setStyle(Paint.Style.STROKE); // 临摹风格为描边，实心则设置为FILL
			mPaint.setStrokeJoin(Paint.Join.ROUND); // 笔转角类型
			mPaint.setStrokeCap(Paint.Cap.ROUND);// 笔风格类型
		}
		mPaint.setXfermode(null);
	}

	public void setMouseMode(MouseMode pMMode) {
		mMouseMode = pMMode;
	};

	/**
	 * 清除
	 */
	public static void clear() {
		mX = 0;
		mY = 0;
		lastMouseMode = MouseMode.MOUSE_UP;
		if (mPath != null) {
			mPath.reset();
			mPath.close();
			mPath = null;
		}
		mPath = new Path();
	}

	/**
	 * 读取mouse轨迹
	 */
	public static List<TrackMouse> readTrackMouse(String pMouseAction,
			TrackHeader pHeader) {
		String[] arr = pMouseAction.split(";");
		int len = arr.length;
		List<TrackMouse> trackMouses = new ArrayList<TrackMouse>();
		for (int i = 0; i < len; i++) {
			MouseMode mMouseMode = reflectAction(arr[i]);
			TrackMouse mTrackMouse;
			// Eraser tuples take the header's background color and EASER_WIDTH instead of the
			// stored color and width.
			if (mMouseMode.panStyle == MouseMode.PAN_EASER) {
				mTrackMouse = new TrackEaser();
				mMouseMode.color = pHeader.getBgColor();
				mMouseMode.width = EASER_WIDTH;
			} else {
				mTrackMouse = new TrackMouse();
			}
			mTrackMouse.setMouseMode(mMouseMode);
			trackMouses.add(mTrackMouse);
		}
		return trackMouses;
	}

	/**
	 * 解析Action
	 */
	private static MouseMode reflectAction(String pAction) {
		MouseMode mMouseMode = new MouseMode();
		// Example: "(1,2,1,1,100,200)" gives down, COLOR_BLUE, width 4, PAN_PAINT, x 100 and y
		// 200. A tuple without exactly six fields keeps the default fields of 0, which read as
		// MOUSE_UP and PAN_EASER. Non-numeric fields throw NumberFormatException.
		pAction = pAction.replaceAll("[\\(\\)]", "");
		String[] arr = pAction.split(",");
		if (arr.length == 6) {
			mMouseMode.mouseDown = ("1".equals(arr[0]) ? MouseMode.MOUSE_DOWN
					: MouseMode.MOUSE_UP);
			mMouseMode.color = convertColorByIndex(Integer.parseInt(arr[1]));
			mMouseMode.width = convertWidthIndexByIndex(Integer.parseInt(arr[2]));
			mMouseMode.panStyle = Integer.parseInt(arr[3]);
			mMouseMode.x = Float.parseFloat(arr[4]);
			mMouseMode.y = Float.parseFloat(arr[5]);
		}
		return mMouseMode;
	}

	/**
	 * 创建笔
	 * 
	 * @param pWidth
	 */
	private void createPaint(float pWidth, int pColor) {
		mPaint.setStrokeWidth(pWidth);// 设置笔刷宽度
		mPaint.setColor(pColor);
		color = pColor;
		width = pWidth;
	}

	/**
	 * 起点
	 * 
	 * @param x
	 * @param y
	 */
	private void start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		CWLog.i(TAG, "move to mX:" + mX + "     mY:" + mY);
	}

	public void move(float pX, float pY) {
		// Points closer than TOUCH_TOLERANCE on both axes are ignored without updating mX and mY,
		// so small steps add up until one axis moves by 4. Example: going from (0,0) to (10,2),
		// the path curves with control point (0,0) to (5,1), and the last point becomes (10,2).
		float dx = Math.abs(pX - mX);
		float dy = Math.abs(pY - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			if (mPath != null) {
				mPath.quadTo(mX, mY, (pX + mX) / 2, (pY + mY) / 2);
			}
			mX = pX;
			mY = pY;
		}
	}

	public void moveTo(float pX, float pY) {
		this.move(pX, pY);
	}

	private void end(Canvas mCanvas) {
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);
	}

	public void touchDown(Canvas g, float pX, float pY) {
		// Strokes drawn while recording use twice the shared width.
		mPaint.setStrokeWidth(width * 2);
		mPaint.setColor(color);
		start(pX, pY);
		g.drawPath(mPath, mPaint);
	}

	public void touchUp(Canvas g) {
		end(g);
		mPath.reset();
	}

	public void draw(Canvas g) {
		// When recording, draw only repaints the current path; playback reads this instance's
		// decoded point instead.
		if (!isRecord) {
			if (mMouseMode == null) {
				return;
			}
			float mx = mMouseMode.x * SCALE;
			float my = mMouseMode.y * SCALE;
			mPaint.setStrokeWidth(width * SCALE);
			// A change of pen state starts a path (down) or ends it (up) onto both the shared
			// mCanvas and g, then returns without the final repaint. A repeated up or none state
			// draws nothing.
			if (mMouseMode.mouseDown != lastMouseMode) {
				if (mMouseMode.mouseDown == MouseMode.MOUSE_DOWN) {
					createPaint(mMouseMode.width, mMouseMode.color);
					start(mx, my);
					g.drawPath(mPath, mPaint);
				} else if (mMouseMode.mouseDown == MouseMode.MOUSE_UP) {
					end(mCanvas);
					end(g);
					mPath.reset();
				}
				lastMouseMode = mMouseMode.mouseDown;
				return;
			}
			if (mMouseMode.mouseDown == MouseMode.MOUSE_DOWN) {
				this.move(mx, my);
			} else if (mMouseMode.mouseDown == MouseMode.MOUSE_UP) {
				return;
			} else if (mMouseMode.mouseDown == MouseMode.MOUSE_NONE) {
				return;
			}
		}
		g.drawPath(mPath, mPaint);
	}

	/**
	 * Encodes the last accepted point, not the current touch, with coordinates truncated to int.
	 * Example: touch down, red, width 4, pen and point (100.7, 50.2) give "(1,1,1,1,100,50)".
	 */
	public String format(boolean touchDown) {
		StringBuilder action = new StringBuilder();
		action.append("(");
		action.append(touchDown ? 1 : 0);
		action.append("," + convertColorIndexByColor(color));
		action.append("," + convertWidthIndexByWidth((int) width));
		action.append("," + panStyle);
		action.append("," + (int) mX);
		action.append("," + (int) mY);
		action.append(")");
		return action.toString();
	}

	public void flush(Canvas pCanvas) {
		pCanvas.drawPath(mPath, mPaint);
	}

	static class MouseMode extends TrackMove.MoveMode {
		public static final int PAN_EASER = 0;
		public static final int PAN_PAINT = 1;
		public int color;
		public float width;
		public int panStyle;

	}

}
