/*
 * A ViewPager adapter that shows one zoomable image for each path in mResources. Each page is a
 * RelativeLayout with a PhotoView at child 0 and a spinner at child 1. TCP-format or http paths
 * load through TCPImageLoader; any other path loads as a local file. Loaded bitmaps are recorded
 * by position in mBitmaps and passed to ScanImageActivity when their page is current. They are
 * recycled when pages are destroyed or recycle is called. The Context must be a ScanImageActivity,
 * because pages cast it both to wire touch handling and to report the current bitmap.
 */
package com.caldario.xixin.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.ui.ScanImageActivity;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter
{
	private View mCurView; 

	/**
	 * Until setCurrentPosition is called, -1 matches no page, so every page takes the delayed load
	 * path.
	 */
	private int mCurrentPosition = -1;

	private int mLastPosition = -1;
	private Context mContext;
	
	/**
	 * Keyed by page position, this map lets destroyed pages avoid recycling a bitmap that another
	 * live page still uses.
	 */
	private Map<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
	
	/**
	 * Used as both sides of the square ImageSize target passed to the loaders.
	 */
	private int THUMBNAIL_HEIGHT = 800;
	
	private List<String> mResources = null;

	public ImagePagerAdapter()
	{
		THUMBNAIL_HEIGHT = DeviceUtils.getScreenHeight();
		// Heights of 1080 or more are capped to 1080, and heights from 800 to 1079 drop to 800. A
		// 720-pixel screen keeps 720.
		if (THUMBNAIL_HEIGHT >= 1080)
		{
			THUMBNAIL_HEIGHT = 1080;
		}
		else if (THUMBNAIL_HEIGHT >= 800 && THUMBNAIL_HEIGHT < 1080)
		{
			THUMBNAIL_HEIGHT = 800;
		}
	}
	
	public ImagePagerAdapter(Context context, List<String> resources)
	{
		this();
		mResources = resources;
		mContext = context;
		THUMBNAIL_HEIGHT = DeviceUtils.getScreenHeight();
		if (THUMBNAIL_HEIGHT >= 1080)
		{
			THUMBNAIL_HEIGHT = 1080;
		}
		else if (THUMBNAIL_HEIGHT >= 800 && THUMBNAIL_HEIGHT < 1080)
		{
			THUMBNAIL_HEIGHT = 800;
		}
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		return initContainer(container, position);
	}

	/**
	 * Memory and disk caching are on, the stub and failure images are 0, and there is no load
	 * animation.
	 */
	private DisplayImageOptions mOptions = TCPImageLoader.getInstance().getDisplayBuilder()
				.cacheInMemory(true)
				.reloadDiffOpt(true)
				.showStubImage(0)
				.cacheOnDisk(true)
				.showImageOnFail(0).showLoadAnim(false).build();

	private View initContainer(ViewGroup container, final int position) {
		RelativeLayout rlContainer = new RelativeLayout(mContext);
		final PhotoView photoView = new PhotoView(mContext);
		// A solid color fills the view until the bitmap arrives.
		Drawable drawable = mContext.getResources().getDrawable(R.color.scan_image_color);
        photoView.setImageDrawable(drawable);
		// This casts mContext to ScanImageActivity, so any other Context throws
		// ClassCastException.
		initEventForPhotoView(photoView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Index 0 matters: clearBitmapFromPhotoView reads child 0 back as the PhotoView.
		rlContainer.addView(photoView, 0, params);

		final ProgressBar pBar = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_widget_progresssbar, null);
		pBar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams pPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pPar.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlContainer.addView(pBar, 1, pPar);

		container.addView(rlContainer, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		boolean isThread = false;
		// Example: with current position 3, the pager's neighbours 2 and 4 start loading after
		// 1000 ms on the calling thread's Looper, while page 3 loads immediately.
		if (position != mCurrentPosition)
		{
			isThread = true;
		}
		
		// pages other than the current one are loaded with a delay
		if (isThread)
		{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadImage(photoView, pBar, position);
				}
			}, 1000);
		}
		else
		{
			loadImage( photoView, pBar, position);
		}
		return rlContainer;
	}
	
	public void loadImage(final PhotoView imageView, final ProgressBar pBar, final int position)
	{
		// position must be below mResources.size(), as getCount promises the pager.
		String path = mResources.get(position); 
		
		if (Utils.isTCPFileFormat(path)
				|| URLUtil.isHttpUrl(path))
		{	
			TCPImageLoader.getInstance().displayImage(
					path, 
					null,
					imageView,
					new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT), 
					mOptions,
					new TCPImageLoader.ImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri,
								Object tag,
								Bitmap loadedImageOld)
						{
							// Only a non-null bitmap hides the spinner and is recorded. Otherwise
							// the spinner stays visible.
							if (loadedImageOld != null) {
								pBar.setVisibility(View.GONE);
								mBitmaps.put(position, loadedImageOld);
								// Pages that load after the user has moved on are stored but not
								// reported to the activity.
								if (position == mCurrentPosition) {
									((ScanImageActivity) mContext).setCurBitmap(loadedImageOld);
								}
							}
						}

						@Override
						public void onLoadingFailed(String imageUri,
								Object view, FailReason failReason) {
							pBar.setVisibility(View.GONE);
						}
					});
		}
		else
		{
			ImageLoader.getInstance().displayImage(
					"file://" + path,
					new ImageViewAware(imageView),
					new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT),
			mOptions,
			new TCPImageLoader.ImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri,
											  Object tag,
											  Bitmap loadedImageOld) {
					pBar.setVisibility(View.GONE);
					mBitmaps.put(position, loadedImageOld);
					if (position == mCurrentPosition) {
						((ScanImageActivity) mContext).setCurBitmap(loadedImageOld);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri,
											Object view, FailReason failReason) {
					pBar.setVisibility(View.GONE);
				}
			});
		}
	}
	
	public void recycle()
	{
		// Every recorded bitmap is recycled and the map emptied, so pages still on screen lose
		// their images as well.
		synchronized(mBitmaps)
		{
			Set<Integer> keys = mBitmaps.keySet();
			for (Integer i : keys) {
				Bitmap bm = mBitmaps.get(i);
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			mBitmaps.clear();
		}
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object photoView)
	{
		// The entry must be removed first; otherwise the identity check below would find this
		// page's own bitmap and never recycle it.
		mBitmaps.remove(position);
		clearBitmapFromPhotoView((RelativeLayout) photoView);
		collection.removeView((View) photoView);
	}
	
	private void clearBitmapFromPhotoView(RelativeLayout rl)
	{
		PhotoView photoView = (PhotoView) rl.getChildAt(0);
		if (photoView != null) {
			Drawable drawable = photoView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
				// The same Bitmap object is left alone if it is recorded under another position,
				// so it is not recycled while still shown.
				Set<Integer> keys = mBitmaps.keySet();
				// bitmaps still held by another page are left alone
				for (Integer i : keys) {
					if (mBitmaps.get(i) == bm) {
						return;
					}
				}
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page RelativeLayout itself, so the key and the view are the
		// same object.
		return view.equals(object);
	}

	public int getCurrentPosition()
	{
		return mCurrentPosition;
	}
	
	public void setCurrentPosition(int currentPosition)
	{
		// This only changes which later loads skip the delay and report to the activity; it does
		// not reload any page.
		mCurrentPosition = currentPosition;
	}
	
	public List<String> getAllResources()
	{
		return mResources;
	}
	
	private void initEventForPhotoView(PhotoView photoView)
	{
		PhotoViewAttacher attacher = (PhotoViewAttacher) photoView.getIPhotoViewImplementation();
		ScanImageActivity scanImageActivity = (ScanImageActivity)mContext;
		scanImageActivity.initEventForMattacher(attacher);
	}
}
