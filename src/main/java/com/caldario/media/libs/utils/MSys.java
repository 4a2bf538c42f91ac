/*
 * Static Android media helpers. They create and return folders under the app root
 * (temp/video/play, temp/video/recorder and media), load classpath images as nine-patch or plain
 * drawables, shrink bitmaps toward a target size and read the default display's size and metrics.
 */
package com.caldario.media.libs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MSys {
	public static File getVideoPlayTempFile() {
		File file = new File(FileUtils.getCaldarioRootFolder(), "temp/video/play");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static String getVideoPlayTempPath() {
		return getVideoPlayTempFile().getAbsolutePath();
	}

	public static File getVideoRecorderTempFile() {
		File file = new File(FileUtils.getCaldarioRootFolder(),
				"temp/video/recorder");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Unlike getVideoPlayTempPath, this returns a File rather than a String.
	 */
	public static File getVideoRecorderTempPath() {
		return getVideoRecorderTempFile().getAbsoluteFile();

	}

	public static Drawable getDrawableFromJar(String path, Class<?> clazz) {
		return getDrawableFromJar(path, clazz, new Rect(0, 0, 0, 0));
	}

	public static Drawable getDrawableFromJar(String path, Class<?> clazz,
			Rect padding) {
		// A missing resource gives null; a stream that fails to decode still yields a
		// BitmapDrawable that wraps null.
		InputStream inputstream = clazz.getResourceAsStream(path);
		if (inputstream != null) {
			Bitmap localBitmap = BitmapFactory.decodeStream(inputstream);
			return getNinePathDrawable(localBitmap, padding);
		} else {
			return null;
		}
	}

	public static Bitmap getBitmapFromJar(String path, Class<?> clazz) {
		InputStream inputstream = clazz.getResourceAsStream(path);
		if (inputstream != null) {
			return BitmapFactory.decodeStream(inputstream);
		} else {
			return null;
		}
	}

	public static Drawable getNinePathDrawable(Bitmap localBitmap,
			Rect padding) {
		Drawable drawable;
		if (localBitmap != null) {
			// Only a bitmap that carries a valid nine-patch chunk becomes a NinePatchDrawable with
			// the given padding; any other bitmap, or null, is wrapped in a BitmapDrawable.
			byte[] chunk = localBitmap.getNinePatchChunk();
			boolean result = NinePatch.isNinePatchChunk(chunk);
			if (result) {
				drawable = new NinePatchDrawable(localBitmap, chunk,
						padding, null);
				((NinePatchDrawable) drawable).setCallback(null);
				return drawable;
			}
		}
		drawable = new BitmapDrawable(localBitmap);
		return drawable;
	}
	
	public static Bitmap matrix(Bitmap bitmap, int[] sizeArray, Bitmap.CompressFormat compressFormat){
		// Uses a fixed compression quality of 60.
		return matrix(bitmap, sizeArray, 60, compressFormat);
	}
	
	public static Bitmap matrix(Bitmap bitmap, int[] sizeArray, int quality, Bitmap.CompressFormat compressFormat) {
		// sizeArray holds the target width at index 0 and the height at index 1; null gives null.
		if (sizeArray == null) {
			return null;
		}

		ByteArrayOutputStream tem = null;
		Bitmap result = null;
		try {
			tem = new ByteArrayOutputStream();
			// The bitmap is compressed to bytes so it can be decoded again with a sample size.
			bitmap.compress(compressFormat, quality, tem);
			tem.flush();
			tem.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (tem != null) {
			BitmapFactory.Options op = null;
			byte[] temArray = tem.toByteArray();
			op = new BitmapFactory.Options();
			// A bounds-only decode reads the compressed image's width and height without
			// allocating pixels.
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(temArray, 0,
					temArray.length, op);

			// Ratios are rounded by adding 0.5 before truncation: a 1000x600 image with a 300x300
			// target gives 3.83 and 2.5, so the sample size is 2, which halves both sides before
			// ImageUtils.matrix is given the target size.
			float widthRatio = (float) op.outWidth
					/ sizeArray[0] + 0.5f;
			float heightRatio = (float) op.outHeight
					/ sizeArray[1] + 0.5f;
			// 两者中小的那个
			int sampleSize = (int) Math.min(widthRatio, heightRatio);
			op.inJustDecodeBounds = false;
			op.inSampleSize = sampleSize;
			Bitmap srcBt = BitmapFactory.decodeByteArray(temArray, 0,
					temArray.length, op);
			result = ImageUtils.matrix(srcBt, sizeArray[0],
					sizeArray[1]);
		}
		return result;
	}
	
	public static File getMediaStore() {
		// This folder hangs off getCaldarioRoot, not the getCaldarioRootFolder used by the temp
		// folders.
		File file = new File(FileUtils.getCaldarioRoot(),"media");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static String getMediaStorePath() {
		return getMediaStore().getAbsolutePath();
	}
	
	public static Display getDisplay(Context mContext) {
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static int getScreenWdith(Context mContext) {
        // Any exception while reading the display gives 0 instead of propagating, and the height
        // helper below does the same.
        int dalt = 0;
        try {
            Display display = getDisplay(mContext);
            dalt = display.getWidth();
        } catch (Exception e) {
            dalt = 0;
        }
        return dalt;
    }

    public static int getScreenHeight(Context mContext) {
        int dalt = 0;
        try {
            Display display = getDisplay(mContext);
            dalt = display.getHeight();
        } catch (Exception e) {
            dalt = 0;
        }
        return dalt;
    }

    public static DisplayMetrics getDisPlayMetrics(Context mContext) {
        // Unlike the width and height helpers, this method lets exceptions propagate.
        Display display = getDisplay(mContext);
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }
	
	

}
