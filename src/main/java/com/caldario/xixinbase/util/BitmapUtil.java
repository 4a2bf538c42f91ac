/*
 * Reads picture sizes without decoding pixels, turns a local picture path into a picture
 * attachment, decodes resource pictures, rounds corners and rewrites photo files upright from
 * their EXIF orientation. getAttachment takes its width and height from getBitmapSize, while the
 * other methods stand alone. rotateBitmapByDegree overwrites the same file it reads.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers: size of a picture file, a picture attachment, rounded corners, turning a
 * photo upright by its EXIF orientation, reading a resource.
 */
public class BitmapUtil
{
    /**
     * {width, height} of the picture file, {0, 0} when it is none.
     */
    public static int[] getBitmapSize(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and returns null,
        // so no pixel memory is allocated even for a large photo.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves the sizes at -1, so the clamp turns that case into
        // {0, 0}.
        return new int[] {Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /**
     * A picture attachment of the local picture, with its size.
     */
    public static Attachment getAttachment(String url)
    {
        Attachment attachment = new Attachment();
        // A path that is no readable picture still gives an attachment, with width and height 0.
        int[] size = getBitmapSize(url);
        attachment.setUrl(url);
        attachment.setType(Attachment.AttachmentType.TYPE_PICTURE);
        attachment.setWidth(size[0]);
        attachment.setHeight(size[1]);
        return attachment;
    }

    /**
     * The resource picture, decoded at RGB_565.
     */
    public static Bitmap readBitMap(Context context, int resId)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes a pixel instead of four and has no alpha, so transparent parts of
        // the resource come out opaque.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try
        {
            return BitmapFactory.decodeStream(is, null, opt);
        }
        finally
        {
            try
            {
                // Closing in finally releases the stream even when decoding throws.
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A copy of the picture with corners rounded by the radii rx, ry (px).
     */
    public static Bitmap filletBitmap(Bitmap bitmap, float rx, float ry)
    {
        // The output needs an alpha channel so the cut corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Clears the new canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), rx, ry, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was painted, so pixels
        // outside the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Turns the photo file upright as its EXIF orientation says, writing it back in place.
     */
    public static void rotateBitmapByDegree(String path) throws IOException
    {
        // A file without an orientation tag counts as normal and takes the default branch below.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degree;
        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            // Normal, flipped, transposed and unknown orientations leave the file untouched.
            default:
                return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
        {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 and 270 degrees the result has width and height swapped, e.g. 4000x3000 becomes
        // 3000x4000; filter true smooths the resampling.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Opening the stream empties the file before the rotated picture is written into it.
        FileOutputStream out = new FileOutputStream(path);
        try
        {
            // The picture is always written as JPEG at quality 100, and compress writes no EXIF,
            // so the new file has no rotation tag and a second call leaves it as it is.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        finally
        {
            out.close();
        }
        // createBitmap can hand back its source object, and this check keeps that one object from
        // being recycled twice.
        if (rotated != bitmap)
        {
            bitmap.recycle();
        }
        rotated.recycle();
    }
}
