/*
 * Lays out up to maxChildCount picture views for an array of URLs. bind creates child views as
 * needed, reuses the ones it already has, loads each URL into one, hides the leftover children in
 * GONE mode and then requests a new layout. onMeasure gives each picture a square cell: a third of
 * the padded width, less the gaps. When exactly one picture is visible and setImg gave it a size,
 * that picture is sized by its own aspect ratio instead. onLayout then places the visible children
 * in rows of three. The single-picture size stored by setImg or setImgs is read on the next
 * measure pass, so bind ends by requesting layout.
 */
package com.caldario.xixinbase.modules.friendcircle.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.libs.utils.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the pictures of a friend-circle message: one picture at its own aspect ratio (set with
 * setImg), several in a grid of three columns, up to the maximum child count. Tapping a picture
 * reports its index through ClickCallbackMul.
 */
public class MultyPicView extends ViewGroup {

    /** How the unused picture views are hidden */
    public enum Mode {
        /**
         * Only constant; bind hides children beyond the bound count when mode equals it, and
         * leaves them as they are otherwise.
         */
        GONE
    }

    public interface ClickCallbackMul {
        void callback(int index, MultyPicView multyPicView);
    }

    /**
     * Cells per row; shared by the cell width, the row count and each child's column and row in
     * onLayout.
     */
    private static final int COLUMNS = 3;

    protected String[] imgUrls;
    /**
     * Gap in pixels between cells, across and down; protected, so a subclass can change it before
     * measuring.
     */
    protected int space;
    /**
     * Caps both how many children bind creates and how many are shown; a new value applies from
     * the next bind.
     */
    private int maxChildCount = 9;
    private Mode mode = Mode.GONE;
    /**
     * Natural size of a lone picture; zero, as set by setImgs, means grid sizing even for one
     * picture.
     */
    private int singleWidth;
    private int singleHeight;
    /**
     * Side of one square cell in pixels, recomputed from the width spec on every measure pass.
     */
    private int childEdge;
    private ClickCallbackMul clickCallbackMul;

    public MultyPicView(Context context) {
        super(context);
        // Both constructors convert the same 3dp, so views inflated from XML and views built in
        // code get equal gaps.
        space = DeviceUtils.dip2px(3F);
    }

    public MultyPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = DeviceUtils.dip2px(3F);
    }

    public void setMaxChildCount(int maxChildCount) {
        this.maxChildCount = maxChildCount;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setClickCallbackMul(ClickCallbackMul clickCallbackMul) {
        this.clickCallbackMul = clickCallbackMul;
    }

    public String[] getImgUrl() {
        return imgUrls;
    }

    /**
     * 多张图片按九宫格显示
     */
    public void setImgs(String[] imgs) {
        // Clearing the stored size makes onMeasure use the square cell even when only one URL is
        // passed.
        singleWidth = 0;
        singleHeight = 0;
        bind(imgs);
    }

    /**
     * 一张图片按它的宽高比显示
     */
    public void setImg(String[] imgs, int width, int height) {
        // Aspect sizing needs both values above zero and exactly one visible picture; otherwise
        // the grid rules apply.
        singleWidth = width;
        singleHeight = height;
        bind(imgs);
    }

    private void bind(String[] imgs) {
        imgUrls = imgs;
        // Null gives zero; for example, 12 URLs with the default maximum of 9 bind 9.
        int count = imgs == null ? 0 : Math.min(imgs.length, maxChildCount);
        // bind only adds children and never removes them, so a later, shorter list reuses the
        // first views and hides the rest.
        while (getChildCount() < count) {
            // Fixed when the view is created; bind appends children in order, so child i shows
            // imgs[i] and reports i.
            final int index = getChildCount();
            SimpleDraweeView child = new SimpleDraweeView(getContext());
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a callback set after binding still receives the
                    // clicks.
                    if (clickCallbackMul != null) {
                        clickCallbackMul.callback(index, MultyPicView.this);
                    }
                }
            });
            addView(child);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < count) {
                // Shown again in case an earlier, shorter list hid it.
                child.setVisibility(VISIBLE);
                ((SimpleDraweeView) child).setImageURI(Uri.parse(imgs[i]));
            } else if (mode == Mode.GONE) {
                child.setVisibility(GONE);
            }
        }
        // The count and the single size may both have changed, so measure and layout must run
        // again.
        requestLayout();
    }

    protected void measureImgWidth(int widthMeasureSpec) {
        int allWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Example: with a padded width of 330 and space 9, the cell is (330 - 18) / 3 = 104; the
        // result is kept at zero or above for narrow widths.
        childEdge = Math.max((allWidth - space * (COLUMNS - 1)) / COLUMNS, 0);
    }

    private int visibleCount() {
        // Uses the same bound as bind and is also capped by the child count. For example, 5 URLs
        // after an earlier list of 9 gives 5, and measure never indexes past a created child.
        return imgUrls == null ? 0 : Math.min(imgUrls.length, Math.min(maxChildCount, getChildCount()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureImgWidth(widthMeasureSpec);
        int count = visibleCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (count == 1 && singleWidth > 0 && singleHeight > 0) {
            // At most two cells plus one gap, and never wider than the picture itself; with a cell
            // of 104 and space 9, min(217, 800) = 217.
            int w = Math.min(childEdge * 2 + space, singleWidth);
            // Keeps the aspect ratio with integer division; an 800x600 picture gives 217 * 600 /
            // 800 = 162.
            int h = w * singleHeight / singleWidth;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else {
            // Ceiling division: 4 pictures give 2 rows, 3 give 1, and 0 give 0.
            int rows = (count + COLUMNS - 1) / COLUMNS;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childEdge, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childEdge, MeasureSpec.EXACTLY));
            }
            // Rows of cells plus the gaps between them; 2 rows of 104 with space 9 give 217.
            height = rows == 0 ? 0 : rows * childEdge + (rows - 1) * space;
        }
        // The width comes straight from the spec size; only the height is derived, and padding is
        // added to it.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = visibleCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Column is i % 3 and row is i / 3, so i = 4 lands one cell plus one gap right and
            // down. A lone aspect-sized picture sits at index 0, top left.
            int left = getPaddingLeft() + (i % COLUMNS) * (childEdge + space);
            int top = getPaddingTop() + (i / COLUMNS) * (childEdge + space);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
