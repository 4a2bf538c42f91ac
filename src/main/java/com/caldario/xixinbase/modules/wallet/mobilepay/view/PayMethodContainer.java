/*
 * Builds the payment-method section in code as one vertical column. The column holds a titled
 * header, a 70dp selectable row, a fixed-height list and a hidden password block. Tapping the
 * selectable row toggles a hidden checkbox. The row also holds a spinning loading icon, a hidden
 * shortfall message and a hidden full-row overlay, each with an id so it can be found and shown
 * later. Separators are 1px views drawn with the same line image, and each id a caller needs comes
 * from the constants at the top.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.xixinbase.modules.wallet.mobilepay.util.PayUtil;

public class PayMethodContainer extends LinearLayout {

	/**
	 * Its value is set on the hidden checkbox, not on the label text view.
	 */
	@IdRes
	public static final int payMethodVirtual = 1044721;
	
	@IdRes
	public static final int payMethodLack = 1044722;

	@IdRes
	public static final int loading = 1044723;

	@IdRes
	public static final int balanceContainer = 1044724;
	
	@IdRes
	public static final int payMethodLV = 1044725;
	
	@IdRes
	public static final int payPasswordContainer = 1044726;

	@IdRes
	public static final int payMethodPassword = 1044727;
	
	@IdRes
	public static final int payMethodPasswordET = 1044728;

	@IdRes
	public static final int payMethodVirtualIv = 1044729;

	@IdRes
	public static final int payMethodVirtualContainer = 16715536;

	@IdRes
	public static final int payMethodVirtualTv = 16715537;

	public PayMethodContainer(Context context) {
		super(context);
		init();
	}

	private void init() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);

		View line = new View(getContext());
		line.setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		addView(line);
		line.setLayoutParams(lp);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		TextView txt = new TextView(getContext());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15.0F, dm);

		txt.setPadding(padding, padding, padding, padding);
		txt.setTextColor(-9145228);
		txt.setText("支付方式");
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		addView(txt);
		txt.setLayoutParams(lp1);

		line = new View(getContext());
		line.setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		addView(line);
		line.setLayoutParams(lp1);
		

		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setId(payMethodVirtualContainer);
		lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						70.0F, dm));
		addView(rl);
		rl.setLayoutParams(lp1);
		rl.setBackgroundColor(Color.WHITE);
		padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10.0F, dm);
		rl.setPadding(padding, padding, padding, padding);
		
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30.0F, dm);
		// All three check images get the same 30dp square bounds, which at density 2.0 is a
		// 60x60px rectangle at the origin.
		Rect rect = new Rect(0,0,width,width);
		Drawable chekced = PayUtil.getDrawableFromJar("/images_mobilepay/check_circle_checked.png", PayMethodContainer.class);
		chekced.setBounds(rect);
		// Loads the same file as the checked image, so the pressed and selected states look the
		// same as checked.
		Drawable press = PayUtil.getDrawableFromJar("/images_mobilepay/check_circle_checked.png", PayMethodContainer.class);
		press.setBounds(rect);
		Drawable normal = PayUtil.getDrawableFromJar("/images_mobilepay/check_circle_normal.png", PayMethodContainer.class);
		normal.setBounds(rect);
		
		// Rows go with drawables by index: checked, pressed and selected come first, and the empty
		// row comes last with the normal image. The press image fills both the pressed and the
		// selected slots.
		int[][] states = {{ android.R.attr.state_checked }, { android.R.attr.state_pressed }, {android.R.attr.state_selected},{}};
		Drawable[] drawables = {chekced,press,press,normal};
		
		Drawable selector = PayUtil.getDrawableSelector(states, drawables);
		
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, width);
		ImageView payMethodVietualIv = new ImageView(getContext());
		rllp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		payMethodVietualIv.setId(payMethodVirtualIv);
		payMethodVietualIv.setLayoutParams(rllp);
		payMethodVietualIv.setImageDrawable(selector);
		payMethodVietualIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		
		RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// From here on in init, the local payMethodVirtual hides the constant of the same name, so
		// the text view's id comes from payMethodVirtualTv instead.
		TextView payMethodVirtual = new TextView(getContext());
		payMethodVirtual.setId(payMethodVirtualTv);
		rllp1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// Placed to the right of the check icon, which is found by the payMethodVirtualIv id set
		// on the icon above.
		rllp1.addRule(RelativeLayout.RIGHT_OF,payMethodVirtualIv);
		payMethodVirtual.setText("可用习币:");
		payMethodVirtual.setTextColor(Color.BLACK);
		payMethodVirtual.setEnabled(false);
		payMethodVirtual.setLayoutParams(rllp1);
		
		rl.addView(payMethodVietualIv);
		rl.addView(payMethodVirtual);
		
		// Hidden checkbox holds the selection state; the whole row toggles it
		final CheckBox cbVirtual = new CheckBox(getContext());
		// The box is gone; the row's click listener flips the checked state instead of the
		// user tapping the box.
		cbVirtual.setId(1044721);
		cbVirtual.setVisibility(View.GONE);
		// This id has the same value as payMethodVirtual, so the lack message's ALIGN_BOTTOM rule
		// below refers to this checkbox.
		rl.addView(cbVirtual);
		rl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap inverts the checked state: unchecked becomes checked, and a second tap
				// unchecks it again.
				cbVirtual.setChecked(!cbVirtual.isChecked());
			}
		});
		
		TextView payMethodLack = new TextView(getContext());
		payMethodLack.setId(PayMethodContainer.payMethodLack);
		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchored to the right of the icon and to the row's bottom edge, inside its 10dp padding.
		// It starts GONE and takes no space until shown.
		rllp2.addRule(RelativeLayout.ALIGN_BOTTOM, 1044721);
		rllp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rllp2.addRule(RelativeLayout.RIGHT_OF,payMethodVirtualIv);
		rllp2.topMargin = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5.0F, dm));
		payMethodLack.setText("余额不足,请充值!!!");
		payMethodLack.setTextColor(-4679834);
		payMethodLack.setVisibility(View.GONE);
		payMethodLack
				.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		payMethodLack.setLayoutParams(rllp2);
		rl.addView(payMethodLack);
		
		
		Drawable bmp = PayUtil.getDrawableFromJar("/images_mobilepay/loading.png", PayMethodContainer.class);
		ImageView loading = new ImageView(getContext());
		loading.setId(PayMethodContainer.loading);
		loading.setBackgroundDrawable(bmp);
		// Rotates from 0 to 357 degrees about the view's own centre (pivot at 0.5 of its width and
		// height). With the 2000ms duration and linear interpolator, that is a steady 178.5
		// degrees per second, repeated without end.
		Animation rotaAnimation = new RotateAnimation(0.0F, 357.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		loading.setAnimation(rotaAnimation);
		rotaAnimation.setRepeatCount(Animation.INFINITE);
		rotaAnimation.setDuration(2000L);
		rotaAnimation.setFillAfter(false);
		rotaAnimation.setInterpolator(new LinearInterpolator());
		// startNow sets the start time to now. Because the animation is attached with
		// setAnimation, it plays once the view is drawn.
		rotaAnimation.startNow();

		int wh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20.0F, dm);
		// A 20dp square pinned to the row's right padding edge and centred vertically.
		RelativeLayout.LayoutParams rllp3 = new RelativeLayout.LayoutParams(wh,
				wh);
		rllp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rllp3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rl.addView(loading);
		loading.setLayoutParams(rllp3);
		
		// Fills the whole row inside its padding and is added after the other children, so when
		// made visible it is drawn over them.
		FrameLayout balanceContainer = new FrameLayout(getContext());
		
		balanceContainer.setId(PayMethodContainer.balanceContainer);
		balanceContainer.setVisibility(View.GONE);
		rl.addView(balanceContainer);
		balanceContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		
		line = new View(getContext());
		line.setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		// The 20dp bottom margin on this separator leaves a gap between the selectable row and the
		// next separator, which opens the list.
		lp1.bottomMargin = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20.0F, dm));
		addView(line);
		line.setLayoutParams(lp1);
		

		line = new View(getContext());
		line.setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		addView(line);
		line.setLayoutParams(lp1);
		

		ListView payMethodLV = new ListView(getContext());
		payMethodLV.setId(PayMethodContainer.payMethodLV);
		// Fixed 160dp height (320px at density 2.0) whatever the item count. These plain ViewGroup
		// params are converted to LinearLayout params by this layout when the list is added.
		payMethodLV.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 160.0F, dm)));
		payMethodLV.setBackgroundColor(Color.WHITE);
		payMethodLV.setDivider(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		
		addView(payMethodLV);

		line = new View(getContext());
		line.setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		addView(line);
		line.setLayoutParams(lp1);
		

		// Starts GONE, so the label, separators and password field take no space until the block
		// is shown by id.
		LinearLayout payPasswordContainer = new LinearLayout(getContext());
		payPasswordContainer.setId(PayMethodContainer.payPasswordContainer);
		lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		payPasswordContainer.setOrientation(LinearLayout.VERTICAL);
		payPasswordContainer.setGravity(Gravity.NO_GRAVITY);
		payPasswordContainer.setVisibility(View.GONE);
		addView(payPasswordContainer);
		payPasswordContainer.setLayoutParams(lp1);

		
		TextView payMethodPassword = new TextView(getContext());
		payMethodPassword.setId(PayMethodContainer.payMethodPassword);
		lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15.0F, dm);

		payMethodPassword.setPadding(padding, padding, padding, padding);
		payMethodPassword.setText("习币支付密码");
		payMethodPassword.setTextColor(-9145228);
		payMethodPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		payPasswordContainer.addView(payMethodPassword);
		payMethodPassword.setLayoutParams(lp1);
		
		
		line = new View(getContext());
		line.setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		payPasswordContainer.addView(line);
		line.setLayoutParams(lp1);

		
		EditText payMethodPasswordET = new EditText(getContext());
		payMethodPasswordET.setId(PayMethodContainer.payMethodPasswordET);
		payMethodPasswordET.setBackgroundColor(Color.WHITE);
		payMethodPasswordET.setHint("请输入习币支付密码");
		// Text class with the password variation, so typed characters are masked.
		payMethodPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10.0F, dm);
		// Only a 10dp left inset is set, with zero top, right and bottom padding. The 60dp height
		// set below gives the field its vertical room.
		payMethodPasswordET.setPadding(padding, 0, 0, 0);
		
		lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60.0F, dm));
		payPasswordContainer.addView(payMethodPasswordET);
		payMethodPasswordET.setLayoutParams(lp1);

		
		line = new View(getContext());
		line.setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/line.png", PayMethodContainer.class));
		lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		payPasswordContainer.addView(line);
		line.setLayoutParams(lp1);
		
	}
}
