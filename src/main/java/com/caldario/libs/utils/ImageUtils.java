/*
 * Saves bitmaps as JPEG at quality 90, decodes images shrunk by a power-of-two sample size, scales
 * bitmaps and rounds their corners. Decoding takes two passes: a bounds-only pass reads the size,
 * sampleSize picks the factor, and the real decode applies it. The transform methods return null
 * for a null bitmap, and saving prints its errors instead of throwing them.
 */
package com.caldario.libs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
	private static final int QUALITY = 90;

	/**
	 * 保存图片（JPEG），目录不存在时创建
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		// A null bitmap or path does nothing.
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 拍照图片保存到目录下，以当前时间命名，返回路径
	 */
	public static String saveBitmapCamera(Bitmap bitmap, String folder) {
		// Names the file by the current time in milliseconds under the given folder.
		String path = folder + File.separator + System.currentTimeMillis() + ".jpg";
		saveBitmap(bitmap, path);
		return path;
	}

	/**
	 * 解码图片，按采样率缩小到宽高都不超过maxSize附近
	 */
	public static Bitmap getImage(byte[] data, int maxSize) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeByteArray(data, 0, data.length, op);
		op.inSampleSize = sampleSize(op, maxSize);
		op.inJustDecodeBounds = false;
		// The second decode applies the sample size; BitmapFactory returns null when the data
		// cannot be decoded.
		return BitmapFactory.decodeByteArray(data, 0, data.length, op);
	}

	public static Bitmap getImage(String path, int maxSize) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		op.inSampleSize = sampleSize(op, maxSize);
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op);
	}

	private static int sampleSize(BitmapFactory.Options op, int maxSize) {
		int sample = 1;
		int longest = Math.max(op.outWidth, op.outHeight);
		// Doubles while the longest side divided by the next factor still reaches maxSize: a 4000
		// px side with maxSize 1000 gives 2 (2000), then 4 (1000), then stops at 8 (500), so the
		// decode is 1000 px; a maxSize of zero or less keeps 1.
		while (maxSize > 0 && longest / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 按比例缩放
	 */
	public static Bitmap matrix(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Filtering is on and the scale applies to both axes, e.g. 0.5 turns 200x100 into 100x50.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap matrix(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 圆角图片，pixels 为圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The round rect is drawn first as a mask; SRC_IN then keeps the bitmap only where the
		// mask is opaque, which leaves the corners transparent.
		canvas.drawRoundRect(rect, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
