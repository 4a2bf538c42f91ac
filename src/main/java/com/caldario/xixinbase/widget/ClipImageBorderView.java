/*
 * Draws a translucent shade over the whole view except a crop rectangle, strokes that rectangle's
 * border and, when scaling is on, paints a dot at each corner. On the first global layout the
 * rectangle is sized from an initial size or the view width and centred. Each draw then refreshes
 * the square hit areas around the corners and the strips along the edges, so touches match what
 * was last drawn. A down on one of them claims the gesture, each move shifts that corner or edge
 * by the finger delta, and every accepted change is reported through IClipBorderChange as left,
 * top, width and height.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 剪裁框：绘制阴影、边框，并可拖动四个角和四条边改变剪裁区域
 */
public class ClipImageBorderView extends View implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Given in dp; the constructor converts it to pixels and rounds it up to an even count.
	 */
	private static final int DEFAULT_BORDER_WIDTH = 1;

	private int mHorizontalPadding;
	private int mVerticalPadding;

	private int mBorderColor = Color.parseColor("#ffffff");

	private int mBorderWidth = DEFAULT_BORDER_WIDTH;

	private Paint mPaint;
	
	private Rect rectLeftTop;
	
	private Rect rectRightTop;
	
	private Rect rectRightBottom;
	
	private Rect rectLeftBottom;
	
	private Rect topSide = new Rect();
	private Rect leftSide = new Rect();
	private Rect bottomSide = new Rect();
	private Rect rightSide = new Rect();
	
	private Rect mCurrentTouchRect ;
	
	private Rect mCurrentSide = null;
	
	/**
	 * Half the side of each corner hit square, in dp until the constructor converts it; also the
	 * dot diameter, and the frame must stay wider and taller than twice this.
	 */
	private int ratio = 15;
	
	private boolean needScale = true;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mBorderWidth, getResources()
						.getDisplayMetrics());
		// Example: 1dp at density 1.5 gives 1.5, cast to 1, then bumped to 2.
		if (mBorderWidth % 2 != 0)
			mBorderWidth++;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		 
		rectLeftTop = new Rect();
		 
		rectLeftBottom = new Rect();
		 
		rectRightTop = new Rect();
		 
		rectRightBottom = new Rect();
		
		// At density 2 this gives 30px, so corner squares are 60px wide, dots have radius 15 and
		// frames must exceed 60px.
		ratio = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ratio, getResources().getDisplayMetrics());
		
		// Being clickable makes the super call in onTouchEvent consume the events it is handed
		// after the down.
		setClickable(true);
	}

	/**
	 * Cleared after the first frame computation, so later layout passes leave the dragged
	 * rectangle alone.
	 */
	private boolean once = true;
	
	/**
	 * Current crop rectangle in view coordinates; drawing, hit areas and resizing all derive from
	 * it.
	 */
	private Rect drawRect = new Rect();

	private int clipFrameWidth;
	
	private int clipFrameHeight;

	/**
	 * Last touch position; each move is applied relative to the previous event, not to the down.
	 */
	private int moveX;

	private int moveY;
	
	private boolean isCanScale = false;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow so the listener is held only while
		// attached.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		if (once ) {
			clipFrameWidth = clipFrameWidth > 0 ? clipFrameWidth : getWidth();
			// A frame wider than the view gives a negative padding, which the next line turns into
			// 0: an 800 frame in a 720 view gives -40, then 0, so the rectangle spans the full
			// width.
			mHorizontalPadding = (getWidth() - clipFrameWidth) / 2;
			// 左右间距大于1
			mHorizontalPadding = mHorizontalPadding > 1 ? mHorizontalPadding : 0;
			
			// Unless an initial size was set, the frame height is taken from the width, so the frame
			// is a square as wide as the view, centred vertically. For example, a 720x1280 view gives
			// padding 280 and a frame of 0,280 to 720,1000.
			clipFrameHeight = clipFrameHeight > 0 ? clipFrameHeight : getWidth();
			mVerticalPadding = (getHeight() - clipFrameHeight) / 2;
			// 上下间距大于1
			mVerticalPadding = mVerticalPadding > 1 ? mVerticalPadding : 0;
			
			int dLeft = mHorizontalPadding;
			int dTop = mVerticalPadding;
			// Right and bottom come from the padding, so an odd difference widens the frame by one
			// pixel: a 600 frame in a 721 view gives padding 60 and a 601-wide rectangle.
			int dRight = getWidth() - mHorizontalPadding;
			int dBottom = getHeight() - mVerticalPadding;
			
			drawRect.set(dLeft, dTop, dRight, dBottom);
			
			once = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画最上面的陰影
		mPaint.setColor(Color.parseColor("#88000000"));
		mPaint.setStyle(Paint.Style.FILL);
		
		// 获得周围四个点的坐标，准备依次画四个边框
		final int left = drawRect.left;
		final int top = drawRect.top;
		final int right = drawRect.right;
		final int bottom = drawRect.bottom;
		
		// Excluding the crop rectangle from the clip makes the full-view fill shade only the area
		// around it.
		canvas.save();
		
		canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
		
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		
		mPaint.setColor(mBorderColor);
		mPaint.setStrokeWidth(mBorderWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		
		// Inset by the border width on the left and right only; it is drawn after restore so the
		// stroke is not clipped away.
		Rect jRect = new Rect(left + mBorderWidth, top,  right - mBorderWidth,bottom);
		
		canvas.restore();
		
		canvas.drawRect(jRect, mPaint);
		
		if (needScale) {
			// 画四个角的圆点，并记录角和边的拖动区域
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(mBorderWidth * 2);
			
			setCornerRect(canvas,rectLeftTop,left,top);
			
			setCornerRect(canvas,rectRightTop,right,top);
			
			setCornerRect(canvas,rectRightBottom,right,bottom);
			
			setCornerRect(canvas,rectLeftBottom,left,bottom);
			
			setSideRect(canvas,left, top, right, bottom);
		}
		
	}

	/**
	 * Sets r to a square of side 2*ratio centred on the corner and draws a dot of radius ratio/2
	 * there.
	 */
	private void setCornerRect(Canvas canvas,Rect r,int x,int y) {
		if (r != null) {
			r.set(x - ratio, y - ratio, x + ratio, y + ratio);
			canvas.drawCircle(x, y, ratio/2, mPaint);
		}
	}
	
	/**
	 * Top and bottom strips stop short of the corner squares, while left and right strips run the
	 * full height including them.
	 */
	private void setSideRect(Canvas canvas,int left,int top,int right,int bottom) {
		topSide.set(left + ratio, top - ratio, right - ratio, top + ratio);
		bottomSide.set(left + ratio, bottom - ratio, right - ratio, bottom + ratio);
		leftSide.set(left - ratio, top - ratio, left + ratio, bottom + ratio);
		rightSide.set(right - ratio, top - ratio, right +ratio, bottom +ratio);
	}
	
	public void setNeedScale(boolean neddScale) {
		needScale = neddScale;
	}
	
	/**
	 * 功能 : 判断四个角的位置
	 */
	private boolean checkCorner(int x,int y) {
		// Later matches overwrite earlier ones, so where squares overlap the right-top one wins.
		mCurrentTouchRect = null;
		if (rectLeftTop.contains(x, y)) {
			mCurrentTouchRect = rectLeftTop;
		}
		
		if (rectLeftBottom.contains(x, y)) {
			mCurrentTouchRect = rectLeftBottom;
		}
		
		if (rectRightBottom.contains(x, y)) {
			mCurrentTouchRect = rectRightBottom;
		}
		
		if (rectRightTop.contains(x, y)) {
			mCurrentTouchRect = rectRightTop;
		}
		return mCurrentTouchRect != null;
	}
	
	private boolean checkSide(int x,int y) {
		boolean reuslt = false;
		mCurrentSide = null;
		// Only reached when checkCorner found nothing; the last matching strip wins, so left
		// overrides top where they overlap.
		if (mCurrentTouchRect == null) {
			if (topSide.contains(x, y)) {
				mCurrentSide = topSide;
			}
			
			if (rightSide.contains(x, y)) {
				mCurrentSide = rightSide;
			}
			if (bottomSide.contains(x, y)) {
				mCurrentSide = bottomSide;
			}
			
			if (leftSide.contains(x, y)) {
				mCurrentSide = leftSide;
			}
			
			reuslt = mCurrentSide != null ? true : false;
		}
		
		return reuslt;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean result = false;
		
		int eX = 0;
		int eY = 0;
		int action = event.getAction();
		eX = (int) event.getX();
		eY = (int) event.getY();
		
		if (action == MotionEvent.ACTION_DOWN) {
			// 未按在角或边上时不消费事件，交给下层处理
			if (needScale && (checkCorner(eX,eY) || checkSide(eX,eY))) {
				isCanScale = true;
				moveX = eX;
				moveY = eY;
				result = true;
			}
		} else {
			if (action == MotionEvent.ACTION_MOVE) {
				if (isCanScale && needScale) {
					// Example: moveX 100 and eX 110 move the chosen edge 10px right.
					final int changeX = eX - moveX;
					final int changeY = eY - moveY;
					changeClipFrameSize(changeX,changeY);
					invalidate();
					// Updated even when the change is rejected, so blocked motion is dropped
					// rather than building up.
					moveX = eX;
					moveY = eY;
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				isCanScale = false;
				moveY = moveX = 0;
			}
			
			result = super.onTouchEvent(event);
		}
		return result;
	}

	private void changeClipFrameSize(int changeX, int changeY) {
		// Works on a copy so drawRect changes only when the candidate passes the checks below.
		Rect tempRect = new Rect(drawRect);
		
		if (mCurrentTouchRect != null) {
			if (mCurrentTouchRect == rectLeftTop) {
				tempRect.set(drawRect.left + changeX, drawRect.top + changeY, drawRect.right, drawRect.bottom);
			} else if (mCurrentTouchRect == rectLeftBottom) {
				tempRect.set(tempRect.left + changeX, tempRect.top, tempRect.right, tempRect.bottom + changeY);
			} else if (mCurrentTouchRect == rectRightTop) {
				tempRect.set(tempRect.left, tempRect.top + changeY, tempRect.right + changeX, tempRect.bottom);
			} else {
				tempRect.set(tempRect.left, tempRect.top, tempRect.right + changeX, tempRect.bottom + changeY);
			}
			
			// With ratio 30 both sides must exceed 60px, and the rectangle must stay inside the
			// view.
			if (tempRect.width() > ratio * 2 && tempRect.height() > ratio * 2 && tempRect.left >= 0 && tempRect.right <= getWidth() && tempRect.top>= 0 && tempRect.bottom <= getHeight()) {
				drawRect.set(tempRect);
				changeFrameSize(drawRect.width(),drawRect.height());
			}
		} else if (mCurrentSide != null) {
			//  if not has corner , change the value from side 
			if (mCurrentSide == topSide) {
				tempRect.set(drawRect.left, drawRect.top + changeY, drawRect.right, drawRect.bottom);
			} else if (mCurrentSide == rightSide) {
				tempRect.set(tempRect.left, tempRect.top, tempRect.right + changeX, tempRect.bottom);
			} else if (mCurrentSide == bottomSide) {
				tempRect.set(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom + changeY);
			} else {
				tempRect.set(tempRect.left + changeX, tempRect.top, tempRect.right, tempRect.bottom);
			}
			if (tempRect.width() > ratio * 2 && tempRect.height() > ratio * 2 && tempRect.left>= 0 && tempRect.right <= getWidth() && tempRect.top>= 0 && tempRect.bottom <= getHeight()) {
				drawRect.set(tempRect);
				changeFrameSize(drawRect.width(),drawRect.height());
			}
		}
	}

	/**
	 * Sizes under 2*ratio are ignored; only takes effect if called before the first global layout.
	 */
	public void initClipFrameSize(int clip_width, int clip_height) {
		if (clip_width >= ratio *2) {
			clipFrameWidth = clip_width;
		}
		if (clip_height>= ratio*2) {
			clipFrameHeight = clip_height;
		}
	}
	
	/**
	 * The stored size uses the same threshold, but the listener always receives the values passed
	 * in.
	 */
	public void changeFrameSize(int clip_width, int clip_height) {
		if (clip_width >= ratio *2) {
			clipFrameWidth = clip_width;
		}
		if (clip_height>= ratio*2) {
			clipFrameHeight = clip_height;
		}
		if (mIClipBorderChange != null) {
			mIClipBorderChange.change(drawRect.left,drawRect.top,clip_width,clip_height);
		}
	}
	
	/**
	 * Receives the crop rectangle's position and size after each accepted drag.
	 */
	public interface IClipBorderChange {
		public void change(int left,int top,int width,int height);
	}
	
	private IClipBorderChange mIClipBorderChange;
	
	public void setIClipBorderChange(IClipBorderChange iClipBorderChange) {
		this.mIClipBorderChange = iClipBorderChange;
	}	
}
