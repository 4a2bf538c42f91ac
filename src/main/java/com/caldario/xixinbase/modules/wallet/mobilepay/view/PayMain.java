/*
 * Assembles the full pay screen in code. A title bar sits above a scroll view whose single
 * vertical child stacks the purchase-detail view, the payment-method view, a spacer and the
 * confirm button. The root carries the id container and the button carries payOk, so other code
 * can reach them by id. The button is created disabled, so it shows its disabled-state image until
 * it is enabled.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.caldario.xixinbase.modules.wallet.mobilepay.util.PayUtil;

public class PayMain extends LinearLayout {
	/**
	 * setId(container) at the top of init runs before the local LinearLayout of the same name is
	 * declared, so it uses this constant. After that declaration, the name refers to the local.
	 */
	public static final int container = 267448561;

	public static final int payOk = 267448562;

	public PayMain(Context context) {
		super(context);
		init();
	}

	private void init() {
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(-1052684);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(VERTICAL);
		setId(container);

		TitleBar tb = new TitleBar(getContext());
		addView(tb);

		ScrollView mScrollView = new ScrollView(getContext());
		mScrollView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mScrollView);

		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		PayDetailContainer pdc = new PayDetailContainer(getContext());
		container.addView(pdc);

		PayMethodContainer pmc = new PayMethodContainer(getContext());
		container.addView(pmc);

		View v = new View(getContext());
		v.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
		container.addView(v);

		Button payOk = new Button(getContext());
		payOk.setId(PayMain.payOk);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15.0F, dm);

		lp.bottomMargin = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5.0F, dm));
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		lp.topMargin = margin;
		container.addView(payOk);
		payOk.setLayoutParams(lp);

		Drawable enabled = PayUtil.getDrawableFromJar(
				"/images_mobilepay/pay_btn_enabled.9.png", PayMain.class);
		Drawable press = PayUtil.getDrawableFromJar(
				"/images_mobilepay/pay_btn_press.9.png", PayMain.class);
		Drawable normal = PayUtil.getDrawableFromJar(
				"/images_mobilepay/pay_btn_normal.9.png", PayMain.class);

		// The three state rows and the three drawables are listed in the same order (disabled,
		// pressed, default), so index i of one goes with index i of the other. Keep both arrays in
		// step when adding a state.
		int[][] states = { { -android.R.attr.state_enabled }, { android.R.attr.state_pressed },
				{ 0 } };
		Drawable[] drawables = { enabled, press, normal };

		Drawable selector = PayUtil.getDrawableSelector(states,
				drawables);

		payOk.setBackgroundDrawable(selector);

		payOk.setMinimumHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50.0F, dm));
		payOk.setText("确定支付");
		payOk.setEnabled(false);
		payOk.setTextColor(Color.WHITE);
		payOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);

		mScrollView.addView(container);
	}
}
