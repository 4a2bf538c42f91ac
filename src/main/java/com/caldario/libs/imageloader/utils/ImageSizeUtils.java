package com.caldario.libs.imageloader.utils;

import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;

public class ImageSizeUtils {
	/**
	 * The view's size; a side the view does not know yet takes the largest allowed size.
	 */
	public static ImageSize defineTargetSizeForView(ImageViewAware imageAware, ImageSize maxImageSize) {
		int width = imageAware.getWidth();
		// A side of 0 or less means the view is not laid out yet; that side and any side over the
		// limit both take the limit.
		if (width <= 0 || width > maxImageSize.getWidth()) {
			width = maxImageSize.getWidth();
		}
		int height = imageAware.getHeight();
		if (height <= 0 || height > maxImageSize.getHeight()) {
			height = maxImageSize.getHeight();
		}
		return new ImageSize(width, height);
	}

	/**
	 * Power-of-two sample size that keeps the decoded image at least as large as the target.
	 */
	public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize) {
		int sample = 1;
		// Doubles while both halved sides still reach the target. Example: source 1000x800, target
		// 200x200 gives 4, since 250x200 passes and 125x100 fails. Target sides must be positive.
		while (srcSize.getWidth() / (sample * 2) >= targetSize.getWidth()
				&& srcSize.getHeight() / (sample * 2) >= targetSize.getHeight()) {
			sample *= 2;
		}
		return sample;
	}
}
