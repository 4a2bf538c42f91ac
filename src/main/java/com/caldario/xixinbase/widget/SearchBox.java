/*
 * Animates a search box between a resting state and a search state. toSearch swaps the resting
 * background for the real one, narrows it, slides the button in and slides the magnifier left, and
 * cancelSearch plays the reverse animations. The magnifier distance is computed from the screen
 * width at construction and baked into the two magnifier animations, so any change to it must
 * rebuild them through initAnimation. The resting background comes back only when the magnifier's
 * rightward animation ends, so the real background stays visible while the cancel animations play.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

public class SearchBox extends RelativeLayout {
	private View caseBg;
	private View realBg;

	private View magnifierLayout;
	private Button cancelBtn;
	private TranslateAnimation magnifierLeftAnimation;
	private TranslateAnimation magnifierRightAnimation;
	private TranslateAnimation btnLeftAnimation;
	private TranslateAnimation btnRightAnimation;
	private ScaleAnimation editWideringAnimation;
	private ScaleAnimation editNarrowingAnimation;
	/**
	 * Horizontal distance in pixels that the magnifier slides; init overwrites this starting value
	 * with computOffset before any animation is built.
	 */
	private int translate = 284;
	private int duration = 250;
	
	public SearchBox(Context context) {
		super(context);
		init(null, 0);
	}
	public SearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	public SearchBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	/**
	 * The animations are built before the child views are looked up; their listeners touch the
	 * views only when an animation fires, and by then the fields are set.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		View.inflate(getContext(), R.layout.search_box, this);
		
		translate = computOffset();
		initAnimation();
		realBg = findViewById(R.id.searchBox_real_bg);
		caseBg = findViewById(R.id.searchBox_case_bg);
		magnifierLayout = findViewById(R.id.searchBox_input_magnifier_layout);
		cancelBtn = (Button) findViewById(R.id.searchBox_real_btn);
	}
	public View getCaseBg(){
		return caseBg;
	}
	private int screenWdith;
	private int inputBgWidth;
	private int btnWidth;
	//中心点坐标
	private int computOffset() {
		// Caches the screen width and returns half of it minus DeviceUtils.dip2px(40); e.g. a 1080
		// px screen and a dip2px result of 120 give 540 - 120 = 420.
		screenWdith = DeviceUtils.getScreenWdith();
		
		int editNormalWidth=DeviceUtils.dip2px(40);
		
		return screenWdith/2-editNormalWidth;
	}
	/**
	 * The value is used as a horizontal pixel distance; the magnifier animations capture translate
	 * when built, so they are rebuilt here or the new value would have no effect.
	 */
	public void setMagnifierOffset(int y) {
		this.translate = y;
		initAnimation();
	}
	
	/**
	 * Runs first in toSearch so the real background is visible before its narrowing animation
	 * starts.
	 */
	private void beforeMoveUp() {
		caseBg.setVisibility(View.GONE);
		realBg.setVisibility(View.VISIBLE);
	}
	private void afterMoveUp() {

	}
	private void beforeMoveDown() {

	}
	/**
	 * Runs when the magnifier's rightward animation ends, restoring the resting background and
	 * hiding the real one.
	 */
	public void afterMoveDown() {
		caseBg.setVisibility(View.VISIBLE);
		realBg.setVisibility(View.GONE);
	}
	private void initAnimation() {
		initBtnLeftAnim();
		initBtnRightAnim();

		initEditNarrowAnim();
		initEditWiderAnim();
		
		initMagnifierLeftAnim();
		initMagnifierRightAnim();
	}
	
	private void initEditWiderAnim() {
		// Scales the width from 1.00 to 1.33 around the left edge (pivot x 0, y at mid-height) and
		// leaves the height alone; fill-after keeps the widened size once the animation ends.
		editWideringAnimation = new ScaleAnimation(1.00f, 1.33f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		editWideringAnimation.setDuration(duration);
		editWideringAnimation.setFillAfter(true);
	}
	/**
	 * 编辑框缩小动画
	 */
	private void initEditNarrowAnim() {
		// Scales the width from 1.25 down to natural size around the left edge; with no fill-after
		// the view ends at its layout width.
		editNarrowingAnimation = new ScaleAnimation(1.25f, 1.00f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		editNarrowingAnimation.setDuration(duration);
		
	}

	/**
	 * left to right : 搜索状态到正常状态
	 */
	private void initBtnRightAnim() {
		// Moves the button from its own position to one button width to the right; with no
		// fill-after it returns to its layout position when done.
		btnRightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		btnRightAnimation.setDuration(duration);
		btnRightAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						CWLog.d("dev", "btnRightAnimation onAnimationStart");
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
	}
	/**
	 * right to left : 正常状态到搜索状态
	 */
	private void initBtnLeftAnim() {
		// Slides the button in from one button width to the right, ending at its layout position.
		btnLeftAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		btnLeftAnimation.setDuration(duration);
		btnLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						CWLog.d("dev", "btnLeftAnimation onAnimationStart");
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
	}
	
	/**
	 * 搜索框放大镜 left to right：搜索状态到正常状态
	 */
	private void initMagnifierRightAnim() {
		// Starts translate pixels left of the layout position and returns to it; its end listener
		// restores the resting background, completing cancelSearch.
		magnifierRightAnimation = new TranslateAnimation(-translate, 0.0F, 0.0F, 0.0F);
		magnifierRightAnimation.setDuration(duration);
		magnifierRightAnimation.setFillAfter(true);
		magnifierRightAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						CWLog.d("dev", "magnifierRightAnimation onAnimationStart");
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						afterMoveDown();
					}
				});
	}
	
	/**
	 * 搜索框放大镜 right to left: 正常状态到搜索状态
	 */
	private void initMagnifierLeftAnim() {
		// Moves the magnifier translate pixels left; fill-after holds it there until
		// moveMagnifierRight replaces the animation.
		magnifierLeftAnimation = new TranslateAnimation(0.0F, -translate, 0.0F, 0.0F);
		magnifierLeftAnimation.setDuration(duration);
		magnifierLeftAnimation.setFillAfter(true);
		magnifierLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						CWLog.d("dev", "magnifierLeftAnimation onAnimationStart");
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
	}

	public void moveMagnifierLeft() {
		// Clearing first drops any transform still held by a previous fill-after animation before
		// the new one starts.
		magnifierLayout.clearAnimation();
		magnifierLayout.startAnimation(magnifierLeftAnimation);
	}

	public void moveMagnifierRight() {
		magnifierLayout.clearAnimation();
		magnifierLayout.startAnimation(magnifierRightAnimation);
	}
	
	public  void moveBtnLeft() {
		this.cancelBtn.clearAnimation();
		this.cancelBtn.startAnimation(this.btnLeftAnimation);
	}

	public  void moveBtnRight() {
		this.cancelBtn.clearAnimation();
		this.cancelBtn.startAnimation(this.btnRightAnimation);
	}
	public void widering() {
		this.realBg.clearAnimation();
		this.realBg.startAnimation(this.editWideringAnimation);
	}

	public void narrowing() {
		this.realBg.clearAnimation();
		this.realBg.startAnimation(this.editNarrowingAnimation);
	}
	
	public void toSearch() {
		CWLog.d("dev", "searchBox prepareSearch");
		beforeMoveUp();
		narrowing();
		moveBtnLeft();
		moveMagnifierLeft();
	}

	/**
	 * No background swap happens here; afterMoveDown runs later from the magnifier animation's end
	 * listener.
	 */
	public void cancelSearch() {
		widering();
		moveBtnRight();
		moveMagnifierRight();
	}
}
