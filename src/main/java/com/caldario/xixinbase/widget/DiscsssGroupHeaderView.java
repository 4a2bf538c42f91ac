/*
 * Composes up to four avatar images into one square offscreen bitmap and draws it as a single
 * group avatar. setHeadUrls or setHeadSrc store the sources as PicRes entries and call updateFace,
 * which needs a measured width; before the first measure it returns early, and onMeasure later
 * rebuilds the bitmap with initTools and repeats updateFace. updateFace clears the bitmap and gets
 * one cell per image from getRects. It draws resource images at once and network images when
 * loadBitmap calls back, invalidating after each draw. onDraw fills a background frame and scales
 * the composed bitmap into the padded content area.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;

/**
 * 
 * @ClassName: DiscsssGroupHeaderView
 * @Description: 讨论组头像view
 */
public class DiscsssGroupHeaderView extends View {
    private static class ResType {
        private static final int RES_TYPE_URL = 1;
        private static final int RES_TYPE_RES = 2;
    }

    /**
     * Offscreen square bitmap, measured width on both sides, that every cell is drawn into through
     * mCanvas; it stays null until the view has a positive measured width.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * Content area inside the view's padding; onDraw scales the square mBitmap into it, so a
     * non-square view stretches the composite.
     */
    private Rect headRect;

    /**
     * headRect grown by padding on every side and filled with bgColor, giving a frame around the
     * avatar.
     */
    private Rect backgroundRect;
    private PicRes[] headUrls;

    private int padding = 2;

    private int bgColor = Color.parseColor("#eaeaea");
    private Paint mPaint;

    private DisplayImageOptions options;

    public DiscsssGroupHeaderView(Context context) {
        super(context);
        init();
    }

    public DiscsssGroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscsssGroupHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaint.setColor(bgColor);
        mPaint.setAntiAlias(true);

