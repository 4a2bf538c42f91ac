/*
 * Custom view that draws a drop that stretches as the user pulls. onPull stores a scale and
 * invalidates, then onDraw draws an upper half-oval, a lower half-oval and, once the scale passes
 * slopStart, a curved neck joining them, with a bitmap centred on the upper part. The geometry
 * (centerX, mDefaultBottom, radius, slopStart) is computed once in a one-shot pre-draw listener
 * that runs before the first draw. Every shape shares one Paint whose style and colour are reset
 * for each shape: a grey fill first, then a thin darker outline.
 */
package com.caldario.xixinbase.widget.pullRefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

public class WaterView extends View {
	/**
	 * Raw pixels, not converted from dp, unlike the sizes below.
	 */
	private final float padding = 10F;
	
	private final float defaultWidth = 50f;
	private final float defaultHeight = 60f;

	private final float defaultRadius = 13f;
	
	/**
	 * Divisors of the stretch offset: the top half-oval narrows by offY/6 per side and the bottom
	 * by offY/3, so the bottom shrinks twice as fast.
	 */
	private final float mRadiusOffTop = 6f;
	private final float mRadiusOffBottom = 3f;
	
	private Paint p;
	
	private float mScale;
	
	private float mDefaultBottom;
	
	private float centerX;
	
	private float radius;
	
	private float slopStart;
	
	private Bitmap miFeng;
	
	private String color1 = "#bfbfbf";

	private String color9 = "#868d95";
	
	private float strokeWidth = 0.8F;
	
	private float strokeOff = 0.2F;
	
	private WaterView(Context context) {
		super(context);
		init();
	}

	public WaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private WaterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ViewTreeObserver vto = getViewTreeObserver();
		// The listener removes itself, so the geometry is fixed from the first measured size. If
		// that size is 0x0 it falls back to 50x60 dp, which at density 2 gives 100x120, so centerX
		// is 50 and mDefaultBottom is 110.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				getViewTreeObserver().removeOnPreDrawListener(this);
				float mWidth = getMeasuredWidth();
				float mHeight = getMeasuredHeight();

				CWLog.d("ljp", "Width = " + mWidth + " , Height = " + mHeight);

				if (mWidth == 0 || mHeight == 0){
					mWidth = DeviceUtils.dip2px(defaultWidth);
					mHeight = DeviceUtils.dip2px(defaultHeight);

					CWLog.d("ljp", "Width = " + mWidth + " , Height = " + mHeight);
				}
				mDefaultBottom = mHeight - padding;

				centerX = mWidth / 2;
				
				CWLog.d("ljp", "centerX = " + centerX + " , mDefaultBottom = " + mDefaultBottom);
				
				radius = DeviceUtils.dip2px(defaultRadius);
				
				// Stretching starts once the scale passes the full circle height plus both
				// paddings; with a radius of 26 px that is 52 + 20 = 72.
				slopStart = radius * 2 + padding * 2;
				
