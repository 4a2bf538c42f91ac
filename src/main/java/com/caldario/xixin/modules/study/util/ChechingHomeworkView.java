/*
 * A freehand drawing surface laid over an optional background bitmap. Touch events build a Path
 * that onDraw shows live; when the finger lifts, the path is drawn into an offscreen ARGB bitmap
 * that onSizeChanged allocates. Touches draw only while isDrawing or erasing is set. Erasing
 * switches the paint to CLEAR mode, so committed strokes wipe offscreen pixels instead of adding
 * colour. onDraw stacks three layers: the background, then the offscreen bitmap, then the stroke
 * in progress.
 */
package com.caldario.xixin.modules.study.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldario.libs.utils.DeviceUtils;

public class ChechingHomeworkView extends View {

    // 画笔
    private Paint drawPaint;

    // 画布
    private Canvas drawCanvas;

    // 画布位图
    private Bitmap canvasBitmap;

    // 路径
    private Path drawPath;

    /**
     * Dithering paint used only when the offscreen stroke bitmap is drawn onto the view.
     */
    private Paint canvasPaint;

    /**
     * Opaque red in ARGB, read only in setupDrawing, so changing this field later does not
     * recolour drawPaint.
     */
    private int mPaintColor = 0xffff0000;

    private boolean erasing = false;

    private boolean isDrawing = false;

    // 画笔宽度
    private float brushSize = 12;

    // 面板初始化图片
    private Bitmap mBitmap;

    /**
     * Becomes true on the first touch handled while drawing or erasing; only the bitmap
     * constructor resets it.
     */
    public boolean startedEditing = false;

    boolean imageisloaded = false;

	/**
	 * Builds the view with a background image; the two XML constructors start without one and
	 * all three call setupDrawing.
	 */
	public ChechingHomeworkView(Context context, Bitmap img) {
		super(context);
		mBitmap = img;
		setupDrawing();
		startedEditing = false;
	}

	public ChechingHomeworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDrawing();
	}

	public ChechingHomeworkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupDrawing();
	}

	/**
	 * With CLEAR, a committed stroke makes canvasBitmap transparent where it passes, letting the
	 * background show through; null restores normal painting.
	 */
	public void setErasing(boolean isErase){
        this.erasing = isErase;
		if (erasing) {
			drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else {
			drawPaint.setXfermode(null);
		}
	}

	public void startDrawing(boolean drawing) {
	}

	public boolean isDrawing() {
		return isDrawing;
	}

	public void setDrawing(boolean drawing) {
		this.isDrawing = drawing;
	}

	/**
	 * Clears all committed strokes and drops the background image; drawCanvas exists only once
	 * onSizeChanged has run.
	 */
	public void startNew() {
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		mBitmap = null;
		invalidate();
	}

	/**
	 * STROKE style keeps paths from being filled, and round joins and caps smooth corners and line
	 * ends.
	 */
	private void setupDrawing() {
		drawPath = new Path();
		drawPaint = new Paint();
		drawPaint.setColor(mPaintColor);
		drawPaint.setAntiAlias(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		canvasPaint = new Paint(Paint.DITHER_FLAG);
		drawPaint.setStrokeWidth(brushSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A fresh blank bitmap is made on every size change, so strokes committed at the old size
		// are not carried over.
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
	}

	public void setImage(Bitmap img) {
		// The drawing cache is turned on here so that getBitmap can capture the background and
		// strokes together.
		setDrawingCacheEnabled(true);
		mBitmap = img;
		imageisloaded = true;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 背景图片水平居中，并按屏幕高度减去400后垂直居中
		if (mBitmap != null) {
			// Integer division centres the image; for example, a 1080x1920 screen and an 800x1000
			// image give x = 140 and y = (1920-1000-400)/2 = 260.
			canvas.drawBitmap(mBitmap, (DeviceUtils.getScreenWdith() - mBitmap
					.getWidth()) / 2, (DeviceUtils.getScreenHeight()
					- mBitmap.getHeight() - 400) / 2, null);
		}
		// The stroke bitmap is centred horizontally by screen width but stays top-aligned at y 0.
		canvas.drawBitmap(canvasBitmap, (DeviceUtils.getScreenWdith() - canvasBitmap
                .getWidth()) / 2, 0, canvasPaint);
		// The stroke in progress is drawn with the same paint, so the user sees it before it is
		// committed.
		canvas.drawPath(drawPath, drawPaint);

	}

	public Bitmap getBitmap() {
		return getDrawingCache();
	}

	/**
	 * DOWN starts a subpath, MOVE extends it, and UP commits it to drawCanvas and resets it. The
	 * method returns true even when not drawing, so touches are always consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
        if (isDrawing || isErasing()) {
            startedEditing = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawPath.moveTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    drawPath.lineTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    drawPath.lineTo(touchX, touchY);
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPath.reset();
                    break;
                default:
                    // Any other action returns false and skips invalidate, although startedEditing
                    // has already been set.
                    return false;
            }
            invalidate();
        }
		return true;
	}

    public boolean isStartedEditing() {
        return startedEditing;
    }

    public boolean isErasing() {
        return erasing;
    }


}