        options = Constants.getUserFaceOptions();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawRect(backgroundRect, mPaint);
            canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    headRect, mPaint);
        }

    }

    public void setHeadUrls(String[] urls) {

        // A new array instance is made on each call; loadBitmap checks pending results against
        // this instance, so a later call drops loads made for the previous set.
        headUrls = new PicRes[urls.length];
        int index = 0;
        for (String str : urls) {
            PicRes res = new PicRes(str);
            headUrls[index++] = res;
        }
        updateFace();
    }

    public void setHeadSrc(int resId) {
        PicRes res = new PicRes(resId);
        headUrls = new PicRes[1];
        headUrls[0] = res;
        updateFace();
    }

    /**
     * Redraws every cell from scratch. If there is no bitmap yet and the width is still 0, the
     * call does nothing, and onMeasure repeats it once the size is known.
     */
    private void updateFace() {
        if (mBitmap == null) {
            int headWidth = getMeasuredWidth();
            if (headWidth <= 0) {
                return;
            }

            initTools();
        }

        // Filling with the background first removes images from an earlier set, so a smaller set
        // leaves no old cells behind.
        mCanvas.drawColor(bgColor);

        final Rect[] locations = getRects();

        // Loops over the cells, not the sources, so with five or more sources only the first four
        // are drawn.
        for (int i = 0; i < locations.length; i++) {
            final int index = i;
            if (headUrls[i].type == ResType.RES_TYPE_URL) {

                // 网络图片
                loadBitmap(headUrls[i].url, new LoacBitmapCallback() {

                    @Override
                    public void callback(Bitmap bitmap) {
                        if (bitmap != null) {
                            drawBitmap(bitmap, locations[index]);
                            invalidate();
                        }

                    }
                });
            } else if (headUrls[i].type == ResType.RES_TYPE_RES) {

                // 本地图片
                drawBitmap(BitmapFactory.decodeResource(getResources(), headUrls[i].resId),
                        locations[index]);

                invalidate();
            }

        }
    }

    /**
     * Every measure pass with sources set and a positive width recreates the bitmap at the new
     * size and redraws all cells, because the cell positions depend on the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headUrls != null) {
            int headWidth = getMeasuredWidth();
            if (headWidth > 0) {
                initTools();
                updateFace();
            }
        }
    }

    private interface LoacBitmapCallback {
        public void callback(Bitmap bitmap);
    }

    private void drawBitmap(Bitmap bitmap, Rect rect) {
        Rect rectF = new Rect(rect.left, rect.top, rect.right, rect.bottom);

        mCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                rectF, mPaint);

    }

    /**
     * Requests the image with the current headUrls array as the last argument. A bitmap returned
     * at once is drawn immediately. Otherwise the listener draws it only if the URI matches and
     * the object it receives is the same array instance headUrls holds at that moment, so results
     * for a replaced set are ignored.
     */
    private void loadBitmap(final String path, final LoacBitmapCallback callback) {
        Bitmap bitmap = ImageLoader.getInstance().loadImage(path, Constants.AVATAR_IMA_SIZE,
                Constants.getDiscussUserFaceOptions(), new TCPImageLoader.ImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, Object view, final Bitmap b) {
                        if (path != null && path.equals(imageUri) && callback != null
                                && headUrls == view) {
                            callback.callback(b);
                        }
                    }
                }, headUrls);

        if (bitmap != null) {
            callback.callback(bitmap);
        }
    }

    /**
     * Lays out cells in a width-by-width square. For width 100: one image fills (0,0,100,100); two
     * sit side by side at (0,25,50,75) and (50,25,100,75); three put one centered on top at
     * (25,0,75,50) and two below at (0,52,50,100) and (52,52,100,100); four or more use quadrants
     * split at 50 and 52, leaving a 2 px gap.
     */
    private Rect[] getRects() {
        if (headUrls == null || headUrls.length == 0) {
            return null;
        }

        Rect[] rects = null;
        int headWidth = getMeasuredWidth();

        if (headUrls.length == 1) {
            rects = new Rect[headUrls.length];
            rects[0] = new Rect(0, 0,
                    headWidth, headWidth);
        } else if (headUrls.length == 2) {
            rects = new Rect[headUrls.length];
            rects[0] = new Rect(0, headWidth / 4,
                    headWidth / 2, headWidth - headWidth / 4);
            rects[1] = new Rect(headWidth / 2, headWidth / 4,
                    headWidth,
                    headWidth - headWidth / 4);
        } else if (headUrls.length == 3) {

            rects = new Rect[headUrls.length];
            rects[0] = new Rect(headWidth / 4,
                    0,
                    headWidth - headWidth / 4,
                    headWidth / 2);
            rects[1] = new Rect(0,
                    headWidth / 2
                            + padding,
                    headWidth / 2,
                    headWidth);
            rects[2] = new Rect(headWidth / 2 + padding,
                    headWidth / 2 + padding,
                    headWidth,
                    headWidth);

        } else {
            rects = new Rect[4];
            rects[0] = new Rect(0,
                    0,
                    headWidth / 2,
                    headWidth / 2);
            rects[1] = new Rect(headWidth / 2 + padding,
                    0,
                    headWidth,
                    headWidth / 2);
            rects[2] = new Rect(0,
                    headWidth / 2 + padding,
                    headWidth / 2,
                    headWidth);
            rects[3] = new Rect(headWidth / 2 + padding,
                    headWidth / 2 + padding,
                    headWidth,
                    headWidth);
        }

        return rects;
    }

    /**
     * Builds the content and frame rectangles from the current measurements and allocates a new
     * ARGB_8888 bitmap and canvas, replacing the old ones, so callers redraw afterwards.
     */
    private void initTools() {
        headRect = new Rect(getPaddingLeft(),
                getPaddingTop(), getMeasuredWidth()
                        - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());

        backgroundRect = new Rect(headRect.left - padding, headRect.top - padding,
                headRect.right + padding, headRect.bottom + padding);

        mBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                getMeasuredWidth(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

    }

    private class PicRes {
        private int type;
        private String url;
        private int resId;

        private PicRes(String url) {
            type = ResType.RES_TYPE_URL;
            this.url = url;
        }

        private PicRes(int resId) {
            type = ResType.RES_TYPE_RES;
            this.resId = resId;
        }
    }

}
