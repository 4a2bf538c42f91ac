/*
 * Draws a half-ring gauge: a background arc over the top half of an oval, and a second arc over it
 * whose sweep follows the current value. It also draws two bitmaps near the bottom corners, with
 * the current value and the fixed text "10000" under them. onMeasure stores the view size in
 * mWidth and mHeight, which onDraw uses for every position, so drawing depends on a measure pass
 * having run first. setmCurrentTv is the only place that changes the value: it converts it to an
 * angle and requests a redraw.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

import java.io.InputStream;

public class SemiCircleProgressBar extends View{
	private int mCurrentTv = 4000;
	
	private String mMaxTv = "10000";
	
	private int mWheelColor = getResources().getColor(R.color.blue);
	
	/**
	 * Sweep of the value arc in degrees, running clockwise from the left end; only setmCurrentTv
	 * assigns it, so it stays 0 until that is first called.
	 */
	private float mSweepAngle;
	
	private float mSweepAnglePer;
	
	private Paint mColorWheelPaint;
	private Paint mDefaultWheelPaint;
	
	private int mWidth;
	private int mHeight;
    private float circleStrokeWidth;// 空心円の円周幅
    private float mColorWheelRadius;// 空心円の半径

	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Paint textDesPaint;
	
	public SemiCircleProgressBar(Context context) {
		super(context);
		init();
	}
	
	public SemiCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		// 空心円の幅
		circleStrokeWidth = DeviceUtils.dip2px(5.0f);
		
		mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mColorWheelPaint.setColor(getResources().getColor(R.color.app_nar_green));
		mColorWheelPaint.setStyle(Paint.Style.STROKE);
		mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
		mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);
		
		mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDefaultWheelPaint.setColor(getResources().getColor(R.color.tranwhite));
		mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
		mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
		mDefaultWheelPaint.setStrokeCap(Paint.Cap.ROUND);
		
		 InputStream is = this.getResources().openRawResource(R.drawable.cz_jd1);
		 bitmap1 = BitmapFactory.decodeStream(is);
		 
		 InputStream is1 = this.getResources().openRawResource(R.drawable.cz_jd2);
		 BitmapDrawable bmpDraw1 = new BitmapDrawable(is1);
		 bitmap2 = bmpDraw1.getBitmap();
		 

		textDesPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textDesPaint.setColor(getResources().getColor(R.color.white));
		textDesPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		textDesPaint.setTextSize(25);
		textDesPaint.setTextAlign(Paint.Align.LEFT);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The oval's bottom edge sits near twice the view height minus 70dp, so its centre, and
		// with it both ends of the upper half drawn here, lies about 35dp above the bottom of the
		// view, leaving the strip below for the bitmaps and text; start angle -180 is the left
		// end, and a positive sweep runs clockwise over the top.
		RectF mColorWheelRectangle = new RectF(circleStrokeWidth+DeviceUtils.dip2px(10.0f), circleStrokeWidth,
				(mWidth-circleStrokeWidth-DeviceUtils.dip2px(10.0f)),
				(mHeight*2 - DeviceUtils.dip2px(70.0f)));
		
		canvas.drawArc(mColorWheelRectangle, -180, 180, false, mDefaultWheelPaint);
		
		RectF mColorWheelRectangle1 = new RectF(circleStrokeWidth+DeviceUtils.dip2px(10.0f), circleStrokeWidth,
				(mWidth-circleStrokeWidth-DeviceUtils.dip2px(10.0f)),
				(mHeight*2 - DeviceUtils.dip2px(70.0f)));
		
		canvas.drawArc(mColorWheelRectangle1, -180, mSweepAngle, false, mColorWheelPaint);
		
		canvas.drawBitmap(bitmap1, DeviceUtils.dip2px(4.0f), mHeight-DeviceUtils.dip2px(33.0f), null);
		canvas.drawBitmap(bitmap2, mWidth-DeviceUtils.dip2px(20.0f), mHeight-DeviceUtils.dip2px(34.0f), null);
		
		canvas.drawText(mCurrentTv+"", DeviceUtils.dip2px(6.0f), mHeight, textDesPaint);
		canvas.drawText("10000", mWidth-DeviceUtils.dip2px(35.0f), mHeight, textDesPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum
		// only for UNSPECIFIED, so a wrap_content gauge fills the space its parent offers.
		mHeight = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		mWidth = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		
		setMeasuredDimension(mWidth, mHeight);
	}

	public void setmCurrentTv(int mCurrentTv) {
		this.mCurrentTv = mCurrentTv;
		// Maps 0..10000 onto 0..180 degrees, e.g. 4000 gives 4000/10000*180 = 72; nothing clamps
		// the result, so larger values sweep past the right end and negative ones sweep the other
		// way.
		mSweepAngle = mCurrentTv/10000f*180f;
		invalidate();
	}
}
