/*
 * A single hook that takes a bitmap and returns a processed bitmap.
 */
package com.caldario.libs.imageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {

	Bitmap process(Bitmap bitmap);

}
