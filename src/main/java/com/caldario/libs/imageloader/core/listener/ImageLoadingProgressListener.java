/*
 * Reports image load progress as current out of total units.
 */
package com.caldario.libs.imageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
