/*
 * Captures an activity's window as a bitmap and blurs a copy of a bitmap with a repeated box blur.
 * fastblur runs boxBlur along rows into tmp and then along columns back into pix, three times, so
 * each pass ends in pix and repeated box blurs come close to a Gaussian. index maps a line and a
 * position on it onto the row-major pixel array for either direction.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * A blurred copy of the screen, for the background of a dialog.
 */
public class Blur
{
    /**
     * The activity's window as a picture, null before it is laid out.
     */
    public static Bitmap takeScreenShot(Activity activity)
    {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the decor view has zero size, and createBitmap would throw on a
        // zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
        {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy of the picture blurred with a box blur of the radius (px), run three times.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius)
    {
        // The caller gets its own bitmap back, not a copy, when nothing is to be blurred.
        if (sentBitmap == null || radius < 1)
        {
            return sentBitmap;
        }
        // The copy is mutable so setPixels can write into it, and the sent bitmap is never
        // changed.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++)
        {
            boxBlur(pix, tmp, w, h, radius, true);
            // Reading tmp and writing pix puts each pass's result back where the next pass reads
            // from.
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur along the rows (horizontal) or the columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal)
    {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++)
        {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Positions outside the line are clamped to its ends, so edge pixels count several
            // times; with r = 2 the first sum takes pixel 0 three times plus pixels 1 and 2.
            for (int i = -r; i <= r; i++)
            {
                int p = in[index(line, Math.min(len - 1, Math.max(0, i)), w, horizontal)];
                // The unsigned shift keeps alpha in 0..255 instead of a negative number for opaque
                // pixels.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            // Window size, e.g. 5 for r = 2; each channel average is truncated by the integer
            // division.
            int div = 2 * r + 1;
            for (int i = 0; i < len; i++)
            {
                out[index(line, i, w, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Sliding the window one step drops the pixel at i - r and adds the one at i + r +
                // 1, clamped the same way as the first sum, so the next sum covers i + 1 - r .. i
                // + 1 + r.
                int pOut = in[index(line, Math.max(0, i - r), w, horizontal)];
                int pIn = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal)
    {
        // Horizontal lines are rows (line is the row, i the column); vertical lines are columns,
        // so the roles swap.
        return horizontal ? line * w + i : i * w + line;
    }
}
