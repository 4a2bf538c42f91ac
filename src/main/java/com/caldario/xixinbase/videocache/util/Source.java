package com.caldario.xixinbase.videocache.util;

/**
 * Data source that is opened at an offset and read into a buffer.
 *
 */
public interface Source {

    /**
     * The offset is in bytes from the start of the source.
     */
    void open(int offset) throws ProxyCacheException;

    int length() throws ProxyCacheException;

    /**
     * Returns the number of bytes read into buffer.
     */
    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
