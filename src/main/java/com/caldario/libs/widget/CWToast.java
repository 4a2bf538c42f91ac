/*
 * Builds toasts that show their text in a private TextView with a rounded background whose colour
 * depends on the type. The constructor styles the view and applies the alert colour. The static
 * factories create a toast, set its text and duration, and may recolour or centre it. setToastType
 * can be called again at any time and returns the toast for chaining.
 */
package com.caldario.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with its own text view, coloured by type: 0 error, 1 alert, 2 success.
 */
public class CWToast extends Toast {
	public static final int TOAST_TYPE_ERROR = 0;
	public static final int TOAST_TYPE_ALERT = 1;
	public static final int TOAST_TYPE_SUCCESS = 2;

	/**
	 * Indexed by the TOAST_TYPE_ constants, so the order must stay error, alert, success.
	 */
	private static final int[] TYPE_COLORS = { 0xE0C0392B, 0xE0404040, 0xE027AE60 };

	private TextView textView;

	public CWToast(Context context) {
		super(context);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setGravity(Gravity.CENTER);
		// 12dp converted to pixels for this screen; the text gets that much above and below, and
		// twice that at each side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		textView.setPadding(padding * 2, padding, padding * 2, padding);
		setView(textView);
		setToastType(TOAST_TYPE_ALERT);
	}

	public static CWToast makeText(Context context, CharSequence text, int duration) {
		CWToast toast = new CWToast(context);
		toast.textView.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public static CWToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getText(resId), duration);
	}

	public static CWToast makeText_2(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static CWToast makeText_3(Context context, int resId, int duration) {
		return makeText(context, resId, duration);
	}

	public static CWToast alert(Context context, CharSequence text) {
		return makeText(context, text, Toast.LENGTH_SHORT).setToastType(TOAST_TYPE_ALERT);
	}

	public static CWToast error(Context context, CharSequence text) {
		return makeText(context, text, Toast.LENGTH_SHORT).setToastType(TOAST_TYPE_ERROR);
	}

	public static CWToast error(Context context, int resId) {
		return error(context, context.getText(resId));
	}

	public static CWToast centerError(Context context, CharSequence text) {
		CWToast toast = error(context, text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	public CWToast setToastType(int type) {
		GradientDrawable bg = new GradientDrawable();
		// A 6dp corner radius in pixels; with a density of 2 it is 12.
		bg.setCornerRadius(textView.getResources().getDisplayMetrics().density * 6);
		// A type outside 0 to 2 falls back to the alert colour, so a type of 5 uses index 1
		// instead of throwing ArrayIndexOutOfBoundsException.
		bg.setColor(TYPE_COLORS[type >= 0 && type < TYPE_COLORS.length ? type : TOAST_TYPE_ALERT]);
		textView.setBackgroundDrawable(bg);
		return this;
	}
}
