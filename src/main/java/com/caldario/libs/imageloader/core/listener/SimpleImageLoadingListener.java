/*
 * Gives an empty implementation of every ImageLoadingListener callback, so a subclass overrides
 * only the events it needs.
 */
package com.caldario.libs.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.caldario.libs.imageloader.core.assist.FailReason;

public class SimpleImageLoadingListener implements ImageLoadingListener {
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * The parameter named view receives the tag of the interface's id-and-tag form, which can be
	 * any object and not only a View.
	 */
	public void onLoadingComplete(String imageUri, Object view, Bitmap loadedImage) {
	}

	public void onLoadingFailed(String imageUri, Object view, FailReason failReason) {
	}

	public void onLoadingStarted(String imageUri, View view) {
	}

	public void onLoadingStarted(String imageUri, Object view) {
	}

	public void onProgressUpdate(String imageUri, View view, int current, int total) {
	}

	public void onLoadingCancelled(String imageUri, Object tag) {
	}
}
