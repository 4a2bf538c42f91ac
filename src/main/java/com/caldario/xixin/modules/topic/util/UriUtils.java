package com.caldario.xixin.modules.topic.util;

import android.graphics.Bitmap;

import com.caldario.libs.utils.ImageUtils;
import com.caldario.xixinbase.util.CWSystem;

/**
 * Turns in-memory pictures into files that attachments can point at.
 */
public class UriUtils {

    /**
     * Saves the bitmap as a JPEG in the app's image folder and returns its path, or null when
     * there is no bitmap (for example a video whose thumbnail could not be made).
     */
    public static String bitMapToFile(Bitmap bitmap) {
        // A null bitmap yields a null path and nothing is written.
        if (bitmap == null) {
            return null;
        }
        return ImageUtils.saveBitmapCamera(bitmap, CWSystem.getImagePath());
    }
}
