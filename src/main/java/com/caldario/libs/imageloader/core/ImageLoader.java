/*
 * Singleton that turns a uri into a Bitmap. Both load paths look in an LRU memory cache first and,
 * on a miss, hand the work to a fixed thread pool, which fetches and decodes a scaled-down file
 * and posts the outcome to the main thread. init builds the pool and cache from the configuration
 * and must precede any load; destroy tears them down so init can run again. viewKeys ties each
 * view id to the key it last asked for, so a result arriving after the view was reused is dropped.
 */
package com.caldario.libs.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.assist.QueueProcessingType;
import com.caldario.libs.imageloader.core.display.LoadingAnim;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.imageloader.core.listener.ImageLoadingListener;
import com.caldario.libs.imageloader.utils.ImageSizeUtils;
import com.caldario.libs.imageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images from "file://" paths, plain paths and http(s) urls (through the disc cache) on
 * background threads, keeps them in a memory cache and shows them in ImageViews on the main
 * thread. init must be called first.
 */
public class ImageLoader {
	/**
	 * Connect and read timeout for url downloads, in milliseconds.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * volatile so the double-checked creation in getInstance never hands another thread a
	 * half-built object.
	 */
	private static volatile ImageLoader instance;

	public ImageLoaderConfiguration configuration;
	private ExecutorService executor;
	private LruCache<String, Bitmap> memoryCache;
	/**
	 * Bound to the main looper, so results posted from pool threads run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The key each view waits for, so a recycled view shows only its latest image. */
	private final Map<Integer, String> viewKeys = Collections
			.synchronizedMap(new HashMap<Integer, String>());

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	protected ImageLoader() {
	}

