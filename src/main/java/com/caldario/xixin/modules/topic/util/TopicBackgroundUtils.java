/*
 * Sets a view's background to an image loaded from an http URL, tiled across the view, and falls
 * back to a bundled tile image if loading fails. The public method starts an asynchronous load,
 * and each result callback passes the loaded bitmap or null to one private helper that builds the
 * repeating drawable.
 */
package com.caldario.xixin.modules.topic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;

public class TopicBackgroundUtils
{
    public static void setBackgroundByHttpImage(final Context context, String tmpUrl, final View view)
    {
        // Caches the loaded image in memory and shows no stub image, no failure image and no load
        // animation, so the view keeps its old background until a callback runs.
        DisplayImageOptions mOptions = TCPImageLoader.getInstance().getDisplayBuilder().cacheInMemory(true)
                .reloadDiffOpt(true).showStubImage(0).showImageOnFail(0).showLoadAnim(false).build();
        ImageLoader.getInstance().loadImage(tmpUrl, Constants.ADPATER_IMA_SIZE, mOptions,
                new TCPImageLoader.ImageLoadingListener()
                {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total)
                    {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, Object tag, Bitmap loadedImage)
                    {
                        TCPImageLoader.getInstance().getImageCachePath(imageUri);
                        // The application context is passed on, so the helper uses only that
                        // context to decode the fallback resource.
                        setBackground(context.getApplicationContext(), loadedImage, view);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, Object tag, TCPImageLoader.DownloadFailReason failReason)
                    {
                        // Both failure overloads pass null, so the helper falls back to the
                        // bundled resource in either case.
                        setBackground(context.getApplicationContext(), null, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, Object tag, FailReason failReason)
                    {
                        setBackground(context.getApplicationContext(), null, view);
                    }
                });
    }

    private static void setBackground(Context context, Bitmap bitmap, View view)
    {
        // A null bitmap means the load failed, and the bundled topic_center_bg mipmap is decoded
        // instead.
        Bitmap backgroundBitmap = bitmap == null ? BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.topic_center_bg) : bitmap;
        BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
        // Repeating the bitmap on both axes fills a view of any size with the tile instead of
        // stretching it; dithering is turned on for the drawn result.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawable.setDither(true);
        view.setBackgroundDrawable(drawable);
    }
}