				return true;
			}
			
		});
		p = new Paint();
		
		miFeng = BitmapFactory.decodeResource(getResources(), R.drawable.mifeng);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		p.setAntiAlias(true);
		float offY = 0f;
		// Below slopStart, offY stays 0 and the two half-ovals form one full circle. A scale of 90
		// with slopStart 72 gives an offY of 18, which lifts the top half by 18 and draws the
		// neck.
		if (mScale > slopStart){
			offY = mScale - slopStart;
			drawCenter(canvas, offY);
		}
		drawTopBanYuan(canvas, offY);
		drawBottomBanYuan(canvas, offY);
		drawMiFeng(canvas, offY);
	}
	
	private void drawMiFeng(Canvas canvas, float offY){
		float offRadius = offY / mRadiusOffTop;
		Bitmap b = getMatrixMiFeng(miFeng, offY);
		float left = centerX - b.getWidth()/2;
		// With offY 0 this reduces to mDefaultBottom - radius - bitmapHeight/2, which centres the
		// bitmap on the circle's centre. As offY grows it follows the rising, shrinking top half.
		float top = mDefaultBottom - offY - radius * 2 - offRadius + Math.abs(radius * 2 - offRadius)/2 - b.getHeight()/2;
		canvas.drawBitmap(b, left, top, p);
	}
	
	private Bitmap getMatrixMiFeng(Bitmap bitmap, float offY){
		// Scaling follows the bottom divisor (3) while drawMiFeng positions with the top one (6).
		float offRadius = offY / mRadiusOffBottom;
		Matrix matrix = new Matrix();
	    if (offRadius != 0){
	    	// With radius 26 and offY 18, offRadius is 6, so the scale is 20/23, about 0.87. A new
	    	// scaled copy is made on every draw.
	    	float sx = Math.abs(radius - offRadius)/ Math.abs(radius - offRadius / 2);
	    	float sy = sx;
	    	matrix.postScale(sx,sy);
	    }
	    
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
		
	}
	
	
	public void onPull(float scale){
		mScale = scale;
		invalidate();
	}
	
	private void drawTopBanYuan(Canvas canvas, float offY){
		float offRadius = offY / mRadiusOffTop;
		float top = mDefaultBottom - offY - radius * 2;
		// Simplifies to mDefaultBottom - offY - 2*offRadius, so the oval's height and width both
		// equal 2*radius - 2*offRadius.
		float bottom = mDefaultBottom - offY - radius * 2 + radius * 2 - offRadius * 2;
		float left = centerX - radius + offRadius ;

		float right = centerX + radius - offRadius;
		RectF oval = new RectF(left, top, right, bottom);
	    
	    p.setStyle(Paint.Style.FILL);
	    p.setColor(Color.parseColor(color1));
	    
	    // A start of 180 and a sweep of 180 draw the upper half, left through top to right. The
	    // outline oval is grown by strokeOff on every side.
	    canvas.drawArc(oval, 180, 180, false, p);
	    
	    float of1 = strokeOff;
	    RectF oval1 = new RectF(left - of1, top - of1, right + of1, bottom + of1);
	    
	    p.setColor(Color.parseColor(color9));
	    p.setStrokeWidth(strokeWidth);
	    p.setStyle(Paint.Style.STROKE);
		
	    canvas.drawArc(oval1, 180, 180, false, p);
		
	}
	
	/**
	 * radius由0-radius与offY有关，offY该值为scale-slopStart;
	 * @param canvas
	 * @param offY
	 */
	private void drawBottomBanYuan(Canvas canvas, float offY){
		float off = 0.5f;
		float offRadius = offY / mRadiusOffBottom;
		
		float bottom = mDefaultBottom - off;
		// The bottom edge stays fixed while the top moves down by 2*offRadius, keeping the oval as
		// wide as it is tall. The 0.5 px shift makes it overlap slightly with the neck.
		float top = mDefaultBottom - radius * 2 + 2 * offRadius - off;
		
		float left = centerX - radius + offRadius ;

		float right = centerX + radius - offRadius;
		RectF oval = new RectF(left, top, right, bottom);

	    p.setStyle(Paint.Style.FILL);
	    p.setColor(Color.parseColor(color1));
	    // A start of 0 and a sweep of 180 draw the lower half, right through bottom to left.
	    canvas.drawArc(oval, 0, 180, false, p);
	    
	    float of1 = strokeOff;
	    RectF oval1 = new RectF(left - of1, top - of1, right + of1, bottom + of1);
	    
	    p.setColor(Color.parseColor(color9));
	    p.setStrokeWidth(strokeWidth);
	    p.setStyle(Paint.Style.STROKE);
		
	    canvas.drawArc(oval1, 0, 180, false, p);
	    

	}
	
	private void drawCenter(Canvas canvas, float offY){
		float of = 1f;
		float offRadius = offY / mRadiusOffTop;
		
		float top1 = mDefaultBottom - offY - radius * 2;
		float bottom1 = mDefaultBottom - offY - radius * 2 + radius * 2 - offRadius * 2;
		
		// The neck's top corners sit at the top oval's mid-height, moved up by 1 px, and its
		// bottom corners sit at the bottom oval's mid-height, moved down by 1 px, so the fill
		// overlaps both arcs.
		float leftTopY = (top1 + bottom1) / 2 - of;
		float rightTopY = (top1 + bottom1) / 2  - of;
		
		float leftTopX = centerX - radius + offRadius ;
		float rightTopX = centerX + radius - offRadius;
		
		offRadius = offY / mRadiusOffBottom;
		
		float bottom2 = mDefaultBottom;
		float top2 = mDefaultBottom - radius * 2 + 2 * offRadius;
		
		float leftBottomX = centerX - radius + offRadius ;
		float rightBottomX = centerX + radius - offRadius;
		
		float leftBottomY = (top2 + bottom2) / 2 + of;
		float rightBottomY = (top2 + bottom2) / 2  + of;
	    
	    // The control points take the bottom oval's x, which lies further in because the bottom
	    // narrows faster, so each side bows inward into a waist.
	    float Rx1 = rightBottomX;  
	    float Ry1 = ( rightTopY + rightBottomY ) / 2; 
	    float Rx2 = leftBottomX;
        float Ry2 = ( leftTopY + leftBottomY ) / 2;
	    
	    Path pathArea = new Path();

            // The closed path runs from the top right, curves down to the bottom right, goes
            // across to the bottom left and curves back up to the top left.
            pathArea.moveTo( rightTopX, rightTopY);
            pathArea.quadTo( Rx1, Ry1, rightBottomX, rightBottomY);   
            pathArea.lineTo( rightBottomX, rightBottomY);
            pathArea.lineTo( leftBottomX, leftBottomY);
            pathArea.quadTo( Rx2, Ry2, leftTopX, leftTopY);
            pathArea.lineTo( leftTopX, leftTopY);

            pathArea.close();

          
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.parseColor(color1));
            canvas.drawPath(pathArea, p);
            
            // Only the two sides get an outline, each pushed outward by strokeOff, because the top
            // and bottom of the neck lie inside the half-oval arcs, which already carry their own
            // outlines.
            float of1 = strokeOff;
            Path pathA = new Path();
            Path pathB = new Path();

                 // 右侧边线
            pathA.moveTo( rightTopX + of1, rightTopY);
            pathA.quadTo( Rx1 + of1, Ry1, rightBottomX + of1, rightBottomY);    
            pathA.lineTo( rightBottomX + of1, rightBottomY);
            
                 // 左侧边线
            pathB.moveTo( leftBottomX - of1, leftBottomY);
            pathB.quadTo( Rx2 - of1, Ry2, leftTopX - of1, leftTopY);
            pathB.lineTo(leftTopX - of1, leftTopY);
            
            p.setColor(Color.parseColor(color9));
            p.setStrokeWidth(strokeWidth);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(pathA, p);
            canvas.drawPath(pathB, p);
            
	}
	
}
