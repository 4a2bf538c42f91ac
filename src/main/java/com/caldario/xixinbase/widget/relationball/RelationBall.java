/*
 * Inflates a layout holding an image and two text views, shows a running total, and picks the
 * image from five tiers of that total. addRelationNum also shows the added amount as "+n", which
 * rises and fades out over 600 ms.
 */
package com.caldario.xixinbase.widget.relationball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.xixinbase.R;

public class RelationBall extends RelativeLayout{

	private TextView mTvRelationNum;
	private TextView mTvAddNum;
	private int relationNum;
	private ImageView relationIv;

	public RelationBall(Context context) {
		super(context);
		init();
	}

	public RelationBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RelationBall(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_relation_ball, this);
		relationIv = (ImageView) findViewById(R.id.wave_relation_iv);
		mTvRelationNum = (TextView) findViewById(R.id.wave_relation_num);
		mTvAddNum = (TextView) findViewById(R.id.wave_relation_add_num);
	}

	public void setRelationNum(int num) {
		this.relationNum = num;
		mTvRelationNum.setText(relationNum + "");
		setRelationIv(num);
	}

	/**
	 * The picture tier follows the new total, like setRelationNum.
	 */
	public void addRelationNum(int num) {
		this.relationNum += num;
		mTvRelationNum.setText(relationNum + "");
		mTvAddNum.setText("+" + num);
		setRelationIv(relationNum);
		startAnimation();
	}

	/**
	 * Upper bounds are inclusive: 2000 gives qm_01, 2001 gives qm_02, 100001 gives qm_05; zero and
	 * negative totals fall in the first tier.
	 */
	private void  setRelationIv(int num){
		if(num <= 2000){
			relationIv.setImageResource(R.drawable.qm_01);
		}else if(num <= 10000){
			relationIv.setImageResource(R.drawable.qm_02);
		}else if(num <= 30000){
			relationIv.setImageResource(R.drawable.qm_03);
		}else if(num <= 100000){
			relationIv.setImageResource(R.drawable.qm_04);
		}else {
			relationIv.setImageResource(R.drawable.qm_05);
		}
	}

	private void startAnimation() {

		//显示加的亲密数
		this.setVisibility(View.VISIBLE);
		// Clearing first lets a quick second add restart the float from the beginning.
		mTvAddNum.clearAnimation();
		mTvAddNum.setVisibility(View.VISIBLE);
		// Offsets come from the ball's measured height: with 200 px the label starts 40 px below
		// its place and ends 100 px above it; before measurement both are 0 and it only fades.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, this.getMeasuredHeight() / 5, - this.getMeasuredHeight() / 2);
		translateAnimation.setDuration(600);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(600);
		// true makes both parts share the set's interpolator, so they move and fade in step over
		// the same 600 ms.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden once the animation finishes; it is shown again when the next animation starts.
				mTvAddNum.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		mTvAddNum.startAnimation(set);

	}

	/**
	 * 清除动画
	 */
	public void recycleResource(){
		// Stops any running float of the added amount.
		if(mTvAddNum != null) {
			mTvAddNum.clearAnimation();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public int getRelationNum() {
		return relationNum;
	}
}
