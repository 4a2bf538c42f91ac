package com.caldario.xixin.modules.study.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.caldario.kehoubang.R;

/**
 * TextView that draws its text with an outline: the text is drawn once as a stroke of the stroke
 * colour and width (attribute paintWidth, or setStrokeSize), then filled with the text colour.
 */
public class StrokeTextView extends TextView {

	private int mStrokeColor = Color.BLACK;
	private float mStrokeWidth;
	private float mStrokeTextSize;
	private boolean mDrawingStroke;

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default outline width is 2 dp, for example 4 px at density 2. The paintWidth attribute
		// overrides it.
		mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
			mStrokeWidth = a.getDimension(R.styleable.StrokeTextView_paintWidth, mStrokeWidth);
			a.recycle();
		}
	}

	public void setStrokeColor(String color) {
		// Color.parseColor throws IllegalArgumentException on a string it does not know.
		mStrokeColor = Color.parseColor(color);
		invalidate();
	}

	/** Text size (sp, like setTextSize) of the outline pass; the outline follows the text size when unset. */
	public void setStrokeSize(float size) {
		mStrokeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
		invalidate();
	}

	/**
	 * setTextColor inside onDraw calls invalidate. Skipping it while drawing keeps a draw from
	 * scheduling another draw.
	 */
	@Override
	public void invalidate() {
		if (!mDrawingStroke) {
			super.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		// Both passes share one Paint, so the colour and size are saved here and restored before
		// the fill pass.
		int textColor = getCurrentTextColor();
		float textSize = paint.getTextSize();
		mDrawingStroke = true;
		// A stroke size of 0 means unset, and the outline then uses the text size.
		if (mStrokeTextSize > 0) {
			paint.setTextSize(mStrokeTextSize);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mStrokeWidth);
		setTextColor(mStrokeColor);
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		// Width back to 0 so the fill pass is not thickened by the outline width.
		paint.setStrokeWidth(0);
		paint.setTextSize(textSize);
		setTextColor(textColor);
		mDrawingStroke = false;
		super.onDraw(canvas);
	}
}
