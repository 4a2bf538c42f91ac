/*
 * Carries the per-load display settings that ImageLoader reads when it picks a placeholder,
 * decides where to cache and draws a decoded bitmap. A Builder collects the values and build
 * copies them into final fields, so the settings do not change afterwards. The only mutable part
 * is the map of running loading animations. startAnim records one per view and stopAnimInUI
 * removes and stops it on the main thread, so one options object shared by many views, for example
 * every row of a list, keeps their animations apart.
 */
package com.caldario.libs.imageloader.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.caldario.libs.imageloader.core.display.LoadingAnim;
import com.caldario.libs.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * How an image is shown: placeholders for an empty uri, loading and failure (a resource id or a
 * drawable), memory and disc caching, a loading animation and a displayer.
 * With reloadDiffOpt the options are part of the memory cache key, so an image shown with other
 * options is decoded again.
 */
public class DisplayImageOptions {
	/**
	 * A resource id of 0 means none; each placeholder getter then falls back to the matching
	 * Drawable field below.
	 */
	private final int imageResOnLoading;
	private final int imageResForEmptyUri;
	private final int imageResOnFail;
	private final Drawable imageOnLoading;
	private final Drawable imageForEmptyUri;
	private final Drawable imageOnFail;
	private final boolean cacheInMemory;
	private final boolean cacheOnDisk;
	private final boolean showLoadAnim;
	private final boolean reloadDiffOpt;
	private final boolean delDiscCache;
	private final RoundedBitmapDisplayer displayer;
	/**
	 * Filled by startAnim on the thread that calls displayImage and emptied by stopAnim on the
	 * main thread. It holds at most one entry per view, because startAnim stops any earlier one
	 * first.
	 */
	private final Map<ImageView, LoadingAnim> loadingAnims = new HashMap<ImageView, LoadingAnim>();

	private DisplayImageOptions(Builder builder) {
		imageResOnLoading = builder.imageResOnLoading;
		imageResForEmptyUri = builder.imageResForEmptyUri;
		imageResOnFail = builder.imageResOnFail;
		imageOnLoading = builder.imageOnLoading;
		imageForEmptyUri = builder.imageForEmptyUri;
		imageOnFail = builder.imageOnFail;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		showLoadAnim = builder.showLoadAnim;
		reloadDiffOpt = builder.reloadDiffOpt;
		delDiscCache = builder.delDiscCache;
		displayer = builder.displayer;
	}

	/**
	 * A placeholder counts as set when either form was given, so a drawable alone is enough.
	 */
	public boolean shouldShowImageOnLoading() {
		return imageOnLoading != null || imageResOnLoading != 0;
	}

	public boolean shouldShowImageForEmptyUri() {
		return imageForEmptyUri != null || imageResForEmptyUri != 0;
	}

	public boolean shouldShowImageOnFail() {
		return imageOnFail != null || imageResOnFail != 0;
	}

	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	public Drawable getImageOnLoading(Resources res) {
		// A non-zero resource id wins over a drawable when both were set, and the resource is
		// looked up on each call. With neither set the result is null.
		return imageResOnLoading != 0 ? res.getDrawable(imageResOnLoading) : imageOnLoading;
	}

	public Drawable getImageForEmptyUri(Resources res) {
		return imageResForEmptyUri != 0 ? res.getDrawable(imageResForEmptyUri) : imageForEmptyUri;
	}

	public Drawable getImageOnFail(Resources res) {
		return imageResOnFail != 0 ? res.getDrawable(imageResOnFail) : imageOnFail;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public boolean shouldShowLoadAnim() {
		return showLoadAnim;
	}

	public boolean isReloadDiffOption() {
		return reloadDiffOpt;
	}

	public boolean delDiscCache() {
		return delDiscCache;
	}

	public RoundedBitmapDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * Starts the loading animation of its view; stopAnimInUI with that view ends it. One options
	 * object may animate several views at once, e.g. list rows.
	 */
	public void startAnim(LoadingAnim anim) {
		// Stopping the view's earlier animation first means a view reused before its old load
		// finished ends up with only the new animation, both in the map and on screen.
		stopAnim(anim.getImageView());
		loadingAnims.put(anim.getImageView(), anim);
		anim.start();
	}

	private void stopAnim(ImageView view) {
		// Removing before stopping makes a repeated call for the same view a no-op.
		LoadingAnim loadingAnim = loadingAnims.remove(view);
		if (loadingAnim != null) {
			loadingAnim.stop();
		}
	}

	public void stopAnimInUI(final ImageView view) {
		// stop touches the view, which Android allows only on the main thread, so calls from other
		// threads are posted to the main looper, where the map removal runs too.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			stopAnim(view);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					stopAnim(view);
				}
			});
		}
	}

	/**
	 * Every field defaults to 0, null or false, so build with no setters gives options with no
	 * placeholders, no memory or disc caching, no animation and no displayer.
	 */
	public static class Builder {
		private int imageResOnLoading;
		private int imageResForEmptyUri;
		private int imageResOnFail;
		private Drawable imageOnLoading;
		private Drawable imageForEmptyUri;
		private Drawable imageOnFail;
		private boolean cacheInMemory;
		private boolean cacheOnDisk;
		private boolean showLoadAnim;
		private boolean reloadDiffOpt;
		private boolean delDiscCache;
		private RoundedBitmapDisplayer displayer;

		public Builder showStubImage(int imageRes) {
			return showImageOnLoading(imageRes);
		}

		public Builder showImageOnLoading(int imageRes) {
			imageResOnLoading = imageRes;
			return this;
		}

		public Builder showImageOnLoading(Drawable drawable) {
			imageOnLoading = drawable;
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			imageResForEmptyUri = imageRes;
			return this;
		}

		public Builder showImageForEmptyUri(Drawable drawable) {
			imageForEmptyUri = drawable;
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			imageResOnFail = imageRes;
			return this;
		}

		public Builder showImageOnFail(Drawable drawable) {
			imageOnFail = drawable;
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		public Builder cacheOnDisc(boolean cacheOnDisc) {
			return cacheOnDisk(cacheOnDisc);
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}

		public Builder showLoadAnim(boolean showLoadAnim) {
			this.showLoadAnim = showLoadAnim;
			return this;
		}

		public Builder reloadDiffOpt(boolean reloadDiffOpt) {
			this.reloadDiffOpt = reloadDiffOpt;
			return this;
		}

		public Builder displayer(RoundedBitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		/**
		 * The new options copy the builder's current values, so the builder can be changed and
		 * built again without affecting options built earlier.
		 */
		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
