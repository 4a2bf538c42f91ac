/*
 * Shrinks images to fit within 1100 by 1100 pixels and 300 KB of JPEG data, returning a cached
 * file path, a new Bitmap or a byte array. Each path reads only the image bounds first, turns them
 * into a sample size with getCompressibility, decodes the scaled-down bitmap, then lowers JPEG
 * quality in steps of 10 until the encoded size passes the KB check. File results go to a cache
 * name from getCompressImageFile, which compressImage, isCompressImageExists and the delete
 * methods share, so a source path maps to the same cache file each time. CompressListener receives
 * results synchronously for one path and from a ThreadTask runnable for arrays.
 */
package com.caldario.xixinbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldario.libs.utils.CWLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {

    // 压缩后图片大小上限（KB）
    public static final int SSIZE = 300;
    // 指定宽高为1100px
    public static final float SWIDTH = 1100;
    public static final float SHIGHT = 1100;
    /**
     * Quality for a single re-encode when a Bitmap's quality-100 JPEG exceeds 1024 KB, done before
     * sampling.
     */
    private static final int QUALITY = 50;
    /**
     * Bytes per KB in every size check, and also the KB threshold (1024 KB) for the QUALITY
     * pre-pass.
     */
    private static final int UNIT = 1024;
    /**
     * Quality drop per loop pass in compress and compressBitmaptoBytes.
     */
    private static final int REDUCE = 10;
    /**
     * Used only as a prefix of cache file names; no decode here takes a bitmap config from it.
     */
    private static final String CONFIG = "RGB_565";

    /**
     * Callback with empty methods, so a caller subclasses it and overrides only the results it
     * needs.
     */
    public static class CompressListener {

        public void compressSingelPathSuccessed(String compressPath) {

        }

        public void compressPathArraysSuccessed(String[] compressPathArrays) {

        }

        public void failed() {

        }
    }

    /**
     * Runs on the caller's thread. The success callback may get curPath itself when no compression
     * was needed, or a cache path; on failure the log shows the original path because the
     * assignment never happened.
     */
    public static void compressSingelPath(String curPath, CompressListener listener) {
        try {
            curPath = compressImage(curPath);
            if (listener != null) {
                CWLog.i("ImageCompressUtil", curPath + "压缩成功");
                listener.compressSingelPathSuccessed(curPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                CWLog.i("ImageCompressUtil", curPath + "压缩失败");
                listener.failed();
            }
        }
    }

    /**
     * Replaces each entry of the caller's array in place with its compressed path; an entry whose
     * compression throws keeps its original path, and the listener still gets
     * compressPathArraysSuccessed, never failed. The callback runs inside the Runnable handed to
     * ThreadTask, not on the calling thread.
     */
    public static void compressPathArrays(final String[] curPaths, final CompressListener listener) {
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < curPaths.length; i++) {
                    try {
                        String curPath = ImageCompressUtil.compressImage(curPaths[i]);
                        curPaths[i] = curPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    CWLog.i("ImageCompressUtil", curPaths[0] + "压缩成功");
                    listener.compressPathArraysSuccessed(curPaths);
                }
            }
        }, 10);
    }

    // 把压缩后的图片写到本地，返回新图片路径
    private static String saveCompressPath(ByteArrayOutputStream baos, String curPath) throws IOException {
        File file = new File(curPath);
        byte[] buf = baos.toByteArray();
        // The target name depends only on the source path, so compressImage later finds this file
        // through isCompressImageExists.
        String compressPath = getCompressImageFile(curPath);
        FileOutputStream out = new FileOutputStream(compressPath);
        CWLog.d("ljp", "压缩后的保存图片大小 =  " + (buf.length / 1024) + "KB");
        out.write(buf, 0, buf.length);
        out.flush();
        out.close();
        CWLog.d("ljp", "压缩后的保存路径： " + compressPath);
        return compressPath;
    }

    /**
     * Returns one of three paths: srcPath unchanged when both sides are at most 1100 and the
     * whole-KB file size is at most 300, an existing cache file without re-encoding, or a newly
     * written cache file. The cache check looks only at the name, so a source replaced at the same
     * path keeps returning the old cache until deleteCompressImage removes it.
     */
    public static String compressImage(String srcPath) throws Exception {

        CWLog.d("ljp", "srcPath = " + srcPath);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸，不加载像素
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        File file = new File(srcPath);
        // Example: a 1000x800 file of 307,500 bytes gives 300 KB by integer division and is
        // returned as is; a 3000x2000 file goes on to compression whatever its size.
        if (!((newOpts.outHeight > SHIGHT || newOpts.outWidth > SWIDTH)) && (file.length() / UNIT) <= SSIZE) {
            // 如果原图尺寸都小于指定尺寸并且大小不足压缩大小的不做处理
            return srcPath;
        } else if (!isCompressImageExists(srcPath)) {
            newOpts.inJustDecodeBounds = false;
            // 设置采样率
            newOpts.inSampleSize = getCompressibility(newOpts);
            // 设置好缩放比例后，加载图片进内存
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            // 开始压缩图片，考虑到有些图片虽然尺寸小，但是很大，所以这里把大小也进行压缩
            return compressBitmap(bitmap, srcPath);
        } else {
            // 已经压缩过了，返回压缩文件
            CWLog.d("ljp", "图片已经压缩过了，不需要重复压缩");
            return getCompressImageFile(srcPath);
        }
    }

    /**
     * Returns a new scaled and compressed Bitmap; the caller's image is only encoded, not
     * recycled, while the intermediate decoded bitmap is recycled inside compressBitmap.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        if ((baos.toByteArray().length / UNIT) > UNIT) {// 判断如果图片大于1M,进行质量压缩
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream inStream = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸，不加载像素
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inStream, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = getCompressibility(newOpts);// 设置采样率

        // A second stream is needed because the first one has already been read by the bounds
        // pass.
        ByteArrayInputStream inStream1 = new ByteArrayInputStream(baos.toByteArray());

        return compressBitmap(BitmapFactory.decodeStream(inStream1, null, newOpts));
    }

    // 按质量压缩到指定大小以内，并回收原图
    public static Bitmap compressBitmap(Bitmap image) {
        // Same as the overload taking size, with the SSIZE cap.
        ByteArrayOutputStream baos = compress(image, SSIZE);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After this the caller's image must not be used; only the bitmap decoded from the JPEG
        // bytes stays valid.
        image.recycle();
        return bitmap;
    }

    // 按质量压缩到指定大小以内，并回收原图
    public static Bitmap compressBitmap(Bitmap image, int size) {
        // size is in KB and, as in compress, is compared with whole-KB byte counts.
        ByteArrayOutputStream baos = compress(image, size);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        image.recycle();
        return bitmap;
    }

    /**
     * Takes the integer part of the larger of width/1100 and height/1100 and adds one, or returns
     * 1 when neither side exceeds 1100. Example: 3000x2000 gives rates 2.73 and 1.82, so 3;
     * 2200x1000 gives exactly 2.0, still plus one, so 3; 1100x1100 gives 1.
     */
    private static int getCompressibility(BitmapFactory.Options options) {
        int be = 1;
        int w = options.outWidth;
        int h = options.outHeight;

        if (h > SHIGHT || w > SWIDTH) {

            float widthRate = w / SWIDTH;
            float highRate = h / SHIGHT;

            if (widthRate > highRate) {
                be = (int) widthRate + 1;
            } else {
                be = (int) highRate + 1;
            }
        }
        if (be <= 0) {
            be = 1;
        }
        CWLog.d("debug", "尺寸比例为 = " + be);
        return be;
    }

    /**
     * Encodes at quality 100; while the whole-KB size exceeds size, re-encodes at options and then
     * lowers it by 10, so the qualities tried are 100, 100, 90, 80 and so on. Dividing by 1024
     * before comparing lets up to 1023 extra bytes pass: with size 300, 308,223 bytes gives 300
     * and the loop stops.
     */
    private static ByteArrayOutputStream compress(Bitmap image, int size) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        boolean flag = (baos.toByteArray().length / UNIT) > size;
        while (flag) {// 循环判断如果压缩后图片是否大于size kb,大于继续压缩
            CWLog.d("ImageCompressUtil", "大于100KB 压缩前 = " + baos.toByteArray().length + " 压缩质量比例：options = " + options);
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= REDUCE;// 每次都减少10
            CWLog.d("ImageCompressUtil", "压缩后 = " + baos.toByteArray().length);
            flag = (baos.toByteArray().length / UNIT) > size;
        }
        CWLog.d("ImageCompressUtil", "----------- 压缩完毕 ---------- ");
        return baos;
    }

    /**
     * Saves the compressed bytes to the cache path for curPath; the bitmap is not recycled here.
     */
    private static String compressBitmap(Bitmap image, String curPath) throws Exception {
        ByteArrayOutputStream baos = compress(image, SSIZE);
        // 保存到本地，并返回路径
        return saveCompressPath(baos, curPath);
    }

    /************************************************
     * 压缩图片文件并返回二进制数据
     ******************************************/
    public static byte[] compressImageBytes(String srcPath) {
        // Unlike compressImage(String), there is no skip for small files and no cache, so every
        // call decodes and re-encodes.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸，不加载像素
        newOpts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;

        newOpts.inSampleSize = getCompressibility(newOpts);// 设置采样率

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return compressBitmaptoBytes(bitmap);

    }

    /************************************************
     * 压缩图片并返回二进制数据
     ******************************************/
    public static byte[] compressImageBytes(Bitmap image) {

        // Same pre-pass and sampling as compressImage(Bitmap), but returns JPEG bytes and recycles
        // nothing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if ((baos.toByteArray().length / UNIT) > UNIT) {// 判断如果图片大于1M,进行质量压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream inStream = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸，不加载像素
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inStream, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = getCompressibility(newOpts);// 设置采样率

        ByteArrayInputStream inStream1 = new ByteArrayInputStream(baos.toByteArray());

        return compressBitmaptoBytes(BitmapFactory.decodeStream(inStream1, null, newOpts));
    }

    /**
     * Same quality loop as compress with the SSIZE cap, returning the bytes of the last encode.
     */
    private static byte[] compressBitmaptoBytes(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        boolean flag = (baos.toByteArray().length / UNIT) > SSIZE;
        while (flag) {// 循环判断如果压缩后图片是否大于size kb,大于继续压缩
            CWLog.d("ImageCompressUtil", "compressImage size0=" + baos.toByteArray().length);
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= REDUCE;// 每次都减少10
            CWLog.d("ImageCompressUtil", "compressImage size1=" + baos.toByteArray().length);
            flag = (baos.toByteArray().length / UNIT) > SSIZE;
        }
        return baos.toByteArray();
    }

    /**
     * True once any cache file for this source path exists, whatever content it was written from.
     */
    private static boolean isCompressImageExists(String PATH) {
        File file = new File(getCompressImageFile(PATH));
        return file.exists();
    }

    /**
     * Builds the cache path as the compress directory, then CONFIG, then a hash of the full path
     * and the file name, with
     * everything from the first '.' removed. Its parent directory is created as a side effect. If
     * any step throws, the value built so far is returned, and if CWSystem.getImageCompressPath()
     * itself throws, that is PATH.
     */
    public static String getCompressImageFile(String PATH) {
        String compressFileName = PATH;
        try {
            File image = new File(PATH);

            // Example: for /sdcard/a/pic.jpg this is the compress directory, a separator, RGB_565,
            // the hex hash of the absolute path and pic.jpg, which the next step cuts to end at
            // pic if nothing earlier holds a dot.
            compressFileName = CWSystem.getImageCompressPath() + File.separator + CONFIG
                    + Integer.toHexString(image.getAbsolutePath().hashCode()) + image.getName();
            // indexOf scans the whole string, directory part included, so the first dot anywhere
            // ends the name.
            if (compressFileName.contains(".")) {
                int end = compressFileName.indexOf(".");
                compressFileName = compressFileName.substring(0, end);
            }

            File compressFile = new File(compressFileName);
            File parentFile = compressFile.getParentFile();
            if (!parentFile.exists()) {// 目录不存在时候
                parentFile.mkdirs();// 创建目录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return compressFileName;
    }

    /**
     * PATHArrays itself must be non-null; null entries are skipped inside deleteCompressImage.
     */
    public static void deleteCompressImages(String[] PATHArrays) {
        for (int i = 0; i < PATHArrays.length; i++) {
            deleteCompressImage(PATHArrays[i]);
        }
    }

    /**
     * Removes only the cache file derived from PATH, never the source image; the success log is
     * written whatever delete returns.
     */
    public static void deleteCompressImage(String PATH) {
        CWLog.e("ljp", "deleteCompressImage " + PATH);
        if (PATH != null) {
            File imageFile = new File(getCompressImageFile(PATH));
            if (imageFile.exists()) {
                imageFile.delete();
                CWLog.e("ljp", "deleteCompressImage success");
            }
        }
    }
}
