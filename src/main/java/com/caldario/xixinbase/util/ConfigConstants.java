/*
 * Builds the Fresco pipeline config with a decoded-bitmap memory cache sized from the app's memory
 * class, and holds the screen width that init records. getScreenWidth returns 0 until init has
 * run.
 */
package com.caldario.xixinbase.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Set-up of the image pipeline (Fresco): a memory cache of a quarter of the app's memory.
 */
public class ConfigConstants
{
    private static final int MAX_CACHE_ENTRIES = 256;

    private static int screenWidth;

    public static ImagePipelineConfig getImagePipelineConfig(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is in megabytes; 64 is used when no activity manager is available.
        int memoryClass = am == null ? 64 : am.getMemoryClass();
        // A quarter of the app's memory in bytes, e.g. 64 MB gives 16,777,216.
        final int cacheSize = Math.min(memoryClass * 1024 * 1024 / 4, Integer.MAX_VALUE);
        Supplier<MemoryCacheParams> memoryCache = new Supplier<MemoryCacheParams>()
        {
            @Override
            public MemoryCacheParams get()
            {
                // The eviction queue gets the same byte limit as the cache, and there is no
                // per-entry size limit.
                return new MemoryCacheParams(cacheSize, MAX_CACHE_ENTRIES, cacheSize, Integer.MAX_VALUE,
                        Integer.MAX_VALUE);
            }
        };
        // Downsampling lets large pictures be decoded reduced in size instead of at full
        // resolution.
        return ImagePipelineConfig.newBuilder(context).setBitmapMemoryCacheParamsSupplier(memoryCache)
                .setDownsampleEnabled(true).build();
    }

    /** Keeps the screen width the pictures are sized for. */
    public static void init(Resources resources)
    {
        screenWidth = resources.getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }
}
