/*
 * Builds a result panel in code. It has a bold heading line, a boxed section with two detail lines
 * on a nine-patch background, and a full-width OK button. The heading, the two detail lines and
 * the button carry the id constants, so other code can find them with findViewById to fill in text
 * and attach the button's click handling. Apart from the button label, the class sets no text.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.xixinbase.modules.wallet.mobilepay.adapter.PayMethodAdapter;
import com.caldario.xixinbase.modules.wallet.mobilepay.util.PayUtil;

public class PayResult extends LinearLayout {

	/**
	 * Small fixed ids passed to setId below, each the lookup key for one child.
	 */
	public static final int payResult = 497;
	public static final int payResultCommodityName = 498;
	public static final int payResultCommodityNumber = 499;
	public static final int payResultComplete = 500;
	/**
	 * Shared grey for both detail lines, so changing it recolours both.
	 */
	private static final int TEXT_COLOR = Color.rgb(93, 93, 93);

	public PayResult(Context context) {
		super(context);
		init();
	}

	private void init() {
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		TextView payResult = new TextView(getContext());
		payResult.setId(PayResult.payResult);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// A 5dp bottom margin under the heading, which is 15px at density 3.0 after
		// applyDimension.
		lp.bottomMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F,dm));
		payResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		payResult.getPaint().setFakeBoldText(true);
		payResult.setGravity(Gravity.CENTER_VERTICAL);
		payResult.setTextColor(Color.rgb(65, 65, 65));
		addView(payResult);
		payResult.setLayoutParams(lp);

		LinearLayout container = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Drawable backgound = PayUtil.getDrawableFromJar(
				"/images_mobilepay/commodity_info_bg.9.png", PayResult.class);
		container.setBackgroundDrawable(backgound);

		// Leaves a 10dp gap between the boxed section and the button below it.
		lp1.bottomMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, dm));
		container.setOrientation(LinearLayout.VERTICAL);

		addView(container);
		// The same 10dp, converted once, pads all four sides of the box; at density 2.0 that is
		// 20px on each side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, dm);
		container.setPadding(padding, padding, padding, padding);
		container.setLayoutParams(lp1);

		TextView payResultCommodityName = new TextView(getContext());
		payResultCommodityName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		payResultCommodityName.setId(PayResult.payResultCommodityName);

		container.addView(payResultCommodityName);
		payResultCommodityName.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		payResultCommodityName.setTextColor(TEXT_COLOR);

		TextView payResultCommodityNumber = new TextView(getContext());
		payResultCommodityNumber.setId(PayResult.payResultCommodityNumber);
		payResultCommodityNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		container.addView(payResultCommodityNumber);
		payResultCommodityNumber.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		payResultCommodityNumber.setTextColor(TEXT_COLOR);

		Button payResultComplete = new Button(getContext());
		payResultComplete.setId(PayResult.payResultComplete);
		payResultComplete.setText("OK");
		payResultComplete.setTextColor(Color.WHITE);
		payResultComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		// This is only a minimum height, so the button still grows if the 18sp text needs more
		// than 40dp.
		payResultComplete.setMinimumHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, dm));
		Drawable press = PayUtil.getDrawableFromJar("/images_mobilepay/pay_btn_press.9.png", PayMethodAdapter.class);
		Drawable normal = PayUtil.getDrawableFromJar("/images_mobilepay/pay_btn_normal.9.png", PayMethodAdapter.class);
		
		// Two rows that go with drawables by index: the pressed image first, then the normal image
		// with the {0} row last. There is no disabled image here, unlike the confirm button.
		int[][] states = {{ android.R.attr.state_pressed }, { 0 }};
		Drawable[] drawables = {press, normal};
		
		Drawable selector = PayUtil.getDrawableSelector(states, drawables);
		
		payResultComplete.setBackgroundDrawable(selector);
		
		addView(payResultComplete);
		// Full width with wrap-content height, so for short text the 40dp minimum set above
		// decides the height.
		payResultComplete.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
