package com.caldario.xixin.modules.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 头像
 *
 */
public class CustomSimpleDraweeView extends SimpleDraweeView {
	
	/**
	 * These hold the touch-down point. A tap counts as a click only if the finger lifts within the
	 * system touch slop of these coordinates.
	 */
	private float downx;
	private float downy;
	private OnClickListener onClickListener;

	public CustomSimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public CustomSimpleDraweeView(Context context) {
		super(context);
	}

	public CustomSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public void setCustomOnClickListener(OnClickListener onClickListener){
		this.onClickListener=onClickListener;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx=event.getX();
			downy=event.getY();
			
			
			
			break;

		case MotionEvent.ACTION_UP:
			
			// A move within the system touch slop between down and up still counts as a
			// click.
			int touchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if(Math.abs(downx-event.getX())<=touchSlop&&Math.abs(downy-event.getY())<=touchSlop){
				if(null!=onClickListener){
					onClickListener.onClick();
				}
			}
			
			
		// ACTION_UP falls through into default on purpose, which has no effect.
		default:
			break;
		}
		// Every event is consumed, so parent views never get these touches and the standard View
		// click handling is bypassed.
		return true;
	}
	
	
	public interface OnClickListener{
		void onClick();
	}

}
