/*
 * Builds the pages of a zoomable image gallery for a popup window, fed either by PhotoViewInfo
 * entries (hasAnimation true) or by plain path strings. Each page is a RelativeLayout holding a
 * PhotoView with a colour placeholder and a centred progress bar. The current page loads at once;
 * other pages load after 500ms if canSetBitmap is set by then. Loaded bitmaps are kept per
 * position, reported to the popup, and recycled in destroyItem unless another live position still
 * holds the same bitmap.
 */
package com.caldario.xixinbase.widget.gallery;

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

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.PhotoViewInfo;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryAdapter extends PagerAdapter {

    private Context mContext;
    private BaseGalleryPopWindow popWindow;
    private List<PhotoViewInfo> photoViewInfos;
    private List<String> mResources;
    private int mLastPosition = -1;
    /**
     * Maps page position to the bitmap loaded for a live page. It backs getCurrentBitmap and the
     * recycle check in clearBitmapFromPhotoView.
     */
    private Map<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
    private DisplayImageOptions mOptions;
    /**
     * Used as both the target width and height when decoding.
     */
    private int THUMBNAIL_HEIGHT = 1100;
    /**
     * Cleared after the first completed load, so the opening animation plays once.
     * setIsNeedAnimation can set it again.
     */
    private boolean isNeedAnimation = true;
    private Handler mHandler = new Handler();
    /**
     * Chooses the data source as well: true reads photoViewInfos, false reads mResources.
     */
    private boolean hasAnimation;
    /**
     * Gates the delayed loads of non-current pages. The path-list constructor leaves it false, so
     * those pages wait until setCanSetBitmap(true).
     */
    private boolean canSetBitmap;

    public void setCanSetBitmap(boolean canSetBitmap) {
        this.canSetBitmap = canSetBitmap;
    }

    public GalleryAdapter() {
        mResources = null;
        photoViewInfos = null;
    }

    public GalleryAdapter(Context context, List<PhotoViewInfo> photoViewInfos, DisplayImageOptions options,
            int THUMBNAIL_HEIGHT, BaseGalleryPopWindow popWindow) {
        this();
        hasAnimation = true;
        this.photoViewInfos = photoViewInfos;
        this.mContext = context;
        this.popWindow = popWindow;
        this.mOptions = options;
        this.THUMBNAIL_HEIGHT = THUMBNAIL_HEIGHT;
        canSetBitmap = true;
    }

    public GalleryAdapter(Context context, List<String> resources, DisplayImageOptions options,
            int THUMBNAIL_HEIGHT, BaseGalleryPopWindow popWindow, boolean isSoundShow) {
        this();
        hasAnimation = false;
        this.mResources = resources;
        this.mContext = context;
        this.popWindow = popWindow;
        this.mOptions = options;
        this.THUMBNAIL_HEIGHT = THUMBNAIL_HEIGHT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initContainer(container, position);
        return view;
    }

    private View initContainer(final ViewGroup container, final int position) {
        RelativeLayout rlContainer = new RelativeLayout(mContext);
        final PhotoView photoView = new PhotoView(mContext);
        // The colour placeholder stays visible until a load succeeds, and it remains if the load
        // fails.
        Drawable drawable = mContext.getResources().getDrawable(R.color.scan_image_color);
        photoView.setImageDrawable(drawable);
        photoView.setScaleType(popWindow.getScaleType());
        initEventForPhotoView(photoView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The PhotoView must be child 0, because clearBitmapFromPhotoView reads getChildAt(0) as a
        // PhotoView.
        rlContainer.addView(photoView, 0, params);

        final ProgressBar pBar = (ProgressBar) LayoutInflater.from(mContext).inflate(
                R.layout.layout_widget_progresssbar, null);
        pBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlContainer.addView(pBar, 1, params1);

        container.addView(rlContainer, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // pages other than the current one load after a short delay
        if (position != popWindow.getCurrentPosition()) {
            // canSetBitmap is checked when the runnable runs, not when it is posted, so clearing
            // it within 500ms cancels the load.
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

    public void loadImage(final PhotoView imageView, final ProgressBar pBar, final int position) {
        String path;
        if (hasAnimation)
            path = photoViewInfos.get(position).getUrl();
        else
            path = mResources.get(position);
        if (Utils.isTCPFileFormat(path) || URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
            TCPImageLoader.getInstance().displayImage(path, imageView,
                    new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT), mOptions,
                    new TCPImageLoader.ImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, Object obj, Bitmap loadedImageOld) {
                            dealLoadCompleted(pBar, position, imageUri, loadedImageOld);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, Object obj, FailReason failReason) {
                            pBar.setVisibility(View.GONE);
                        }

                    });
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView),
                    new ImageSize(THUMBNAIL_HEIGHT, THUMBNAIL_HEIGHT), mOptions,new TCPImageLoader.ImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, Object obj, Bitmap loadedImageOld) {
                            dealLoadCompleted(pBar, position, imageUri, loadedImageOld);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, Object obj, FailReason failReason) {
                            pBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Only the first completed load starts the popup animation, sized from the loaded bitmap.
     * Every completed load hides the spinner, records the bitmap for its position, registers it
     * with the popup by uri, and becomes the current bitmap only if its page is current.
     */
    private void dealLoadCompleted(ProgressBar pBar, int position, String imageUri, Bitmap loadedImageOld) {
        if (isNeedAnimation && hasAnimation) {
            if (popWindow != null && loadedImageOld != null)
                popWindow.startGalleryAinmation(loadedImageOld.getWidth(), loadedImageOld.getHeight(), true);
            isNeedAnimation = false;
        }
        pBar.setVisibility(View.GONE);
        mBitmaps.put(position, loadedImageOld);
        popWindow.addToBitmaps(imageUri, loadedImageOld);
        if (popWindow.getCurrentPosition() == position)
            popWindow.setCurBitmap(loadedImageOld);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object photoView) {
        // The entry is removed before clearing, so the shared-bitmap check does not find this
        // page's own bitmap and skip the recycle.
        mBitmaps.remove(position);
        clearBitmapFromPhotoView((RelativeLayout) photoView);
        collection.removeView((View) photoView);

    }

    private void clearBitmapFromPhotoView(RelativeLayout rl) {
        PhotoView pv = (PhotoView) rl.getChildAt(0);
        if (pv != null) {
            Drawable d = pv.getDrawable();
            Bitmap bm = null;
            // Returns without recycling if any remaining position maps to the same Bitmap
            // instance. This can happen when two pages display one shared bitmap.
            if (d != null && d instanceof BitmapDrawable) {
                bm = ((BitmapDrawable) d).getBitmap();
                Set<Integer> keys = mBitmaps.keySet();
                for (Integer i : keys) {
                    Bitmap bbm = mBitmaps.get(i);
                    if (bbm == bm)
                        return;
                }
            }
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    @Override
    public int getCount() {
        // A null mResources means the PhotoViewInfo mode.
        return mResources == null ? photoViewInfos.size() : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page object returned by instantiateItem is the view itself, so equality is enough.
        return view.equals(obj);
    }

    private void initEventForPhotoView(PhotoView imageView) {
        // Gesture handling for the PhotoView's attacher is wired up by the popup window.
        PhotoViewAttacher mAttacher = imageView.getAttacher();
        popWindow.initEventForMattacher(mAttacher);
    }

    public Bitmap getCurrentBitmap(int position) {
        return mBitmaps.get(position);
    }

    public void setIsNeedAnimation(boolean isNeedAnimation) {
        this.isNeedAnimation = isNeedAnimation;
    }
}
