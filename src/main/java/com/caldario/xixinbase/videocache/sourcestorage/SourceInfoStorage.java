package com.caldario.xixinbase.videocache.sourcestorage;

import com.caldario.xixinbase.videocache.util.SourceInfo;

/**
 * Stores remote source info by url.
 *
 * @see SourceInfo
 */
public interface SourceInfoStorage {

    SourceInfo get(String url);

    void put(String url, SourceInfo info);

    /**
     * After release, get and put should not be called on this storage.
     */
    void release();
}
