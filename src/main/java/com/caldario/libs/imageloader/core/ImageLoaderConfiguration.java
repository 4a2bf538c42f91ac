/*
 * Collects the image loader's settings through a Builder that starts from defaults and is changed
 * by chained setters. build copies them into final fields that the loader reads. The largest
 * decoded size defaults to the screen size in pixels, and the memory cache to an eighth of the
 * heap limit. When no disc cache is given, an LruDiscCache is made in an images folder under the
 * app cache folder, with no size or count limit. The thread pool size is fixed at three, whatever
 * the builder holds.
 */
package com.caldario.libs.imageloader.core;

import android.content.Context;

import com.caldario.libs.imageloader.cache.disc.impl.ext.LruDiscCache;
import com.caldario.libs.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.caldario.libs.imageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * Settings of the ImageLoader: threads, queue order, caches and the largest size a decoded
 * image gets when neither the caller nor the view gives one.
 */
public class ImageLoaderConfiguration {
	/**
	 * Fixed pool size; the builder has no setter for it.
	 */
	private static final int THREAD_POOL_SIZE = 3;

	public final Context context;
	/**
	 * Width and height bounds default to the screen in pixels, read in the Builder constructor.
	 */
	public final int maxImageWidthForMemoryCache;
	public final int maxImageHeightForMemoryCache;
	final int threadPoolSize;
	final int threadPriority;
	final QueueProcessingType tasksProcessingType;
	final boolean denyCacheImageMultipleSizesInMemory;
	final int memoryCacheSize;
	final LruDiscCache diskCache;

	private ImageLoaderConfiguration(Builder builder) {
		context = builder.context;
		maxImageWidthForMemoryCache = builder.maxImageWidthForMemoryCache;
		maxImageHeightForMemoryCache = builder.maxImageHeightForMemoryCache;
		threadPoolSize = THREAD_POOL_SIZE;
		threadPriority = builder.threadPriority;
		tasksProcessingType = builder.tasksProcessingType;
		denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
		memoryCacheSize = builder.memoryCacheSize;
		// The default disc cache uses the builder's file name generator, so a generator set with
		// diskCacheFileNameGenerator only matters when no disc cache is given.
		diskCache = builder.diskCache != null ? builder.diskCache
				: new LruDiscCache(new File(context.getCacheDir(), "images"),
						builder.fileNameGenerator, Long.MAX_VALUE, Integer.MAX_VALUE);
	}

	public static class Builder {
		private final Context context;
		private int maxImageWidthForMemoryCache;
		private int maxImageHeightForMemoryCache;
		/**
		 * One below normal, that is 4, since Thread.NORM_PRIORITY is 5.
		 */
		private int threadPriority = Thread.NORM_PRIORITY - 1;
		private QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
		private boolean denyCacheImageMultipleSizesInMemory;
		/**
		 * An eighth of the heap limit in bytes, e.g. a 256 MB limit gives 32 MB; maxMemory returns
		 * a long, which is narrowed to int here.
		 */
		private int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
		private LruDiscCache diskCache;

		public Builder(Context context) {
			// Stores the application context when there is one, so the configuration holds no
			// reference to an Activity.
			this.context = context.getApplicationContext() != null ? context.getApplicationContext()
					: context;
			// Metrics come from the passed context; memoryCacheExtraOptions can replace these
			// bounds later.
			android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
			maxImageWidthForMemoryCache = dm.widthPixels;
			maxImageHeightForMemoryCache = dm.heightPixels;
		}

		public Builder threadPriority(int threadPriority) {
			this.threadPriority = threadPriority;
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			denyCacheImageMultipleSizesInMemory = true;
			return this;
		}

		public Builder diskCacheFileNameGenerator(Md5FileNameGenerator fileNameGenerator) {
			this.fileNameGenerator = fileNameGenerator;
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType type) {
			tasksProcessingType = type;
			return this;
		}

		public Builder diskCache(LruDiscCache diskCache) {
			this.diskCache = diskCache;
			return this;
		}

		public Builder memoryCacheSize(int memoryCacheSize) {
			this.memoryCacheSize = memoryCacheSize;
			return this;
		}

		/**
		 * Replaces the screen-sized bounds set in the constructor.
		 */
		public Builder memoryCacheExtraOptions(int maxImageWidthForMemoryCache,
				int maxImageHeightForMemoryCache) {
			this.maxImageWidthForMemoryCache = maxImageWidthForMemoryCache;
			this.maxImageHeightForMemoryCache = maxImageHeightForMemoryCache;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
