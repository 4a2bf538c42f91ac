/*
 * Wraps the shared ImageLoader so that images named by TCP file identifiers are first downloaded
 * into a local cache folder through TCPCommand, then shown or decoded from that file like any
 * local image, while other URIs go straight to ImageLoader. Each file's local path is the cache
 * folder plus an MD5-based name of the URI, optionally suffixed with the target size. The display
 * methods track running downloads in fileInDownload so that a partly written file is not decoded.
 * Download callbacks post back through a Handler made in the constructor, so results reach views
 * on that handler's thread. initImageloader must run before the cache-size setters can restart the
 * loader.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.caldario.libs.imageloader.cache.disc.impl.ext.LruDiscCache;
import com.caldario.libs.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.ImageLoaderConfiguration;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.assist.QueueProcessingType;
import com.caldario.libs.imageloader.core.display.LoadingAnim;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.imageloader.utils.ImageSizeUtils;
import com.caldario.libs.imageloader.utils.MemoryCacheUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.msgcloud.file.FileDownloadService;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.tcp.TCPCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; all fields below are shared by every caller of getInstance.
 */
public class TCPImageLoader {
	
	public static final int THOUSAND = 100;
	public static final int TEN = 10;
	public static final int K = 1024;
	/**
	 * 20 × 1024 × 1024 = 20,971,520 bytes; the default byte limit handed to LruDiscCache.
	 */
	public static final int BASE_CACHE_SIZE = K * K * 2 * 10;// 2M*10=20m
	/**
	 * Maximum number of files the disk cache keeps, passed to LruDiscCache beside the byte limit.
	 */
	public static final int DISC_CACHE_COUNT = 500;
	/**
	 * Light grey fill used by getDisplayBuilder for the empty, loading and failed states.
	 */
	private static final int DEFALUT_FAILED_COLOR = Color.parseColor("#ececec");

	private static TCPImageLoader mImageLoader;
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes; read only when getConfigurationBuilder builds a
	 * configuration, so a change needs initImageloader to take effect.
	 */
	private int memoryCacheSize = K*K*10; // 10m
	private int discCacheSize = BASE_CACHE_SIZE;
	private String imagesCachePath;
	/**
	 * Absolute paths whose download a displayImage call has started and whose callback has not yet
	 * removed them; read by isFileIndown. It is a plain list, so the same path can be added twice,
	 * and each remove drops only one entry.
	 */
	private List<String> fileInDownload;
	private DisplayImageOptions.Builder defLoadBuilder; 
	private DisplayImageOptions defLoadOptions;
	private DisplayImageOptions.Builder defDisplayBuilder; 
	private DisplayImageOptions defDisplayOptions;
	private Md5FileNameGenerator fileNameGenerator;
	/**
	 * Set on every getConfigurationBuilder call; the cache-size setters reuse it when restart is
	 * true.
	 */
	private Context mContext;
	private final int duration = 500;
	private final int two = 2;
	/**
	 * Created by the no-argument constructor, so it is bound to the Looper of the thread that
	 * first calls getInstance; every download callback posts through it.
	 */
	private Handler mHandler;
	
	/**
	 * Both default option sets are built once here with identical settings: a stub image while
	 * loading and a failed image for empty or failed URIs.
	 */
	private TCPImageLoader() {
		this.imagesCachePath = CWSystem.getImagePath();
		fileInDownload  = new ArrayList<String>();
		defLoadBuilder = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageForEmptyUri(
				R.drawable.lib_default_rect_failed)
		.showImageOnFail(
				R.drawable.lib_default_rect_failed)
		.showStubImage(R.drawable.lib_default_rect);
		defLoadOptions = defLoadBuilder.build();
		
		defDisplayBuilder = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageForEmptyUri(
				R.drawable.lib_default_rect_failed)
		.showImageOnFail(
				R.drawable.lib_default_rect_failed)
		.showStubImage(R.drawable.lib_default_rect);
		defDisplayOptions = defDisplayBuilder.build();
		fileNameGenerator = new Md5FileNameGenerator();
		this.mHandler = new Handler();
	}
	
	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static TCPImageLoader getInstance() {
		if (mImageLoader == null) {
			synchronized (TCPImageLoader.class) {
				if (mImageLoader == null) {
					mImageLoader = new TCPImageLoader();
				}
			}
		}
		return mImageLoader;
	}
	
