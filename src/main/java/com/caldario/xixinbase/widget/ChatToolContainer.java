/*
 * A bottom panel that slides in and out by animating its own bottom margin, and switches between a
 * tool grid and an expression panel. show and hide start a Scroller over height pixels.
 * computeScroll, run during drawing, writes the scroller's current y into the bottom margin and
 * invalidates until the scroll ends. showTool and showExpress open the panel if it is closed, swap
 * the two children's visibility, and use their selected flags to choose which slide animations to
 * play. initHide parks the panel off screen without animating.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

@SuppressLint("NewApi")
public class ChatToolContainer extends LinearLayout {
	private Scroller mScroller;
	private boolean isShow;
	private GridView toolGv;
	private RelativeLayout expressRl;
	private int height;
	private int bottomHeight;
	private int top;
	
	/**
	 * Length of the child slide animations; the margin scroll uses duration, 130 ms.
	 */
	private final int durationMillis = 200;

	/**
	 * This constructor skips init, so mScroller and both children stay null and any show or hide
	 * call throws NullPointerException.
	 */
	public ChatToolContainer(Context context) {
		super(context);
	}

	public ChatToolContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ChatToolContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		inflate(getContext(), R.layout.chat_tools, this);
		measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
						LayoutParams.WRAP_CONTENT, MeasureSpec.EXACTLY));
		toolGv = (GridView) findViewById(R.id.tools_gridview);
		expressRl = (RelativeLayout) findViewById(R.id.tools_express_layout);
		bottomHeight=getBottom();
		// The margin travels between -height (hidden) and 0 (shown).
		height = DeviceUtils.dip2px(200) - 1;
		expressRl.setSelected(false);
		toolGv.setSelected(false);
	}

	private final int duration = 130;

	public void show() {
		
		if(bottomHeight==0){
			bottomHeight=getBottom();
		}
		if(top==0){
			top=getTop();
		}
		// Margin runs from -height up to 0 over 130 ms. For example, with height 399 it goes -399
		// to 0.
		mScroller.startScroll(0, -height, 0, height, duration);
		isShow = true;
		invalidate();
	}
	
	public void showTool(){
		if(!isShow){
			show();
		}
		toolGv.setVisibility(VISIBLE);
		expressRl.setVisibility(GONE);
		// Selected flags record which child last slid in. Nothing selected slides the grid up;
		// express selected slides it down and the grid up; grid already selected plays nothing.
		if(!expressRl.isSelected() && !toolGv.isSelected()){
			upAnimation(toolGv);
			toolGv.setSelected(true);
		}else if(expressRl.isSelected() && !toolGv.isSelected()){
			downAnimation(expressRl);
			upAnimation(toolGv);
			expressRl.setSelected(false);
			toolGv.setSelected(true);
		}
	}
	
	public void showExpress(){
		if(!isShow){
			show();
		}
		expressRl.setVisibility(VISIBLE);
		toolGv.setVisibility(GONE);
		if(!expressRl.isSelected() && !toolGv.isSelected()){
			upAnimation(expressRl);
			expressRl.setSelected(true);
		}else if(!expressRl.isSelected() && toolGv.isSelected()){
			upAnimation(expressRl);
			downAnimation(toolGv);
			expressRl.setSelected(true);
			toolGv.setSelected(false);
		}
	}
	
	public void hide() {
		if(bottomHeight==0){
			bottomHeight=getBottom();
		}
		if(top==0){
			top=getTop();
		}
		// Reverse of show: margin runs from 0 down to -height, and both selections reset so the
		// next open animates again.
		mScroller.startScroll(0, 0, 0, -height, duration);
		isShow = false;
		invalidate();
		expressRl.setSelected(false);
		toolGv.setSelected(false);
	}
	
	public void initHide() {
		setMarginBottom(-height);
		isShow = false;
	}
	
	private void setMarginBottom(int marginBottom) {
		// The parent must supply LinearLayout.LayoutParams, or this cast throws
		// ClassCastException.
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.bottomMargin=marginBottom;
		setLayoutParams(params);
	}
	
	@Override
	public void computeScroll() {
		// Returns true while the scroll is running, so invalidate keeps requesting frames until
		// the margin reaches its end.
		if(mScroller.computeScrollOffset()){
			setMarginBottom(mScroller.getCurrY());
			invalidate();
		}
	}

	public boolean isShow() {
		return isShow;
	}

	
	/**
	 * Slides the view up from one full own height below into place; downAnimation is the mirror
	 * image.
	 */
	private void upAnimation(View view){
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(durationMillis);
		view.startAnimation(translateAnimation);
	}
	
	private void downAnimation(View view){
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(durationMillis);
		view.startAnimation(translateAnimation);
	}
	
}
