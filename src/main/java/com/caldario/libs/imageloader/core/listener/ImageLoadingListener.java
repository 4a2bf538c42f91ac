/*
 * Callbacks for an image load's lifecycle. Start and cancel come in a URI-and-View form and an
 * id-and-tag form, while failure and completion take only the tag form.
 */
package com.caldario.libs.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.caldario.libs.imageloader.core.assist.FailReason;

public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingStarted(String resId, Object tag);

	void onLoadingFailed(String resId, Object tag, FailReason failReason);

	void onLoadingComplete(String resId, Object tag, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);

	void onLoadingCancelled(String resId, Object tag);

	void onProgressUpdate(String imageUri, View view, int current, int total);
}