	/**
	 * Returns a new builder with the same settings as the default load options, so callers can
	 * change it without touching the shared defaults.
	 */
	public DisplayImageOptions.Builder getLoadBuilder() {
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageForEmptyUri(
				R.drawable.lib_default_rect_failed)
		.showImageOnFail(
				R.drawable.lib_default_rect_failed)
		.showStubImage(R.drawable.lib_default_rect);
	}
	
	/**
	 * Like getLoadBuilder but fills the empty, loading and failed states with a grey ColorDrawable
	 * instead of drawable resources.
	 */
	public DisplayImageOptions.Builder getDisplayBuilder() {
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageForEmptyUri(
				new ColorDrawable(DEFALUT_FAILED_COLOR))
		.showImageOnLoading(
				new ColorDrawable(DEFALUT_FAILED_COLOR))
		.showImageOnFail(
				new ColorDrawable(DEFALUT_FAILED_COLOR));
	}
	
	/**
	 * 根据uri获得缓存图片的路径
	 * @param uri
	 * @return
	 */
	public String getImagePath(String uri) {
		// Creates the cache folder on demand so a download into the returned path has a parent
		// directory.
		File f = new File(imagesCachePath);
		if(!f.exists()) {
			f.mkdirs();
		}
		File file = new File(uri);
		
		if (file.exists()) {
			uri = "file://" + uri;
		}
		return imagesCachePath + File.separator
				+ fileNameGenerator.generate(uri);
	}
	
	public String getImageCacheFolder() {
		return imagesCachePath;
	}
	
	/**
	 * 根据uri获得缓存图片的路径 getImagePath
	 * @param uri
	 * @return
	 */
	public String getImageCachePath(String uri) {
		return getImagePath(uri);
	}

	/**
	 * 获取指定大小图片的缓存路径
	 * 
	 * @param uri
	 * @param targetImageSize
	 * @return
	 * @see
	 */
	public String getScalImageCachePath(String uri, ImageSize targetImageSize) {
		// Returns null when either argument is null; otherwise appends the size, e.g. a 200×150
		// target turns <folder>/<hash> into <folder>/<hash>200and150, so each scaled copy has its
		// own file.
		if (uri == null || targetImageSize == null) {
			return null;
		} else {
			String tmpPath = getImagePath(uri);
			tmpPath += (targetImageSize.getWidth() + "and" + targetImageSize
					.getHeight());
			return tmpPath;
		}
	}
	
	/**
	 * 设置磁盘的缓存大小（byte）默认空间是20m
	 * 
	 * @param discCacheSize
	 *            磁盘缓存空间
	 * @param restart
	 *            是否需要重新加载
	 */
	public void setDiscCacheSize(int discCacheSize, boolean restart) {
		// Only stored here; with restart true the loader is rebuilt using mContext, which is set
		// only once initImageloader has run.
		this.discCacheSize = discCacheSize;
		if (restart) {
			initImageloader(mContext);
		}
	}

	/**
	 * 设置内存缓存大小 单位byte（默认值为10m）
	 * 
	 * @param memoryCacheSize
	 * @param restart
	 *            是否需要重新加载
	 */
	public void setMemoryCacheSize(int memoryCacheSize, boolean restart) {
		this.memoryCacheSize = memoryCacheSize;
		if (restart) {
			initImageloader(mContext);
		}
	}

