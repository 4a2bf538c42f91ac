package com.caldario.libs.imageloader.core.display;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Loading animation shown in an ImageView while its image is fetched: a grey placeholder that
 * fades in and out until stop is called.
 */
public class LoadingAnim {
	private static final int LOADING_COLOR = 0xFFECECEC;
	private static final int DURATION = 600;

	private final Context context;
	private final ImageView imageView;

	public LoadingAnim(Context context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	public void start() {
		if (imageView == null) {
			return;
		}
		imageView.setImageDrawable(new ColorDrawable(LOADING_COLOR));
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.4f);
		anim.setDuration(DURATION);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		imageView.startAnimation(anim);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void stop() {
		if (imageView != null) {
			imageView.clearAnimation();
		}
	}
}
