/*
 * An ImageView for cropping: the user pans, pinch-zooms, double-tap-zooms and rotates an image
 * behind a fixed clip frame, and clip() cuts the frame's pixels into a bitmap. Every transform
 * builds up in the single shared mScaleMatrix: each gesture posts a change onto it, calls
 * checkBorder to pull the image edges back over the frame, then applies it with setImageMatrix.
 * The first global layout that finds a drawable centers and fits the image, multiplies the zoom
 * limits by the fitted scale, and may resize or recenter the frame and report it through
 * IDrawableChange. The frame size should be set before that layout, because the fitting reads it.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class ClipZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * SCALE_MAX and SCALE_MID begin as multiples and are multiplied once by the fitted initScale
	 * in onGlobalLayout; with initScale 1.5 they become 6 and 3.
	 */
	public float SCALE_MAX = 4.0f;
	private float SCALE_MID = 2.0f;
	private float initScale = 1.0f;
	private boolean once = true;
	/**
	 * Scratch buffer that getScale refills on each call.
	 */
	private final float[] matrixValues = new float[9];
	private ScaleGestureDetector mScaleGestureDetector = null;
	private final Matrix mScaleMatrix = new Matrix();
	/**
	 * Snapshot taken by doZoomOut before a zoom-out goes below the minimum; resetMatrix copies it
	 * back into mScaleMatrix.
	 */
	private Matrix tmpScaleMatrix = new Matrix();
	private boolean mFrameNeedScale = true;
	/**
	 * True while mScaleMatrix holds a possibly unevenly stretched state from doZoomOut whose
	 * snapshot still waits to be restored.
	 */
	private boolean isReset = false;
	private int currentDegree = 0;
	private GestureDetector mGestureDetector;
	private int mTouchSlop;
	private int clipFrameWidth, clipFrameHeight;
	private int mHorizontalPadding;
	private int mVerticalPadding;
	/**
	 * Last averaged touch point; each move is measured from it.
	 */
	private float end_x, end_y;
	private int lastPointerCount;
	/**
	 * isAutoScale blocks further double taps until AutoScaleRunnable reaches its target.
	 */
	private boolean isCanDrag, isAutoScale;
	// 用于缩放显示完整clip frame
	private float clipFrameWithImageScale;

	/**
	 * Read only in onGlobalLayout, and only when a listener is set: true makes the frame follow
	 * the fitted image, false keeps the frame size and centers it.
	 */
	public void setFrameNeedScaleScale(boolean frameNeedScale) {
		mFrameNeedScale = frameNeedScale;
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is needed for setImageMatrix to control drawing.
		setScaleType(ScaleType.MATRIX);
		initListener(context);
	}

	public ClipZoomImageView(Context context) {

		this(context, null);
	}

	public interface IDrawableChange {
		public void change(RectF clip_rect);
	}

	private IDrawableChange mIDrawableChange;

	/**
	 * 初始化裁剪窗口尺寸
	 * 
	 * @param clip_width
	 * @param clip_height
	 */
	public void initClipFrameSize(int clip_width, int clip_height) {
		clipFrameWidth = clip_width;
		clipFrameHeight = clip_height;
	}

	/**
	 * These are the offsets of the frame's top-left corner inside the view, used by clip and
	 * checkBorder.
	 */
	public void initClipPadding(int v, int h) {
		mVerticalPadding = v;
		mHorizontalPadding = h;
	}

	/**
	 * 对布局绘制
	 * 
	 * @return
	 */
	public Bitmap clip() {
		// Renders the whole view, then cuts out the frame rectangle; Bitmap.createBitmap throws
		// IllegalArgumentException if that rectangle runs past the view bounds.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return Bitmap.createBitmap(bitmap, mHorizontalPadding,
				mVerticalPadding, clipFrameWidth, clipFrameHeight);
	}

	private void initListener(Context context) {
		// 设置缩放手势
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// 双击缩放
						if (!isAutoScale) {

							// Restoring first means the animation starts from the saved matrix
							// rather than from a stretched one.
							resetMatrix();
							float x = e.getX();
							float y = e.getY();
							// Below SCALE_MID the tap zooms in to it, otherwise it returns to
							// initScale; the 16 ms delay is about one frame.
							if (getScale() < SCALE_MID) {

								postDelayed(new AutoScaleRunnable(SCALE_MID, x, y), 16);
								isAutoScale = true;

							} else {

								postDelayed(new AutoScaleRunnable(initScale, x, y), 16);
								isAutoScale = true;

							}

						}
						return true;
					}
				});
	}

	/**
	 * 是否放大
	 * 
	 * @param detector
	 * @param scale
	 * @param scaleFactor
	 * @param scaleMax
	 * @return
	 */
	private boolean isDoZoomin(ScaleGestureDetector detector, float scale,
			float scaleFactor, float scaleMax) {
		// Handles only growth within the limit; returning false hands the event to doZoomOut.
		boolean zoomin = false;
		if (scale <= scaleMax && scaleFactor >= 1) {
			resetMatrix();
			zoomin = true;
			mScaleMatrix.postScale(scaleFactor, scaleFactor,
					detector.getFocusX(), detector.getFocusY());
			checkBorder();
			setImageMatrix(mScaleMatrix);
		}
		return zoomin;

	}

	/**
	 * 处理缩小
	 * 
	 * @param detector
	 * @param scale
	 * @param scaleFactor
	 * @param scaleMin
	 */
	private void doZoomOut(ScaleGestureDetector detector, float scale,
			float scaleFactor, float scaleMin) {
		// 低于最小比例时保存当前矩阵，以便之后还原
		if (scale * scaleFactor < scaleMin) {
			// Snapshot only on the first step below the minimum, so the restore goes back to the
			// last state before stretching began.
			if (!isReset) {
				tmpScaleMatrix.set(mScaleMatrix);
			}
		}
		// 如果缩小后宽或者高小于窗口尺寸
		RectF rectF = getMatrixRectF();
		// Example: frame width 300, image width 320, factor 0.9 gives 288 < 300, so finalScaleX =
		// (300 - 288) / 300 + 0.9 = 0.94 and the width becomes 300.8, about the frame width. X and
		// Y can then differ, which is why isReset is set.
		float finalScaleX = scaleFactor;
		float finalScaleY = scaleFactor;
		float finalScaleWidth = rectF.width() * scaleFactor;
		float finalScaleHeigth = rectF.height() * scaleFactor;

		if (finalScaleWidth < clipFrameWidth) {
			// 再放大到clipFrame width 设置以什么尺寸显示
			// 能保证该方向全显
			finalScaleX = (clipFrameWidth * 1f - finalScaleWidth)
					* 1f/ (clipFrameWidth * 1f) + scaleFactor;
			isReset = true;
		}
		if (finalScaleHeigth < clipFrameHeight) {
			finalScaleY = (clipFrameHeight * 1f - finalScaleHeigth)
					* 1f/ (clipFrameHeight * 1f) + scaleFactor;
			isReset = true;
		}
		mScaleMatrix.postScale(finalScaleX,
				finalScaleY, detector.getFocusX(), detector.getFocusY());
		checkBorder();
		setImageMatrix(mScaleMatrix);
	}

	private void resetMatrix() {
		// 还原保存的矩阵
		if (isReset) {
			mScaleMatrix.set(tmpScaleMatrix);
			isReset = false;
		}
	}

	/**
	 * Turns about the image center; the rotated matrix keeps its scale in the skew entries, which
	 * getScale reads, and checkBorder is not applied.
	 */
	public void turnLeft() {
		RectF rect = getMatrixRectF();
		mScaleMatrix.postRotate(-90, rect.centerX(), rect.centerY());
		setImageMatrix(mScaleMatrix);
	}

	public void turnRight() {
		RectF rect = getMatrixRectF();
		mScaleMatrix.postRotate(90, rect.centerX(), rect.centerY());
		setImageMatrix(mScaleMatrix);
	}

	/**
	 * 获取缩放矩阵
	 * 
	 * @return
	 */
	private RectF getMatrixRectF() {
		// Maps the drawable's intrinsic bounds through the current matrix into view coordinates;
		// an empty rect comes back when there is no drawable.
		Matrix matrix = mScaleMatrix;
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (null != d) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();

		if (getDrawable() == null) {

			return true;
		}
		/**
		 * 缩放
		 */
		if (scaleFactor != 1) {
			// Clamps the factor so the result is exactly SCALE_MAX; at scale 3.8 with max 4, a
			// factor of 1.1 becomes about 1.0526.
			if (scaleFactor * scale > SCALE_MAX) {
				scaleFactor = SCALE_MAX / scale;
			}
			if (!isDoZoomin(detector, scale, scaleFactor, SCALE_MAX)) {
				// The minimum is clipFrameWithImageScale, the scale at which the image just covers
				// the frame.
				doZoomOut(detector, scale, scaleFactor, clipFrameWithImageScale);
			}

		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {

		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 移动
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		mScaleGestureDetector.onTouchEvent(event);
		imageTranslateCalculate(event);

		return true;
	}

	private void imageTranslateCalculate(MotionEvent event) {

		float current_x = 0, current_y = 0;
		// 拿到触点总数
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			current_x += event.getX(i);
			current_y += event.getY(i);
		}

		// 计算平均值
		current_x /= pointerCount;
		current_y /= pointerCount;
		// 触点总数发生改变
		if (pointerCount != lastPointerCount) {
			isCanDrag = false;
			end_x = current_x;
			end_y = current_y;
		}
		lastPointerCount = pointerCount;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// 计算移动的距离

			float translate_dx = current_x - end_x;
			float translate_dy = current_y - end_y;
			// 进行移动

			imageDoTranslate(translate_dx, translate_dy);
			end_x = current_x;
			end_y = current_y;

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the count makes the next gesture reseed its origin.
			lastPointerCount = 0;
			break;
		}
	}

	private void imageDoTranslate(float translate_dx, float translate_dy) {
		// Once the movement passes the slop, dragging stays armed until the pointer count changes.
		if (!isCanDrag) {
			isCanDrag = isCanDrag(translate_dx, translate_dy);
		}
		if (isCanDrag) {
			if (getDrawable() == null) {
				return;
			}
			RectF rectF = getMatrixRectF();
			float translateX = 0, translateY = 0;
			/**
			 * 限制移动时，边界不进入裁剪区域content padding==0
			 */
			if (rectF.width() > clipFrameWidth) {
				translateX = translate_dx;
			}
			if (rectF.height() > clipFrameHeight) {
				translateY = translate_dy;

			}
			// 进行移动 MATRIX
			mScaleMatrix.postTranslate(translateX, translateY);
			checkBorder();
			setImageMatrix(mScaleMatrix);
		}
	}

	/**
	 * Only posts a corrective translation, so callers apply the matrix themselves. Example:
	 * padding 40, frame 300, image left 55 and width 400 gives deltaX = -15, which aligns the left
	 * edge at 40. An axis smaller than the frame is left alone.
	 */
	private void checkBorder() {
		// 缩放之后获得缩放之后矩阵长宽
		RectF rect = getMatrixRectF();
		float deltaX = 0, deltaY = 0;
		int width = getWidth();
		int height = getHeight();

		if (rect.width() >= clipFrameWidth) {
			if (rect.left >= mHorizontalPadding) {
				// 缩放后图像左侧在裁剪窗口左侧右边
				deltaX = -rect.left + mHorizontalPadding;
			} else if (rect.right <= mHorizontalPadding + clipFrameWidth) {

				deltaX = mHorizontalPadding + clipFrameWidth - rect.right;
			}
		}
		if (rect.height() >= clipFrameHeight) {
			if (rect.top >= mVerticalPadding) {
				deltaY = -rect.top + mVerticalPadding;
			} else if (rect.bottom <= mVerticalPadding + clipFrameHeight) {
				deltaY = mVerticalPadding + clipFrameHeight - rect.bottom;
			}
		}
		mScaleMatrix.postTranslate(deltaX, deltaY);

	}

	/**
	 * The absolute value covers a 180° turn, which makes the scale entry negative; after a quarter
	 * turn MSCALE_X is 0 and the scale sits in MSKEW_X.
	 */
	public final float getScale() {
		mScaleMatrix.getValues(matrixValues);
		float scale = Math.abs(matrixValues[Matrix.MSCALE_X]);
		if (scale == 0) {
			// 旋转90度后缩放值在斜切分量中
			scale = Math.abs(matrixValues[Matrix.MSKEW_X]);
		}
		return scale;
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		// The listener is registered while attached so the setup sees real view sizes, and it is
		// removed on detach.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// The setup runs once, after the first layout that has a drawable; layouts before that
		// retry.
		if (once) {

			Drawable d = getDrawable();
			if (null != d) {
				// 宽和高
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				int dw = d.getIntrinsicWidth();
				int dh = d.getIntrinsicHeight();
				float scale = 1.0f;
				// Fits the frame, not the screen: a 200x800 drawable in a 300x300 frame gets scale
				// 1.5 so its width fills the frame; if both sides are smaller the larger ratio
				// wins, and if both are larger the scale stays 1.
				if (dw < clipFrameWidth && dh > clipFrameHeight) {
					scale = clipFrameWidth * 1f / dw;
				}
				if (dh < clipFrameHeight && dw > clipFrameWidth) {
					scale = clipFrameHeight * 1f / dh;
				}
				if (dw < clipFrameWidth && dh < clipFrameHeight) {
					float scaleW = clipFrameWidth * 1.0f / dw;
					float scaleH = clipFrameHeight * 1.0f / dh;
					scale = Math.max(scaleW, scaleH);
				}
				// Integer division centers the drawable in the view before it is scaled about the
				// view center.
				mScaleMatrix
						.postTranslate((viewWidth - dw) / 2, (viewHeight - dh)
								/ 2);
				// 设置缩放系数 调整ratio以最大适应clipframe而非整个屏幕 居中缩放
				mScaleMatrix.postScale(scale, scale, getWidth() / 2,
						getHeight() / 2);
				// 设置此图片矩阵
				setImageMatrix(mScaleMatrix);
				// 获取图片和clip框长宽比例最大的
				clipFrameWithImageScale = Math.max(clipFrameWidth * 1.0f / dw,
						clipFrameHeight * 1.0f / dh);
				// 设置图片初始比例
				initScale = scale;
				// The limits become relative to the fitted scale, which is why this block must not
				// run twice.
				SCALE_MID = initScale * SCALE_MID;
				SCALE_MAX = initScale * SCALE_MAX;
				once = false;
				if (mIDrawableChange != null) {
					RectF rect = getMatrixRectF();
					if (!mFrameNeedScale) {
						// 不改裁剪框大小，裁剪框居中
						mHorizontalPadding = (viewWidth - clipFrameWidth)/2;
						mVerticalPadding = (viewHeight - clipFrameHeight) / 2;
						rect.set(mHorizontalPadding, mVerticalPadding,
								mHorizontalPadding + clipFrameWidth,
								mVerticalPadding + clipFrameHeight);
					} else {
						// The frame takes the fitted image size, clamped to the view, while the
						// rect passed to the listener is the unclamped image rect.
						clipFrameHeight = (int) rect.height();
						clipFrameHeight = Math.min(clipFrameHeight, viewHeight);
						clipFrameWidth = (int) rect.width();
						clipFrameWidth = Math.min(clipFrameWidth, viewWidth);

						// 裁剪框随图片大小，居中
						mHorizontalPadding = (viewWidth - clipFrameWidth) / 2;
						mVerticalPadding = (viewHeight - clipFrameHeight) / 2;
					}
					mIDrawableChange.change(rect);
				}
			}
		}

	}

	public void setDrawableChange(IDrawableChange drawableChange) {
		mIDrawableChange = drawableChange;
	}

	private boolean isCanDrag(float dx, float dy) {
		// Euclidean length of the move compared with mTouchSlop.
		return Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
	}

	/**
	 * Animates a double-tap zoom: every 16 ms the scale is multiplied by 1.07 or 0.93 around the
	 * tap point until it passes the target. Going from 1.0 to 2.0 takes eleven steps (1.07^11 ≈
	 * 2.105), and a final factor of 2 / 2.105 ≈ 0.95 lands on the target exactly.
	 */
	private class AutoScaleRunnable implements Runnable {
		static final float BIGGER = 1.07f;
		static final float SMALLER = 0.93f;
		private float mTargetScale;
		private float tmpScale;
		// 双击位置
		private float x, y;

		public AutoScaleRunnable(float targetScale, float x, float y) {
			mTargetScale = targetScale;
			this.x = x;
			this.y = y;
			// 判断图片是放大还是缩小
			if (getScale() < mTargetScale) {
				tmpScale = BIGGER;
			} else {
				tmpScale = SMALLER;
			}
		}

		@Override
		public void run() {
			// 进行缩放
			mScaleMatrix.postScale(tmpScale, tmpScale, x, y);
			checkBorder();
			setImageMatrix(mScaleMatrix);

			float currentScale = getScale();

			// The loop continues while the target has not yet been reached in the current
			// direction.
			if ((tmpScale > 1 && currentScale < mTargetScale)
					|| tmpScale < 1 && mTargetScale < currentScale) {
				// 没有达到目标 循环
				postDelayed(this, 16);
			} else {
				float deltaScale = mTargetScale / currentScale;
				mScaleMatrix.postScale(deltaScale, deltaScale, x, y);
				checkBorder();
				setImageMatrix(mScaleMatrix);
				isAutoScale = false;
			}
		}
	}

}
