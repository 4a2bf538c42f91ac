/*
 * Builds a 45dp title bar in code: a back button at the left showing a pressed/normal icon loaded
 * from the jar, and a centred white title. Ids on the bar and both children let callers look them
 * up to set text or clicks, and the two public methods change height and background after
 * construction.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caldario.libs.widget.MarqueeTextView;
import com.caldario.xixinbase.modules.wallet.mobilepay.util.PayUtil;

public class TitleBar extends RelativeLayout{
	
	public final static  int titleBar = 0x00000f1;
	public final static  int goBack = 0x00000f2;
	public final static  int title = 0x00000f3;
	
	
	public  TitleBar(Context context){
		super(context);
		init();
	}
	
	private void init(){
		setId(titleBar);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(PayUtil.getDrawableFromJar("/images_mobilepay/title_bar_bg.9.png",TitleBar.class));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm)));
		setLayoutParams(vlp);
		
		Button goBack = new Button(getContext());
		goBack.setId(TitleBar.goBack);
		// No horizontal rule is added, so RelativeLayout places the button at its left edge,
		// centred only vertically.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(goBack);
		// RelativeLayout.TRUE switches the rule on.
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		goBack.setLayoutParams(lp);
		
		Drawable press = PayUtil.getDrawableFromJar("/images_mobilepay/go_back_press.png",TitleBar.class);
		Drawable normal = PayUtil.getDrawableFromJar("/images_mobilepay/go_back_normal.png",TitleBar.class);
		// The state and drawable arrays line up by position: press goes with state_pressed, normal
		// with the other entry.
		Drawable selector = PayUtil.getDrawableSelector(new int[][]{new int[] {android.R.attr.state_pressed}, new int[]{0}} ,new Drawable[]{press,normal});
		int height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm));
		// Width keeps a 25:60 ratio to height; at density 2.0 the height is 60px and the width is
		// 60*25/60 = 25px.
		int width = (int)(height * (25f/60));
		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
		// set before that call.
		selector.setBounds(new Rect(0,0, width, height));
		goBack.setCompoundDrawables(selector, null, null,null);
		// Clearing the background leaves only the icon and text, so the pressed look comes from
		// the selector alone.
		goBack.setBackgroundDrawable(null);
		goBack.setGravity(Gravity.CENTER);
		goBack.setEllipsize(TextUtils.TruncateAt.END);
		goBack.setTextColor(0xffbcc8de);
		goBack.setPadding(width, 0, 0,0);
		goBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		goBack.setSingleLine(true);
		
		MarqueeTextView title = new MarqueeTextView(getContext());
		title.setId(TitleBar.title);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(0xffffffff);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addView(title);
		title.setLayoutParams(lp);
		
	}
	
	/**
	 * Takes pixels, not dp; it edits the params set in init and reapplies them so the new height
	 * triggers a layout pass.
	 */
	public void setTitleBarHeight(int height){
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}
	
	
	public void setTitleBarBackground(Drawable background){
		setBackgroundDrawable(background);
	}
	
	
	
}
