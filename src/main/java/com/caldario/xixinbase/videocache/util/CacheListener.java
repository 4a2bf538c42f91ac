package com.caldario.xixinbase.videocache.util;

import java.io.File;

/**
 * Listens cache availability and notifies about changes.
 *
 */
public interface CacheListener {
    /**
     * percentsAvailable runs from 0 to 100.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
