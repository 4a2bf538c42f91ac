package com.caldario.libs.imageloader.utils;

import com.caldario.libs.imageloader.core.assist.ImageSize;

public class MemoryCacheUtils {
	/**
	 * Memory cache key of an image at a size, e.g. "file:///a.jpg_150x150".
	 */
	public static String generateKey(String imageUri, ImageSize targetSize) {
		// The size is part of the key, so one URI at two sizes takes two cache entries.
		return imageUri + "_" + targetSize.getWidth() + "x" + targetSize.getHeight();
	}
}
