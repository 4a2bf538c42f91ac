/*
 * Builds a white, full-screen vertical page in code: a TitleBar on top, then two empty
 * FrameLayouts that callers find by the public ids and fill with their own content.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PayStatus extends LinearLayout{
	
	/**
	 * Each id has its own value, so findViewById with either id returns that specific frame.
	 */
	public final static  int payAdvertisement = 0x2f1;
	public final static  int payResult = 0x2f2;
	
	
	public  PayStatus(Context context){
		super(context);
		init();
	}
	
	
	private void init(){
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		TitleBar tb = new TitleBar(getContext());
		addView(tb);
		setBackgroundColor(Color.WHITE);
		FrameLayout payResult = new FrameLayout(getContext());
		payResult.setId(PayStatus.payResult);
		// Zero height plus weight 1, against the other frame's 1.5, splits the space under the
		// title bar 2:3, so 500px left over gives this frame 200px and the other frame 300px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
		addView(payResult);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 18dp is converted to pixels and truncated by the cast, e.g. 36px at density 2.0.
		int padding = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, dm));
		payResult.setLayoutParams(lp);
		payResult.setPadding(padding, padding, padding, padding);
		
		
		FrameLayout payAdvertisement = new FrameLayout(getContext());
		payAdvertisement.setId(PayStatus.payAdvertisement);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
		addView(payAdvertisement);
		payAdvertisement.setLayoutParams(lp);
	}
}
