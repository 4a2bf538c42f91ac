/*
 * A TextView for count badges. setText caps plain digit strings above 99 to "99+". startAn scales
 * the view in or out around its centre when visibility changes, and size changes are reported to
 * an optional listener.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class IndicateText extends TextView {

	public interface OnMeasuredListener {
		void onMeasured(int width, int height);
	}

	private OnMeasuredListener mOnMeasuredListener;
	private final int maxNum = 99;

	public IndicateText(Context context) {
		super(context);
	}

	public IndicateText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndicateText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMeasuredListener(OnMeasuredListener listener) {
		mOnMeasuredListener = listener;
	}

	public OnMeasuredListener getmOnMeasuredListener() {
		return mOnMeasuredListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Reports every size change, including the first layout, where oldw and oldh are 0.
		if (mOnMeasuredListener != null) {
			mOnMeasuredListener.onMeasured(w, h);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text != null) {
			// Only strings made entirely of ASCII digits count as numbers, so "150" becomes "99+",
			// while "99", "-5" or "1 0" are shown as given.
			boolean isNum = text.toString().matches("[0-9]+");
			if (isNum && Integer.parseInt(text.toString()) > maxNum) {
				super.setText(maxNum + "+", type);
				return;
			}
		}

		super.setText(text, type);
	}

	public void startAn(int visibility) {
		// Animates only a real switch between VISIBLE and INVISIBLE: from zero to full size over
		// 300 ms when showing, and the reverse when hiding. GONE or an unchanged state gets no
		// animation, but the visibility is still applied below.
		if (visibility == VISIBLE && getVisibility() == INVISIBLE) {
			ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300);
			IndicateText.this.startAnimation(anim);

		} else if (getVisibility() == VISIBLE && visibility == INVISIBLE) {
			ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300);
			IndicateText.this.startAnimation(anim);

		}
		setVisibility(visibility);
	}
}
