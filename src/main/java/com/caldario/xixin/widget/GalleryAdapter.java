/*
 * Pager adapter for the full-screen gallery. Each page is a RelativeLayout holding a zoomable
 * PhotoView with a centred progress bar on top, and the image is loaded into it from a remote URL
 * or a local path. The constructor picks one of two modes: a PhotoViewInfo list, which plays a
 * one-time opening animation, or a plain string list, which does not. The adapter relies on
 * BaseGalleryPopWindow for the scale type, the current position and the touch handling, and hands
 * it every loaded bitmap along with the size for the opening animation. Loaded bitmaps are kept
 * per position, so the current one can be fetched and a bitmap still mapped to a page is not
 * recycled.
 */
package com.caldario.xixin.widget;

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
import com.caldario.xixinbase.bean.PhotoViewInfo;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryAdapter extends PagerAdapter {

    private int mLastPosition = -1;
/**
 * Maps each page position to its last loaded bitmap. Entries are added on load completion and
 * removed in destroyItem.
 */
private Map<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
    /**
     * Defaults to 1100, but both data constructors overwrite it. It is used as both the width and
     * the height of the target decode size.
     */
    private int THUMBNAIL_HEIGHT = 1100;

    /**
     * Starts true and is cleared after the first completed load in PhotoViewInfo mode, so the
     * opening animation runs once unless setIsNeedAnimation turns it back on.
     */
    private boolean isNeedAnimation = true;
    private Handler mHandler = new Handler();

    private Context mContext;

    private List<String> mResources = null;
    private List<PhotoViewInfo> photoViewInfos = null;
    /**
     * Selects the mode: true reads from photoViewInfos and false reads from mResources.
     */
    private boolean hasAnimation;
    private DisplayImageOptions mOptions;
    private BaseGalleryPopWindow popWindow;
    /**
     * Gates the delayed loads of pages that are not current. The PhotoViewInfo constructor sets it
     * to true. The string-list constructor leaves it at the Java default of false, so neighbouring
     * pages there load only after setCanSetBitmap(true).
     */
    private boolean canSetBitmap;

    public GalleryAdapter() {
    }

    public void setCanSetBitmap(boolean canSetBitmap) {
        this.canSetBitmap = canSetBitmap;
    }

    public GalleryAdapter(Context context, List<PhotoViewInfo> photoViewInfos, DisplayImageOptions options, int height, BaseGalleryPopWindow popWindow) {
        this();

        hasAnimation = true;
        this.photoViewInfos = photoViewInfos;
        this.mContext = context;
        this.popWindow = popWindow;
        this.mOptions = options;
        this.THUMBNAIL_HEIGHT = height;
        this.canSetBitmap = true;
    }

    public GalleryAdapter(Context context, List<String> resources, DisplayImageOptions options, int height, BaseGalleryPopWindow popWindow, boolean hasAnimation) {
        this();

        this.hasAnimation = false;
        this.mResources = resources;
        this.mContext = context;
        this.popWindow = popWindow;
        this.mOptions = options;
        this.THUMBNAIL_HEIGHT = height;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return initContainerOld(container, position);
    }

    private View initContainerOld(ViewGroup container, final int position) {
        final RelativeLayout rlContainer = new RelativeLayout(mContext);
        final PhotoView photoView = new PhotoView(mContext);

        // A colour placeholder until the image arrives. It is not a BitmapDrawable, so
        // clearBitmapFromPhotoView leaves it alone.
        Drawable drawable = mContext.getResources().getDrawable(R.color.scan_image_color);
        photoView.setImageDrawable(drawable);

        photoView.setScaleType(popWindow.getScaleType());
        initEventForPhotoView(photoView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The PhotoView must stay at child index 0, because clearBitmapFromPhotoView reads it from
        // there. The progress bar goes at index 1.
        rlContainer.addView(photoView, 0, params);

        final ProgressBar pBar = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_widget_progresssbar, null);

        pBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlContainer.addView(pBar, 1, params1);
        container.addView(rlContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The current page loads immediately. Any other page waits 500 ms and loads only if
        // canSetBitmap is true when the runnable runs.
        if (position != popWindow.getCurrentPosition()) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (canSetBitmap) {
                        loadImage(photoView, pBar, position);
                    }
                }
            }, 500);
        } else {
            loadImage(photoView, pBar, position);
        }

        return rlContainer;
    }

    public void loadImage(final PhotoView imageView,
                          final ProgressBar pBar, final int position) {
        // Reads from whichever list matches the mode. Each constructor fills only one list, which
        // keeps this consistent with getCount.
        String path = null;
        if (hasAnimation) {
            path = photoViewInfos.get(position).getUrl();
        } else {
            path = mResources.get(position);
        }

        if (Utils.isTCPFileFormat(path) || URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
            TCPImageLoader.getInstance().displayImage(path,
                    imageView, new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT), mOptions, new TCPImageLoader.ImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
                            // On failure only the progress bar is hidden. The placeholder stays
                            // and nothing is stored in mBitmaps.
                            pBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, Object tag, Bitmap loadedImage) {
                            dealLoadCompleted(pBar, position, imageUri, loadedImage);
                        }
                    });
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView),
                    new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT), mOptions, new TCPImageLoader.ImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
                            pBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, Object tag, Bitmap loadedImage) {
                            dealLoadCompleted(pBar, position, imageUri, loadedImage);
                        }
                    });
        }
    }

    private void dealLoadCompleted(ProgressBar pBar, int position, String imageUri, Bitmap loadedImage) {

        // Runs only in PhotoViewInfo mode and only for the first completed load, using that
        // bitmap's width and height. The flag is cleared even when the bitmap is null, so a null
        // first result skips the animation for good.
        if (isNeedAnimation && hasAnimation) {
            if (popWindow != null && loadedImage != null) {
                popWindow
                        .startGalleryAinmation(
                                loadedImage.getWidth(),
                                loadedImage.getHeight(), true);
            }
            isNeedAnimation = false; // 只需要动画一次
        }

        pBar.setVisibility(View.GONE);
        // The bitmap is stored by position and also registered with the popup by URI. If this page
        // is the popup's current page, it also becomes the popup's current bitmap.
        mBitmaps.put(position, loadedImage);
        popWindow.addToBitmaps(imageUri, loadedImage);

        if (popWindow.getCurrentPosition() == position) {
            popWindow.setCurBitmap(loadedImage);
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {

        // The page's own entry is removed first, so the identity check in clearBitmapFromPhotoView
        // does not find it and the bitmap can be recycled, unless another position still maps to
        // the same Bitmap object.
        mBitmaps.remove(position);
        clearBitmapFromPhotoView((RelativeLayout) view);
        collection.removeView((View) view);
    }

    private void clearBitmapFromPhotoView(RelativeLayout rl) {
        PhotoView photoView = (PhotoView) rl.getChildAt(0);
        if (photoView != null) {
            Drawable drawable = photoView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

                Set<Integer> keys = mBitmaps.keySet();
                Iterator<Integer> iterator = keys.iterator();
                Integer i = null;
                while (iterator.hasNext()) {
                    i = iterator.next();
                    // Compares by reference. Any other page holding the very same object keeps it
                    // from being recycled.
                    if (mBitmaps.get(i) == bm) {
                        return;
                    }
                }

                // Skips bitmaps that are null or already recycled, so a bitmap is never recycled
                // twice.
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null mResources means PhotoViewInfo mode.
        return mResources == null ? photoViewInfos.size() : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the container view that instantiateItem returned.
        return view.equals(object);
    }

    private void initEventForPhotoView(final PhotoView photoView) {
        PhotoViewAttacher attacher = (PhotoViewAttacher) photoView.getIPhotoViewImplementation();
        // The popup attaches its own gesture handling to each page's PhotoViewAttacher.
        popWindow.initEventForMattacher(attacher);
    }

    public void setIsNeedAnimation(boolean isNeedAnimation) {
        this.isNeedAnimation = isNeedAnimation;
    }

    /**
     * Returns null when that position has not finished loading or its page has been destroyed.
     */
    public Bitmap getCurrentBitmap(int position) {
        return mBitmaps.get(position);
    }

}
