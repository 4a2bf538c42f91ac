/*
 * Builds, entirely in code, a white horizontal row that shows a purchase's details. The row has a
 * 60dp square icon on the left. Beside it is a vertical column with a name/price line followed by
 * two more text lines. Each child that later code fills gets a fixed id from the public constants,
 * so callers find the ImageView and the four TextViews with findViewById on this view. The class
 * itself sets no image or text.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayDetailContainer extends LinearLayout {

	/**
	 * Fixed ids passed to setId below. They are the lookup keys for the icon and the four text
	 * views, so each must stay distinct from other ids in the same view tree.
	 */
	public static final int payDetailIcon = 16715521;
	public static final int payDetailName = 16715522;
	public static final int payDetailPrice = 16715523;
	public static final int payDetailNumber = 16715524;
	public static final int payDetailTotal = 16715525;

	public PayDetailContainer(Context context) {
		super(context);
		init();
	}

	private void init() {
		ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		setBackgroundColor(0xffffffff);
		setGravity(Gravity.CENTER_VERTICAL);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts 15dp to pixels using the screen density and truncates the result: at density
		// 2.0 this is 30px, and at 1.5 it is 22px (22.5 cut down).
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15.0F, dm);
		setPadding(padding, padding, padding, padding);
		setLayoutParams(vlp);

		ImageView payDetailIcon = new ImageView(getContext());
		payDetailIcon.setId(PayDetailContainer.payDetailIcon);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						60.0F, dm), (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 60.0F, dm));

		lp.rightMargin = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15.0F, dm));
		addView(payDetailIcon);
		// These params are set after addView, so they replace the default params the row generated
		// when the icon was added.
		payDetailIcon.setLayoutParams(lp);

		LinearLayout container = new LinearLayout(getContext());
		container
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setBackgroundColor(Color.WHITE);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);

		LinearLayout ll = new LinearLayout(getContext());
		ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(ll);

		TextView payDetailName = new TextView(getContext());
		payDetailName.setId(PayDetailContainer.payDetailName);
		// Zero width with weight 3. The name is the only weighted child in its row, so it gets all
		// the width left after the price's wrap-content width and the 8dp margin. Long names stay
		// on one line and end in an ellipsis.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.0F);
		lp1.rightMargin = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8.0F, dm));
		payDetailName.setEllipsize(TextUtils.TruncateAt.END);
		payDetailName.setSingleLine(true);
		payDetailName.setTextColor(Color.BLACK);
		payDetailName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		payDetailName.getPaint().setFakeBoldText(true);
		ll.addView(payDetailName);
		payDetailName.setLayoutParams(lp1);

		TextView payDetailPrice = new TextView(getContext());
		payDetailPrice.setId(PayDetailContainer.payDetailPrice);
		payDetailPrice.setGravity(Gravity.RIGHT);
		payDetailPrice.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		payDetailPrice.setTextColor(-9145228);
		ll.addView(payDetailPrice);
		payDetailPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

		TextView payDetailNumber = new TextView(getContext());
		payDetailNumber.setId(PayDetailContainer.payDetailNumber);
		// This same params object is also given to the total text view below, so changing lp2
		// changes both lines.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		payDetailNumber.setTextColor(-9145228);
		container.addView(payDetailNumber);
		payDetailNumber.setLayoutParams(lp2);
		payDetailNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

		TextView payDetailTotal = new TextView(getContext());
		payDetailTotal.setId(PayDetailContainer.payDetailTotal);
		payDetailTotal.setLayoutParams(lp2);
		payDetailTotal.setTextColor(-9145228);
		container.addView(payDetailTotal);
		payDetailTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
	}
}