	/**
	 * Saves the context for later restarts and builds the configuration: thread priority
	 * NORM_PRIORITY - 2 = 3, one size per image in memory, newest request first (LIFO), and an
	 * LruDiscCache in the image folder limited to discCacheSize bytes and DISC_CACHE_COUNT files.
	 * THOUSAND (100) is passed for both memory-cache extra options.
	 */
	private ImageLoaderConfiguration.Builder getConfigurationBuilder(
			Context context) {
		
		mContext = context;
		 ImageLoaderConfiguration.Builder builder = 
				new ImageLoaderConfiguration.Builder(context)
		 .threadPriority(Thread.NORM_PRIORITY - 2)
		 .denyCacheImageMultipleSizesInMemory()
		 .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		 .tasksProcessingOrder(QueueProcessingType.LIFO)
		.diskCache(new LruDiscCache(new File(imagesCachePath), fileNameGenerator,
				discCacheSize, DISC_CACHE_COUNT))
		 .memoryCacheSize(memoryCacheSize)
		 .memoryCacheExtraOptions(THOUSAND, THOUSAND);
		 return builder;
	}
	
	/**
	 * 初始化配置
	 * 
	 * @param context
	 * @see
	 */
	public void initImageloader(Context context) {
		// Reads the current cache-size fields, so setDiscCacheSize and setMemoryCacheSize must be
		// called before this or with restart true.
		ImageLoaderConfiguration config = getConfigurationBuilder(context).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 显示图片 机顶盒
	 * @param imageUri
	 * @param imageIp
	 * @param mImageView
	 * @return
	 */
	public Bitmap displayImage(String imageUri, String imageIp, ImageView mImageView, ImageSize targetSize,
			ImageLoadingListener listener) {
		// Uses defDisplayOptions with no forced scaling.
		return displayImage(imageUri, imageIp, mImageView, targetSize,
				defDisplayOptions,listener);
	}

	public Bitmap displayImage(String imageUri, ImageView mImageView, ImageSize targetSize,
			DisplayImageOptions userOptions,ImageLoadingListener listener) {
		// Same as the next method with forceScale false.
		return displayImage(imageUri, mImageView, targetSize, userOptions, listener, false);
	}

	/**
	 * 显示图片 <br/>
	 * 显示图片 机顶盒 userOptions option是否重用 停止取消动画 等需要手动触发 不需要停止动画的
	 * 不要执行startAnim()方法
	 * 
	 * @param imageUri
	 * @param mImageView
	 * @param userOptions
	 *            option也是缓存时的一部分因素 所以带动画和不带动画的需要分开
	 * @return
	 * @see
	 */
	public Bitmap displayImage(String imageUri, ImageView mImageView, ImageSize targetSize,
			DisplayImageOptions userOptions, ImageLoadingListener listener, boolean forceScale) {
		
		final ImageLoader imageLoader = ImageLoader.getInstance();
		Bitmap mBitmap = null;
		// With no size given, the view's own size is measured, bounded by the configuration's
		// memory-cache maximums.
		if (targetSize == null) {
			targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(mImageView),
							new ImageSize(imageLoader.configuration.maxImageWidthForMemoryCache,
							imageLoader.configuration.maxImageHeightForMemoryCache));
		}
		// TCP file identifiers are served from the local cache folder or downloaded into it; any
		// other URI goes straight to ImageLoader in the else branch.
		if (Utils.isTCPFileFormat(imageUri)) {
			String imagePath = getImagePath(imageUri);
			String absolutePath = imagePath;
			// With forceScale the file is kept under the size-suffixed path, so each target size
			// is downloaded and cached separately.
			if (forceScale) {
				absolutePath = getScalImageCachePath(imageUri, targetSize);
			}
			final String downloadPath = absolutePath;
			DisplayImageOptions options = userOptions;
			if (userOptions == null) {
				options = defDisplayOptions;
			}
			final DisplayImageOptions opt = options;
			final ImageSize loadSize = targetSize;
			// Memory-cache key for the local file; when the options ask for reload by option,
			// their string form is appended, so the same file shown with different options gets
			// separate entries.
			String imageId = MemoryCacheUtils.generateKey("file://"
					+ absolutePath, targetSize) +
					(opt.isReloadDiffOption() ? opt : "");
			// Evicting the memory entry first makes the lookup below miss, so the image is read
			// again.
			if (opt.delDiscCache()) {
				imageLoader.getMemoryCache().remove(imageId);
			}
			mBitmap = imageLoader.getMemoryCache().get(imageId);
			// Reads as (file exists and is not being downloaded) or (bitmap already in memory). A
			// file still listed in fileInDownload may be partly written, so it takes the download
			// branch instead.
			if ((new File(absolutePath)).exists()&&!isFileIndown(absolutePath)||(mBitmap != null)) {
				mBitmap = imageLoader.displayImage("file://" + absolutePath, new ImageViewAware(mImageView),
						 loadSize, opt, listener);
			} else {// 下载文件
				// Reached only when mBitmap is null, so this path returns null and the image
				// arrives later through the callback.
				if (opt.shouldShowLoadAnim()) {
					opt.startAnim(new LoadingAnim(imageLoader.configuration.context, mImageView));
				} else {
					if(mImageView!=null&&opt.shouldShowImageOnLoading()){
						mImageView.setImageResource(opt.getImageResOnLoading());
					}
				}
				// Requests the file through TCPCommand with the terminal type and app id of the
				// current apply info, writing it to absolutePath.
				FileDownloadService.DownloadInfo di = new FileDownloadService.DownloadInfo(
						imageUri,
						TCPCommand.getInstance().getApplyInfo().getTermType(),
						1,
						0,
						0,
						TCPCommand.getInstance().getApplyInfo().getAppId(),
						absolutePath, "xixin", new FileDownloadService.DownloadCallback() {

							@Override
							public void success(Object tag) {
								CWLog.d("ttt", "success:"+opt+";imageview:"+mImageView);
								 // Clears the in-flight mark on the callback's own thread before
								 // posting, then shows the finished file on the handler's thread
								 // with the same options and size.
								 fileInDownload.remove(downloadPath);
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										if (opt.shouldShowLoadAnim()) {
											opt.stopAnimInUI(mImageView);
										}
										imageLoader.displayImage("file://" + downloadPath, new ImageViewAware(mImageView), loadSize, opt, listener);
									}
								});
								
							}

							@Override
							public void error(final int errCode,
									Object tag) {
								// A failure only stops the animation and reports a
								// DownloadFailReason carrying the service's error code; the view
								// keeps whatever the loading step put there.
								fileInDownload.remove(downloadPath);
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										if (opt.shouldShowLoadAnim()) {
											opt.stopAnimInUI(mImageView);
										}
										if (listener != null) {
											listener.onLoadingFailed(imageUri,
													mImageView,
													new DownloadFailReason(errCode,
															null));
										}
									}
								});
							}
						});
				// Asks the service for the target width and height so the file saved under the
				// size-suffixed path has that size.
				if (forceScale) {
					di.setWidthAndHeight(targetSize.getWidth(), targetSize.getHeight());
				}
				// Marked before the request starts so that a display call for the same path in the
				// meantime does not decode the unfinished file.
				fileInDownload.add(absolutePath);
				TCPCommand.getInstance().downloadFile(di);
			}
		} else {
			// Passes the caller's options as given, which may be null, and ignores the returned
			// bitmap, so this path returns null.
			imageLoader.displayImage(imageUri, new ImageViewAware(mImageView), targetSize,
					userOptions, listener);
		}
		return mBitmap;
	}

	/**
	 * 显示图片 机顶盒
	 * @param imageUri
	 * @param imageIp
	 * @param mImageView
	 * @return
	 */
	public Bitmap displayImage(String imageUri, String imageIp, ImageView mImageView,
			ImageLoadingListener listener) {
		// Measures the size from the view and uses defDisplayOptions.
		return displayImage(imageUri, imageIp, mImageView, null,
				defDisplayOptions, listener);
	}

	/**
	 * 显示图片，包括从TCP下载的图片
	 * @param imageUri
	 * @param imageIp
	 * @param mImageView
	 * @param userOptions 需要停止取消动画等 需要手动触发 不需要停止动画的
	 * 不要执行startAnim()方法
	 * @return
	 */
	public Bitmap displayImage(String imageUri, String imageIp, ImageView mImageView, ImageSize targetSize,
			DisplayImageOptions userOptions,
			ImageLoadingListener listener) {
		// Same as the next method with forceScale false.
		return displayImage(imageUri, imageIp, mImageView, targetSize, userOptions, listener, false);
	}
	
	/**
	 * 显示图片，包括从TCP下载的图片
	 * 
	 * @param imageUri
	 * @param imageIp
	 * @param mImageView
	 * @param userOptions
	 *            需要停止取消动画等
	 *            需要手动触发 不需要停止动画的
	 *            不要执行startAnim()方法
	 * @param forceScale
	 *            强制使用目标大小的图片
	 * @return
	 */
	public Bitmap displayImage(String imageUri, String imageIp, ImageView mImageView, ImageSize targetSize,
			DisplayImageOptions userOptions,
			ImageLoadingListener listener,boolean forceScale) {
		// Follows the same steps as the overload without imageIp; only the download callbacks
		// differ.
		final ImageLoader imageLoader = ImageLoader.getInstance();
		Bitmap mBitmap = null;
		
		if (targetSize == null) {
			targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(mImageView),
							new ImageSize(imageLoader.configuration.maxImageWidthForMemoryCache,
							imageLoader.configuration.maxImageHeightForMemoryCache));
		}
		
		if (Utils.isTCPFileFormat(imageUri)) {
			
			String imagePath = getImagePath(imageUri);
			String absolutePath = imagePath;
			if (forceScale) {
				absolutePath = getScalImageCachePath(imageUri, 
						targetSize);
			}
			final String downloadPath = absolutePath;
			DisplayImageOptions options = userOptions;
			if (userOptions == null) {
				options = defDisplayOptions;
			}
			final DisplayImageOptions opt = options;
			final ImageSize loadSize = targetSize;
			String imageId = MemoryCacheUtils.generateKey("file://"
					+ absolutePath, targetSize) + (
					opt.isReloadDiffOption() ? opt : "");
			if (opt.delDiscCache()) {
				imageLoader.getMemoryCache().remove(imageId);
			}
			mBitmap = imageLoader.getMemoryCache().get(imageId);
			if ((new File(absolutePath)).exists()&&!isFileIndown(absolutePath)||(mBitmap != null)) {
				mBitmap = imageLoader.displayImage("file://" + absolutePath,
						new ImageViewAware(mImageView), targetSize, opt, listener);
			} else {// 下载文件
				if (opt.shouldShowLoadAnim()) {
					opt.startAnim(new LoadingAnim(imageLoader.configuration.context, mImageView));
				} else {
					if(mImageView!=null&&opt.shouldShowImageOnLoading()){
						mImageView.setImageResource(opt.getImageResOnLoading());
					}
				}
				FileDownloadService.DownloadInfo di = new FileDownloadService.DownloadInfo(
						imageUri,
						TCPCommand.getInstance().getApplyInfo().getTermType(),
						1,
						0,
						0,
						TCPCommand.getInstance().getApplyInfo().getAppId(),
						absolutePath, "xixin", new FileDownloadService.DownloadCallback() {

							@Override
							public void success(Object tag) {
								// Here the in-flight mark is removed inside the posted runnable,
								// so it is cleared on the handler's thread just before the file is
								// displayed.
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										CWLog.d("ttt", "success:"+opt+";imageview:"+mImageView);
										 fileInDownload.remove(downloadPath);
											if (opt.shouldShowLoadAnim()) {
												opt.stopAnimInUI(mImageView);
											}
											imageLoader.displayImage("file://" + downloadPath,
													new ImageViewAware(mImageView), loadSize, opt, listener);
									}
								});
								
							}

							@Override
							public void error(final int errCode,
									Object tag) {
								// Clears the mark and stops the animation on the handler's thread,
								// then reports the error code to the listener.
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										fileInDownload.remove(downloadPath);
										if (opt.shouldShowLoadAnim()) {
											opt.stopAnimInUI(mImageView);
										}
										if (listener != null) {
											listener.onLoadingFailed(imageUri,
													mImageView,
													new DownloadFailReason(errCode,
															null));
										}
									}
								});
							}
						});
				if (forceScale) {
					di.setWidthAndHeight(targetSize.getWidth(), targetSize.getHeight());
				}
				fileInDownload.add(absolutePath);
				TCPCommand.getInstance().downloadFile(di);
			}
		} else {
			imageLoader.displayImage(imageUri, new ImageViewAware(mImageView), targetSize,
					userOptions, listener);
		}
		return mBitmap;
	}
	/**
	 * Linear search by equals; true while any entry for path remains in the list.
	 */
	private boolean isFileIndown(String path) {
		return fileInDownload.indexOf(path) !=-1;
	}

	/**
	 * 加载图片，只加载不放到控件上显示
	 * @param imageUri
	 * @param targetSize
	 * @return
	 */
	public Bitmap loadImage(String imageUri, ImageSize targetSize,
			ImageLoadingListener listener, Object tag) {
		// Uses defLoadOptions, whose stub and failed images come from drawable resources.
		return loadImage(imageUri, targetSize, defLoadOptions, listener, tag);
	}
	
	/**
	 * 机顶盒调用！（此方法会启动服务下载文件）
	 * 
	 * @param imageUri
	 * @param targetSize
	 * @param userOptions
	 * @param listener
	 * @return
	 * @see
	 */
	public Bitmap loadImage(String imageUri, ImageSize targetSize,
			DisplayImageOptions userOptions,
			ImageLoadingListener listener, Object tag) {

		final ImageLoader imageLoader = ImageLoader.getInstance();
		Bitmap mBitmap = null;
		// With no size given, both sides are Integer.MAX_VALUE, so neither the key nor the decode
		// is bounded by a view.
		if (targetSize == null) {
			targetSize = new ImageSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		if (Utils.isTCPFileFormat(imageUri)) {
			// There is no size-suffixed path here; the full file at getImagePath is always used.
			String imagePath = getImagePath(imageUri);
			String imageId = MemoryCacheUtils.generateKey("file://"
					+ imagePath, targetSize);
			// Options are appended to the key only when they are given and ask for it; null
			// options leave the plain key.
			if (userOptions != null && userOptions.isReloadDiffOption()) {
				imageId += userOptions;
			}
			final String absolutePath = imagePath;
			if (userOptions != null && userOptions.delDiscCache()) {
				imageLoader.getMemoryCache().remove(imageId);
			}
			mBitmap = imageLoader.getMemoryCache().get(imageId);
			// Falls back to defDisplayOptions, not defLoadOptions, when no options are passed.
			DisplayImageOptions options = userOptions;
			if (userOptions == null) {
				options = defDisplayOptions;
			}
			final DisplayImageOptions opt = options;
			final ImageSize loadSize = targetSize;
			// Downloads only when neither the file nor a memory entry exists; fileInDownload is
			// neither checked nor updated here, so a file being written by displayImage counts as
			// present.
			if (!(new File(imagePath)).exists() && mBitmap == null) {
				final String key = imageUri;
				FileDownloadService.DownloadInfo di = new FileDownloadService.DownloadInfo(
						imageUri,
						TCPCommand.getInstance().getApplyInfo().getTermType(),
						1,
						0,
						0,
						TCPCommand.getInstance().getApplyInfo().getAppId(),
						absolutePath, "xixin", new FileDownloadService.DownloadCallback() {

							@Override
							public void success(Object tag) {
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										// tag here is the callback's own argument, which shadows
										// the method parameter.
										imageLoader.loadImage("file://" + imagePath, loadSize, opt, listener, tag);										
									}
								});
							}

							@Override
							public void error(final int errCode,
									Object tag) {
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										if (listener != null) {
											// Reports the original URI and the callback's tag
											// together with the service's error code.
											listener.onLoadingFailed(key, tag,
													new DownloadFailReason(errCode,
															null));
										}										
									}
								});
							}

						});
				di.setTag(tag);
				TCPCommand.getInstance().downloadFile(di);
			} else {
				// Uses the options after defaulting, whereas the non-TCP branch passes userOptions
				// as given.
				mBitmap = imageLoader
						.loadImage("file://" + imagePath, targetSize, options, listener, tag);
			}
		} else {
			mBitmap = imageLoader.loadImage(imageUri, targetSize,
					userOptions, listener, tag);
		}
		return mBitmap;
	}

	/***
	 * 加载一张图片，但不显示在ImageView控件上
	 * 适用于 机顶盒调用（此方法会启动服务）
	 * 
	 * @param uri
	 * @return
	 * @see
	 */
	public void loadImage(final String uri, final ImageLoadingListener listener) {
		// Always starts a download into the cache path, even when the file already exists, and
		// never touches the memory cache.
		final String imagePath = getImagePath(uri);
		FileDownloadService.DownloadInfo di = new FileDownloadService.DownloadInfo(
				uri,
				TCPCommand.getInstance().getApplyInfo().getTermType(),
				1,
				0,
				0,
				TCPCommand.getInstance().getApplyInfo().getAppId(),
				imagePath, "xixin", new FileDownloadService.DownloadCallback() {
					@Override
					public void progress(final long cursize, final long totalsize,
							Object tag) {
						// Sizes arrive as long and are narrowed to int for the listener; the URI
						// passed is empty and the view null.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									listener.onProgressUpdate("", null,
											(int) cursize,
											(int) totalsize);
								}												
							}
						});
					}

					@Override
					public void success(Object tag) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if (listener != null) {
									// Reports the local file path with a null bitmap, so the
									// listener has to read the file itself.
									listener.onLoadingComplete(imagePath, tag, null);
								}										
							}
						});
					}

					@Override
					public void error(final int errCode, Object tag) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									listener.onLoadingFailed(uri,
											tag, new DownloadFailReason(errCode, null));
								}										
							}
						});
					}

		});
		TCPCommand.getInstance().downloadFile(di);
	}

	/**
	 * 下载图片失败的详细信息
	 * 
	 */
	public static class DownloadFailReason extends FailReason {

		/**
		 * type carries the download service's error code.
		 */
		public DownloadFailReason(int type, Throwable cause) {
			super(type, cause);
		}

		@Override
		public int getType() {
			return super.getType();
		}

	}

	/**
	 * Named error codes for download failures, extending the library's FailType.
	 */
	public interface DownloadFailType extends FailReason.FailType {
		/** 文件ID错误 **/
		public static final int DOWNLOAD_FILE_ERROR_KEY_ERROR = 1;
		/** 没有网络 **/
		public static final int DOWNLOAD_FILE_ERROR_NO_NET = 2;
		/** 未知错误 **/
		public static final int DOWNLOAD_FILE_ERROR_UNKNOWN = 3;
		/** 文件未找到 **/
		public static final int DOWNLOAD_FILE_ERROR_FILENOTFOUND = 4;
		/** 服务器错误 **/
		public static final int DOWNLOAD_FILE_ERROR_SERVER = 5;
		public static final int DOWNLOAD_FILE_ERROR_ADD_ERROR = 6;
	}

	/**
	 * Adapter with empty bodies for every callback, so callers override only what they need. The
	 * failure calls in this class pass a DownloadFailReason, so Java picks the DownloadFailReason
	 * overload over the deprecated FailReason one.
	 */
	public static class ImageLoadingListener implements com.caldario.libs.imageloader.core.listener.ImageLoadingListener {

		/**
		 * 不再重载此方法
		 */
		@Override
		@Deprecated
		public void onLoadingFailed(String imageUri, Object tag,
				FailReason failReason) {

		}

		@Override
		public void onLoadingStarted(String imageUri,View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri,Object tag,Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri,View view) {

		}

		/**
		 * Override this overload to receive download failures reported by TCPImageLoader.
		 */
		public void onLoadingFailed(String imageUri,Object tag,DownloadFailReason failReason) {			
		}

		@Override
		public void onLoadingStarted(String imageUri,Object tag) {

		}

		@Override
		public void onLoadingCancelled(String imageUri,Object tag) {

		}

		@Override
		public void onProgressUpdate(String imageUri,View view, int current, int total) {

		}

	}

}