	/**
	 * While a configuration is set, later calls are ignored; changing it takes destroy, then init.
	 */
	public synchronized void init(ImageLoaderConfiguration configuration) {
		if (this.configuration != null) {
			return;
		}
		this.configuration = configuration;
		BlockingQueue<Runnable> queue;
		if (configuration.tasksProcessingType == QueueProcessingType.LIFO) {
			// ThreadPoolExecutor queues tasks through offer, so making offer insert at the head
			// runs the newest request first, e.g. rows just scrolled into view before rows already
			// gone.
			queue = new LinkedBlockingDeque<Runnable>() {
				@Override
				public boolean offer(Runnable r) {
					return offerFirst(r);
				}
			};
		} else {
			queue = new LinkedBlockingQueue<Runnable>();
		}
		final int priority = configuration.threadPriority;
		// Equal core and maximum sizes keep exactly threadPoolSize threads, and further tasks wait
		// in the queue.
		executor = new ThreadPoolExecutor(configuration.threadPoolSize,
				configuration.threadPoolSize, 0L, TimeUnit.MILLISECONDS, queue, new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "imageloader");
						t.setPriority(priority);
						t.setDaemon(true);
						return t;
					}
				});
		memoryCache = new LruCache<String, Bitmap>(configuration.memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Weight is in bytes, so memoryCacheSize is a byte budget: a 100x100 ARGB_8888
				// bitmap has 400 row bytes and weighs 40000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public boolean isInited() {
		return configuration != null;
	}

	public synchronized void destroy() {
		if (executor != null) {
			// shutdownNow interrupts running loads and drops queued ones. With configuration
			// cleared, every further load throws in checkConfiguration until init runs again.
			executor.shutdownNow();
			executor = null;
		}
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
		viewKeys.clear();
		configuration = null;
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}

	public Bitmap displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		return displayImage(uri, new ImageViewAware(imageView), null, options, listener);
	}

	/**
	 * Shows the image in the view: at once when it is in the memory cache (and returns it),
	 * otherwise after loading it in the background (and returns null).
	 */
	public Bitmap displayImage(String uri, final ImageViewAware imageAware, ImageSize targetSize,
			DisplayImageOptions options, final ImageLoadingListener listener) {
		checkConfiguration();
		// Missing options become the builder defaults: no placeholders, no caching, no animation
		// and no displayer.
		final DisplayImageOptions opt = options != null ? options
				: new DisplayImageOptions.Builder().build();
		final ImageView view = imageAware.getWrappedView();
		if (TextUtils.isEmpty(uri)) {
			// Removing the view's key makes an earlier load still running for it count as
			// cancelled. The listener sees started, then complete with a null bitmap, not a
			// failure.
			viewKeys.remove(imageAware.getId());
			if (listener != null) {
				listener.onLoadingStarted(uri, view);
			}
			if (opt.shouldShowImageForEmptyUri()) {
				imageAware.setImageDrawable(opt.getImageForEmptyUri(configuration.context.getResources()));
			}
			if (listener != null) {
				listener.onLoadingComplete(uri, view, null);
			}
			return null;
		}
		if (targetSize == null) {
			targetSize = ImageSizeUtils.defineTargetSizeForView(imageAware, getMaxImageSize());
		}
		final String key = cacheKey(uri, targetSize, opt);
		// Recorded before anything else so the latest call for a view wins: an older load for it
		// now finds a different key and is dropped.
		viewKeys.put(imageAware.getId(), key);
		if (listener != null) {
			listener.onLoadingStarted(uri, view);
		}
		Bitmap cached = memoryCache.get(key);
		// A recycled bitmap cannot be drawn, so it counts as a miss.
		if (cached != null && !cached.isRecycled()) {
			show(cached, imageAware, opt);
			if (listener != null) {
				listener.onLoadingComplete(uri, view, cached);
			}
			return cached;
		}
		// When an animation is asked for and the view is real, the animation fills the view
		// instead of the loading placeholder.
		if (opt.shouldShowLoadAnim() && view != null) {
			opt.startAnim(new LoadingAnim(configuration.context, view));
		} else if (opt.shouldShowImageOnLoading()) {
			imageAware.setImageDrawable(opt.getImageOnLoading(configuration.context.getResources()));
		}
		final String imageUri = uri;
		final ImageSize size = targetSize;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// loadOrFail turns exceptions and OutOfMemoryError into a FailReason, so these
				// reach the main thread as a failure.
				final Loaded loaded = loadOrFail(imageUri, size, opt, key);
				final Bitmap bitmap = loaded.bitmap;
				final FailReason failReason = loaded.reason;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (opt.shouldShowLoadAnim()) {
							opt.stopAnimInUI(view);
						}
						// Another call for this view changed or removed its key, e.g. a list row
						// reused for another uri. This older result is reported as cancelled and
						// not shown.
						if (!key.equals(viewKeys.get(imageAware.getId()))) {
							if (listener != null) {
								listener.onLoadingCancelled(imageUri, view);
							}
							return;
						}
						// Cleared once handled, so a second load with the same key still running
						// for this view finds no entry and is reported as cancelled.
						viewKeys.remove(imageAware.getId());
						if (bitmap != null) {
							show(bitmap, imageAware, opt);
							if (listener != null) {
								listener.onLoadingComplete(imageUri, view, bitmap);
							}
						} else {
							if (opt.shouldShowImageOnFail()) {
								imageAware.setImageDrawable(opt.getImageOnFail(configuration.context
										.getResources()));
							}
							if (listener != null) {
								listener.onLoadingFailed(imageUri, view, failReason);
							}
						}
					}
				});
			}
		});
		return null;
	}

	public Bitmap loadImage(String uri, ImageLoadingListener listener) {
		return loadImage(uri, null, null, listener, null);
	}

	public Bitmap loadImage(String uri, ImageSize targetSize, ImageLoadingListener listener) {
		return loadImage(uri, targetSize, null, listener, null);
	}

	public Bitmap loadImage(String uri, ImageSize targetSize, DisplayImageOptions options,
			ImageLoadingListener listener) {
		return loadImage(uri, targetSize, options, listener, null);
	}

	/**
	 * Loads the image without a view; the listener gets the tag. Returns the bitmap at once when
	 * it is in the memory cache, otherwise null and the listener is called on the main thread.
	 */
	public Bitmap loadImage(final String uri, ImageSize targetSize, DisplayImageOptions options,
			final ImageLoadingListener listener, final Object tag) {
		checkConfiguration();
		final DisplayImageOptions opt = options != null ? options
				: new DisplayImageOptions.Builder().build();
		final ImageSize size = targetSize != null ? targetSize : getMaxImageSize();
		if (listener != null) {
			listener.onLoadingStarted(uri, tag);
		}
		// Unlike in displayImage, an empty uri is a failure here: IO_ERROR with no cause.
		if (TextUtils.isEmpty(uri)) {
			if (listener != null) {
				listener.onLoadingFailed(uri, tag,
						new FailReason(FailReason.FailType.IO_ERROR, null));
			}
			return null;
		}
		final String key = cacheKey(uri, size, opt);
		Bitmap cached = memoryCache.get(key);
		if (cached != null && !cached.isRecycled()) {
			if (listener != null) {
				listener.onLoadingComplete(uri, tag, cached);
			}
			return cached;
		}
		// There is no key check here: every finished load reaches the listener. With no listener,
		// the only effect is the memory cache entry when caching is on.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Loaded loaded = loadOrFail(uri, size, opt, key);
				final Bitmap bitmap = loaded.bitmap;
				final FailReason failReason = loaded.reason;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (bitmap != null) {
							listener.onLoadingComplete(uri, tag, bitmap);
						} else {
							listener.onLoadingFailed(uri, tag, failReason);
						}
					}
				});
			}
		});
		return null;
	}

	private void checkConfiguration() {
		if (configuration == null) {
			throw new IllegalStateException("ImageLoader must be init with configuration before using");
		}
	}

	private ImageSize getMaxImageSize() {
		return new ImageSize(configuration.maxImageWidthForMemoryCache,
				configuration.maxImageHeightForMemoryCache);
	}

	private static String cacheKey(String uri, ImageSize size, DisplayImageOptions opt) {
		// With reloadDiffOpt the options' toString is appended. DisplayImageOptions does not
		// override it, so the suffix is the object's identity and each options instance gets its
		// own entry for the same uri and size.
		return MemoryCacheUtils.generateKey(uri, size) + (opt.isReloadDiffOption() ? opt : "");
	}

	private void show(Bitmap bitmap, ImageViewAware imageAware, DisplayImageOptions opt) {
		if (opt.getDisplayer() != null) {
			opt.getDisplayer().display(bitmap, imageAware);
		} else {
			imageAware.setImageBitmap(bitmap);
		}
	}

	/**
	 * Decodes the image at the target size (from the disc cache for urls) and puts it in the
	 * memory cache when the options ask for it.
	 */
	/** A loaded bitmap, or why there is none. */
	private static final class Loaded {
		final Bitmap bitmap;
		final FailReason reason;

		Loaded(Bitmap bitmap, FailReason reason) {
			this.bitmap = bitmap;
			this.reason = reason;
		}
	}

	private Loaded loadOrFail(String uri, ImageSize size, DisplayImageOptions opt, String key) {
		try {
			Bitmap bitmap = load(uri, size, opt, key);
			// A null bitmap without an exception means the file did not decode, and it is reported
			// as DECODING_ERROR.
			return new Loaded(bitmap, bitmap == null ? new FailReason(FailReason.FailType.DECODING_ERROR, null) : null);
		} catch (OutOfMemoryError e) {
			return new Loaded(null, new FailReason(FailReason.FailType.OUT_OF_MEMORY, e));
		} catch (Exception e) {
			return new Loaded(null, new FailReason(FailReason.FailType.IO_ERROR, e));
		}
	}

	private Bitmap load(String uri, ImageSize size, DisplayImageOptions opt, String key)
			throws Exception {
		File file;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			// The file mapped to the url is downloaded only when it does not exist yet, so later
			// loads read it without the network.
			file = configuration.diskCache.get(uri);
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				InputStream in = conn.getInputStream();
				try {
					// The stream and connection are closed even when save throws; the exception
					// then reaches loadOrFail.
					file = configuration.diskCache.save(uri, in);
				} finally {
					in.close();
					conn.disconnect();
				}
			}
		} else if (uri.startsWith("file://")) {
			file = new File(uri.substring("file://".length()));
		} else {
			file = new File(uri);
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), op);
		// The bounds pass reads only the header, and a missing or undecodable file yields no
		// positive size. A bad download is deleted so the next load fetches it again;
		// startsWith("http") covers https too.
		if (op.outWidth <= 0 || op.outHeight <= 0) {
			if (uri.startsWith("http")) {
				file.delete();
			}
			return null;
		}
		// A sample size computed from the real and target sizes keeps large images from being
		// decoded at full resolution.
		op.inSampleSize = ImageSizeUtils.computeImageSampleSize(
				new ImageSize(op.outWidth, op.outHeight), size);
		op.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op);
		if (bitmap != null && opt.isCacheInMemory()) {
			if (configuration.denyCacheImageMultipleSizesInMemory) {
				String prefix = uri + "_";
				// Every entry whose key starts with the uri and an underscore is removed before
				// the new bitmap is put, so with keys of that form one size per image stays.
				// Iterating a snapshot lets entries be removed inside the loop.
				for (String cachedKey : memoryCache.snapshot().keySet()) {
					if (cachedKey.startsWith(prefix)) {
						memoryCache.remove(cachedKey);
					}
				}
			}
			memoryCache.put(key, bitmap);
		}
		// Without disc caching the download served only this decode, so it is deleted afterwards.
		if (uri.startsWith("http") && !opt.isCacheOnDisk()) {
			file.delete();
		}
		return bitmap;
	}
}
