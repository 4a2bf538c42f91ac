/*
 * Shows a modal progress dialog whose content is a horizontal row holding a spinning image and a
 * white message that stays hidden until text is set. The constructor builds the row once. show()
 * restarts the rotation and installs the row as the dialog's content. The image is read from a
 * classpath resource and wrapped as a nine-patch drawable when the bitmap carries a nine-patch
 * chunk, otherwise as a plain bitmap drawable.
 */
package com.caldario.libs.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

public class CWProgressBar extends ProgressDialog
{
	private Context mContext;
	private LinearLayout contentView;
	private ImageView imageView;
	private TextView textView;

	/**
	 * The image is added before the text, so it sits at the left of the row.
	 */
	public CWProgressBar(Context context) {
		super(context);
		mContext = context;
		setCancelable(true);
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(llp);
		addImageView();
		addTextView();
	}

	/**
	 * Replaces the dialog's own message handling with the custom TextView, which becomes visible
	 * on the first call.
	 */
	public void setMessage(CharSequence message) {
		textView.setText(message);
		textView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int resId) {
		setMessage(mContext.getString(resId));
	}

	@Override
	public void show() {
		// super.show() runs first so that the later setContentView replaces the layout the dialog
		// builds when shown.
		super.show();
		// Turns from 0 to 357 degrees about the image centre; a repeat count of -1 loops forever,
		// one turn per 2000 ms at constant speed.
		Animation rotaAnimation = new RotateAnimation(0.0f, 357.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		imageView.clearAnimation();
		imageView.setAnimation(rotaAnimation);
		rotaAnimation.setRepeatCount(-1);
		rotaAnimation.setDuration(2000);
		rotaAnimation.setFillAfter(false);
		rotaAnimation.setInterpolator(new LinearInterpolator());
		rotaAnimation.startNow();
		setContentView(contentView);
	}

	private void addTextView() {
		textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams llp_tv = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llp_tv.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(llp_tv);
		textView.setVisibility(View.GONE);
		contentView.addView(textView);
	}

	private void addImageView() {

		// Fixed 70 by 70 size, given in pixels.
		LinearLayout.LayoutParams llp_bar = new LinearLayout.LayoutParams(70, 70);
		llp_bar.gravity = Gravity.CENTER;

		// Yields null when the resource is absent, leaving the image without a background.
		Drawable bmp = getDrawableFromJar("/images_progressbar/loading.png",
				CWProgressBar.class);
		imageView = new ImageView(mContext);
		imageView.setBackgroundDrawable(bmp);
		imageView.setLayoutParams(llp_bar);
		contentView.addView(imageView);
	}
	
	public static Drawable getDrawableFromJar(String path,
			Class<?> clazz) {
		// Default padding of 20 on every side.
		return getDrawableFromJar(path, clazz, new Rect(20, 20, 20,
				20));
	}

	public static Drawable getDrawableFromJar(String path,
			Class<?> clazz, Rect padding) {
		// A path starting with "/" is resolved from the classpath root, not from clazz's package.
		InputStream inputStream = clazz
				.getResourceAsStream(path);
		Drawable drawable = null;
		if (inputStream != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			drawable = getNinePathDrawable(bitmap, padding);
		}
		return drawable;
	}

	public static Drawable getNinePathDrawable(Bitmap bitmap, Rect padding) {
		// An undecodable stream still yields a drawable, one wrapping a null bitmap, rather than
		// null.
		if (bitmap == null) {
			return new BitmapDrawable(bitmap);
		}
		byte[] buf = bitmap.getNinePatchChunk();
		// A plain image carries no valid chunk and falls through to a BitmapDrawable.
		boolean state = NinePatch.isNinePatchChunk(buf);
		if (state) {
			NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(
					bitmap, buf, padding, null);
			ninePatchDrawable.setCallback(null);
			return ninePatchDrawable;
		}
		return new BitmapDrawable(bitmap);
	}
}
