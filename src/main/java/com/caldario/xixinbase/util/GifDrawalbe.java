/*
 * Builds a frame animation from a raw resource. GifOpenHelper decodes it, and on status 0 each
 * decoded frame is added with a fixed 200 ms duration; otherwise the resource is decoded as a
 * plain bitmap and added as a single frame.
 */
package com.caldario.xixinbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawalbe extends AnimationDrawable
{
    public GifDrawalbe(Context context, int id)
    {
        GifOpenHelper helper = new GifOpenHelper();
        int status = helper.read(context.getResources()
                .openRawResource(id));
        // 0 表示 GIF 解码成功
        if (status == 0)
        {
            BitmapDrawable bd = new BitmapDrawable(null,
                    helper.getImage());
            addFrame(bd, 200);
            // Starts at 1 because frame 0 came from getImage; with 3 frames, nextBitmap is called
            // twice.
            for (int i = 1; i < helper.getFrameCount(); i++)
            {
                BitmapDrawable bd1 = new BitmapDrawable(null,
                        helper.nextBitmap());
                addFrame(bd1, 200);
            }
        }
        else
        {
            Bitmap bm = BitmapFactory.decodeResource(
                    context.getResources(), id);
            BitmapDrawable bd = new BitmapDrawable(
                    bm);
            addFrame(bd, 200);
        }
        invalidateSelf(); // 重新计算，使其可显示出动
    }
}
