package com.caldario.xixinbase.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * File usage strategy. Call {@link DiskUsage#touch(File)} before disk usage.
 */
public interface DiskUsage {

    /**
     * Must be called before the file is used, so a strategy can record the access or trim the
     * cache.
     */
    void touch(File file) throws IOException;
}
