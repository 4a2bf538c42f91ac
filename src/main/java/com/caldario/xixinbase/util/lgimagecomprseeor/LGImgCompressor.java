/*
 * Compresses one picture described by a CompressServiceParam into a JPEG at the out path and
 * reports a CompressResult with the status, both paths and the object key. compress reads only the
 * bounds first and picks a power-of-two sample so the decode stays near the target size. It then
 * scales the rest down exactly and encodes again at falling quality until the bytes fit the size
 * limit or quality reaches 10. An unreadable source, a failed decode and any IOException or
 * RuntimeException give STATUS_FAILED instead of throwing.
 */
package com.caldario.xixinbase.util.lgimagecomprseeor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture to fit the largest width and height, then lowers the JPEG quality until the
 * file fits the largest size.
 */
public class LGImgCompressor
{
    public static final int STATUS_OK = 0;

    public static final int STATUS_FAILED = 1;

    /**
     * Fixed outcome of one compress call; objectKey is carried along unchanged so the caller can
     * match the result to its upload.
     */
    public static class CompressResult
    {
        private final int status;

        private final String srcPath;

        private final String outPath;

        private final String objectKey;

        public CompressResult(int status, String srcPath, String outPath, String objectKey)
        {
            this.status = status;
            this.srcPath = srcPath;
            this.outPath = outPath;
            this.objectKey = objectKey;
        }

        /** STATUS_OK (0) when the picture was written to outPath. */
        public int getStatus()
        {
            return status;
        }

        public String getSrcPath()
        {
            return srcPath;
        }

        public String getOutPath()
        {
            return outPath;
        }

        public String getObjectKey()
        {
            return objectKey;
        }
    }

    public static CompressResult compress(CompressServiceParam param)
    {
        String src = param.getSrcImagePath();
        String out = param.getOutImagePath();
        try
        {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Only the size is read and no pixels are decoded, so a huge picture costs little
            // here.
            BitmapFactory.decodeFile(src, bounds);
            // A width or height of 0 or less means the file could not be read as a picture.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            {
                return new CompressResult(STATUS_FAILED, src, out, param.getObjectKey());
            }
            int sample = 1;
            // Doubles sample while halving once more would still leave either side at least the
            // target. Example: 4000 × 3000 to 1000 × 1000: 4000/2 = 2000 gives 2, 4000/4 = 1000
            // gives 4, then 500 and 375 both fall short, so sample stays 4 for about 1000 × 750.
            while (bounds.outWidth / (sample * 2) >= param.getOutWidth()
                    || bounds.outHeight / (sample * 2) >= param.getOutHeight())
            {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(src, options);
            if (bitmap == null)
            {
                return new CompressResult(STATUS_FAILED, src, out, param.getObjectKey());
            }
            // The scale is at most 1, so pictures never grow; in the example, 1000 × 750 against
            // 1000 × 1000 gives 1 and no rescale.
            float scale = Math.min(1f, Math.min(param.getOutWidth() / (float) bitmap.getWidth(),
                    param.getOutHeight() / (float) bitmap.getHeight()));
            if (scale < 1f)
            {
                // Math.max keeps each side at least one pixel when the scale is tiny.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                // The unscaled bitmap is freed at once, so only one large bitmap stays in memory.
                bitmap.recycle();
                bitmap = scaled;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            // Quality steps 90, 80, … down to 10; the loop stops there even if the bytes still
            // exceed maxFileSize KB, and that last encoding is written.
            while (bytes.size() > param.getMaxFileSize() * 1024 && quality > 10)
            {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            bitmap.recycle();
            File outFile = new File(out);
            // A bare file name has no parent; otherwise missing folders are made first.
            if (outFile.getParentFile() != null)
            {
                outFile.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(outFile);
            try
            {
                bytes.writeTo(fos);
            }
            finally
            {
                fos.close();
            }
            return new CompressResult(STATUS_OK, src, out, param.getObjectKey());
        }
        catch (IOException | RuntimeException e)
        {
            e.printStackTrace();
            return new CompressResult(STATUS_FAILED, src, out, param.getObjectKey());
        }
    }
}
