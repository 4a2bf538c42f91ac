package com.caldario.xixinbase.modules.wallet.mobilepay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawables for the pay views, which are built in code: images are read from the jar's own
 * resources (paths such as "/images_mobilepay/line.png").
 */
public class PayUtil {

    /**
     * Reads an image packed beside the given class; null when the jar holds no such image.
     */
    public static Drawable getDrawableFromJar(String path, Class<?> clazz) {
        // A path starting with "/" is looked up from the jar root; any other path is relative to
        // clazz's package.
        InputStream in = clazz.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot read; that returns null too, not an empty
            // drawable.
            return bitmap == null ? null : new BitmapDrawable(bitmap);
        } finally {
            // The stream is closed even when decoding throws.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same image, given the bounds it is drawn in.
     */
    public static Drawable getDrawableFromJar(String path, Class<?> clazz, Rect bounds) {
        Drawable drawable = getDrawableFromJar(path, clazz);
        // A missing image stays null and gets no bounds.
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
        return drawable;
    }

    /**
     * One state list entry per row of states, in order, so the first matching row wins.
     */
    public static Drawable getDrawableSelector(int[][] states, Drawable[] drawables) {
        // An empty int[] row matches every state, so it belongs last, as the default.
        StateListDrawable selector = new StateListDrawable();
        // Stops at the shorter array. A row with a null drawable is left out, so that state falls
        // through to the next matching row.
        for (int i = 0; i < states.length && i < drawables.length; i++) {
            if (drawables[i] != null) {
                selector.addState(states[i], drawables[i]);
            }
        }
        return selector;
    }
}
