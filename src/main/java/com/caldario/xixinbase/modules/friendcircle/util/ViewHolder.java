package com.caldario.xixinbase.modules.friendcircle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holds one row of a CommonAdapter and caches the views looked up in it. Local pictures are
 * decoded down to the thumbnail size set with setImageSize.
 */
public class ViewHolder {

    /**
     * Shared by all holders. At 0 or below, pictures are decoded at full size.
     */
    private static int imageSize;

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row carries its holder in the tag set by the constructor. layoutId is ignored
        // in that case, so an adapter must use a single layout.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 设置缩略图的边长（像素）
     */
    public static void setImageSize(int size) {
        imageSize = size;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * Shows the picture at a local path, decoded no larger than needed for the thumbnail size; an
     * unreadable file leaves the view as it was.
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (imageSize > 0) {
            // Halves while both sides would still be at least imageSize. 4000 x 3000 with
            // imageSize 500 gives sample 4, a 1000 x 750 bitmap, because 8 would bring the height
            // to 375. An unreadable file has sizes of -1, so the loop does not run.
            while (options.outWidth / (sample * 2) >= imageSize && options.outHeight / (sample * 2) >= imageSize) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            ImageView view = getView(viewId);
            view.setImageBitmap(bitmap);
        }
        return this;
    }
}
