package com.caldario.libs.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * The ImageView an image is shown in, held weakly so a recycled list row is not kept alive.
 * With checkActualViewSize the view's laid-out size counts before its layout params.
 */
public class ImageViewAware {
	private final WeakReference<ImageView> viewRef;
	private final boolean checkActualViewSize;

	public ImageViewAware(ImageView imageView) {
		this(imageView, true);
	}

	public ImageViewAware(ImageView imageView, boolean checkActualViewSize) {
		this.viewRef = new WeakReference<ImageView>(imageView);
		this.checkActualViewSize = checkActualViewSize;
	}

	public ImageView getWrappedView() {
		return viewRef.get();
	}

	public boolean isCollected() {
		return viewRef.get() == null;
	}

	public int getWidth() {
		ImageView view = viewRef.get();
		if (view == null) {
			return 0;
		}
		// The order is: laid-out size, then a positive layout-param size (MATCH_PARENT and
		// WRAP_CONTENT are negative), then the view's max width.
		int width = checkActualViewSize ? view.getWidth() : 0;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (width <= 0 && params != null && params.width > 0) {
			width = params.width;
		}
		if (width <= 0) {
			width = view.getMaxWidth();
		}
		return width;
	}

	public int getHeight() {
		ImageView view = viewRef.get();
		if (view == null) {
			return 0;
		}
		// The same order as getWidth, applied to height.
		int height = checkActualViewSize ? view.getHeight() : 0;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (height <= 0 && params != null && params.height > 0) {
			height = params.height;
		}
		if (height <= 0) {
			height = view.getMaxHeight();
		}
		return height;
	}

	/**
	 * The key under which the loader remembers which image this view waits for.
	 */
	public int getId() {
		ImageView view = viewRef.get();
		// Once the view is collected, this wrapper's own identity hash is used, so it matches no
		// live view's key.
		return view == null ? super.hashCode() : view.hashCode();
	}

	/**
	 * This returns false when the view has been collected.
	 */
	public boolean setImageBitmap(Bitmap bitmap) {
		ImageView view = viewRef.get();
		if (view != null) {
			view.setImageBitmap(bitmap);
			return true;
		}
		return false;
	}

	public boolean setImageDrawable(Drawable drawable) {
		ImageView view = viewRef.get();
		if (view != null) {
			view.setImageDrawable(drawable);
			return true;
		}
		return false;
	}
}
