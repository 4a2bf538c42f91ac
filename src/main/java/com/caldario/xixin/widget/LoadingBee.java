/*
 * Compound loading indicator. It inflates a layout with an image and a line of text into itself,
 * and starts a frame animation on the image as soon as any constructor runs.
 */
package com.caldario.xixin.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;

public class LoadingBee extends LinearLayout {

	private ImageView mIv;
	private TextView mTv;

	public LoadingBee(Context context) {
		super(context);
		init();
	}

	public LoadingBee(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingBee(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * This works any time after construction, because every constructor calls init.
	 */
	public void setText(String message){
		mTv.setText(message);
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.loadingbee, this);
		this.mIv = (ImageView) findViewById(R.id.loading_iv);
		this.mTv = (TextView) findViewById(R.id.loading_tv);
		playAnim(mIv);
	}

	/**
	 * The cast requires loading_anim to be an animation-list drawable. clearAnimation removes any
	 * view animation, and the frame animation is started afterwards.
	 */
	public void playAnim(ImageView mImageview) {
		mImageview.setImageResource(R.drawable.loading_anim);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageview.getDrawable();
		mImageview.clearAnimation();
		mAnimationDrawable.start();
	}
}
