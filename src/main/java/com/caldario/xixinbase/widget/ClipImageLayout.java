/*
 * Stacks a ClipZoomImageView under a ClipImageBorderView and relays frame sizes between them in
 * both directions. Border drags reach the zoom view as a new frame size and padding, while the
 * zoom view's drawable change hands a rectangle back as the border's initial frame size. Rotation
 * and cropping are passed straight to the zoom view.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout implements ClipImageBorderView.IClipBorderChange,ClipZoomImageView.IDrawableChange{

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;
	
	/** 缩放框是否需要缩放 */
	private boolean mFrameNeedScale = true;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);
		
		mClipImageView.setIClipBorderChange(this);
		mZoomImageView.setDrawableChange(this);
		
	}

	/**
	 * Only the zoom view is told; the border view's handles stay as they were.
	 */
	public void setFrameNeedScaleScale(boolean need) {
		mFrameNeedScale = need;
		mZoomImageView.setFrameNeedScaleScale(need);
	}

	/**
	 * 功能 :只剪裁，任何方向都不能放大
	 *              
	 * @param need
	 */
	public void setNeedCrop(boolean need) {
		// Switches both the border handles and the zoom view's frame scaling together.
		mClipImageView.setNeedScale(need);
		mZoomImageView.setFrameNeedScaleScale(need);
	}

	
	@Override
	public void change(RectF rectF) {
		if (rectF != null) {
			// Float sizes are truncated to whole pixels.
			mClipImageView.initClipFrameSize((int)rectF.width(),(int)rectF.height());
		}
	}

	public void setDrawable(Drawable drawable,int clip_width,int clip_heigth, boolean isDp) {
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		mZoomImageView.setImageDrawable(drawable);
		
		// Children are added here rather than in the constructor; the border view goes second so
		// it draws over the image.
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);
		
		// When isDp is true, the sizes are converted from dp to pixels with the screen density.
		if (isDp) {
			clip_width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, clip_width, getResources()
					.getDisplayMetrics());
			
			clip_heigth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, clip_heigth, getResources()
					.getDisplayMetrics());
		}
		
		mZoomImageView.initClipFrameSize(clip_width,clip_heigth);
	}

	public void turnLeft() {
		mZoomImageView.turnLeft();
	}

	public void turnRight() {
		mZoomImageView.turnRight();
	}

	public Bitmap getCropImage() {
		return mZoomImageView.clip();
	}
	
	@Override
	public void change(int left, int top, int width, int height) {
		mZoomImageView.initClipFrameSize(width,height);
		// Top is passed first and left second.
		mZoomImageView.initClipPadding(top,left);
	}
}
